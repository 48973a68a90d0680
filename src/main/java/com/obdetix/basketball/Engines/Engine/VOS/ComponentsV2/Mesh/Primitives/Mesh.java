package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives;

import com.obdetix.basketball.Utils.Obj.ObjData;

/**
 * A mesh read from an OBJ file. A failed read (null data) leaves it not loaded.
 */
public class Mesh {
    public boolean loaded = false;
    private Vertex vertex;

    public void loadOBJ(ObjData data) {
        loaded = data != null;
        vertex = loaded ? new Vertex(data.vertices, data.texCoords, data.normals, data.indices) : null;
    }

    // Null while not loaded; the same Vertex every call otherwise.
    public Vertex toVertex() {
        return vertex;
    }
}
