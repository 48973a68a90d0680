/*
 * Carries one NodeScript value: a name, a Type tag and one value field per kind, of which each
 * typed constructor fills only the field for its type. Gson reads and writes only the @Expose
 * fields, so ints, floats, booleans, strings, colors and vectors survive a script file. Dictionary
 * picks a member table from type alone, so the tag must match the field in use. clone builds a new
 * Variable and copies the values through VariableUtils.mergeVariables.
 */
package com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Collider.Collider;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.UI.UIImage;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle.VehicleWheel;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.Utils.Collision;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector2;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

import java.io.Serializable;

/**
 * One script value. type tells which value field is in use. Object references (GameObject,
 * Material, components, Collision) are transient: they live only while the scene runs and are
 * neither read from script files nor saved.
 */
public class Variable implements Serializable {

    /**
     * String and File both keep their text in str_value, but the String constructor always tags
     * File. No constructor takes a Vector2 or UIAnchor value, so those come from script files or
     * from the name-and-type constructor plus a direct field write.
     */
    public enum Type {
        Int, Float, Boolean, String, File, Color, Vector2, Vector3, GameObject, Material,
        Collision, UIImage, UIAnchor, VehicleWheel, Collider, New
    }

    @Expose
    public String name;
    @Expose
    public Type type;
    /**
     * Set on the MyObject global that NodeScript adds, and kept by clone.
     */
    @Expose
    public boolean hideInProperties;

    @Expose
    public int int_value;
    @Expose
    public float float_value;
    /**
     * Boxed, so it stays null on any variable built without a boolean, while the numeric fields
     * default to 0.
     */
    @Expose
    public Boolean booolean_value;
    @Expose
    public String str_value;
    @Expose
    public ColorINT color_value;
    @Expose
    public Vector2 vector2_value;
    @Expose
    public Vector3 vector3_value;

    public transient GameObject gameObject_value;
    public transient Material material_value;
    public transient Collision collision_value;
    public transient UIImage uiImage;
    public transient VehicleWheel vehicleWheel;
    public transient Collider collider;

    /**
     * Gson uses this when reading script files; name, type and the values then come from the JSON.
     */
    public Variable() {
    }

    /**
     * Sets only name and type and leaves every value field at its default; Node builds the New
     * receiver for constructors this way.
     */
    public Variable(String name, Type type) {
        this.name = name;
        this.type = type;
    }

    public Variable(String name, int value) {
        this(name, Type.Int);
        int_value = value;
    }

    public Variable(String name, float value) {
        this(name, Type.Float);
        float_value = value;
    }

    /**
     * The primitive argument is boxed into booolean_value, so a variable built here never holds
     * null there.
     */
    public Variable(String name, boolean value) {
        this(name, Type.Boolean);
        booolean_value = value;
    }

    /** A file name, as the imageFile and modelFile getters return it. */
    public Variable(String name, String value) {
        this(name, Type.File);
        str_value = value;
    }

    public Variable(String name, ColorINT value) {
        this(name, Type.Color);
        color_value = value;
    }

    public Variable(String name, Vector3 value) {
        this(name, Type.Vector3);
        vector3_value = value;
    }

    public Variable(String name, GameObject value) {
        this(name, Type.GameObject);
        gameObject_value = value;
    }

    public Variable(String name, Material value) {
        this(name, Type.Material);
        material_value = value;
    }

    public Variable(String name, Collision value) {
        this(name, Type.Collision);
        collision_value = value;
    }

    public Variable(String name, UIImage value) {
        this(name, Type.UIImage);
        uiImage = value;
    }

    public Variable(String name, VehicleWheel value) {
        this(name, Type.VehicleWheel);
        vehicleWheel = value;
    }

    public Variable(String name, Collider value) {
        this(name, Type.Collider);
        collider = value;
    }

    /**
     * Gives the text "null" when type is unset, since String.valueOf turns a null reference into
     * that word.
     */
    public String getTypeName() {
        return String.valueOf(type);
    }

    /**
     * Colors and vectors are copied; objects (GameObject, Material, components, Collision) are
     * shared.
     */
    @Override
    public Variable clone() {
        // Name, type and hideInProperties are set here because mergeVariables copies only the
        // value fields.
        Variable v = new Variable(name, type);
        v.hideInProperties = hideInProperties;
        VariableUtils.mergeVariables(v, this);
        return v;
    }
}
