package com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables;

public class VariableUtils {

    /**
     * Copies oldVar's value into newVar itself (the caller in ObjectScripts drops the return
     * value). Colors and vectors are copied so the two variables do not share them.
     */
    public static Variable mergeVariables(Variable newVar, Variable oldVar) {
        newVar.int_value = oldVar.int_value;
        newVar.float_value = oldVar.float_value;
        newVar.booolean_value = oldVar.booolean_value;
        newVar.str_value = oldVar.str_value;
        newVar.color_value = oldVar.color_value == null ? null : oldVar.color_value.clone();
        newVar.vector2_value = oldVar.vector2_value == null ? null : oldVar.vector2_value.clone();
        newVar.vector3_value = oldVar.vector3_value == null ? null : oldVar.vector3_value.clone();
        newVar.gameObject_value = oldVar.gameObject_value;
        newVar.material_value = oldVar.material_value;
        newVar.collision_value = oldVar.collision_value;
        newVar.uiImage = oldVar.uiImage;
        newVar.vehicleWheel = oldVar.vehicleWheel;
        newVar.collider = oldVar.collider;
        return newVar;
    }
}
