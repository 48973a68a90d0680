/*
 * A serializable pair of floats whose x and y fields are exposed to Gson.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Vector;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Vector2 implements Serializable {
    @Expose
    public float x;
    @Expose
    public float y;

    public Vector2(float both) {
        this.x = both;
        this.y = both;
    }

    public void setX(float x) {
        this.x = x;
    }

    @Override
    public Vector2 clone() {
        // The only constructor sets both components alike, so y is copied afterwards.
        Vector2 v = new Vector2(x);
        v.y = y;
        return v;
    }
}
