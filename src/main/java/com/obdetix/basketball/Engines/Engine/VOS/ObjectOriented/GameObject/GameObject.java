package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject;

import android.content.Context;

import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.ObjectPhysics;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of the scene. Children are attached by the caller: parent.getChildren().add(child);
 * child.parent = parent. masterParent (the root ancestor) is set by the engine each frame.
 */
public class GameObject {
    public Transform transform;
    public boolean enabled = true;
    public GameObject parent;
    public GameObject masterParent;

    private final List<GameObject> children = Collections.synchronizedList(new ArrayList<>());
    private final Editor editor = new Editor();
    private final ObjectComponents objectComponents = new ObjectComponents();
    private final ObjectPhysics objectPhysics = new ObjectPhysics();
    private final ObjectScripts objectScripts = new ObjectScripts();
    // Components loaded in an old format; the engine moves them into the components list.
    private final List<Component> deprecatedComponents = new ArrayList<>();
    private boolean garbage = false;

    public GameObject(Transform transform) {
        this.transform = transform;
        objectScripts.gameObject = this;
    }

    public List<GameObject> getChildren() {
        return children;
    }

    public Editor getEditor() {
        return editor;
    }

    public ObjectComponents getObjectComponents() {
        return objectComponents;
    }

    public ObjectPhysics getObjectPhysics() {
        return objectPhysics;
    }

    public ObjectScripts getObjectScripts() {
        return objectScripts;
    }

    public List<Component> getDeprecatedComponents() {
        return deprecatedComponents;
    }

    public boolean isGarbage() {
        return garbage;
    }

    /**
     * Marks this object and its whole subtree as garbage (the engine then skips them) and releases
     * their components, scripts and physics.
     */
    public void turnGarbage(Engine engine, Context context) {
        garbage = true;
        objectComponents.turnGarbage(engine, context);
        objectScripts.turnGarbage(engine, context);
        objectPhysics.disabledUpdate(this, engine, context);
        synchronized (children) {
            for (GameObject child : children)
                child.turnGarbage(engine, context);
        }
    }
}
