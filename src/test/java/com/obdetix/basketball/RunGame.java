package com.obdetix.basketball;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Profiller;
import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's start under Robolectric as its host (README: "Run the game"). Robolectric does not
 * drive GLSurfaceView frames, so this calls the renderer's callbacks itself, about 60 times a
 * second, and prints each frame's scene counters and the profiler's FPS and frame time.
 * Not part of the test suite: run it with -Dtest=RunGame.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {

    @Test
    public void run() throws InterruptedException {
        int frames = Integer.getInteger("frames", 90);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 1280, 720);
        for (int i = 0; i < frames; i++) {
            Thread.sleep(16);
            activity.renderer.onDrawFrame(null);
            Scene scene = Core.worldController.loadedScene;
            System.out.println("frame " + i + ": objects " + scene.ObjCount + ", matrices " + scene.MatrixCount
                    + ", pooled " + scene.pooledObjectCount + " (visible " + scene.visiblePooledObjectCount + ")"
                    + ", physics objects " + scene.physicsObjsCount + ", colliders " + scene.physicsCollidersCount
                    + " | FPS " + Profiller.frameRate + ", frame time " + Profiller.frameTime + " ms");
        }
        Profiller.logAdvanced();
    }
}
