/*
 * Builds small scenes by hand with object, attach and light, runs them through frames(n) or
 * timedFrames(n), then reads the engine's shared static state in Core and Profiller. The tests
 * cover instantiation, inherited enabled flags and light registration, reset and destroy of the
 * subsystems, profiler timings and log lines, and the Euler, matrix, list-walk and Mathf helpers.
 */
package com.obdetix.basketball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Light.Light;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.MatrixArray;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Space;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Extends.FrameTimes;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Profiller;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.EulerAngles;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Graphics.VOS.Texture;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;
import com.obdetix.basketball.Engines.Utils.Mathematicals.Mathf;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FrameLoopTest extends GameTest {

    /**
     * Identity rotation and unit scale, so a child's global position is just the sum of the two
     * positions.
     */
    static GameObject object(float x, float y, float z) {
        return new GameObject(new Transform(new Vector3(x, y, z), new Quaternion(), new Vector3(1)));
    }

    /**
     * Links the pair in both directions directly, without going through instantiate.
     */
    static void attach(GameObject parent, GameObject child) {
        parent.getChildren().add(child);
        child.parent = parent;
    }

    static Light light(GameObject o) {
        Light light = new Light();
        o.getObjectComponents().getComponentsList().add(light);
        return light;
    }

    @Test
    public void frameInstantiatesUpdatesInheritsEnabledAndCounts() {
        // The engine's list of registered lights; the checks below read it after each frame.
        List<Light> lights = Core.engine.graphicsEngine.LIGHTS_LINK;
        GameObject root = object(1, 0, 0), child = object(0, 2, 0);
        attach(root, child);
        Light rootLight = light(root), childLight = light(child), offLight = light(root);
        offLight.enabled = false;
        Light upgraded = new Light();
        // Placed in the deprecated list; the first frame is expected to move it into the component
        // list.
        root.getDeprecatedComponents().add(upgraded);
        GameObject off = object(0, 0, 0), offChild = object(0, 0, 0);
        off.enabled = false;
        attach(off, offChild);
        Light offChildLight = light(offChild);
        GameObject still = object(0, 0, 5);
        still.transform.staticTransform = true;
        GameObject dead = object(0, 0, 0), deadChild = object(0, 0, 0);
        attach(dead, deadChild);
        Light deadLight = light(deadChild);
        for (GameObject o : new GameObject[]{root, off, still, dead})
            scene().instantiate(o);
        // instantiate only queues the objects: the scene receives its roots during the next frame.
        assertTrue(scene().getChildren().isEmpty());

        frames(1);
        assertEquals(Arrays.asList(root, off, still, dead), scene().getChildren());
        // Seven objects: root, child, off, offChild, still, dead and deadChild; the disabled and
        // static ones still count and get matrices.
        assertEquals(7, scene().ObjCount);
        assertEquals(7, scene().MatrixCount);
        assertTrue(lights.containsAll(Arrays.asList(rootLight, childLight, deadLight)));
        // These stay out: offLight is itself disabled, offChildLight sits under a disabled root,
        // and upgraded has only just been moved over.
        assertFalse(lights.contains(offLight) || lights.contains(offChildLight) || lights.contains(upgraded));
        assertSame(root, child.masterParent);
        assertEquals(1, child.getEditor().depth);
        // The global translation (1, 2, 0) is root (1, 0, 0) plus child (0, 2, 0).
        assertArrayEquals(new float[]{1, 2, 0}, Arrays.copyOfRange(child.transform.getMatrixPack().getGlobalMatrix(), 12, 15), 1e-6f);
        assertEquals(Arrays.asList(rootLight, offLight, upgraded), root.getObjectComponents().getComponentsList());
        assertTrue(root.getDeprecatedComponents().isEmpty());

        // Garbage spreads to the child, and its light leaves the list at once, without waiting for
        // a frame.
        dead.turnGarbage(Core.engine, activity);
        assertTrue(deadChild.isGarbage());
        assertFalse(lights.contains(deadLight));
        root.enabled = false;
        off.enabled = true;
        frames(1);
        // With dead's subtree garbage and root's subtree disabled, the counts fall to six objects
        // and four matrices.
        assertEquals(6, scene().ObjCount);
        assertEquals(4, scene().MatrixCount);
        assertFalse(lights.contains(rootLight) || lights.contains(childLight) || lights.contains(upgraded) || lights.contains(deadLight));
        // Enabling off brings in the light of its child.
        assertTrue(lights.contains(offChildLight));
        root.enabled = true;
        frames(1);
        // Re-enabling root registers its lights again, now including upgraded; offLight stays out
        // because its own flag is still false.
        assertTrue(lights.containsAll(Arrays.asList(rootLight, childLight, upgraded)));
        assertFalse(lights.contains(offLight));
    }

    @Test
    public void resetAndDestroyLeaveTheEngineAsDocumented() {
        Engine engine = Core.engine;
        GameObject cube = object(0, 0, 0);
        // One cube model, so the frames load an obj and create a material for reset to clear.
        cube.getObjectComponents().getComponentsList().add(new ModelRenderer("Engine/Primitives/Models/cube.obj", true, ""));
        scene().getChildren().add(cube);
        frames(2);
        assertFalse(engine.objController.objs.isEmpty());
        assertFalse(engine.graphicsEngine.materialManager.materials.isEmpty());
        Texture pink = engine.graphicsEngine.textureManager.pinkTexture;

        // reset is expected to empty the loaded objs and materials and to create a new pink
        // texture object.
        engine.reset();
        assertTrue(engine.objController.objs.isEmpty());
        assertTrue(engine.graphicsEngine.materialManager.materials.isEmpty());
        assertNotSame(pink, engine.graphicsEngine.textureManager.pinkTexture);
        frames(1);
        // The next frame uploads that texture and builds a single material again.
        assertTrue(engine.graphicsEngine.textureManager.pinkTexture.loadedInOpenGL);
        assertEquals(1, engine.graphicsEngine.materialManager.materials.size());

        // destroy leaves these six subsystems null, the state GameActivity.onDestroy tests through
        // physicsEngine.
        engine.destroy();
        assertNull(engine.graphicsEngine);
        assertNull(engine.physicsEngine);
        assertNull(engine.objController);
        assertNull(engine.soundEngine);
        assertNull(engine.uiEngine);
        assertNull(engine.input);
        // reset on a destroyed engine must not throw, and a new surface creation rebuilds physics
        // and graphics.
        engine.reset();
        activity.renderer.onSurfaceCreated(null, null);
        assertNotNull(engine.physicsEngine);
        assertNotNull(engine.graphicsEngine.materialManager);
        frames(1);
        assertEquals(1, scene().ObjCount);
        // The cube is loaded afresh: one object counted and one obj held.
        assertEquals(1, engine.objController.objs.size());
    }

    @Test
    public void profillerTimesStagesSamplesFpsLogsAndKeyframes() throws InterruptedException {
        scene().getChildren().add(object(0, 0, 0));
        // -1 marks both values as unset, so the checks below show they were recomputed.
        Profiller.frameRate = -1;
        Profiller.frameTime = -1;
        Profiller.addKeyframe();
        timedFrames(64);
        Profiller.finishKeyframe("frames");
        // 64 frames of at least 16 ms each give the 1.024 s lower bound.
        assertTrue(Profiller.keyframeTime >= 1.024f && Profiller.keyframeTime < 60);
        assertTrue(Profiller.frameTime >= 16);
        // The frame rate is 1000 divided by the frame time in milliseconds, within about one frame
        // per second.
        assertEquals(1000 / Profiller.frameTime, Profiller.frameRate, 1.01f);

        FrameTimes times = Profiller.frameTimes;
        assertTrue(times.GRAPHICS_ENGINE.intervalTime > 0 && times.GRAPHICS_ENGINE.intervalTime < 1);
        assertTrue(times.PHYSICS_SIMULATION.intervalTime > 0);
        // World rendering time is the graphics engine time minus its pool-objects part, exactly.
        assertEquals(times.GRAPHICS_ENGINE.intervalTime - times.GRAPHICS_ENGINE_POOLOBJECTS.intervalTime, times.WORLD_RENDERING.intervalTime, 0);
        float world = times.WORLD_UPDATE.intervalTime;
        // PreUpdate moves each stage's accumulated interval into lastFrameValue and resets the
        // interval to zero.
        Profiller.PreUpdate(activity);
        assertEquals(world, times.WORLD_UPDATE.lastFrameValue, 0);
        assertEquals(0, times.WORLD_UPDATE.intervalTime, 0);
        times.WORLD_UPDATE.lastFrameValue = 0.004f;
        // Stage values are in seconds but shown as milliseconds: 0.004 prints as "4 ms".
        assertEquals("4 ms", times.WORLD_UPDATE.toString());

        assertTrue(Profiller.memory.VMHeap > 0);
        assertEquals("512 B", Profiller.memory.formatToText(512));
        // 1536 / 1024 = 1.5 KB; from KB up one decimal is shown, while bytes show none.
        assertEquals("1.5 KB", Profiller.memory.formatToText(1536));
        assertEquals("3.0 MB", Profiller.memory.formatToText(3 * 1024 * 1024));

        // Cleared so that the first PROFILLER entry is the summary line that logAdvanced writes.
        ShadowLog.clear();
        Profiller.logAdvanced();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PROFILLER");
        String line = logs.get(0).msg;
        assertTrue(line, line.startsWith("FPS:" + Profiller.frameRate + " "));
        assertTrue(line, line.contains("Active Obj Count:1 "));
        assertTrue(line, line.contains("MATS:" + Core.engine.graphicsEngine.materialManager.materials.size() + " "));
        assertTrue(line, line.endsWith("RAM:" + Profiller.memory.formatToText(Profiller.memory.VMHeap)));
        // The second entry lists the stage times, using the 0.004 s set above.
        assertTrue(logs.get(1).msg.contains("WORLD_UPDATE: 4 ms"));
        Profiller.finishKeyframe("tag");
        // finishKeyframe logs under the CONSOLE tag, with the elapsed time formatted to four
        // decimals.
        assertEquals("Proffiler keyframe: (tag) " + Mathf.floatToString(Profiller.keyframeTime, 4), ShadowLog.getLogsForTag("CONSOLE").get(0).msg);
    }

    @Test
    public void eulerAnglesAndMatricesOfARotatedObject() {
        GameObject rolled = new GameObject(new Transform(new Vector3(4, 5, 6), new Quaternion(), new Vector3(1)));
        // w = x = 0.7071 is close to a unit quaternion for 90 degrees about X.
        rolled.transform.rotation.w = rolled.transform.rotation.x = 0.7071f;
        // Fetched before the frame; the later check on global[14] shows the frame writes into this
        // same array.
        float[] global = rolled.transform.getMatrixPack().getGlobalMatrix();
        scene().getChildren().add(rolled);
        frames(1);

        Vector3 euler = rolled.transform.getGlobalRotation().getEulerAngles().vector;
        assertEquals(90, euler.x, 0.01f);
        assertEquals(0, euler.y, 0.01f);
        assertEquals(0, euler.z, 0.01f);
        assertEquals(6, global[14], 1e-6f);
        MatrixArray array = new MatrixArray(global);
        assertEquals(global[4], array.i4, 0);
        assertArrayEquals(global, array.toArray(), 0);
        // toArray copies the values rather than returning the source array.
        assertNotSame(global, array.toArray());
        assertSame(Space.Type.Global, new Space(Space.Type.Global).space);

        EulerAngles angles = new EulerAngles();
        // In generateEuler's argument order, this quaternion is expected to give 90 degrees about
        // Y.
        angles.generateEuler(0.7072f, 0, 0.7072f, 0);
        assertEquals(90, angles.vector.y, 0);
        // A null quaternion leaves the previous angles untouched.
        angles.generateEuler(null);
        assertEquals(90, angles.vector.y, 0);
        // Euler degrees taken through a quaternion and back should round-trip within 0.001.
        Vector3 back = new Quaternion(30, -40, 60).getEulerAngles().vector;
        assertArrayEquals(new float[]{30, -40, 60}, new float[]{back.x, back.y, back.z}, 1e-3f);
    }

    @Test
    public void transformMatrixRules() {
        // Parent: at (1, 2, 3), turned 90 degrees about Z, scaled by 2 on X; the expected local
        // matrix below is T, then R, then S.
        Transform parent = new Transform(new Vector3(1, 2, 3), new Quaternion(0, 0, 90), new Vector3(2, 1, 1));
        float[] local = new float[16];
        Matrix.setIdentityM(local, 0);
        Matrix.translateM(local, 0, 1, 2, 3);
        Matrix.rotateM(local, 0, 90, 0, 0, 1);
        Matrix.scaleM(local, 0, 2, 1, 1);
        parent.calculateMatrixes(null);
        assertArrayEquals(local, parent.getMatrixPack().getLocalMatrix(), 1e-5f);
        assertArrayEquals(local, parent.getMatrixPack().getGlobalMatrix(), 1e-5f);
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        // Without a parent, global equals local and the hierarchy matrix stays identity.
        assertArrayEquals(identity, parent.getMatrixPack().getLocalHierarchyMatrix(), 0);

        Transform child = new Transform(new Vector3(1, 0, 0), new Quaternion(), new Vector3(1));
        Transform grandchild = new Transform(new Vector3(0, 1, 0), new Quaternion(), new Vector3(1));
        grandchild.calculateMatrixes(child.calculateMatrixes(parent.getMatrixPack()));
        // Child (1, 0, 0) is scaled to (2, 0, 0), turned to (0, 2, 0) and moved to (1, 4, 3).
        assertArrayEquals(new float[]{1, 4, 3}, Arrays.copyOfRange(child.getMatrixPack().getGlobalMatrix(), 12, 15), 1e-5f);
        // The grandchild sits at (1, 1, 0) in the parent's frame: scaled to (2, 1, 0), turned to
        // (-1, 2, 0), moved to (0, 4, 3).
        assertArrayEquals(new float[]{0, 4, 3}, Arrays.copyOfRange(grandchild.getMatrixPack().getGlobalMatrix(), 12, 15), 1e-5f);
        // Expected at (1, 1, 0): the child and grandchild translations combined, without the
        // parent's.
        assertArrayEquals(new float[]{1, 1, 0}, Arrays.copyOfRange(grandchild.getMatrixPack().getLocalHierarchyMatrix(), 12, 15), 1e-5f);

        child.ignoreParentMatrix = true;
        child.calculateMatrixes(parent.getMatrixPack());
        // ignoreParentMatrix makes global equal local even when a parent is given.
        assertArrayEquals(child.getMatrixPack().getLocalMatrix(), child.getMatrixPack().getGlobalMatrix(), 0);

        // A rotation about Z keeps forward on -Z.
        assertArrayEquals(new float[]{0, 0, -1}, new float[]{parent.forward().x, parent.forward().y, parent.forward().z}, 1e-5f);
        assertNotSame(parent.forward(), parent.forward());
    }

    @Test
    public void listInteratorAndMathfRules() {
        StringBuilder walk = new StringBuilder();
        new ListInterator().interate(Arrays.asList("a", null, "b"), new Interator() {
            @Override
            public void onObject(Object element, int index) {
                walk.append(element).append(index);
            }

            @Override
            public void onNull(int index) {
                walk.append("_").append(index);
            }
        });
        // Each element is reported with its index, and the null one goes through onNull.
        assertEquals("a0_1b2", walk.toString());

        Locale locale = Locale.getDefault();
        // A German default locale would print a comma; floatToString keeps the dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("4", Mathf.floatToString(4.0f, 0));
            assertEquals("2.35", Mathf.floatToString(2.345f, 2));
        } finally {
            Locale.setDefault(locale);
        }
        // 16.666 * 100 = 1666.6, rounded to 1667, divided back to 16.67.
        assertEquals(16.67f, Mathf.floatDecimals(16.666f, 2), 0);
        assertEquals(9, Mathf.clamp(0, 12, 9), 0);
        assertEquals(0, Mathf.clamp(0, -3, 9), 0);
        assertEquals(5, Mathf.clamp(0, 5, 9), 0);
        // 65 + 90 * 115 / 180 = 122.5.
        assertEquals(122.5f, Mathf.rangeConverter(90, 0, 180, 65, 180), 1e-4f);
        // A reversed output range works: 0 maps to outMin, which is 1.
        assertEquals(1, Mathf.rangeConverter(0, 0, 10, 1, -1), 0);
    }
}
