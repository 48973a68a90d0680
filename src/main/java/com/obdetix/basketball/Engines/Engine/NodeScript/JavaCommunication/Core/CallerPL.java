package com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core;

import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;

import java.util.List;

/**
 * Arguments of one call: the receiver (a Variable of type New for constructors) and the argument
 * list, which holds argCount entries (missing ones are null).
 */
public class CallerPL {
    private final Variable parent;
    private final List<Variable> variables;

    public CallerPL(Variable parent, List<Variable> variables) {
        this.parent = parent;
        this.variables = variables;
    }

    public Variable getParent() {
        return parent;
    }

    public List<Variable> getVariables() {
        return variables;
    }
}
