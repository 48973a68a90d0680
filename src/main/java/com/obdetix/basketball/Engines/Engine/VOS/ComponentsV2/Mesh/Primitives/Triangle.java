/*
 * Three corners of a triangle; Vertex.getTriangleList passes shared Vector3 objects, so triangles
 * meeting at one index share that corner object.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives;

import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

public class Triangle {
    public Vector3 v0, v1, v2;

    public Triangle(Vector3 v0, Vector3 v1, Vector3 v2) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
    }
}
