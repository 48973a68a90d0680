/*
 * Drives rendering with GLES20 replaced by GLLog, which records uniforms and bound textures so the
 * tests can check the order and the values of what is drawn. Each test writes or creates its
 * materials and components, runs one frame so they load, clears the log, runs another frame and
 * asserts on the recorded sequence and on the scene's counters. Between them the tests cover the
 * order of the passes for pools, opaque and transparent models, cameras composed by layer,
 * per-camera pool culling, a vec2 sent again after a reset, the reload on engine reset and the
 * release on destroy, and UIImage tints.
 */
package com.obdetix.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Camera.Camera;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.HPOP.HPOP;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.HPOP.Utils.HPO;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Light.Light;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.UI.UIImage;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntryMaterial;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector2;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Graphics.GraphicsEngine;
import com.obdetix.basketball.Engines.Graphics.VOS.Texture;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Installs GLLog in place of GLES20 for every test in this class.
 */
@Config(shadows = RenderTest.GLLog.class)
public class RenderTest extends GameTest {

    // Records, in call order, the x translation of each model matrix sent, each quad tint and the
    // texture each quad samples.
    @Implements(GLES20.class)
    public static class GLLog extends ShadowGLES20 {
        /**
         * Uniform locations are indexes into this list: a new name gets the next index, so later
         * calls can turn a location back into its name. The list is static and clear() leaves it
         * alone, so the indexes stay the same across frames.
         */
        static final List<String> names = new ArrayList<>();
        static final List<Float> models = new ArrayList<>();
        static final List<Integer> tints = new ArrayList<>(), quadTextures = new ArrayList<>();
        static final List<String> vectors2 = new ArrayList<>();
        /**
         * The texture id bound most recently, recorded whenever u_texture is set.
         */
        static int bound;

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!names.contains(name)) names.add(name);
            return names.indexOf(name);
        }

        @Implementation
        protected static void glUniformMatrix4fv(int at, int count, boolean transpose, float[] m, int offset) {
            // m[12] is the x translation of a column-major 4×4 matrix.
            if (names.get(at).equals("u_MMatrix")) models.add(m[12]);
        }

        @Implementation
        protected static void glUniform4f(int at, float r, float g, float b, float a) {
            // Packs the tint into ARGB, so (1, 1, 0, 0) gives 0xFFFF0000 and full white gives -1.
            if (names.get(at).equals("u_color"))
                tints.add(Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255));
        }

        @Implementation
        protected static void glUniform2f(int at, float x, float y) {
            // Every vec2 uniform is logged as "name x y", whatever its name.
            vectors2.add(names.get(at) + " " + x + " " + y);
        }

        @Implementation
        protected static void glBindTexture(int target, int id) {
            bound = id;
        }

        @Implementation
        protected static void glUniform1i(int at, int unit) {
            // The texture a quad samples is whichever one was bound last when u_texture is set.
            if (names.get(at).equals("u_texture")) quadTextures.add(bound);
        }

        /**
         * Clears the recorded values only; names and bound are kept.
         */
        static void clear() {
            models.clear();
            tints.clear();
            quadTextures.clear();
            vectors2.clear();
        }
    }

    private static final String CUBE = "Engine/Primitives/Models/cube.obj";

    private void materials() throws Exception {
        // Three materials on three shaders, which the tests use as opaque, transparent and the one
        // drawn last.
        write("opaque.mat", "{\"shaderName\":\"Standard/Standard\"}");
        write("glass.mat", "{\"shaderName\":\"SelfIlumin/Transparent\"}");
        write("front.mat", "{\"shaderName\":\"SelfIlumin/DIF\"}");
    }

    @Test
    public void framesDrawPoolsOpaqueTransparentInFrontAndGuiInOrder() throws Exception {
        materials();
        Camera camera = new Camera();
        add(0, 0, 0, camera, new Light());
        // The opaque cube is at x=2, the transparent ones at x=3 (z=-4) and x=4 (z=-9); the x=7
        // renderer has a missing model, and the pool instances are at x=5 (z=-5) and x=6 (z=5,
        // behind the camera).
        ModelRenderer opaque = new ModelRenderer(CUBE, "opaque.mat");
        ModelRenderer near = new ModelRenderer(CUBE, "glass.mat"), far = new ModelRenderer(CUBE, "glass.mat");
        add(2, 0, -6, opaque);
        add(3, 0, -4, near);
        add(4, 0, -9, far);
        add(7, 0, -20, new ModelRenderer("missing.obj", "glass.mat"));
        HPOP pool = new HPOP(CUBE, true, "opaque.mat");
        pool.getHpos().add(new HPO(new Vector3(5, 0, -5)));
        pool.getHpos().add(new HPO(new Vector3(6, 0, 5)));
        add(0, 0, 0, pool);
        add(-320, 0, 1, new UIImage());
        add(-640, 0, 5, new UIImage());
        frames(1);
        GLLog.clear();
        frames(1);

        // The pooled instance (x 5) comes before the opaque cube (x 2) and the farther transparent
        // cube (x 4) before the nearer one (x 3), followed by 1e8, 0, -2 and -1; nothing is sent
        // for the missing model or for the pool instance at z=5.
        assertEquals(Arrays.asList(5f, 2f, 4f, 3f, 1e8f, 0f, -2f, -1f), GLLog.models);
        // Both pool instances are counted but only one is visible, and after the frame the GUI
        // queue is empty and the opaque renderer's allowRender is false.
        assertEquals(2, scene().pooledObjectCount);
        assertEquals(1, scene().visiblePooledObjectCount);
        assertEquals(-25, near.sqrtDistanceFromCamera, 1e-3);
        assertTrue(Core.engine.graphicsEngine.guiToRender.isEmpty());
        assertFalse(opaque.allowRender);
    }

    @Test
    public void aClearedVector2IsSentAgainWhenItsValueReturns() throws Exception {
        materials();
        add(0, 0, 0, new Camera());
        ModelRenderer opaque = new ModelRenderer(CUBE, "opaque.mat");
        add(2, 0, -6, opaque);
        frames(1);
        ShaderEntryMaterial tilling = null;
        for (ShaderEntryMaterial entry : opaque.material.getShadeEntries())
            if (entry.codeName.equals("u_tilling")) tilling = entry;
        // The sequence sets (1, 0.5), then null, then an equal clone, with one frame each: null
        // sends (1, 1), and the clone is sent again even though it equals the value sent two
        // frames earlier.
        Vector2 half = new Vector2(1);
        half.y = 0.5f;
        List<String> sent = new ArrayList<>();
        for (Vector2 value : new Vector2[]{half, null, half.clone()}) {
            tilling.setVector2(value);
            GLLog.clear();
            frames(1);
            sent.addAll(GLLog.vectors2);
        }
        assertEquals(Arrays.asList("u_tilling 1.0 0.5", "u_tilling 1.0 1.0", "u_tilling 1.0 0.5"), sent);
    }

    @Test
    public void camerasCompositeByLayerAndPoolsCullPerCamera() throws Exception {
        materials();
        Camera main = new Camera(), back = new Camera();
        // The back camera has the lower layer and all four of its rect fields at 0.5.
        main.layer = 2;
        back.layer = 1;
        back.rect_width = back.rect_height = back.rect_desloc_x = back.rect_desloc_y = 0.5f;
        add(0, 0, 0, main);
        // The back camera's object is turned 180 degrees about y.
        GameObject backObject = new GameObject(new Transform(new Vector3(), new Quaternion(0, 180, 0), new Vector3(1)));
        backObject.getObjectComponents().getComponentsList().add(back);
        scene().getChildren().add(backObject);
        HPOP pool = new HPOP(CUBE, true, "opaque.mat");
        // The pool uses a minimal distance of 2 and a maximum render distance of 20, with
        // instances at z = 1, -10, -30 and 10.
        pool.setMinimalDistance(2);
        pool.maxRenderDistance = 20;
        pool.enableMaxRenderDistance = true;
        for (float z : new float[]{1, -10, -30, 10})
            pool.getHpos().add(new HPO(new Vector3(0, 0, z)));
        add(0, 0, 0, pool);
        add(8, 0, -5, new ModelRenderer(CUBE, "front.mat"));
        frames(1);
        GLLog.clear();
        frames(1);

        // CAMERAS_LINK is ordered by ascending layer, so back comes before main.
        assertEquals(Arrays.asList(back, main), Core.engine.graphicsEngine.CAMERAS_LINK);
        // The x=8 cube is drawn once per camera, and the log ends with 0.5 then 0.
        assertEquals(2, Collections.frequency(GLLog.models, 8f));
        assertEquals(Arrays.asList(0.5f, 0f), GLLog.models.subList(GLLog.models.size() - 2, GLLog.models.size()));
        // Four pool instances are counted for each of the two cameras, giving 8, of which 4 are
        // visible; with FOV culling off, 6 are visible.
        assertEquals(8, scene().pooledObjectCount);
        assertEquals(4, scene().visiblePooledObjectCount);

        pool.setFovCulling(false);
        frames(1);
        assertEquals(6, scene().visiblePooledObjectCount);

        // Disabling the back camera's object halves the pooled count to 4, and 0.5 no longer
        // appears in the log.
        backObject.enabled = false;
        GLLog.clear();
        frames(1);
        assertEquals(4, scene().pooledObjectCount);
        assertFalse(GLLog.models.contains(0.5f));
    }

    @Test
    public void resetReloadsMaterialsAndTexturesAndDestroyReleasesThem() throws Exception {
        materials();
        add(0, 0, 0, new Camera());
        ModelRenderer opaque = new ModelRenderer(CUBE, "opaque.mat");
        add(2, 0, -6, opaque);
        frames(2);
        GraphicsEngine graphics = Core.engine.graphicsEngine;
        Material old = opaque.material;
        Texture pink = graphics.textureManager.pinkTexture;

        // reset marks the old material as garbage and unloads the pink texture; the next frame
        // gives the renderer a new material registered with the material manager, loads a new pink
        // texture and draws only 2, 1e8 and 0.
        Core.engine.reset();
        GLLog.clear();
        frames(1);
        assertTrue(old.garbage);
        assertFalse(pink.loadedInOpenGL);
        assertNotSame(old, opaque.material);
        assertTrue(graphics.materialManager.materials.contains(opaque.material));
        assertTrue(graphics.textureManager.pinkTexture.loadedInOpenGL);
        assertEquals(Arrays.asList(2f, 1e8f, 0f), GLLog.models);

        Material current = opaque.material;
        pink = graphics.textureManager.pinkTexture;
        // destroy releases the current material and the pink texture without running another
        // frame.
        Core.engine.destroy();
        assertTrue(current.garbage);
        assertFalse(pink.loadedInOpenGL);
    }

    @Test
    public void uiImageDrawsItsImageOrThePinkTextureTintedByItsColour() throws Exception {
        Camera camera = new Camera();
        add(0, 0, 0, camera);
        // ColorINT with four ints takes alpha first: (255, 255, 0, 0) packs to 0xFFFF0000 and
        // (128, 0, 0, 255) packs to 0x800000FF.
        UIImage image = new UIImage("Engine/Textures/white.png", new ColorINT(255, 255, 0, 0));
        UIImage plain = new UIImage(new ColorINT(128, 0, 0, 255));
        UIImage missing = new UIImage("missing.png");
        UIImage hidden = new UIImage();
        hidden.enabled = false;
        add(0, 0, 3, image);
        add(0, 0, 2, plain);
        add(0, 0, 1, missing, hidden);
        frames(1);
        GLLog.clear();
        frames(1);

        int pink = Core.engine.graphicsEngine.textureManager.pinkTexture.ID;
        int white = image.editorRenderer.material.getShadeEntries().get(0).getTexture().ID;
        // The first quad samples the camera's geometry colour texture with a white tint; then
        // image uses its white texture tinted red, while plain and missing both fall back to the
        // pink texture, and the disabled image draws nothing.
        assertEquals(Arrays.asList(-1, 0xFFFF0000, 0x800000FF, -1), GLLog.tints);
        assertEquals(Arrays.asList(camera.geometryFBO.color.ID, white, pink, pink), GLLog.quadTextures);

        // Setting green on plain's colour is sent on the next frame as 0x8000FFFF, the third tint.
        plain.color.setGreen(255);
        GLLog.clear();
        frames(1);
        assertEquals(0x8000FFFF, (int) GLLog.tints.get(2));
    }
}
