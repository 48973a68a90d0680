/*
 * Holds a mesh's index runs as Parts; Vertex.getIndices fills one with every index.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives;

import java.util.ArrayList;
import java.util.List;

public class Indices {
    private List<Part> parts = new ArrayList<>();

    public List<Part> getParts() {
        return parts;
    }
}
