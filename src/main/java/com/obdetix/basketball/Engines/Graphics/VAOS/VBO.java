package com.obdetix.basketball.Engines.Graphics.VAOS;

/**
 * A GL array buffer holding one vertex attribute (positions, texture coordinates or normals).
 */
public class VBO {
    public int ID;

    public VBO(int ID) {
        this.ID = ID;
    }
}
