package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Camera;

import android.content.Context;
import android.opengl.Matrix;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Graphics.FBOS.FrameBuffer;
import com.obdetix.basketball.Engines.Graphics.VOS.FSQ;

/**
 * A perspective camera. It renders into its own frame buffer, which is drawn on the screen in the
 * rect given by the rect_* fractions, cameras of higher layers on top.
 */
public class Camera extends Component {
    public static final String SERIALIZED_NAME = "Camera";

    // Vertical field of view in degrees, and the clip distances.
    @Expose
    public float fov = 60;
    @Expose
    public float near = 0.1f;
    @Expose
    public float far = 1000;

    @Expose
    public float rect_width = 1, rect_height = 1, rect_desloc_x = 0, rect_desloc_y = 0;
    @Expose
    public float layer = 0;
    @Expose
    public float renderPercentage = 1;
    @Expose
    public boolean showInScreen = true;

    public transient boolean allowRender = false;
    public transient GameObject target;
    public transient FrameBuffer geometryFBO;
    public transient FSQ fsq;

    private transient float[] viewMatrix;

    public Camera() {
        super(SERIALIZED_NAME);
    }

    @Override
    public void update(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.update(gameObject, engine, context, isEditor);
        if (!engine.graphicsEngine.CAMERAS_LINK.contains(this))
            engine.graphicsEngine.CAMERAS_LINK.add(this);
        allowRender = true;
    }

    @Override
    public void disabledUpdate(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.disabledUpdate(gameObject, engine, context, isEditor);
        allowRender = false;
    }

    // The view matrix looking from eye to lookAt, world Y up.
    public float[] setCameraMatrixByTarget(Vector3 eye, Vector3 lookAt) {
        if (viewMatrix == null)
            viewMatrix = new float[16];
        Matrix.setLookAtM(viewMatrix, 0, eye.x, eye.y, eye.z, lookAt.x, lookAt.y, lookAt.z, 0, 1, 0);
        return viewMatrix;
    }

    // The projection matrix for a width x height target, written into out.
    public float[] calculateFrustum(int width, int height, float[] out) {
        float aspect = height > 0 ? (float) width / height : 1;
        Matrix.perspectiveM(out, 0, fov, aspect, near, far);
        return out;
    }

    public float getLayer() {
        return layer;
    }

    @Override
    public Type getType() {
        return Type.Camera;
    }

    // Same settings and target; the copy gets its own frame buffer and quad.
    @Override
    public Component clone() {
        Camera camera = (Camera) super.clone();
        camera.allowRender = false;
        camera.geometryFBO = null;
        camera.fsq = null;
        camera.viewMatrix = null;
        return camera;
    }

    @Override
    public void turnGarbage(Engine engine, Context context) {
        allowRender = false;
        if (engine != null && engine.graphicsEngine != null)
            engine.graphicsEngine.CAMERAS_LINK.remove(this);
        super.turnGarbage(engine, context);
    }
}
