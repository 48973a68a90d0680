/*
 * Node pads arguments up to argCount and calls callerInterface; CD copies name and returnType from
 * here.
 */
package com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core;

import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;

/**
 * A script-callable method or constructor. name includes the brackets, e.g. "blend()".
 */
public class Caller {
    public String name;
    public CallerInterface callerInterface;
    /**
     * A minimum: shorter lists are padded with null, longer ones are passed whole.
     */
    public int argCount;
    public Variable.Type returnType;

    public Caller(String name, CallerInterface callerInterface, int argCount, Variable.Type returnType) {
        this.name = name;
        this.callerInterface = callerInterface;
        this.argCount = argCount;
        this.returnType = returnType;
    }
}
