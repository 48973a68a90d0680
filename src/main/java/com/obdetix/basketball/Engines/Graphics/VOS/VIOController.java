package com.obdetix.basketball.Engines.Graphics.VOS;

import android.opengl.GLES20;

import com.obdetix.basketball.Engines.Graphics.VAOS.VIO;

import java.nio.ShortBuffer;

/**
 * Uploads and binds element buffers. Buffer ids belong to the VBIDController, which deletes them.
 */
public class VIOController {

    public VIO createVIO(VBIDController vbidController, ShortBuffer data, int triangleCount) {
        VIO vio = new VIO(vbidController.genBuffer(), triangleCount);
        data.position(0);
        bindVIO(vio);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, data.capacity() * 2, data, GLES20.GL_STATIC_DRAW);
        unbindVIO();
        return vio;
    }

    public void bindVIO(VIO vio) {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vio.ID);
    }

    public void unbindVIO() {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    public void destroy() {
        unbindVIO();
    }
}
