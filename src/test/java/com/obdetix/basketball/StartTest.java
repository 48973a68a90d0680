/*
 * Checks the state after start: a graphics engine exists, no editor world view is set, and the
 * screen is 640 wide. After three frames a single object at (1,2,3) is counted once as an object
 * and once as a matrix, and its global matrix equals an identity translated by its position.
 */
package com.obdetix.basketball;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.opengl.Matrix;

import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Screen;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void startDrivesFramesOfTheLoadedScene() {
        assertNotNull(Core.engine.graphicsEngine);
        assertNull(Core.editor.worldViewConfig);
        assertEquals(640, (int) Screen.width);

        GameObject object = new GameObject(new Transform(new Vector3(1, 2, 3), new Quaternion(), new Vector3(1)));
        scene().getChildren().add(object);
        frames(3);

        assertEquals(1, scene().ObjCount);
        assertEquals(1, scene().MatrixCount);
        float[] expected = new float[16];
        Matrix.setIdentityM(expected, 0);
        Matrix.translateM(expected, 0, 1, 2, 3);
        // The tolerance of 1e-5 allows for float rounding.
        assertArrayEquals(expected, object.transform.getMatrixPack().getGlobalMatrix(), 1e-5f);
    }
}
