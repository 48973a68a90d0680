package com.obdetix.basketball.Engines.Engine.MagicScript;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.NodeScript.NodeScript;

import java.io.Serializable;
import java.util.List;

/**
 * Compiled script file ("<name>c"): {"scripts":[NodeScript, ...]}. ObjectScripts uses the first.
 */
public class MSCompiled implements Serializable {
    @Expose
    public List<NodeScript> scripts;
}
