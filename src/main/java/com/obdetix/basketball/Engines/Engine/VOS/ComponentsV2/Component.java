package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;

import java.io.Serializable;

/**
 * Base of every component an object holds in its components list. The object's components
 * container calls update while the component and its object are enabled, disabledUpdate otherwise.
 */
public abstract class Component implements Serializable, Cloneable {

    public enum Type {
        UIImage, VehicleWheel, Collider, ModelRenderer, Camera, Light, HPOP
    }

    @Expose
    public String serializedName;
    @Expose
    public boolean enabled = true;
    /**
     * The object of the last update or disabledUpdate; subclasses read this field.
     */
    public transient GameObject gameObject;

    public Component(String serializedName) {
        this.serializedName = serializedName;
    }

    public void update(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        this.gameObject = gameObject;
    }

    public void disabledUpdate(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        this.gameObject = gameObject;
    }

    public abstract Type getType();

    /**
     * A shallow copy that belongs to no object yet. Components with their own state override this
     * or clone(Engine, Context).
     */
    @Override
    public Component clone() {
        try {
            Component copy = (Component) super.clone();
            copy.gameObject = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Component clone(Engine engine, Context context) {
        return clone();
    }

    // Releases the object; subclasses free their own parts first and then call this.
    public void turnGarbage(Engine engine, Context context) {
        gameObject = null;
    }
}
