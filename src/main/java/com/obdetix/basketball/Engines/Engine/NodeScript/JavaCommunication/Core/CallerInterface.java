/*
 * Runs a call; Node stores the returned Variable under its result name.
 */
package com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core;

import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;

public interface CallerInterface {
    Variable call(CallerPL pl);
}
