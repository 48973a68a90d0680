/*
 * Measures one interval in seconds with System.nanoTime between start and finish, and on reset
 * keeps that value as the last frame's.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Profiller.Extends;

import com.obdetix.basketball.Engines.Utils.Mathematicals.Mathf;

public class TimeCounter {
    public static boolean ENABLE_LOG = true;
    /**
     * Set at construction, so finish without an earlier start measures from when the counter was
     * created.
     */
    private long keyframe = System.nanoTime();
    public float intervalTime = 0.0f;
    public float lastFrameValue = 0.0f;
    public void start(){
        keyframe = System.nanoTime();
    }
    public void finish(){
        // The nanosecond difference becomes seconds, e.g. 5,000,000 ns gives 0.005.
        intervalTime = (System.nanoTime() - keyframe);
        intervalTime = intervalTime /1000000000f;
    }

    public void reset(){
        lastFrameValue = intervalTime;
        intervalTime = 0.0f;
    }

    public void setIntervalTime(float intervalTime){
        this.intervalTime = intervalTime;
    }
    public String toString(){
        // Shows the last-frame value in milliseconds, passing 0 to Mathf.floatToString, e.g. 0.005
        // s gives 5.
        return Mathf.floatToString(lastFrameValue*1000,0) + " ms";
    }
}
