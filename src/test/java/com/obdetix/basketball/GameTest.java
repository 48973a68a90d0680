package com.obdetix.basketball;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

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

    // A root of the loaded scene at (x, y, z) holding the components.
    protected GameObject add(float x, float y, float z, Component... components) {
        GameObject object = new GameObject(new Transform(new Vector3(x, y, z), new Quaternion(), new Vector3(1)));
        object.getObjectComponents().getComponentsList().addAll(Arrays.asList(components));
        scene().getChildren().add(object);
        return object;
    }

    // Writes a file into the project folder.
    protected void write(String file, String text) throws IOException {
        File target = new File(activity.getFilesDir(), file);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), text.getBytes());
    }
}
