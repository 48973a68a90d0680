package com.obdetix.basketball.Engines.Graphics.VAOS;

/**
 * A GL element array buffer holding the unsigned short indices of one mesh part.
 */
public class VIO {
    public int ID;
    private int triangleCount;

    public VIO(int ID, int triangleCount) {
        this.ID = ID;
        this.triangleCount = triangleCount;
    }

    public int getTriangleCount() {
        return triangleCount;
    }
}
