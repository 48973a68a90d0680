/*
 * Pairs a file path with its Vertex. The path is empty for vertices registered through addVertex.
 */
package com.obdetix.basketball.Engines.Engine.Controllers;

import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Vertex;

public class VertexEntry {
    public String file;
    public Vertex vertex;

    public VertexEntry(String file, Vertex vertex) {
        this.file = file;
        this.vertex = vertex;
    }

}
