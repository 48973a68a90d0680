/*
 * Pairs a file path with the Mesh loaded from it, forming one ObjController cache entry.
 */
package com.obdetix.basketball.Engines.Engine.Controllers;

import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Mesh;

public class ObjEntry {
    public String file;
    public Mesh mesh;

    public ObjEntry(String file, Mesh mesh) {
        this.file = file;
        this.mesh = mesh;
    }
}
