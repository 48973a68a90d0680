package com.obdetix.basketball.Engines.Engine.VOS.Quaternion;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import javax.vecmath.Quat4f;

public class Quaternion implements Serializable {
    @Expose
    public float w = 1;
    @Expose
    public float x;
    @Expose
    public float y;
    @Expose
    public float z;

    private transient EulerAngles eulerAngles;

    public Quaternion() {
    }

    /**
     * From Euler angles in degrees, in the same convention EulerAngles reads back: ex is roll about
     * X, ey pitch about Y, ez yaw about Z, applied as yaw * pitch * roll.
     */
    public Quaternion(float ex, float ey, float ez) {
        double cr = Math.cos(Math.toRadians(ex) / 2), sr = Math.sin(Math.toRadians(ex) / 2);
        double cp = Math.cos(Math.toRadians(ey) / 2), sp = Math.sin(Math.toRadians(ey) / 2);
        double cy = Math.cos(Math.toRadians(ez) / 2), sy = Math.sin(Math.toRadians(ez) / 2);

        w = (float) (cr * cp * cy + sr * sp * sy);
        x = (float) (sr * cp * cy - cr * sp * sy);
        y = (float) (cr * sp * cy + sr * cp * sy);
        z = (float) (cr * cp * sy - sr * sp * cy);
    }

    public void set(Quat4f q) {
        w = q.w;
        x = q.x;
        y = q.y;
        z = q.z;
    }

    public boolean equally(float w, float x, float y, float z) {
        return this.w == w && this.x == x && this.y == y && this.z == z;
    }

    /**
     * The same EulerAngles instance is returned on every call, filled from the current values.
     */
    public EulerAngles getEulerAngles() {
        if (eulerAngles == null)
            eulerAngles = new EulerAngles();
        eulerAngles.generateEuler(this);
        return eulerAngles;
    }

    @Override
    public Quaternion clone() {
        Quaternion q = new Quaternion();
        q.w = w;
        q.x = x;
        q.y = y;
        q.z = z;
        return q;
    }

    public void selfNormalize() {
        float length = (float) Math.sqrt(w * w + x * x + y * y + z * z);
        if (length == 0)
            return;
        w /= length;
        x /= length;
        y /= length;
        z /= length;
    }
}
