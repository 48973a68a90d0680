package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics;

import com.bulletphysics.collision.dispatch.CollisionFlags;
import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.dynamics.DynamicsWorld;
import com.bulletphysics.dynamics.RigidBody;
import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;

/**
 * The physics of a root object: its type and mass, and the compound shape its Colliders (its own
 * and its descendants') fill. The type sets only the body's mass and collision flags.
 */
public class PhysicsController {

    public enum Type {
        Static, Dynamic, Vehicle, ForceField, AreaTrigger
    }

    @Expose
    public Type type;
    /**
     * Used by Dynamic and Vehicle; the other types are massless (static) bodies.
     */
    @Expose
    public float mass;

    private transient CompoundShape bulletShape;
    private transient boolean collidersDeleted = false;

    public PhysicsController(Type type) {
        this(type, 1f);
    }

    public PhysicsController(Type type, float mass) {
        this.type = type;
        this.mass = mass;
    }

    public Type getType() {
        return type;
    }

    public CompoundShape getBulletShape() {
        if (bulletShape == null)
            bulletShape = new CompoundShape();
        return bulletShape;
    }

    /**
     * A Collider is about to take its shapes out of the compound; the body is refreshed on the
     * next physics update.
     */
    public void onDeletedCollider() {
        collidersDeleted = true;
    }

    boolean takeCollidersDeleted() {
        boolean deleted = collidersDeleted;
        collidersDeleted = false;
        return deleted;
    }

    float getBodyMass() {
        return (type == Type.Dynamic || type == Type.Vehicle) ? mass : 0f;
    }

    int getCollisionFlags() {
        int flags = getBodyMass() == 0f ? CollisionFlags.STATIC_OBJECT : 0;
        // Force fields and area triggers are reached by other bodies but never push them.
        if (type == Type.ForceField || type == Type.AreaTrigger)
            flags |= CollisionFlags.NO_CONTACT_RESPONSE;
        return flags;
    }

    // Hooks for controllers that hang more on the body (VehiclePhysics); ObjectPhysics calls them.
    void onBodyAdded(DynamicsWorld world, RigidBody body, GameObject gameObject) {
    }

    void onBodyRemoved(DynamicsWorld world) {
    }

    void beforeStep(GameObject gameObject) {
    }

    void afterStep(GameObject gameObject) {
    }
}
