/*
 * Runs the JBullet physics through frames. An object whose physics controller is set gets a rigid
 * body whose compound shape collects the colliders of that object and of its children without a
 * controller; moving, disabling or discarding a child changes its part of the compound. The scene
 * counts physics objects and colliders, and nothing moves while the game is not running. A
 * VehiclePhysics controller builds a raycast vehicle whose wheels come from VehicleWheel children.
 * Tests that check motion use timed frames, because the simulation steps by real time.
 */
package com.obdetix.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.collision.shapes.CompoundShapeChild;
import com.bulletphysics.collision.shapes.ConvexHullShape;
import com.bulletphysics.collision.shapes.SphereShape;
import com.bulletphysics.collision.shapes.TriangleShape;
import com.bulletphysics.dynamics.vehicle.RaycastVehicle;
import com.bulletphysics.dynamics.vehicle.WheelInfo;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Collider.Collider;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle.VehicleWheel;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.PhysicsController;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.VehiclePhysics;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

import javax.vecmath.Vector3f;

public class PhysicsTest extends GameTest {

    /**
     * Builds an object at (x, y, z) with one component and, when given, a physics controller, and
     * links it under parent both ways (children list and parent field); it does not add the object
     * to the scene, so the caller adds the root.
     */
    private static GameObject object(GameObject parent, float x, float y, float z, PhysicsController controller, Component component) {
        GameObject o = new GameObject(new Transform(new Vector3(x, y, z), new Quaternion(), new Vector3(1)));
        if (controller != null)
            o.getObjectPhysics().setPhysicsController(controller);
        o.getObjectComponents().getComponentsList().add(component);
        if (parent != null) {
            parent.getChildren().add(o);
            o.parent = parent;
        }
        return o;
    }

    /**
     * Floor collider: a box collider given the vector (20, 1, 20).
     */
    private static Collider ground() {
        return new Collider(Collider.Type.BoxCollider, null, null, null, new Vector3(20, 1, 20), false);
    }

    /**
     * Counts the compound's child shapes that are instances of the given Bullet class.
     */
    private static int count(PhysicsController c, Class<?> shape) {
        int n = 0;
        for (CompoundShapeChild child : c.getBulletShape().getChildList())
            if (shape.isInstance(child.childShape))
                n++;
        return n;
    }

    /**
     * The first child shape of that class, or null when there is none.
     */
    private static CompoundShapeChild first(PhysicsController c, Class<?> shape) {
        for (CompoundShapeChild child : c.getBulletShape().getChildList())
            if (shape.isInstance(child.childShape))
                return child;
        return null;
    }

    /**
     * Sets a property the way scripts do: each dictionary entry with this name has its setter
     * called with self as the target, and an unknown name changes nothing.
     */
    private static void set(CD[] table, String name, Variable self, Variable value) {
        for (CD cd : table)
            if (name.equals(cd.name))
                cd.cdInterface.set(null, self, value);
    }


    @Test
    public void dynamicBoxFallsOntoStaticBoxOnlyWhileTheGameRuns() throws InterruptedException {
        // A dynamic box of mass 1 at y=5 is added through instantiate, and the static floor is
        // added directly.
        GameObject box = object(null, 0, 5, 0, new PhysicsController(PhysicsController.Type.Dynamic, 1f), new Collider(Collider.Type.BoxCollider));
        GameObject floor = object(null, 0, 0, 0, new PhysicsController(PhysicsController.Type.Static), ground());
        scene().instantiate(box);
        scene().getChildren().add(floor);
        // An object that has a collider but no physics controller.
        scene().getChildren().add(object(null, 3, 5, 0, null, new Collider(Collider.Type.BoxCollider)));

        // With gameRunning false, the bodies are built but not stepped, so the box stays at y=5;
        // the counts are 2 and 2 because the object without a controller is counted in neither.
        Core.gameController.gameRunning = false;
        timedFrames(10);
        assertNotNull(box.getObjectPhysics().getRigidBody());
        assertEquals(5f, box.transform.position.y, 0f);
        assertEquals(2, scene().physicsObjsCount);
        assertEquals(2, scene().physicsCollidersCount);

        Core.gameController.gameRunning = true;
        // 150 frames about 16 ms apart give roughly 2.4 s, enough for the box to come to rest at
        // y=1 with near-zero speed, while the static floor does not move.
        timedFrames(150);
        assertEquals(1f, box.transform.position.y, 0.05f);
        assertEquals(0f, box.getObjectPhysics().getRigidBody().getLinearVelocity(new Vector3f()).length(), 0.05f);
        assertEquals(0f, floor.transform.position.y, 0f);

        // Removing or swapping the controller takes the shapes out of the old one.
        PhysicsController controller = box.getObjectPhysics().getActivePhysicsController();
        // Removing the controller, swapping in another and restoring the first one takes the box's
        // shape out of each controller it leaves: the temporary one ends with no children, the
        // original holds the single box, and the box is still at rest.
        box.getObjectPhysics().setPhysicsController(null);
        timedFrames(2);
        PhysicsController other = new PhysicsController(PhysicsController.Type.Dynamic, 1f);
        box.getObjectPhysics().setPhysicsController(other);
        timedFrames(2);
        box.getObjectPhysics().setPhysicsController(controller);
        timedFrames(30);
        assertEquals(0, other.getBulletShape().getNumChildShapes());
        assertEquals(1, controller.getBulletShape().getNumChildShapes());
        assertEquals(2, scene().physicsCollidersCount);
        assertEquals(1f, box.transform.position.y, 0.05f);
    }

    @Test
    public void collidersFillTheRootCompoundAndFollowTheirObjects() throws IOException {
        // tetra.obj is a tetrahedron with four vertices and four faces; tri.obj holds a single
        // triangle.
        write("tetra.obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\nv 0 0 1\nf 1 2 3\nf 1 2 4\nf 1 3 4\nf 2 3 4\n");
        write("tri.obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\nf 1 2 3\n");
        PhysicsController c = new PhysicsController(PhysicsController.Type.Static);
        Collider sphere = new Collider(Collider.Type.SphereCollider);
        // A Model collider adds one TriangleShape per face (4 here), while a ConvexModel collider
        // adds one hull whose points are the model's 4 vertices.
        Collider model = new Collider(Collider.Type.Model, "tetra.obj", false);
        // Only the root has a controller, so the children's colliders go into its compound, offset
        // by their positions: x=2 for the hull and z=3 for the mesh.
        GameObject base = object(null, 0, 0, 0, c, sphere);
        GameObject hull = object(base, 2, 0, 0, null, new Collider(Collider.Type.ConvexModel, "tetra.obj", false));
        GameObject mesh = object(base, 0, 0, 3, null, model);
        scene().getChildren().add(base);
        // Several frames so the model files load and the compound is built.
        frames(6);

        assertEquals(1, count(c, SphereShape.class));
        assertEquals(4, ((ConvexHullShape) first(c, ConvexHullShape.class).childShape).getNumPoints());
        assertEquals(4, count(c, TriangleShape.class));
        assertEquals(2f, first(c, ConvexHullShape.class).transform.origin.x, 1e-5f);
        assertEquals(3f, first(c, TriangleShape.class).transform.origin.z, 1e-5f);
        assertEquals(1, scene().physicsObjsCount);
        // Six colliders: 1 sphere, 1 hull and 4 triangles.
        assertEquals(6, scene().physicsCollidersCount);

        // Moving the hull updates its child transform on the next frame, and disabling the mesh
        // object removes its 4 triangles, leaving 2 colliders.
        hull.transform.position.x = -2;
        mesh.enabled = false;
        frames(1);
        assertEquals(-2f, first(c, ConvexHullShape.class).transform.origin.x, 1e-5f);
        assertEquals(0, count(c, TriangleShape.class));
        assertEquals(2, scene().physicsCollidersCount);

        mesh.enabled = true;
        // Re-enabling the mesh brings its triangles back and discarding the hull removes it,
        // giving 1 + 4 = 5; the rigid body keeps the same compound object throughout.
        hull.turnGarbage(Core.engine, activity);
        frames(1);
        assertEquals(4, count(c, TriangleShape.class));
        assertEquals(0, count(c, ConvexHullShape.class));
        assertEquals(5, scene().physicsCollidersCount);
        assertSame(c.getBulletShape(), base.getObjectPhysics().getRigidBody().getCollisionShape());

        // A File variable set through the modelFile entry switches the model collider to the
        // 3-vertex tri.obj, so only one triangle remains.
        Variable file = new Variable("f", Variable.Type.File);
        file.str_value = "tri.obj";
        set(Collider.dictionary, "modelFile", new Variable("m", model), file);
        set(Collider.dictionary, "shape", new Variable("s", sphere), new Variable("v", 0));
        // The shape value 0 set on the sphere collider turns it into a box, which leaves 1 box and
        // 1 triangle.
        frames(1);
        assertEquals("tri.obj", model.modelFile);
        assertEquals(3, model.getCollisionVertex().getVERTICES_LIST().size());
        assertEquals(1, count(c, TriangleShape.class));
        assertEquals(1, count(c, BoxShape.class));
        assertEquals(0, count(c, SphereShape.class));
        assertEquals(2, scene().physicsCollidersCount);
    }

    @Test
    public void vehicleWheelsFollowThePhysicsWheels() throws InterruptedException {
        // The car's controller is a VehiclePhysics built with 800 as its argument.
        VehiclePhysics vp = new VehiclePhysics(800f);
        // Car body: a box collider given (2, 1, 4), starting at y=3 above the floor.
        GameObject car = object(null, 0, 3, 0, vp, new Collider(Collider.Type.BoxCollider, null, null, null, new Vector3(2, 1, 4), false));
        VehicleWheel[] wheels = new VehicleWheel[4];
        GameObject[] objects = new GameObject[4];
        // Wheel objects sit at x=1 for even indexes and x=-1 for odd ones, and at z=1.5 for the
        // first two and z=-1.5 for the others.
        for (int i = 0; i < 4; i++)
            objects[i] = object(car, i % 2 == 0 ? 1 : -1, 0, i < 2 ? 1.5f : -1.5f, null, wheels[i] = new VehicleWheel());
        scene().getChildren().add(car);
        scene().getChildren().add(object(null, 0, 0, 0, new PhysicsController(PhysicsController.Type.Static), ground()));
        // Twenty timed frames build the vehicle and let it settle on the floor.
        timedFrames(20);

        RaycastVehicle vehicle = vp.getVehicle();
        assertEquals(4, vehicle.getNumWheels());
        for (int i = 0; i < 4; i++) {
            // Wheel IDs follow child order, each wheel object's position equals the origin of its
            // Bullet wheel transform and stays within 0.2 of its starting offset, and the
            // suspension rest length is 1.
            assertEquals(i, wheels[i].getMyID());
            WheelInfo info = vehicle.getWheelInfo(i);
            Vector3 p = objects[i].transform.position;
            assertEquals(info.worldTransform.origin, new Vector3f(p.x, p.y, p.z));
            assertEquals(i % 2 == 0 ? 1 : -1, p.x, 0.2f);
            assertEquals(i < 2 ? 1.5f : -1.5f, p.z, 0.2f);
            assertEquals(1f, info.suspensionRestLength1, 1e-5f);
        }

        set(VehicleWheel.dictionary, "radius", new Variable("w", wheels[2]), new Variable("r", 0.3f));
        // After the radius of wheel 2 is set to 0.3, disabling and re-enabling the car reuses the
        // same vehicle with four wheels; only wheel 2 changes, and the others keep 0.5.
        car.enabled = false;
        timedFrames(1);
        car.enabled = true;
        timedFrames(2);
        assertSame(vehicle, vp.getVehicle());
        assertEquals(4, vehicle.getNumWheels());
        assertEquals(0.3f, vehicle.getWheelInfo(2).wheelsRadius, 0f);
        assertEquals(0.5f, vehicle.getWheelInfo(1).wheelsRadius, 0f);
    }
}
