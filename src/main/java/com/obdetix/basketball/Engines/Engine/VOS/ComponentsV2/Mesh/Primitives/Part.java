package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives;

import java.nio.ShortBuffer;

/**
 * A run of triangle indices drawn with one glDrawElements (GL_UNSIGNED_SHORT).
 */
public class Part {
    private ShortBuffer buffer;
    public int triangleCount;

    public Part(ShortBuffer buffer, int triangleCount) {
        this.buffer = buffer;
        this.triangleCount = triangleCount;
    }

    public ShortBuffer getBuffer() {
        return buffer;
    }
}
