package com.obdetix.basketball.Engines.Engine.NodeScript.Executors;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerPL;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Dictionary.Dictionary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One step of a function, acting on one table member:
 * get   {"target":"c","member":"r","result":"red"}
 * set   {"target":"c","member":"r","value":"v"}
 * call  {"target":"c","member":"blend()","args":["w","half"],"result":"ok"}
 * new   {"target":"new","member":"Color()","result":"c2"}
 * The table is picked by the target's Variable type; a node with an unknown name, type or member
 * logs an error and does nothing. Type checks of values are left to the tables.
 */
public class Node implements Serializable {
    public static final String NEW = "new";

    @Expose
    public String target;
    @Expose
    public String member;
    @Expose
    public List<String> args;
    @Expose
    public String value;
    @Expose
    public String result;

    void run(Function function, Map<String, Variable> results, List<Variable> entries) {
        boolean[] found = new boolean[1];

        if (NEW.equals(target)) {
            CD cd = Dictionary.findConstructor(member);
            if (cd == null) return;
            List<Variable> arguments = resolveArgs(function, results, entries, cd.caller.argCount);
            if (arguments == null) return;
            Variable parent = new Variable(NEW, Variable.Type.New);
            store(results, cd.caller.callerInterface.call(new CallerPL(parent, arguments)));
            return;
        }

        Variable targetVar = function.resolve(target, results, entries, found);
        if (!found[0]) return;
        if (targetVar == null) {
            Core.console.LogError("NS Error: ( " + target + " ) is null, cannot use ( " + member + " )");
            return;
        }

        CD cd = Dictionary.findMember(targetVar.type, member);
        if (cd == null) return;

        if (cd.caller != null) {
            List<Variable> arguments = resolveArgs(function, results, entries, cd.caller.argCount);
            if (arguments == null) return;
            store(results, cd.caller.callerInterface.call(new CallerPL(targetVar, arguments)));
        } else if (value != null) {
            Variable valueVar = function.resolve(value, results, entries, found);
            if (!found[0]) return;
            cd.cdInterface.set(function.script.objectScripts, targetVar, valueVar);
        } else {
            store(results, cd.cdInterface.get(function.script.objectScripts, targetVar));
        }
    }

    private void store(Map<String, Variable> results, Variable v) {
        if (result != null) results.put(result, v);
    }

    /**
     * The tables read arguments by index up to their declared count, so the list is padded with
     * null. Returns null when a name is unknown.
     */
    private List<Variable> resolveArgs(Function function, Map<String, Variable> results, List<Variable> entries, int argCount) {
        List<Variable> arguments = new ArrayList<>();
        boolean[] found = new boolean[1];
        if (args != null) {
            for (String a : args) {
                arguments.add(function.resolve(a, results, entries, found));
                if (!found[0]) return null;
            }
        }
        while (arguments.size() < argCount) arguments.add(null);
        return arguments;
    }
}
