package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics;

import android.content.Context;

import com.bulletphysics.collision.broadphase.Dispatcher;
import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.narrowphase.PersistentManifold;
import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.collision.shapes.CompoundShapeChild;
import com.bulletphysics.dynamics.DynamicsWorld;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;
import com.bulletphysics.linearmath.Transform;
import com.bulletphysics.util.ObjectArrayList;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

/**
 * The physics of one object: its controller and the rigid body built from the controller's
 * compound shape. The engine calls update only for root objects, on the physics thread, before
 * the world steps (whether or not the game runs); afterStep follows each step.
 */
public class ObjectPhysics {

    private PhysicsController physicsController;
    private PhysicsController scheduledController;
    private boolean controllerScheduled = false;

    // The body is kept while it is out of its world (a disabled object), so a vehicle keeps its
    // wheels; it is dropped when the controller or the engine's world changes.
    private RigidBody body;
    private DynamicsWorld bodyWorld;
    private boolean inWorld = false;
    // The compound children, mass and flags the body was last built with.
    private final List<CompoundShapeChild> builtChildren = new ArrayList<>();
    private float builtMass;
    private int builtFlags;
    // The object's pose as last given to or taken from the body; any other value means the
    // object was moved from outside physics.
    private final Vector3f syncedPosition = new Vector3f();
    private final Quat4f syncedRotation = new Quat4f();

    private final Transform tempTransform = new Transform();
    private final Quat4f tempRotation = new Quat4f();

    /**
     * Takes effect at the object's next runSchedules. null removes the object's physics.
     */
    public void setPhysicsController(PhysicsController physicsController) {
        scheduledController = physicsController;
        controllerScheduled = true;
    }

    public PhysicsController getActivePhysicsController() {
        return physicsController;
    }

    /**
     * The active controller's type, or null without one.
     */
    public PhysicsController.Type getType() {
        return physicsController == null ? null : physicsController.getType();
    }

    /**
     * The body while it is in the world, else null.
     */
    public RigidBody getRigidBody() {
        return inWorld ? body : null;
    }

    public void runSchedules(GameObject gameObject, Engine engine, Context context) {
        if (controllerScheduled) {
            if (scheduledController != physicsController) {
                dropBody();
                physicsController = scheduledController;
            }
            scheduledController = null;
            controllerScheduled = false;
        }
    }

    public void update(GameObject gameObject, Engine engine, Context context) {
        if (physicsController == null)
            return;

        CompoundShape compound = physicsController.getBulletShape();
        engine.tempPhysicsObjs++;
        engine.tempPhysicsColliders += compound.getNumChildShapes();

        DynamicsWorld currentWorld = engine.physicsEngine.getDynamicsWorld();
        // After a reset of the physics engine the body belongs to a discarded world.
        if (body != null && bodyWorld != currentWorld)
            dropBody();
        // An empty compound has no bounds, and Bullet would drop such a body from simulation.
        if (compound.getNumChildShapes() == 0) {
            removeBody();
            return;
        }

        boolean collidersDeleted = physicsController.takeCollidersDeleted();
        if (body == null) {
            body = new RigidBody(new RigidBodyConstructionInfo(0f, null, compound));
            bodyWorld = currentWorld;
            addBody(gameObject, compound);
        } else if (!inWorld) {
            addBody(gameObject, compound);
        } else if (collidersDeleted || childrenChanged(compound)
                || builtMass != physicsController.getBodyMass() || builtFlags != physicsController.getCollisionFlags()) {
            // Bullet keeps per-child collision data for a body in the world, so a body whose
            // compound changed leaves the world and comes back with new mass and bounds.
            wakeTouching();
            bodyWorld.removeRigidBody(body);
            applyMass(compound);
            bodyWorld.addRigidBody(body);
            body.activate();
        }

        // A pose set from outside physics (a script, the editor) moves the body.
        if (!isSynced(gameObject))
            moveBody(gameObject);

        physicsController.beforeStep(gameObject);
    }

    /**
     * Called by the physics engine after each step of its world: a dynamic body's pose goes to
     * the object's transform.
     */
    public void afterStep(GameObject gameObject) {
        if (!inWorld)
            return;
        if (builtMass > 0f) {
            body.getWorldTransform(tempTransform);
            gameObject.transform.position.set(tempTransform.origin);
            gameObject.transform.rotation.set(tempTransform.getRotation(tempRotation));
            remember(gameObject);
        }
        physicsController.afterStep(gameObject);
    }

    public void disabledUpdate(GameObject gameObject, Engine engine, Context context) {
        removeBody();
    }

    // The body enters at the object's pose, at rest.
    private void addBody(GameObject gameObject, CompoundShape compound) {
        setFromObject(tempTransform, gameObject);
        body.setCenterOfMassTransform(tempTransform);
        body.setLinearVelocity(new Vector3f());
        body.setAngularVelocity(new Vector3f());
        applyMass(compound);
        bodyWorld.addRigidBody(body);
        inWorld = true;
        remember(gameObject);
        physicsController.onBodyAdded(bodyWorld, body, gameObject);
    }

    private void removeBody() {
        if (!inWorld)
            return;
        physicsController.onBodyRemoved(bodyWorld);
        wakeTouching();
        bodyWorld.removeRigidBody(body);
        inWorld = false;
    }

    private void dropBody() {
        removeBody();
        body = null;
        bodyWorld = null;
    }

    private void applyMass(CompoundShape compound) {
        float mass = physicsController.getBodyMass();
        Vector3f inertia = new Vector3f();
        if (mass > 0f)
            compound.calculateLocalInertia(mass, inertia);
        body.setMassProps(mass, inertia);
        body.setCollisionFlags(physicsController.getCollisionFlags());
        body.updateInertiaTensor();

        builtMass = mass;
        builtFlags = physicsController.getCollisionFlags();
        builtChildren.clear();
        ObjectArrayList<CompoundShapeChild> children = compound.getChildList();
        for (int i = 0; i < children.size(); i++)
            builtChildren.add(children.getQuick(i));
    }

    /**
     * Colliders re-add a moved or changed shape as a new compound child, so comparing the
     * children by identity catches every change.
     */
    private boolean childrenChanged(CompoundShape compound) {
        ObjectArrayList<CompoundShapeChild> children = compound.getChildList();
        if (children.size() != builtChildren.size())
            return true;
        for (int i = 0; i < children.size(); i++)
            if (children.getQuick(i) != builtChildren.get(i))
                return true;
        return false;
    }

    // Bodies resting on this one would otherwise sleep on after it left or changed.
    private void wakeTouching() {
        Dispatcher dispatcher = bodyWorld.getDispatcher();
        for (int i = 0; i < dispatcher.getNumManifolds(); i++) {
            PersistentManifold manifold = dispatcher.getManifoldByIndexInternal(i);
            if (manifold.getBody0() == body)
                ((CollisionObject) manifold.getBody1()).activate();
            else if (manifold.getBody1() == body)
                ((CollisionObject) manifold.getBody0()).activate();
        }
    }

    private void moveBody(GameObject gameObject) {
        setFromObject(tempTransform, gameObject);
        body.setCenterOfMassTransform(tempTransform);
        body.activate(true);
        bodyWorld.updateSingleAabb(body);
        remember(gameObject);
    }

    private void setFromObject(Transform out, GameObject gameObject) {
        Vector3 p = gameObject.transform.position;
        Quaternion r = gameObject.transform.rotation;
        out.setIdentity();
        out.origin.set(p.x, p.y, p.z);
        tempRotation.set(r.x, r.y, r.z, r.w);
        out.setRotation(tempRotation);
    }

    private void remember(GameObject gameObject) {
        Vector3 p = gameObject.transform.position;
        Quaternion r = gameObject.transform.rotation;
        syncedPosition.set(p.x, p.y, p.z);
        syncedRotation.set(r.x, r.y, r.z, r.w);
    }

    private boolean isSynced(GameObject gameObject) {
        Vector3 p = gameObject.transform.position;
        Quaternion r = gameObject.transform.rotation;
        return syncedPosition.x == p.x && syncedPosition.y == p.y && syncedPosition.z == p.z
                && syncedRotation.x == r.x && syncedRotation.y == r.y && syncedRotation.z == r.z && syncedRotation.w == r.w;
    }
}
