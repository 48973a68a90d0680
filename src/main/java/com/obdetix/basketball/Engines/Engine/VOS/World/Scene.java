package com.obdetix.basketball.Engines.Engine.VOS.World;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Camera.Camera;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.World.Settings.LigthSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The world: its root objects, the objects waiting to join them, its light settings and the
 * counters the engine publishes after each frame.
 */
public class Scene {
    private final List<GameObject> children = Collections.synchronizedList(new ArrayList<>());
    private final List<GameObject> toInstantiate = Collections.synchronizedList(new ArrayList<>());
    @Expose
    private LigthSettings ligthSettings = new LigthSettings();

    public int ObjCount;
    public int MatrixCount;
    public int pooledObjectCount;
    public int visiblePooledObjectCount;
    public int physicsObjsCount;
    public int physicsCollidersCount;
    public int physicsTerrainChunks;

    public List<GameObject> getChildren() {
        return children;
    }

    /**
     * Queues a root object. It joins the roots at the next makeInstantiates, so objects created
     * while the engine walks the roots never change the list under it.
     */
    public void instantiate(GameObject gameObject) {
        toInstantiate.add(gameObject);
    }

    /**
     * Moves the queued objects, in queue order, to the end of the roots. The engine passes true
     * for the running world; the move is the same either way.
     */
    public void makeInstantiates(boolean runtime, Engine engine, Context context) {
        synchronized (toInstantiate) {
            children.addAll(toInstantiate);
            toInstantiate.clear();
        }
    }

    public LigthSettings getLigthSettings() {
        return ligthSettings;
    }

    // There is no skybox renderer in this core: a scene with a skybox texture shows its clear colour.
    public void updateSkybox(Camera camera, LigthSettings ligthSettings, Engine engine, Context context) {
    }
}
