package com.obdetix.basketball;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as the program does (the Activity, Core, the Engine) and drives frames through
 * the Activity's renderer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected GameActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 640, 480);
    }

    protected Scene scene() {
        return Core.worldController.loadedScene;
    }

    protected void frames(int count) {
        for (int i = 0; i < count; i++)
            activity.renderer.onDrawFrame(null);
    }

    // Frames about 16 ms apart, for what steps by real time (physics).
    protected void timedFrames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(16);
            activity.renderer.onDrawFrame(null);
        }
    }
}
