package com.obdetix.basketball.Engines.Utils.Mathematicals;

import android.opengl.Matrix;

import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

/**
 * 4x4 matrices as 16 floats, column-major like android.opengl.Matrix (translation in 12, 13, 14).
 * rotate and scale post-multiply, as Matrix.translateM does.
 */
public class MatrixUtils {

    public static boolean equals(float[] a, float[] b) {
        for (int i = 0; i < 16; i++)
            if (a[i] != b[i])
                return false;
        return true;
    }

    public static void copy(float[] src, float[] dst) {
        System.arraycopy(src, 0, dst, 0, 16);
    }

    /**
     * out = lhs * rhs. Matrix.multiplyMM must not write over its inputs, so the product goes
     * through a temporary array and out may be lhs or rhs.
     */
    public static void multiply(float[] out, float[] lhs, float[] rhs) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, lhs, 0, rhs, 0);
        System.arraycopy(result, 0, out, 0, 16);
    }

    /**
     * m = m * R(q). The quaternion does not need to be unit length; a zero one adds no rotation.
     */
    public static void rotate(float[] m, Quaternion q) {
        float n = q.w * q.w + q.x * q.x + q.y * q.y + q.z * q.z;
        float s = n == 0 ? 0 : 2f / n;
        float xx = q.x * q.x * s, yy = q.y * q.y * s, zz = q.z * q.z * s;
        float xy = q.x * q.y * s, xz = q.x * q.z * s, yz = q.y * q.z * s;
        float wx = q.w * q.x * s, wy = q.w * q.y * s, wz = q.w * q.z * s;

        float[] r = new float[16];
        r[0] = 1 - (yy + zz);
        r[1] = xy + wz;
        r[2] = xz - wy;
        r[4] = xy - wz;
        r[5] = 1 - (xx + zz);
        r[6] = yz + wx;
        r[8] = xz + wy;
        r[9] = yz - wx;
        r[10] = 1 - (xx + yy);
        r[15] = 1;
        multiply(m, m, r);
    }

    public static void scale(float[] m, Vector3 v) {
        Matrix.scaleM(m, 0, v.x, v.y, v.z);
    }
}
