package com.obdetix.basketball;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.obdetix.basketball.Core.Core;

/**
 * The game's start: sets up Core and the Engine and shows the loaded scene in an OpenGL ES 2 view.
 */
public class GameActivity extends Activity {

    public GLSurfaceView surfaceView;
    public GameRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.start(this, null);

        renderer = new GameRenderer(this);
        surfaceView = new GLSurfaceView(this);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(renderer);
        setContentView(surfaceView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The engine's subsystems exist only once the surface was created.
        if (Core.engine.physicsEngine != null)
            Core.engine.destroy();
        super.onDestroy();
    }
}
