package com.obdetix.basketball.Engines.Graphics.VOS;

import android.opengl.GLES20;

import com.obdetix.basketball.Engines.Graphics.VAOS.VBO;

import java.nio.FloatBuffer;

/**
 * Uploads and binds array buffers. Buffer ids belong to the VBIDController, which deletes them.
 */
public class VBOController {

    public VBO createVBO(VBIDController vbidController, FloatBuffer data) {
        VBO vbo = new VBO(vbidController.genBuffer());
        data.position(0);
        bindVBO(vbo);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data.capacity() * 4, data, GLES20.GL_STATIC_DRAW);
        unbindVAO();
        return vbo;
    }

    public void bindVBO(VBO vbo) {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo.ID);
    }

    public void unbindVAO() {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public void destroy() {
        unbindVAO();
    }
}
