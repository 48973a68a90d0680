/*
 * Runs the engine on the GL thread. Surface creation starts it and the frame clock, and size
 * changes go to Screen and the engine. Each draw times itself, runs the loaded scene between
 * Profiller's pre and post updates, then posts the UI pass to the UI thread.
 */
package com.obdetix.basketball;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Profiller;
import com.obdetix.basketball.Engines.Engine.VOS.Screen;
import com.obdetix.basketball.Engines.Engine.VOS.Time;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs one engine frame of the loaded scene per GL frame.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

    private final Activity activity;
    private final Runnable uiRender;
    private int frame = 0;
    private long lastFrameTime;

    public GameRenderer(Activity activity) {
        this.activity = activity;
        // Built once, so every frame posts the same Runnable instead of a new lambda.
        this.uiRender = () -> Core.engine.onUIRender(activity);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Core.engine.onSurfaceCreated(activity);
        // The clock starts after the engine's surface setup, so the first frame's delta leaves
        // that setup out.
        lastFrameTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Screen.width = width;
        Screen.height = height;
        Core.engine.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long now = System.nanoTime();
        // Nanoseconds to seconds: a gap of 16,666,667 ns gives about 0.0167.
        Time.deltaTime = (now - lastFrameTime) / 1_000_000_000f;
        lastFrameTime = now;

        Profiller.PreUpdate(activity);
        Core.engine.onDrawFrame(Core.worldController.loadedScene, null, activity, frame++);
        Profiller.Update(activity);

        activity.runOnUiThread(uiRender);
    }
}
