/*
 * Holds a light's settings and keeps it in the graphics engine's light list: update adds it, and
 * disabledUpdate and turnGarbage take it out. For each material, getLightGECache hands out a
 * LightGECache holding the values last sent to that program, so the renderer can skip unchanged
 * uniforms. invalidateLightCache drops every cache, so every material gets a fresh LightGECache on
 * its next request.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Light;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A light placed at its object, shining along the object's forward vector (directional and spot).
 * It is in the GraphicsEngine's LIGHTS_LINK while it is enabled.
 */
public class Light extends Component {
    public static final String SERIALIZED_NAME = "Light";

    // Sent to the shaders as 0, 1, 2 (getLightTypeToFloat).
    public enum LightType {
        Point, Directional, Spot
    }

    @Expose
    public LightType type = LightType.Point;
    @Expose
    public ColorINT color = new ColorINT(255, 255, 255);
    @Expose
    public float intensity = 1;
    @Expose
    private float diameter = 10;
    // Spot cone angles in degrees, 0..180.
    @Expose
    private float angle = 45;
    @Expose
    private float max_angle = 60;

    // One cache per material program, keyed by the material instance.
    private transient Map<Material, LightGECache> lightGECaches;

    public Light() {
        super(SERIALIZED_NAME);
    }

    public Light(LightType type, ColorINT color, float intensity, float diameter, float angle, float max_angle) {
        super(SERIALIZED_NAME);
        this.type = type;
        this.color = color;
        this.intensity = intensity;
        this.diameter = diameter;
        this.angle = angle;
        this.max_angle = max_angle;
    }

    @Override
    public void update(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.update(gameObject, engine, context, isEditor);
        // update runs every frame, so the contains check keeps the light in the list only once.
        if (!engine.graphicsEngine.LIGHTS_LINK.contains(this))
            engine.graphicsEngine.LIGHTS_LINK.add(this);
    }

    @Override
    public void disabledUpdate(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.disabledUpdate(gameObject, engine, context, isEditor);
        engine.graphicsEngine.LIGHTS_LINK.remove(this);
    }

    public LightGECache getLightGECache(Material material) {
        // The map is transient and starts null, so it is created on first use, including after
        // deserialization.
        if (lightGECaches == null)
            lightGECaches = new WeakHashMap<>();
        // The same material gets the same cache until invalidated; being weakly keyed, an entry
        // goes away once nothing else holds its material.
        LightGECache cache = lightGECaches.get(material);
        if (cache == null) {
            cache = new LightGECache();
            lightGECaches.put(material, cache);
        }
        return cache;
    }

    // Every material gets fresh caches, so all of this light's uniforms are sent again.
    public void invalidateLightCache() {
        if (lightGECaches != null)
            lightGECaches.clear();
    }

    public float getLightTypeToFloat() {
        // The value follows declaration order, so reordering LightType changes what the shaders
        // receive.
        return type.ordinal();
    }

    public float getDiameter() {
        return diameter;
    }

    public float getAngle() {
        return angle;
    }

    public float getMax_angle() {
        return max_angle;
    }

    @Override
    public Type getType() {
        return Type.Light;
    }

    @Override
    public Component clone() {
        // Builds a new Light rather than calling super.clone, so the copy shares no color
        // instance, has no caches and belongs to no object.
        return new Light(type, color.clone(), intensity, diameter, angle, max_angle);
    }

    @Override
    public void turnGarbage(Engine engine, Context context) {
        // The null checks let a light be discarded without an engine.
        if (engine != null && engine.graphicsEngine != null)
            engine.graphicsEngine.LIGHTS_LINK.remove(this);
        super.turnGarbage(engine, context);
    }
}
