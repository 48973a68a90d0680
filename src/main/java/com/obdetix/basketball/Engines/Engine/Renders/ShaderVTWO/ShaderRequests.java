package com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO;

/**
 * What a shader asks the graphics engine to send it, and how its materials are drawn. Every flag
 * is false unless the shader definition sets it.
 */
public class ShaderRequests {
    // Drawn after everything else, over a cleared depth buffer.
    public boolean drawInFront;
    // Drawn after the opaque pass, sorted back to front.
    public boolean orderByZ;
    // Null keeps the normal (no) blending.
    public BlendMode changeBlend;

    public boolean modelMatrix;
    public boolean projectionMatrix;
    public boolean viewMatrix;
    public boolean inverseViewMatrix;

    public boolean vertexPositions;
    public boolean vertexTexCoords;
    public boolean vertexNormals;
    public boolean vertexIndices;

    public boolean ambientColor;
    public boolean fog;
    public boolean lightPosition;
    public boolean lightColor;
    public boolean lightDiameter;
    public boolean lightDirection;
    public boolean lightIntensity;

    public boolean enableSkeleton;
}
