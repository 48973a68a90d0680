package com.obdetix.basketball.Engines.Graphics.VOS;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out GL buffer ids and deletes all of them on destroy.
 */
public class VBIDController {
    private List<Integer> ids = new ArrayList<>();

    public synchronized int genBuffer() {
        int[] id = new int[1];
        GLES20.glGenBuffers(1, id, 0);
        ids.add(id[0]);
        return id[0];
    }

    public synchronized void destroy() {
        int[] all = new int[ids.size()];
        for (int i = 0; i < all.length; i++)
            all[i] = ids.get(i);
        if (all.length > 0)
            GLES20.glDeleteBuffers(all.length, all, 0);
        ids.clear();
    }
}
