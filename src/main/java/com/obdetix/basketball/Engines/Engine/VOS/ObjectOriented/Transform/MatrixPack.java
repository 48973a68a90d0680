/*
 * Groups three sixteen-float arrays, local, global and local-hierarchy, behind plain getters and
 * setters that store and hand out the array references themselves.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform;

public class MatrixPack {
    private float[] LocalMatrix;
    private float[] GlobalMatrix;
    private float[] LocalHierarchyMatrix;

    /**
     * All three start as zero-filled arrays of length 16.
     */
    public MatrixPack(){
        LocalMatrix = new float[16];
        GlobalMatrix = new float[16];
        LocalHierarchyMatrix = new float[16];
    }

    /**
     * Stores the given references without copying or checking their length, so null or shorter
     * arrays are kept as given.
     */
    public MatrixPack(float[] LocalMatrix, float[] GlobalMatrix, float[] LocalHierarchyMatrix){
        this.LocalMatrix = LocalMatrix;
        this.GlobalMatrix = GlobalMatrix;
        this.LocalHierarchyMatrix = LocalHierarchyMatrix;
    }

    /**
     * Returns the stored array itself, so writing into it changes this pack's data.
     */
    public float[] getLocalMatrix() {
        return this.LocalMatrix;
    }


    public void setLocalMatrix(float[] localMatrix) {
        this.LocalMatrix = localMatrix;
    }


    public float[] getGlobalMatrix() {
        return this.GlobalMatrix;
    }


    public void setGlobalMatrix(float[] globalMatrix) {
        this.GlobalMatrix = globalMatrix;
    }

    public float[] getLocalHierarchyMatrix() {
        return this.LocalHierarchyMatrix;
    }


    public void setLocalHierarchyMatrix(float[] localHierarchyMatrix) {
        this.LocalHierarchyMatrix = localHierarchyMatrix;
    }

}
