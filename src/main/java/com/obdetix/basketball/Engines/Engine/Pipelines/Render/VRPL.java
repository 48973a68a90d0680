/*
 * Holds the inputs of one draw in final fields set once by the constructor and read back through
 * getters. The model matrix array is stored as given, so any change to its contents after
 * construction shows up when the draw is made.
 */
package com.obdetix.basketball.Engines.Engine.Pipelines.Render;

import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderV2;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Vertex;

/**
 * One model draw: the program, its model matrix (may be null), the vertex and the shader.
 */
public class VRPL {
    /**
     * The program id is kept apart from shader and is read through getShaderProgram.
     */
    private final int program;
    private final float[] modelMatrix;
    private final Vertex vertex;
    private final ShaderV2 shader;

    public VRPL(int program, float[] modelMatrix, Vertex vertex, ShaderV2 shader) {
        this.program = program;
        this.modelMatrix = modelMatrix;
        this.vertex = vertex;
        this.shader = shader;
    }

    public int getShaderProgram() {
        return program;
    }

    /**
     * Returns the caller's own array, which may be null.
     */
    public float[] getModelMatrix() {
        return modelMatrix;
    }

    public Vertex getVertex() {
        return vertex;
    }

    public ShaderV2 getShader() {
        return shader;
    }
}
