package com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core;

import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;

/**
 * Getter and setter of one script property. target is the Variable the property is read from.
 */
public interface CDInterface {
    Variable get(ObjectScripts caller, Variable target);

    void set(ObjectScripts caller, Variable target, Variable value);
}
