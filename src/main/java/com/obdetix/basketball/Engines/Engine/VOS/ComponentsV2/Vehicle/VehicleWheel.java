/*
 * Turns a game object into one wheel of a Bullet raycast vehicle and keeps the wheel and its model
 * in step with the simulation. addToVehicle registers the wheel with the vehicle, taking the
 * object's local position as the chassis connection point and recording the wheel's index.
 * updateValues then pushes the current settings into that wheel's WheelInfo, and updateWheelModel
 * copies the simulated world pose onto the visualization object chosen by addToVehicle, so
 * addToVehicle must run first. update draws an editor gizmo, and initInterpreteList fills the
 * static dictionary and constructor list that let scripts read, write and create wheels.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle;

import android.content.Context;

import com.bulletphysics.dynamics.vehicle.RaycastVehicle;
import com.bulletphysics.dynamics.vehicle.VehicleTuning;
import com.bulletphysics.dynamics.vehicle.WheelInfo;
import com.bulletphysics.linearmath.Transform;
import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CDInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.Caller;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerPL;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.ComponentUtils.ComponentGizmo;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.VehiclePhysics;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Graphics.GraphicsEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Quat4f;
import javax.vecmath.Vector3f;

public class VehicleWheel extends Component implements Serializable
{
    public static final String SERIALIZED_NAME = "VehicleWheel";
    /**
     * Created lazily by drawGizmo or createGizmo; transient, so it is rebuilt after loading or
     * cloning.
     */
    public transient ComponentGizmo componentGizmo;

    /**
     * Object whose transform receives the simulated wheel pose: the wheel's own object for Model,
     * or its first child for ContactPoint; stays null until addToVehicle sets it.
     */
    public transient GameObject myVisualization;

    /**
     * Written to WheelInfo.wheelsRadius and doubled for the gizmo's height and depth.
     */
    @Expose
    private float radius = 0.5f;
    /**
     * Not used raw: it is multiplied by maxSuspensionTravelCm/100 before reaching Bullet, so 0.2
     * with 500 cm of travel gives 0.2*5 = 1.0.
     */
    @Expose
    private float suspensionRestLength = 0.2f;
    @Expose
    private float frictionSlip = 0.9f;

    @Expose
    public boolean showGizmo = true;

    /**
     * Passed to Bullet as the front-wheel flag in addWheel and bIsFrontWheel.
     */
    @Expose
    private boolean steerable = false;

    @Expose
    private Type type = Type.Model;
    /**
     * ContactPoint re-sends the connection point and axle on every updateValues and moves the
     * first child; Model moves the wheel object itself.
     */
    public enum Type
    {
        ContactPoint,
        Model
    }

    /**
     * Any value other than Model, null included, reports "ContactPoint".
     */
    public String getTypeName()
    {
        String typeName ="ContactPoint";
        if ( type == Type.Model )
        {
            typeName = "Model";
        }
        return typeName;
    }

    /**
     * Index of this wheel in the vehicle's wheel list; it reads 0 before addToVehicle, the same as
     * a real first wheel.
     */
    private transient int myID = 0;

    public int getMyID()
    {
        return myID;
    }

    /**
     * Chassis-space connection point, copied from the object's local position; the suspension
     * direction (down, -Y) and the axle (-X) below are fixed.
     */
    private transient Vector3 connectionPointCS = new Vector3( 0,0,0 );
    private transient Vector3 directionCS = new Vector3( 0,-1,0 );
    private transient Vector3 axleCS = new Vector3( -1,0,0 );

    public VehicleWheel( float radius , float suspensionRestLength , float frictionSlip , boolean steerable, Type type, boolean showGizmo )
    {
        super( SERIALIZED_NAME );

        this.radius = radius;
        this.suspensionRestLength = suspensionRestLength;
        this.frictionSlip = frictionSlip;
        this.steerable = steerable;
        this.type = type;
        this.showGizmo = showGizmo;
    }

    /**
     * Keeps the field defaults; the script constructor builds wheels this way.
     */
    public VehicleWheel()
    {
        super( SERIALIZED_NAME );
    }


    @Override
    public void update(GameObject gameObject, Engine engine, Context context, boolean isEditor)
    {
        super.update(gameObject, engine, context, isEditor);
        // Redraws the gizmo on every update, in editor and play alike.
        drawGizmo( engine , context , gameObject.transform.getMatrixPack().getGlobalMatrix() );
    }

    @Override
    public Component.Type getType() {
        return Component.Type.VehicleWheel;
    }

    @Override
    public Component clone()
    {
        // Copies only the exposed settings; ID, visualization, gizmo and connection point start
        // fresh in the copy.
        return new VehicleWheel( radius ,suspensionRestLength, frictionSlip , steerable, type, showGizmo );
    }


    /**
     * Does nothing unless both vehicle and physics are non-null; with no gameObject the connection
     * point keeps its last value (the origin at first) and the visualization is left unchanged.
     */
    public void addToVehicle( RaycastVehicle vehicle , VehicleTuning tuning , VehiclePhysics physics )
    {
        if ( vehicle != null && physics != null )
        {
            if ( gameObject != null )
            {
                connectionPointCS.x = gameObject.transform.position.x;
                connectionPointCS.y = gameObject.transform.position.y;
                connectionPointCS.z = gameObject.transform.position.z;

                if ( type == Type.ContactPoint )
                {
                    // With no children, myVisualization is not assigned, so a ContactPoint wheel
                    // added for the first time moves no model.
                    if ( gameObject.getChildren().size() > 0 )
                    {
                        myVisualization = gameObject.getChildren().get( 0 );
                    }
                }
                else
                {
                    myVisualization = gameObject;
                }
            }

            // Rest length is scaled by the physics travel setting, e.g. 0.2 * (300/100) = 0.6.
            vehicle.addWheel( connectionPointCS.toVector3f() , directionCS.toVector3f() , axleCS.toVector3f() , (suspensionRestLength)*(physics.maxSuspensionTravelCm/100f) , radius ,tuning , steerable );
            // Relies on addWheel appending, so the new wheel is the last one; adding the same
            // component twice overwrites its ID with the second index.
            myID = vehicle.getNumWheels()-1;
        }
    }

    /**
     * Applies edited settings to a wheel already in the vehicle, so script or editor changes take
     * effect without re-adding it; wheelInfo and physics must be non-null.
     */
    public void updateValues( WheelInfo wheelInfo , VehiclePhysics physics )
    {
        wheelInfo.wheelsRadius = radius;
        wheelInfo.suspensionRestLength1 = (suspensionRestLength)*( physics.maxSuspensionTravelCm/100f );
        wheelInfo.bIsFrontWheel = steerable;
        wheelInfo.frictionSlip = frictionSlip;
        // Model wheels keep the connection point and axle they were given in addToVehicle.
        if ( type  == Type.ContactPoint )
        {
            if (gameObject != null )
            {
                connectionPointCS.x = gameObject.transform.position.x;
                connectionPointCS.y = gameObject.transform.position.y;
                connectionPointCS.z = gameObject.transform.position.z;
            }
            wheelInfo.chassisConnectionPointCS.x = connectionPointCS.x;
            wheelInfo.chassisConnectionPointCS.y = connectionPointCS.y;
            wheelInfo.chassisConnectionPointCS.z = connectionPointCS.z;

            // The axle is constant, yet it is rewritten on each call so any change to wheelAxleCS
            // is overridden.
            Vector3f axle = axleCS.toVector3f();

            wheelInfo.wheelAxleCS.x = axle.x;
            wheelInfo.wheelAxleCS.y = axle.y;
            wheelInfo.wheelAxleCS.z = axle.z;

        }
    }

    public void getValues( WheelInfo wheelInfo )
    {
        // Only moves the model; no settings are read back from WheelInfo.
        updateWheelModel( wheelInfo );
    }

    /**
     * Reused buffer, so each pose update allocates no quaternion.
     */
    private Quat4f rot = new Quat4f();

    public void updateWheelModel( WheelInfo wheelInfo )
    {
        Transform worldTransform = wheelInfo.worldTransform;

        // Does nothing until a visualization exists and Bullet has given the wheel a world
        // transform.
        if ( myVisualization != null && worldTransform != null )
        {
            // The values written below are world-space, so the object is flagged to ignore its
            // parent's matrix.
            myVisualization.transform.ignoreParentMatrix = true;

            myVisualization.transform.position.set( worldTransform.origin );

            worldTransform.getRotation( rot );
            myVisualization.transform.rotation.set( rot );
        }
    }

     /*

        GIZMO

     */


    public void createGizmo(GraphicsEngine graphicsEngine )
    {
        // The gizmo is built once, but each call reruns its createGizmo with the editor's wheel
        // colour.
        if( componentGizmo == null )
        {
            componentGizmo = new ComponentGizmo();
        }

        componentGizmo.createGizmo( graphicsEngine , "@VEHICLEWHEEL", Core.settingsController.editor.VEHICLEWHEELCOLLIDER );
    }

    /**
     * Skipped when showGizmo is off or there is no graphics engine; the gizmo is created on first
     * draw.
     */
    public void drawGizmo(Engine engine, Context context , float[] matrix )
    {
        if(showGizmo && engine != null )
        {
            if( engine.graphicsEngine != null )
            {
                if (componentGizmo == null)
                {
                    createGizmo(engine.graphicsEngine);
                }

                if ( gameObject != null && gameObject.transform != null && gameObject.transform.getGlobalPosition() != null)
                {
                    componentGizmo.setPosition( gameObject.transform.getGlobalPosition().x , gameObject.transform.getGlobalPosition().y , gameObject.transform.getGlobalPosition().z );
                    // Width stays 1 while height and depth equal the diameter: radius 0.5 gives a
                    // 1 x 1 x 1 gizmo.
                    componentGizmo.setScale( 1 , radius*2 , radius*2 );
                    componentGizmo.setRotation( gameObject.transform.getGlobalRotation() );

                    componentGizmo.drawTransformed( engine , context , gameObject );
                }
            }
        }
    }


    /**
     * Builds the script-facing property table; must run before scripts look up dictionary or
     * constructors. Each getter checks that the variable holds a VehicleWheel and returns a fresh
     * Variable named "_nv", otherwise it logs and returns null.
     */
    public static void initInterpreteList()
    {
        List<CD> list = new ArrayList<>();

        list.add(new CD("enabled", Variable.Type.Boolean, new CDInterface()
        {
            @Override
            public Variable get(ObjectScripts script, Variable var)
            {
                String name = "VehicleWheel";
                if (var == null || var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null)
                {
                    Core.console.LogError("Trying to get enable on a null " + name);
                    return null;
                }

                return new Variable("_nv", var.vehicleWheel.enabled);
            }

            @Override
            public void set(ObjectScripts script, Variable var, Variable value)
            {
                String name = "VehicleWheel";
                if (var == null || var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null)
                {
                    Core.console.LogError("Trying to set enable on a null " + name);
                    return;
                }

                if (value == null || value.type != Variable.Type.Boolean)
                {
                    Core.console.LogError("Trying to set enable on a null " + name + " with a null variable or a variable that are not Boolean");
                    return;
                }

                // A Boolean variable with no value counts as false, and that false is written back
                // into the caller's variable.
                if (value.booolean_value == null)
                {
                    value.booolean_value = false;
                }

                // Setters change only the component's fields; the physics wheel sees them on the
                // next updateValues.
                var.vehicleWheel.enabled = value.booolean_value;
            }
        }));

        list.add(new CD("radius", Variable.Type.Float , new CDInterface() {
            @Override
            public Variable get(ObjectScripts script, Variable var)
            {
                if (var == null)
                {
                    Core.console.LogError("NS Fatal error: radius was called on a null VehicleWheel.");
                    return null;
                }

                if (var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null)
                {
                    Core.console.LogError("INVALID VARIABLE TYPE NAME( " + var.name + " ) TYPE ( " + var.getTypeName() + " ) ");
                    return null;
                }

                return new Variable("_nv", var.vehicleWheel.radius);
            }

            @Override
            public void set(ObjectScripts script, Variable var, Variable value)
            {
                if (var == null || var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null || value == null)
                {
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                    return;
                }

                // Int values are accepted and widened, so 2 becomes 2.0.
                if ( value.type == Variable.Type.Float )
                {
                    var.vehicleWheel.radius = value.float_value;
                }
                else
                {
                    if ( value.type == Variable.Type.Int )
                    {
                        var.vehicleWheel.radius = value.int_value;
                    }
                    else
                    {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Float + " or " + Variable.Type.Int + " ) Provided type ( " + value.type + " )");
                        return;
                    }
                }
            }
        }));

        list.add(new CD("suspensionRestLength", Variable.Type.Float , new CDInterface() {
            @Override
            public Variable get(ObjectScripts script, Variable var)
            {
                if (var == null)
                {
                    Core.console.LogError("NS Fatal error: suspensionRestLength was called on a null VehicleWheel.");
                    return null;
                }

                if (var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null)
                {
                    Core.console.LogError("INVALID VARIABLE TYPE NAME( " + var.name + " ) TYPE ( " + var.getTypeName() + " ) ");
                    return null;
                }

                return new Variable("_nv", var.vehicleWheel.suspensionRestLength);
            }

            @Override
            public void set(ObjectScripts script, Variable var, Variable value)
            {
                if (var == null || var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null || value == null)
                {
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                    return;
                }

                if ( value.type == Variable.Type.Float )
                {
                    var.vehicleWheel.suspensionRestLength = value.float_value;
                }
                else
                {
                    if ( value.type == Variable.Type.Int )
                    {
                        var.vehicleWheel.suspensionRestLength = value.int_value;
                    }
                    else
                    {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Float + " or " + Variable.Type.Int + " ) Provided type ( " + value.type + " )");
                        return;
                    }
                }
            }
        }));

        list.add(new CD("frictionSlip", Variable.Type.Float , new CDInterface() {
            @Override
            public Variable get(ObjectScripts script, Variable var)
            {
                if (var == null)
                {
                    Core.console.LogError("NS Fatal error: frictionSlip was called on a null VehicleWheel.");
                    return null;
                }

                if (var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null)
                {
                    Core.console.LogError("INVALID VARIABLE TYPE NAME( " + var.name + " ) TYPE ( " + var.getTypeName() + " ) ");
                    return null;
                }

                return new Variable("_nv", var.vehicleWheel.frictionSlip);
            }

            @Override
            public void set(ObjectScripts script, Variable var, Variable value)
            {
                if (var == null || var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null || value == null)
                {
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                    return;
                }

                if ( value.type == Variable.Type.Float )
                {
                    var.vehicleWheel.frictionSlip = value.float_value;
                }
                else
                {
                    if ( value.type == Variable.Type.Int )
                    {
                        var.vehicleWheel.frictionSlip = value.int_value;
                    }
                    else
                    {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Float + " or " + Variable.Type.Int + " ) Provided type ( " + value.type + " )");
                        return;
                    }
                }
            }
        }));

        list.add(new CD("steerable", Variable.Type.Boolean , new CDInterface() {
            @Override
            public Variable get(ObjectScripts script, Variable var)
            {
                if (var == null)
                {
                    Core.console.LogError("NS Fatal error: steerable was called on a null VehicleWheel.");
                    return null;
                }

                if (var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null)
                {
                    Core.console.LogError("INVALID VARIABLE TYPE NAME( " + var.name + " ) TYPE ( " + var.getTypeName() + " ) ");
                    return null;
                }

                return new Variable("_nv", var.vehicleWheel.steerable);
            }

            @Override
            public void set(ObjectScripts script, Variable var, Variable value)
            {
                if (var == null || var.type != Variable.Type.VehicleWheel || var.vehicleWheel == null || value == null)
                {
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                    return;
                }

                // Only Boolean values are accepted here; anything else is logged and ignored.
                if ( value.type == Variable.Type.Boolean )
                {
                    if ( value.booolean_value == null )
                    {
                        value.booolean_value = false;
                    }

                    var.vehicleWheel.steerable = value.booolean_value;
                }
                else
                {
                    Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Float + " or " + Variable.Type.Int + " ) Provided type ( " + value.type + " )");
                    return;
                }
            }
        }));

        // Copies the list into a correctly sized array that replaces any earlier dictionary.
        dictionary = new CD[list.size()];
        dictionary = list.toArray(dictionary);

        getConstructors();
    }

    /**
     * Replaces the constructor list with one zero-argument constructor, "VehicleWheel()".
     */
    public static void getConstructors()
    {
        constructors = new ArrayList<>();

        constructors.add(new CD(new Caller("VehicleWheel()", new CallerInterface() {
            @Override
            public Variable call(CallerPL pl)
            {
                // Only valid as the operand of a New; otherwise null is returned without logging.
                if (pl.getParent() == null || pl.getParent().type != Variable.Type.New)
                {
                    return null; //error
                }

                // The wheel has default settings and no game object until attached elsewhere.
                return new Variable("", new VehicleWheel() );
            }
        }, 0, Variable.Type.VehicleWheel)));

    }

    /**
     * Static and shared by all wheels; both stay null until initInterpreteList runs.
     */
    public static List<CD> constructors = null;
    public static CD[] dictionary = null;

}
