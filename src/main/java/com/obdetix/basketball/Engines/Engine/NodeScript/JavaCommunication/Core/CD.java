package com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core;

import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;

/**
 * One entry of a script table: a property (cdInterface set) or a method/constructor (caller set).
 */
public class CD {
    public String name;
    public Variable.Type type;
    public CDInterface cdInterface;
    public Caller caller;

    public CD(String name, Variable.Type type, CDInterface cdInterface) {
        this.name = name;
        this.type = type;
        this.cdInterface = cdInterface;
    }

    public CD(Caller caller) {
        this.name = caller.name;
        this.type = caller.returnType;
        this.caller = caller;
    }
}
