/*
 * Converts a quaternion into roll, pitch and yaw in degrees and keeps them in a reused Vector3
 * that each conversion overwrites.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Quaternion;

import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

public class EulerAngles {

    public Vector3 vector;

    public void generateEuler(Quaternion quaternion){
        // A null quaternion leaves the previous angles unchanged.
        if(quaternion != null) {
            generateEuler(quaternion.w, quaternion.x, quaternion.y, quaternion.z);
        }
    }

    public EulerAngles(){
        this.vector = new Vector3();
    }

    // Quaternion to roll/pitch/yaw, stored in degrees.
    public void generateEuler(float w,float x,float y,float z){

        double sinr_cosp = 2 * (w * x + y * z);
        double cosr_cosp = 1 - 2 * (x * x + y * y);
        double roll = Math.atan2(sinr_cosp, cosr_cosp);

        double sinp = 2 * (w * y - z * x);
        double pitch = 0.0;
        // Rounding can push sinp just past ±1, where asin returns NaN. Clamping to ±90 degrees
        // avoids that, e.g. sinp 1.0000001 gives pitch 90.
        if (Math.abs(sinp) >= 1) {
            pitch = Math.copySign(Math.PI / 2, sinp);
        }else {
            pitch = Math.asin(sinp);
        }

        double siny_cosp = 2 * (w * z + x * y);
        double cosy_cosp = 1 - 2 * (y * y + z * z);
        double yaw = Math.atan2(siny_cosp, cosy_cosp);

        // Recreates the vector if it has been set to null.
        if(vector == null) {
            vector = new Vector3();
        }

        // x holds roll, y pitch and z yaw, e.g. w = x = 0.7071 gives roll 90, pitch 0, yaw 0.
        vector.x = (float) Math.toDegrees(roll);
        vector.y = (float) Math.toDegrees(pitch);
        vector.z = (float) Math.toDegrees(yaw);

    }

    public void TurnGarbage(){
        vector.TurnGarbage();
    }


}
