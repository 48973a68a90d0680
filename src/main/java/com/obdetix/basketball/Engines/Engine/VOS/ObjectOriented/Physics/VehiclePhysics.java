package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics;

import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.dynamics.DynamicsWorld;
import com.bulletphysics.dynamics.RigidBody;
import com.bulletphysics.dynamics.vehicle.DefaultVehicleRaycaster;
import com.bulletphysics.dynamics.vehicle.RaycastVehicle;
import com.bulletphysics.dynamics.vehicle.VehicleTuning;
import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle.VehicleWheel;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle.VehicleWheelSearch;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;

import java.util.ArrayList;
import java.util.List;

/**
 * A dynamic chassis with a Bullet RaycastVehicle. Its wheels are the VehicleWheel components of
 * the object's direct children (their local positions are the mount points), added once per
 * chassis body.
 */
public class VehiclePhysics extends PhysicsController {

    /**
     * Scales every wheel's suspension rest length (by /100) and limits the suspension travel.
     */
    @Expose
    public float maxSuspensionTravelCm = 500f;

    private transient RaycastVehicle vehicle;
    private final transient List<VehicleWheelSearch> wheels = new ArrayList<>();

    public VehiclePhysics() {
        this(1f);
    }

    public VehiclePhysics(float mass) {
        super(Type.Vehicle, mass);
    }

    public RaycastVehicle getVehicle() {
        return vehicle;
    }

    /**
     * A chassis body seen for the first time gets a new vehicle and its wheels; the same body
     * coming back (its object was disabled) gets its vehicle back.
     */
    @Override
    void onBodyAdded(DynamicsWorld world, RigidBody body, GameObject gameObject) {
        // A sleeping chassis would stop the wheels.
        body.setActivationState(CollisionObject.DISABLE_DEACTIVATION);
        if (vehicle == null || vehicle.getRigidBody() != body)
            createVehicle(world, body, gameObject);
        world.addVehicle(vehicle);
    }

    @Override
    void onBodyRemoved(DynamicsWorld world) {
        world.removeVehicle(vehicle);
    }

    private void createVehicle(DynamicsWorld world, RigidBody body, GameObject gameObject) {
        VehicleTuning tuning = new VehicleTuning();
        tuning.maxSuspensionTravelCm = maxSuspensionTravelCm;

        vehicle = new RaycastVehicle(tuning, body, new DefaultVehicleRaycaster(world));
        // Y is up and Z the forward axis; the wheels hang along -Y.
        vehicle.setCoordinateSystem(0, 1, 2);

        wheels.clear();
        new ListInterator().interate(gameObject.getChildren(), new Interator() {
            @Override
            public void onObject(Object element, int index) {
                GameObject child = (GameObject) element;
                if (child.isGarbage())
                    return;
                new ListInterator().interate(child.getObjectComponents().getComponentsList(), new Interator() {
                    @Override
                    public void onObject(Object component, int index) {
                        if (((Component) component).getType() == Component.Type.VehicleWheel) {
                            VehicleWheel wheel = (VehicleWheel) component;
                            wheel.addToVehicle(vehicle, tuning, VehiclePhysics.this);
                            wheels.add(new VehicleWheelSearch(wheel, child));
                        }
                    }

                    @Override
                    public void onNull(int index) {
                    }
                });
            }

            @Override
            public void onNull(int index) {
            }
        });
    }

    // Script changes of the wheels reach Bullet before each step.
    @Override
    void beforeStep(GameObject gameObject) {
        for (VehicleWheelSearch search : wheels)
            search.wheel.updateValues(vehicle.getWheelInfo(search.wheel.getMyID()), this);
    }

    // The wheel objects take the wheels' world pose after each step.
    @Override
    void afterStep(GameObject gameObject) {
        for (VehicleWheelSearch search : wheels)
            search.wheel.getValues(vehicle.getWheelInfo(search.wheel.getMyID()));
    }
}
