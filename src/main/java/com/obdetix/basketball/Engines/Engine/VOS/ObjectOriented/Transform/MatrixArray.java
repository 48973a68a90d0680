/*
 * Holds sixteen floats as named fields i0 to i15, filled in index order from a flat array and
 * written back in the same order by toArray, so the matrix values can travel as one object.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform;

public class MatrixArray {

    /**
     * Reads indices 0 to 15 only: a shorter array throws ArrayIndexOutOfBoundsException and extra
     * elements are ignored. The floats are copied, so later writes to matrixArr do not reach these
     * fields.
     */
    public MatrixArray(float[] matrixArr){
        this.i0 = matrixArr[0];
        this.i1 = matrixArr[1];
        this.i2 = matrixArr[2];
        this.i3 = matrixArr[3];

        this.i4 = matrixArr[4];
        this.i5 = matrixArr[5];
        this.i6 = matrixArr[6];
        this.i7 = matrixArr[7];

        this.i8 = matrixArr[8];
        this.i9 = matrixArr[9];
        this.i10 = matrixArr[10];
        this.i11 = matrixArr[11];

        this.i12 = matrixArr[12];
        this.i13 = matrixArr[13];
        this.i14 = matrixArr[14];
        this.i15 = matrixArr[15];
    }

    public float i0;
    public float i1;
    public float i2;
    public float i3;

    public float i4;
    public float i5;
    public float i6;
    public float i7;

    public float i8;
    public float i9;
    public float i10;
    public float i11;

    public float i12;
    public float i13;
    public float i14;
    public float i15;

    /**
     * Builds a new array on each call, so callers can change the result without touching the
     * fields.
     */
    public float[] toArray(){
        float[] result = {i0, i1, i2, i3,
                        i4, i5, i6, i7,
                        i8, i9, i10, i11,
                        i12, i13, i14, i15};
        return result;
    }
}
