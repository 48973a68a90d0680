package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.HPOP.Utils;

import android.opengl.Matrix;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

import java.io.Serializable;

/**
 * One pooled instance: a position, plus the visibility and squared camera distance the renderer
 * found for it last frame.
 */
public class HPO implements Serializable {
    @Expose
    private Vector3 position;
    private transient float[] matrix;
    private transient boolean lastFrameVisible = true;
    private transient float lastFrameDistance;

    public HPO(Vector3 position) {
        this.position = position;
    }

    public Vector3 getPosition() {
        return position;
    }

    // The translation to the position; rebuilt on each call so a moved position is followed.
    public float[] getMatrix() {
        if (matrix == null)
            matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, position.x, position.y, position.z);
        return matrix;
    }

    public boolean isLastFrameVisible() {
        return lastFrameVisible;
    }

    public void setLastFrameVisible(boolean lastFrameVisible) {
        this.lastFrameVisible = lastFrameVisible;
    }

    public float getLastFrameDistance() {
        return lastFrameDistance;
    }

    public void setLastFrameDistance(float lastFrameDistance) {
        this.lastFrameDistance = lastFrameDistance;
    }
}
