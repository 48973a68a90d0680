/*
 * Keeps four raw arrays as the only fields Gson reads or writes, and builds each GL buffer, point
 * list and triangle list from them on first request, caching it in a transient field. vertexCount,
 * taken from the vertices array, sizes every buffer, so all derived views agree on it. indices()
 * supplies the default sequence that both getIndices and getTriangleList read, so both describe
 * the same triangles. The VBO and VIO getters return nothing, matching useVBOs.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives;

import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Graphics.VAOS.VBO;
import com.obdetix.basketball.Engines.Graphics.VAOS.VIO;
import com.obdetix.basketball.Engines.Graphics.VOS.VBIDController;
import com.obdetix.basketball.Engines.Graphics.VOS.VBOController;
import com.obdetix.basketball.Engines.Graphics.VOS.VIOController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Indexed triangle mesh data, also the form of a vertex JSON file (read with plain Gson):
 * {"vertices":[x,y,z, ...], "texCoords":[u,v, ...], "normals":[x,y,z, ...], "indices":[0,1,2, ...]}.
 * Missing texCoords or normals read as zeros; missing indices draw the vertices in order, three
 * per triangle. Indices are sent as unsigned shorts, so a mesh holds at most 65536 vertices.
 * GL data is built lazily from these arrays.
 */
public class Vertex {
    private float[] vertices;
    private float[] texCoords;
    private float[] normals;
    private int[] indices;

    /**
     * Transient, so Gson neither writes these caches nor expects them in a file; each stays null
     * until its getter first runs.
     */
    private transient FloatBuffer verticesBuffer, texCoordsBuffer, normalsBuffer;
    private transient Indices indicesParts;
    private transient List<Vector3> verticesList;
    private transient List<Triangle> triangleList;
    // Renderers queued for the current draw; filled and cleared by the GraphicsEngine.
    private transient List<ModelRenderer> objectsToRender;

    // For Gson.
    private Vertex() {
    }

    /**
     * Stores the given array references, so changes to them still show in any buffer not yet
     * built.
     */
    public Vertex(float[] vertices, float[] texCoords, float[] normals, int[] indices) {
        this.vertices = vertices;
        this.texCoords = texCoords;
        this.normals = normals;
        this.indices = indices;
    }

    /**
     * Counts whole xyz triples only: 10 floats give 3 vertices and the trailing float is ignored;
     * null vertices give 0.
     */
    private int vertexCount() {
        return vertices == null ? 0 : vertices.length / 3;
    }

    private int[] indices() {
        if (indices == null) {
            // Rounds down to whole triangles: 7 vertices give indices 0 to 5, leaving vertex 6
            // undrawn. The array is kept in the field, so later calls reuse it.
            indices = new int[vertexCount() - vertexCount() % 3];
            for (int i = 0; i < indices.length; i++)
                indices[i] = i;
        }
        return indices;
    }

    /**
     * The size comes from the vertex count, not the array: a shorter array leaves zeros after it,
     * a longer one is cut. Direct, native-order storage lets GL read it in place.
     */
    private static FloatBuffer toBuffer(float[] data, int size) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        if (data != null)
            buffer.put(data, 0, Math.min(data.length, size));
        // Rewinds so readers start at the first float, not after the last put.
        buffer.position(0);
        return buffer;
    }

    public FloatBuffer getVERTICES() {
        if (verticesBuffer == null)
            verticesBuffer = toBuffer(vertices, vertexCount() * 3);
        return verticesBuffer;
    }

    public FloatBuffer getTEX_COORD() {
        if (texCoordsBuffer == null)
            texCoordsBuffer = toBuffer(texCoords, vertexCount() * 2);
        return texCoordsBuffer;
    }

    public FloatBuffer getNORMALS() {
        if (normalsBuffer == null)
            normalsBuffer = toBuffer(normals, vertexCount() * 3);
        return normalsBuffer;
    }

    public Indices getIndices() {
        if (indicesParts == null) {
            int[] index = indices();
            ShortBuffer buffer = ByteBuffer.allocateDirect(index.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            // The cast keeps the low 16 bits, which GL reads as unsigned: index 40000 is stored as
            // -25536 and drawn as 40000.
            for (int i : index)
                buffer.put((short) i);
            buffer.position(0);
            Indices built = new Indices();
            // Every index goes into a single Part; 9 indices give a triangle count of 3.
            built.getParts().add(new Part(buffer, index.length / 3));
            indicesParts = built;
        }
        return indicesParts;
    }

    public List<Vector3> getVERTICES_LIST() {
        if (verticesList == null) {
            List<Vector3> list = new ArrayList<>();
            for (int i = 0; i < vertexCount(); i++)
                list.add(new Vector3(vertices[i * 3], vertices[i * 3 + 1], vertices[i * 3 + 2]));
            verticesList = list;
        }
        return verticesList;
    }

    public List<Triangle> getTriangleList() {
        if (triangleList == null) {
            List<Vector3> points = getVERTICES_LIST();
            int[] index = indices();
            List<Triangle> list = new ArrayList<>();
            // The i + 2 bound skips a trailing partial triple: 8 indices give 2 triangles.
            for (int i = 0; i + 2 < index.length; i += 3)
                list.add(new Triangle(points.get(index[i]), points.get(index[i + 1]), points.get(index[i + 2])));
            triangleList = list;
        }
        return triangleList;
    }

    public List<ModelRenderer> getObjectsToRender() {
        if (objectsToRender == null)
            objectsToRender = new ArrayList<>();
        return objectsToRender;
    }

    // The same list without the lazy check, for the per-renderer loop.
    public List<ModelRenderer> getObjectsToRenderQuick() {
        // Null until getObjectsToRender has run once, so that call must come first.
        return objectsToRender;
    }

    // Client-side arrays (getVERTICES, getTEX_COORD, getNORMALS, getIndices) are used for drawing,
    // so there are no buffer objects.
    public boolean useVBOs() {
        return false;
    }

    public VBO getVertextVBO(VBIDController vbidController, VBOController vboController) {
        // No buffer object exists, so this and the other VBO getters return null.
        return null;
    }

    public VBO getTextcoordVBO(VBIDController vbidController, VBOController vboController) {
        return null;
    }

    public VBO getVertexNormal_vbo(VBIDController vbidController, VBOController vboController) {
        return null;
    }

    public VIO[] getVioArray(VBIDController vbidController, VIOController vioController) {
        // Empty rather than null, so a loop over the result runs zero times.
        return new VIO[0];
    }
}
