package com.obdetix.basketball.Engines.Graphics.VOS;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.obdetix.basketball.Engines.Engine.Renders.OGLRenderer;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderV2;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Indices;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Mesh;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Part;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Vertex;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Screen;
import com.obdetix.basketball.Engines.Utils.Mathematicals.MatrixUtils;
import com.obdetix.basketball.Utils.Obj.ObjImport;

/**
 * A textured quad drawn straight in screen space: a camera's render or a GUI image. The quad mesh
 * spans -1..1 in x and y. Its shader gets u_MMatrix, u_color and the sampler u_texture.
 */
public class FSQ {
    private static final String CAMERA_QUAD_SHADER = "Engine/Camera/cameraquad";

    private Vertex vertex;
    private int program;
    private boolean loaded;
    private final float[] matrix = new float[16];

    public void load(String objFile, ShaderManager shaderManager) {
        load(objFile, CAMERA_QUAD_SHADER, shaderManager);
    }

    /**
     * A mesh that does not load leaves the quad unloaded: draw then returns false.
     */
    public void load(String objFile, String shaderName, ShaderManager shaderManager) {
        Mesh mesh = new Mesh();
        mesh.loadOBJ(new ObjImport().loadFromEngine(objFile, shaderManager.context));
        if (!mesh.loaded)
            return;
        vertex = mesh.toVertex();
        ShaderV2 shader = shaderManager.getShaderV2(shaderName);
        if (vertex == null || shader == null)
            return;

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, OGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, shader.getVertexCode()));
        GLES20.glAttachShader(program, OGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, shader.getFragmentCode()));
        GLES20.glLinkProgram(program);
        loaded = true;
    }

    /**
     * Points a_position and a_texCoord at the quad's arrays. Needed before draw whenever other
     * drawing changed the attribute arrays.
     */
    public void attributes(ShaderManager shaderManager) {
        if (!loaded)
            return;
        GLES20.glUseProgram(program);
        // Client-side arrays are read only while no buffer object is bound.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        int position = GLES20.glGetAttribLocation(program, "a_position");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 4 * 3, vertex.getVERTICES());

        int texCoord = GLES20.glGetAttribLocation(program, "a_texCoord");
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 4 * 2, vertex.getTEX_COORD());
    }

    /**
     * A camera's render: w and h are the rect's size and offX, offY its lower left corner, all as
     * fractions of the surface (1, 1, 0, 0 fills it).
     */
    public boolean draw(int texId, ShaderManager shaderManager, float w, float h, float offX, float offY) {
        if (!loaded)
            return false;
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, -1 + w + 2 * offX, -1 + h + 2 * offY, 0);
        Matrix.scaleM(matrix, 0, w, h, 1);
        return drawQuad(texId, 1, 1, 1, 1, false);
    }

    /**
     * A GUI image, tinted by tint (null = white) and alpha blended. sx, sy are its size and
     * -px, -py its centre's offset from the screen centre, each divided by the screen size (so an
     * image of scale 100 is 100 pixels wide). The rotation is applied in pixel space, so it does
     * not skew on a non-square screen.
     */
    public boolean draw(int texId, ColorINT tint, ShaderManager shaderManager, float sx, float sy, float px, float py, Quaternion rotation) {
        if (!loaded)
            return false;
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, -2 * px, -2 * py, 0);
        if (rotation != null) {
            float aspect = Screen.height > 0 ? (float) Screen.width / Screen.height : 1;
            // z is flattened so a tilted image is not clipped by the depth range.
            Matrix.scaleM(matrix, 0, 1 / aspect, 1, 0);
            MatrixUtils.rotate(matrix, rotation);
            Matrix.scaleM(matrix, 0, aspect, 1, 1);
        }
        Matrix.scaleM(matrix, 0, sx, sy, 1);

        if (tint == null)
            return drawQuad(texId, 1, 1, 1, 1, true);
        return drawQuad(texId, tint.getFRed(), tint.getFGreen(), tint.getFBlue(), tint.getFAlpha(), true);
    }

    private boolean drawQuad(int texId, float r, float g, float b, float a, boolean blend) {
        Indices indices = vertex.getIndices();
        if (indices == null)
            return false;

        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "u_MMatrix"), 1, false, matrix, 0);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "u_color"), r, g, b, a);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_texture"), 0);

        // The quad lies over everything drawn before it, whichever way it faces.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        for (Part part : indices.getParts()) {
            if (part.getBuffer() != null)
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, part.triangleCount * 3, GLES20.GL_UNSIGNED_SHORT, part.getBuffer());
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return true;
    }
}
