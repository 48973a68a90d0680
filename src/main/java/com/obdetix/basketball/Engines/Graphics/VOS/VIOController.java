/*
 * Binds a VIO's id to GL_ELEMENT_ARRAY_BUFFER, or binds 0 to clear that target; destroy only
 * clears it.
 */
package com.obdetix.basketball.Engines.Graphics.VOS;

import android.opengl.GLES20;

import com.obdetix.basketball.Engines.Graphics.VAOS.VIO;


/**
 * Binds element buffers.
 */
public class VIOController {

    public void bindVIO(VIO vio) {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, vio.ID);
    }

    /**
     * With 0 bound, glDrawElements takes its indices from a client-side array.
     */
    public void unbindVIO() {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    public void destroy() {
        unbindVIO();
    }
}
