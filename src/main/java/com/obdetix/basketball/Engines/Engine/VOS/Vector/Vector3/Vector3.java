package com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Utils.Mathematicals.Mathf;

import java.io.Serializable;

import javax.vecmath.Vector3f;

public class Vector3 implements Serializable {
    @Expose
    public float x;
    @Expose
    public float y;
    @Expose
    public float z;

    public Vector3() {
    }

    public Vector3(float all) {
        this(all, all, all);
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3f toVector3f() {
        return new Vector3f(x, y, z);
    }

    public void set(Vector3f v) {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public void selfAdd(Vector3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    /**
     * The squared distance (no square root): callers compare it with squared limits.
     */
    public float sqrtDistance(Vector3 v) {
        float dx = x - v.x, dy = y - v.y, dz = z - v.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Returns this minus v as a new vector; this one is unchanged.
     */
    public Vector3 remove(Vector3 v) {
        return new Vector3(x - v.x, y - v.y, z - v.z);
    }

    /**
     * Returns a new unit vector. A zero vector stays zero.
     */
    public Vector3 normalize() {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        if (length == 0)
            return new Vector3();
        return new Vector3(x / length, y / length, z / length);
    }

    public float dotProduct(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    // A vector holds no resources, so there is nothing to release.
    public void TurnGarbage() {
    }

    public String toString(int decimals) {
        return "(" + Mathf.floatToString(x, decimals) + ", " + Mathf.floatToString(y, decimals) + ", " + Mathf.floatToString(z, decimals) + ")";
    }

    @Override
    public Vector3 clone() {
        return new Vector3(x, y, z);
    }
}
