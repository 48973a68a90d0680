package com.obdetix.basketball.Engines.Engine.NodeScript.Executors;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.NodeScript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named list of nodes run in order. Each run starts with no results.
 */
public class Function implements Serializable {
    @Expose
    public String name;
    @Expose
    public List<Node> nodes = new ArrayList<>();

    /**
     * Set by NodeScript.reloadBehaviours.
     */
    public transient NodeScript script;

    public void run(List<Variable> entries, Engine engine, Context context) {
        Map<String, Variable> results = new HashMap<>();
        for (Node node : nodes) {
            if (node != null) node.run(this, results, entries);
        }
    }

    /**
     * Looks a name up in this run's results, then the call entries, then the script's globals.
     * found[0] tells whether the name exists (a result may hold null). An unknown name is logged.
     */
    Variable resolve(String name, Map<String, Variable> results, List<Variable> entries, boolean[] found) {
        found[0] = true;
        if (results.containsKey(name)) return results.get(name);
        if (entries != null) {
            for (Variable e : entries) {
                if (e != null && name.equals(e.name)) return e;
            }
        }
        Variable v = script.getGlobal(name);
        if (v != null) return v;
        found[0] = false;
        Core.console.LogError("NS Error: unknown variable ( " + name + " ) in function ( " + this.name + " )");
        return null;
    }
}
