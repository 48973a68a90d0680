package com.obdetix.basketball.Utils.Obj;

/**
 * An OBJ file as indexed triangles: one entry per distinct v/vt/vn combination, 3 floats per
 * position and normal, 2 per texture coordinate, 3 indices per triangle.
 */
public class ObjData {
    public float[] vertices;
    public float[] texCoords;
    public float[] normals;
    public int[] indices;
}
