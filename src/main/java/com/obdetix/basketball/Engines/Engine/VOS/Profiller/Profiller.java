/*
 * Keeps engine-wide profiling state in static fields: a FrameTimes set, a Memory created on first
 * use, and a frame rate and frame time refreshed at most once a second from Time.deltaTime.
 * PreUpdate resets the per-stage counters and Update recomputes them, so PreUpdate goes before the
 * timed stages and Update after them. The log methods print this state to the console or the
 * Android log. addKeyframe and finishKeyframe time one ad-hoc section.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Profiller;

import android.content.Context;
import android.util.Log;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Extends.FrameTimes;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Extends.Memory;
import com.obdetix.basketball.Engines.Engine.VOS.Time;
import com.obdetix.basketball.Engines.Utils.Mathematicals.Mathf;

public class Profiller {

    public static Memory memory;
    private static long startTime = System.nanoTime();
    public static int frameLimit = 60;
    public static int frameRate = 60;
    public static float frameTime = 0.0f;

    public static FrameTimes frameTimes = new FrameTimes();
    public static float counterToLog = 0;

    public static void PreUpdate(Context context){
            frameTimes.Reset();
    }

    public static void Update(Context context)
    {
        // Memory is created on the first Update, so logAdvanced needs Update to have run once
        // first.
        if(memory == null){
            memory = new Memory();
        }
        addFrame();
        memory.Update(context);

        frameTimes.Update();
    }

    public static void addFrame(){
            // One second in nanoseconds. Only the current frame's deltaTime is sampled, with no
            // average over the second, e.g. 0.016 gives frameTime 16.0 and frameRate 62 after
            // truncation.
            if ((System.nanoTime() - startTime) >= 1000000000) {
                startTime = System.nanoTime();
                frameTime = Mathf.floatDecimals(Time.deltaTime * 1000,2);
                // A deltaTime of 0 gives Infinity, which the int cast turns into
                // Integer.MAX_VALUE.
                frameRate = (int) (1/ Time.deltaTime);
            }
    }

    // SOLO BASE LOG DE FPS
    public static void logFrame(){
        Core.console.Log("FPS: " + frameRate);
    }

    public static void logSceneObjCount(){
        Core.console.Log("Scene Objs: " + Core.worldController.loadedScene.ObjCount);
    }

    public static void logAdvanced(){
        Log.d("PROFILLER", "FPS:"+ frameRate+ " " + Mathf.floatToString(Time.deltaTime * 1000, 0) + " MS  Active Obj Count:" + Core.worldController.loadedScene.ObjCount + "  MATS:" + Core.engine.graphicsEngine.materialManager.materials.size() +"  RAM:" + memory.formatToText(memory.VMHeap));
        frameTimes.logDump();
    }

    /**
     * Shared by all callers, so overlapping keyframes overwrite each other's start time.
     */
    private static long keyframe = System.nanoTime();
    public static float keyframeTime = 0.0f;
    public static void addKeyframe(){
        keyframe = System.nanoTime();
    }
    public static void finishKeyframe(String tag){
        keyframeTime = (System.nanoTime() - keyframe);
        // Seconds, printed with four decimals.
        keyframeTime = keyframeTime /1000000000f;
        Core.console.LogError("Proffiler keyframe: ("+tag+ ") " + Mathf.floatToString(keyframeTime, 4));
    }
}
