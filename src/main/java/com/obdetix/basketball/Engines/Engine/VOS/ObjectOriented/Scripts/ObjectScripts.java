/*
 * Runs the scripts attached to one game object, keeping the persisted descriptors in
 * attachedScriptsNames and the loaded NodeScript instances in scripts as parallel lists. The first
 * editorUpdate, update or disabledUpdate calls reloadScripts, which loads each descriptor's JSON,
 * queues the resulting scripts in ToAddScripts and empties both lists. runToAdd then rebuilds both
 * lists in the same order from the queue and applies queued deletions. update and disabledUpdate
 * run every script with allowedUpdate true or false, while editorUpdate runs none. turnGarbage
 * ends use of the instance.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.MagicScript.MSCompiled;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Function;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.VariableUtils;
import com.obdetix.basketball.Engines.Engine.NodeScript.NodeScript;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ObjectScripts implements Serializable {
    /**
     * Loaded scripts; after runToAdd, index i here matches index i in attachedScriptsNames, and
     * deletions rely on that match.
     */
    public transient List<NodeScript> scripts  = new LinkedList<>();
    @Expose
    public List<AttachedScripts> attachedScriptsNames;
    /**
     * Set after the first reload and never cleared here, so later update calls skip reloading.
     */
    private boolean startRunned = false;
    /**
     * Additions and removals are queued and applied by runToAdd at the start of the next update
     * call, not immediately.
     */
    public transient List<NodeScript> ToAddScripts  = new LinkedList<>();
    public transient List<NodeScript> ToDeleteScripts  = new LinkedList<>();
    public GameObject gameObject;



    public ObjectScripts(List<AttachedScripts> scripts){
        attachedScriptsNames = scripts;
    }

    public ObjectScripts(){

    }


    /**
     * Loads scripts and applies pending additions and deletions, but runs no script.
     */
    public void editorUpdate(GameObject gameObject, Engine engine, Context context){
        this.gameObject = gameObject;
        if(!startRunned){
            if(attachedScriptsNames == null) attachedScriptsNames = new ArrayList<AttachedScripts>();
            reloadScripts(context);
            startRunned = true;
        }
        runToAdd();
    }
    public void update(GameObject gameObject, Engine engine, Context context){
        this.gameObject = gameObject;
        if(!startRunned){
            if(attachedScriptsNames == null) attachedScriptsNames = new ArrayList<AttachedScripts>();
            reloadScripts(context);
            startRunned = true;
        }
        runToAdd();

        for(NodeScript scr: scripts){
            executeScript(scr, engine, context, true);
        }
    }
    public void disabledUpdate(GameObject gameObject, Engine engine, Context context){
        this.gameObject = gameObject;
        if(!startRunned){
            if(attachedScriptsNames == null) attachedScriptsNames = new ArrayList<AttachedScripts>();
            reloadScripts(context);
            startRunned = true;
        }
        runToAdd();

        for(NodeScript scr: scripts){
            executeScript(scr, engine, context, false);
        }
    }








    /**
     * The copy gets cloned descriptors only. Its startRunned is false, so it loads its own script
     * instances on its first update.
     */
    public ObjectScripts clone(Engine engine, Context context){
        ObjectScripts copy = new ObjectScripts();
        copy.attachedScriptsNames = cloneScripts();
        return copy;
    }
    private List<AttachedScripts> cloneScripts(){
        List<AttachedScripts> copies = new LinkedList<>();
        for(AttachedScripts s : attachedScriptsNames) copies.add(s.clone());

        return copies;
    }





    private void runToAdd() {
        if(ToAddScripts.size() > 0){
            for(NodeScript s : ToAddScripts){
                if(s != null) {
                    // The rebuilt descriptor shares the script's global_variables list instead of
                    // copying it, so changes made by the running script show through the
                    // descriptor.
                    attachedScriptsNames.add(new AttachedScripts(s.folder, s.fileName, s.enabled, s.global_variables));
                    scripts.add(s);
                    s.reloadBehaviours(this, s.type);
                    s.getUpdateFunc();
                }
            }
            ToAddScripts.clear();
        }


        if(ToDeleteScripts.size() > 0){
            for(NodeScript s : ToDeleteScripts){
                if(s != null) {
                    // Each queued script must be in scripts, otherwise indexOf returns -1 and
                    // remove(-1) throws. The index is taken before removal so the descriptor at
                    // the same position is removed too.
                    int i = scripts.indexOf(s);
                    scripts.remove(s);
                    attachedScriptsNames.remove(i);
                }
            }
            ToDeleteScripts.clear();
        }
    }
    private void executeScript(NodeScript scr, Engine engine, Context context, boolean allowedUpdate){
        if(scr.type == NodeScript.Type.Plugin){
            // Plugin scripts are never run here; only a message is printed.
            System.out.println("Node behaviour cant run plugins");
        }else {
            for(Variable v : scr.global_variables) {
                if(v != null) {
                    if (v.type == Variable.Type.GameObject) {
                        // Game object and material references marked as garbage are set to null
                        // before the run, so the script sees null instead of a destroyed object.
                        if (v.gameObject_value != null && v.gameObject_value.isGarbage()) {
                            v.gameObject_value = null;
                        }
                    }else if (v.type == Variable.Type.Material) {
                        if (v.material_value != null && v.material_value.garbage) {
                            v.material_value = null;
                        }
                    }
                }
            }
            scr.Run(engine, context, allowedUpdate);
        }
    }






    /**
     * Every function with a matching name runs with the same argument list, across all loaded
     * scripts in list order. When nothing matches, nothing happens.
     */
    public void callFunction(final String name, final List<Variable> callEntries, final Engine engine, final Context context) {
        new ListInterator().interate(scripts, new Interator() {
            @Override
            public void onObject(Object o, int i) {
                NodeScript s = (NodeScript) o;
                for (Function f : s.functions) {
                    if (f != null) {
                        if (f.name.equals(name)) f.run(callEntries, engine, context);
                    }
                }
            }

            @Override
            public void onNull(int i) {

            }
        });
    }




    public void reloadScripts(final Context context){
        if(attachedScriptsNames == null) attachedScriptsNames = new ArrayList<AttachedScripts>();

        new ListInterator().interate(attachedScriptsNames, new Interator() {
            @Override
            public void onObject(Object o, int i) {
                AttachedScripts attachement = (AttachedScripts)o;
                NodeScript newScript = null;

                // A ".ns" file is parsed directly as a NodeScript. Any other name is read with "c"
                // appended to it, as compiled data, and only the first script in it is used.
                if(attachement.fileName.endsWith(".ns")){
                    try{
                            newScript = new Gson().fromJson(
                                    Core.classExporter.loadJson(
                                            attachement.folder, attachement.fileName,
                                            context), NodeScript.class);

                    }catch (JsonSyntaxException e){}
                    if(newScript != null){
                        newScript.type = NodeScript.Type.NodeScript;
                    }
                }else{
                    MSCompiled compiled = null;
                    try {

                        compiled = new Gson().fromJson(
                                Core.classExporter.loadJson(
                                        attachement.folder, attachement.fileName + "c",
                                        context), MSCompiled.class);

                    }catch (JsonSyntaxException e){}
                    if(compiled != null && compiled.scripts != null && compiled.scripts.size() > 0){
                        newScript = compiled.scripts.get(0);
                        newScript.type = NodeScript.Type.MagicScript;
                    }
                }

                if(newScript != null) {
                    newScript.folder = attachement.folder;
                    newScript.fileName = attachement.fileName;
                    newScript.enabled = attachement.enabled;


                    // Takes each visible variable other than the three built-in names and looks
                    // for a saved variable with the same name and type; any match is passed to
                    // mergeVariables with the freshly loaded one.
                    for(Variable var : newScript.global_variables){
                        if(!var.hideInProperties){
                            if(!var.name.equals("ITsMagic") && !var.name.equals("MyObject")  && !var.name.equals("Math")){
                                for(Variable oldVar : attachement.global_variables){
                                    if(var.name.equals(oldVar.name) && var.type == oldVar.type){
                                        var = VariableUtils.mergeVariables(var, oldVar);
                                    }
                                }
                            }
                        }
                    }

                    // Scripts are queued rather than added, so both lists can be emptied below and
                    // rebuilt together by runToAdd.
                    ObjectScripts.this.ToAddScripts.add(newScript);

                }
            }

            @Override
            public void onNull(int i) {

            }
        });
        // Both lists are cleared after the loop finishes; until runToAdd runs, the object has no
        // descriptors and no loaded scripts.
        attachedScriptsNames.clear();
        scripts.clear();
    }


    public void turnGarbage(Engine engine, Context context) {
        if(scripts != null) {
            for (NodeScript s : scripts) {
                if (s != null) s.TurnGarbage();
            }
            scripts.clear();
        }
        // With scripts null, update and disabledUpdate would fail when they loop over it, so this
        // instance must not be updated again.
        scripts = null;
    }





    public JsonElement serialize(Context context){
        Gson gson = Core.classExporter.getBuilder();
        return gson.toJsonTree(this);
    }
    public static ObjectScripts deserialize(String json){
        Gson gson = Core.classExporter.getBuilder();
        ObjectScripts scr = gson.fromJson(json, ObjectScripts.class);
        // A null parse result is replaced by an empty instance, so callers never receive null.
        if(scr == null) scr = new ObjectScripts();
        return scr;
    }
}
