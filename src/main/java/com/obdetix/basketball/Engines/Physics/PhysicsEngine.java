package com.obdetix.basketball.Engines.Physics;

import android.content.Context;

import com.bulletphysics.collision.broadphase.DbvtBroadphase;
import com.bulletphysics.collision.dispatch.CollisionDispatcher;
import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.dynamics.DiscreteDynamicsWorld;
import com.bulletphysics.dynamics.constraintsolver.SequentialImpulseConstraintSolver;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.Profiller.Profiller;
import com.obdetix.basketball.Engines.Engine.VOS.Time;
import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;

import javax.vecmath.Vector3f;

/**
 * Owns the Bullet world. Objects add and remove their own bodies (ObjectPhysics); vehicles are
 * actions of the world, so stepping it also updates them. It runs only while the game runs.
 */
public class PhysicsEngine {
    // The world advances in fixed steps; a long frame runs several of them.
    private static final float FIXED_TIME_STEP = 1f / 60f;
    private static final int MAX_SUB_STEPS = 10;

    private DiscreteDynamicsWorld dynamicsWorld = createWorld();

    public DiscreteDynamicsWorld getDynamicsWorld() {
        return dynamicsWorld;
    }

    public void update(Engine engine, Context context, Scene scene) {
        Profiller.frameTimes.PHYSICS_SIMULATION.start();
        dynamicsWorld.stepSimulation(Time.deltaTime, MAX_SUB_STEPS, FIXED_TIME_STEP);
        Profiller.frameTimes.PHYSICS_SIMULATION.finish();

        // Only roots have bodies; a disabled or garbage root has taken its body out and skips.
        new ListInterator().interate(scene.getChildren(), new Interator() {
            @Override
            public void onObject(Object element, int index) {
                GameObject root = (GameObject) element;
                root.getObjectPhysics().afterStep(root);
            }

            @Override
            public void onNull(int index) {
            }
        });
    }

    /**
     * A fresh, empty world. Objects notice the change on their next update and rebuild their
     * bodies in it.
     */
    public void reset() {
        dynamicsWorld = createWorld();
    }

    public void destroy() {
        dynamicsWorld = null;
    }

    private static DiscreteDynamicsWorld createWorld() {
        DefaultCollisionConfiguration configuration = new DefaultCollisionConfiguration();
        DiscreteDynamicsWorld world = new DiscreteDynamicsWorld(new CollisionDispatcher(configuration),
                new DbvtBroadphase(), new SequentialImpulseConstraintSolver(), configuration);
        world.setGravity(new Vector3f(0, -9.8f, 0));
        return world;
    }
}
