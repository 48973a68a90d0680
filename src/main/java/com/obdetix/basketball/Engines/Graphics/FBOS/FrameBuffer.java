package com.obdetix.basketball.Engines.Graphics.FBOS;

import android.opengl.GLES20;

import com.obdetix.basketball.Engines.Graphics.VOS.Texture;
import com.obdetix.basketball.Engines.Graphics.VOS.TextureManager;

/**
 * A camera's render target: a color texture (drawn later by the camera's quad) and a depth
 * buffer. The storage follows the size given to bind.
 */
public class FrameBuffer extends FBO {
    public Texture color = new Texture();

    private final int frameBufferId;
    private final int depthBufferId;
    private int width = -1, height = -1;

    /**
     * The color texture belongs to this frame buffer, not to the texture manager, so a texture
     * reset does not delete it.
     */
    public FrameBuffer(int w, int h, TextureManager textureManager) {
        int[] id = new int[1];
        GLES20.glGenFramebuffers(1, id, 0);
        frameBufferId = id[0];
        GLES20.glGenTextures(1, id, 0);
        color.ID = id[0];
        GLES20.glGenRenderbuffers(1, id, 0);
        depthBufferId = id[0];
        allocate(w, h);
    }

    private void allocate(int w, int h) {
        width = w;
        height = h;
        // Zero sizes (before the surface has one) are not valid storage.
        w = Math.max(w, 1);
        h = Math.max(h, 1);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, color.ID);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBufferId);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, w, h);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, color.ID, 0);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthBufferId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        color.loadedInOpenGL = true;
    }

    /**
     * Renders into this buffer at renderPercentage of the given size (1 = full size). The storage
     * is rebuilt only when that size changes.
     */
    public void bind(int w, int h, float renderPercentage) {
        int renderW = (int) (w * renderPercentage);
        int renderH = (int) (h * renderPercentage);
        if (renderW != width || renderH != height)
            allocate(renderW, renderH);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glViewport(0, 0, renderW, renderH);
    }

    public void unbind(int surfaceW, int surfaceH) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, surfaceW, surfaceH);
    }
}
