package com.obdetix.basketball.Engines.Engine.NodeScript;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Function;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A loaded script: its global variables and functions, read from a ".ns" file (or the compiled
 * form). type, folder, fileName and enabled come from the ObjectScripts descriptor, not the file.
 */
public class NodeScript implements Serializable {

    public enum Type { Plugin, NodeScript, MagicScript }

    /**
     * Built-in global holding the script's GameObject. ObjectScripts never overwrites it (nor
     * "Math" and one more built-in name) with a saved value.
     */
    public static final String MY_OBJECT = "MyObject";

    public Type type;
    public String folder;
    public String fileName;
    public boolean enabled = true;

    @Expose
    public List<Variable> global_variables = new ArrayList<>();
    @Expose
    public List<Function> functions = new ArrayList<>();

    public transient ObjectScripts objectScripts;
    private transient Function updateFunc;

    /**
     * Ties the script to its owner and sets MyObject to the owner's GameObject, adding that global
     * (hidden from properties) when the file has none.
     */
    public void reloadBehaviours(ObjectScripts owner, Type type) {
        this.objectScripts = owner;
        this.type = type;

        Variable myObject = getGlobal(MY_OBJECT);
        if (myObject == null) {
            myObject = new Variable(MY_OBJECT, owner.gameObject);
            myObject.hideInProperties = true;
            global_variables.add(myObject);
        } else {
            myObject.type = Variable.Type.GameObject;
            myObject.gameObject_value = owner.gameObject;
        }

        for (Function f : functions) {
            if (f != null) f.script = this;
        }
        updateFunc = null;
    }

    /**
     * The first function named "update", or null.
     */
    public Function getUpdateFunc() {
        if (updateFunc == null) {
            for (Function f : functions) {
                if (f != null && "update".equals(f.name)) {
                    updateFunc = f;
                    break;
                }
            }
        }
        return updateFunc;
    }

    public Variable getGlobal(String name) {
        for (Variable v : global_variables) {
            if (v != null && name.equals(v.name)) return v;
        }
        return null;
    }

    public void Run(Engine engine, Context context, boolean allowedUpdate) {
        if (enabled && allowedUpdate) {
            Function update = getUpdateFunc();
            if (update != null) update.run(null, engine, context);
        }
    }

    /**
     * Drops the links to the owner and its GameObject.
     */
    public void TurnGarbage() {
        Variable myObject = getGlobal(MY_OBJECT);
        if (myObject != null) myObject.gameObject_value = null;
        objectScripts = null;
        updateFunc = null;
    }
}
