/*
 * Serializable descriptor of one script attached to an object: where its file lives, whether it is
 * enabled, its saved global variables and an editor state. clone copies the variables one by one
 * but leaves out the editor, which getEditor creates lazily on first access.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.Editor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AttachedScripts implements Serializable {
    @Expose
    public String  fileName, folder;
    @Expose
    public boolean enabled;
    @Expose
    public List<Variable> global_variables;
    @Expose
    public Editor editor;

    public AttachedScripts(String folder, String fileName, boolean enabled, List<Variable> global_variables){
        this.folder = folder;
        this.fileName = fileName;
        this.enabled = enabled;
        this.global_variables = global_variables;
    }

    public AttachedScripts clone(){
        return new AttachedScripts(folder, fileName, enabled, cloneGV());
    }

    public List<Variable> cloneGV(){
        List<Variable> copies = new LinkedList<>();
        // A null list is replaced in place with an empty one, so later reads on this descriptor
        // see an empty list. Null entries are skipped and each remaining variable is cloned.
        if(global_variables == null) global_variables = new ArrayList<>();
        for(Variable v : global_variables){
            if(v != null) copies.add(v.clone());
        }
        return copies;
    }

    public Editor getEditor() {
        if(editor == null) editor = new Editor();
        return editor;
    }
}
