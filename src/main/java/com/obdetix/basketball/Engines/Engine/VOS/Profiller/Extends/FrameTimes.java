/*
 * Holds one TimeCounter per engine stage and acts on them together. Reset moves each counter's
 * current interval into its last-frame value and zeroes it. Update derives the rendering time from
 * the graphics and pooling counters. logDump writes the last-frame values to the Android debug
 * log. Update must run after the stages are timed and before the next Reset, because Reset zeroes
 * the intervals Update reads.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Profiller.Extends;

import android.util.Log;

public class FrameTimes {

    public TimeCounter INSTANTIATES = new TimeCounter();
    public TimeCounter EDITOR_PRE_UPDATE = new TimeCounter();
    public TimeCounter EDITOR_UPDATE = new TimeCounter();
    public TimeCounter WORLD_PRE_UPDATE = new TimeCounter();
    public TimeCounter WORLD_UPDATE = new TimeCounter();
    public TimeCounter SCRIPTS_UPDATE = new TimeCounter();
    public TimeCounter GRAPHICS_ENGINE = new TimeCounter();
    public TimeCounter WORLD_RENDERING = new TimeCounter();
    public TimeCounter GRAPHICS_ENGINE_POOLOBJECTS = new TimeCounter();
    public TimeCounter PHYSICS_ENGINE = new TimeCounter();
    public TimeCounter PHYSICS_SIMULATION = new TimeCounter();
    public TimeCounter SOUND_ENGINE = new TimeCounter();

    /**
     * The reset order does not matter, since each counter's reset only touches its own fields.
     */
    public void Reset(){
        INSTANTIATES.reset();
        EDITOR_PRE_UPDATE.reset();
        EDITOR_UPDATE.reset();
        WORLD_PRE_UPDATE.reset();
        WORLD_UPDATE.reset();
        SCRIPTS_UPDATE.reset();
        GRAPHICS_ENGINE.reset();
        GRAPHICS_ENGINE_POOLOBJECTS.reset();
        WORLD_RENDERING.reset();
        PHYSICS_ENGINE.reset();
        PHYSICS_SIMULATION.reset();
        SOUND_ENGINE.reset();
    }

    /**
     * Both inputs are current-frame intervals in seconds, e.g. 0.012 minus 0.003 gives 0.009. The
     * result is not clamped, so it goes negative if pooling took longer than the whole graphics
     * stage.
     */
    public void Update(){
        // Rendering time approximated as graphics engine time minus object pooling time.
        WORLD_RENDERING.setIntervalTime(GRAPHICS_ENGINE.intervalTime - GRAPHICS_ENGINE_POOLOBJECTS.intervalTime);
    }

    public void logDump(){
            // Prints each counter's last-frame value, which is the frame before the latest Reset.
            // SCRIPTS_UPDATE, WORLD_RENDERING and GRAPHICS_ENGINE_POOLOBJECTS are left out.
            Log.d("PROFILLER", "FRAMETIMES:\n" +
                    "  INSTANTIATES: " + INSTANTIATES.toString() + " ms \n" +
                    "  EDITOR_PRE_UPDATE: " + EDITOR_PRE_UPDATE.toString()+ " ms\n" +
                    "  EDITOR_UPDATE: " + EDITOR_UPDATE.toString() + " ms \n" +
                    "  WORLD_PRE_UPDATE: " + WORLD_PRE_UPDATE.toString()+ " ms\n" +
                    "  WORLD_UPDATE: " + WORLD_UPDATE.toString() + " ms \n" +
                    "  GRAPHICS_ENGINE: " + GRAPHICS_ENGINE.toString() + " ms \n" +
                    "  PHYSICS_ENGINE: " + PHYSICS_ENGINE.toString() + " ms \n" +
                    "  PHYSICS_SIMULATION: " + PHYSICS_SIMULATION.toString() + " ms \n" +
                    "  SOUND_ENGINE: " + SOUND_ENGINE.toString() + " ms \n"
            );

    }

}
