package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform;

import android.opengl.Matrix;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Utils.Mathematicals.MatrixUtils;

import java.io.Serializable;

/**
 * Position, rotation and scale relative to the parent. Matrices are column-major, as
 * android.opengl.Matrix uses them: local = T * R * S, global = parent global * local (local alone
 * for a root or when ignoreParentMatrix), local hierarchy = the matrix relative to the root
 * (identity for the root).
 */
public class Transform implements Serializable {
    @Expose
    public String name;
    @Expose
    public Vector3 position;
    @Expose
    public Quaternion rotation;
    @Expose
    public Vector3 scale;
    /**
     * A static transform computes its matrices once and keeps them.
     */
    @Expose
    public boolean staticTransform = false;
    /**
     * Set when position and rotation are already in world space; the engine clears it each frame
     * for enabled objects.
     */
    public transient boolean ignoreParentMatrix = false;

    private transient MatrixPack matrixPack;
    private transient boolean calculated = false;

    public Transform(Vector3 position, Quaternion rotation, Vector3 scale) {
        this.position = position;
        this.rotation = rotation;
        this.scale = scale;
    }

    public boolean willCalculateMatrix() {
        return !(staticTransform && calculated);
    }

    public MatrixPack getMatrixPack() {
        if (matrixPack == null)
            matrixPack = new MatrixPack();
        return matrixPack;
    }

    /**
     * Fills and returns this transform's pack from the parent's pack (null for a root).
     */
    public MatrixPack calculateMatrixes(MatrixPack parent) {
        MatrixPack pack = getMatrixPack();
        if (!willCalculateMatrix())
            return pack;

        float[] local = pack.getLocalMatrix();
        Matrix.setIdentityM(local, 0);
        Matrix.translateM(local, 0, position.x, position.y, position.z);
        MatrixUtils.rotate(local, rotation);
        MatrixUtils.scale(local, scale);

        if (parent == null || ignoreParentMatrix)
            MatrixUtils.copy(local, pack.getGlobalMatrix());
        else
            MatrixUtils.multiply(pack.getGlobalMatrix(), parent.getGlobalMatrix(), local);

        if (parent == null)
            Matrix.setIdentityM(pack.getLocalHierarchyMatrix(), 0);
        else
            MatrixUtils.multiply(pack.getLocalHierarchyMatrix(), parent.getLocalHierarchyMatrix(), local);

        calculated = true;
        return pack;
    }

    // Nothing to do per frame beyond the matrices, which the engine computes before this.
    public void update(GameObject gameObject) {
    }

    public Vector3 getGlobalPosition() {
        float[] g = getMatrixPack().getGlobalMatrix();
        return new Vector3(g[12], g[13], g[14]);
    }

    /**
     * The rotation part of the global matrix (scale divided out of each axis column).
     */
    public Quaternion getGlobalRotation() {
        float[] g = getMatrixPack().getGlobalMatrix();
        Vector3 ax = new Vector3(g[0], g[1], g[2]).normalize();
        Vector3 ay = new Vector3(g[4], g[5], g[6]).normalize();
        Vector3 az = new Vector3(g[8], g[9], g[10]).normalize();
        // Rows r, columns c of the 3x3 rotation: m[r][c] is axis c's component r.
        float m00 = ax.x, m10 = ax.y, m20 = ax.z;
        float m01 = ay.x, m11 = ay.y, m21 = ay.z;
        float m02 = az.x, m12 = az.y, m22 = az.z;

        Quaternion q = new Quaternion();
        float trace = m00 + m11 + m22;
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1) * 2;
            q.w = s / 4;
            q.x = (m21 - m12) / s;
            q.y = (m02 - m20) / s;
            q.z = (m10 - m01) / s;
        } else if (m00 > m11 && m00 > m22) {
            float s = (float) Math.sqrt(1 + m00 - m11 - m22) * 2;
            q.w = (m21 - m12) / s;
            q.x = s / 4;
            q.y = (m01 + m10) / s;
            q.z = (m02 + m20) / s;
        } else if (m11 > m22) {
            float s = (float) Math.sqrt(1 + m11 - m00 - m22) * 2;
            q.w = (m02 - m20) / s;
            q.x = (m01 + m10) / s;
            q.y = s / 4;
            q.z = (m12 + m21) / s;
        } else {
            float s = (float) Math.sqrt(1 + m22 - m00 - m11) * 2;
            q.w = (m10 - m01) / s;
            q.x = (m02 + m20) / s;
            q.y = (m12 + m21) / s;
            q.z = s / 4;
        }
        return q;
    }

    /**
     * A new unit vector along the global -Z axis: with an identity rotation an object faces -Z,
     * as the default OpenGL camera does, so a camera looking at position + forward() sees what
     * is in front of it.
     */
    public Vector3 forward() {
        float[] g = getMatrixPack().getGlobalMatrix();
        return new Vector3(-g[8], -g[9], -g[10]).normalize();
    }
}
