/*
 * Describes one contact between physics bodies: the other game object, that object's physics
 * controller and the contact normal, of which only the normal carries @Expose. Static tables let
 * the node-script interpreter use it. initInterpreteList fills dictionary with read-only "normal"
 * and "otherObject" getters, then calls getConstructors to register a "Collision()" constructor.
 * Both static tables stay null until initInterpreteList runs, so it must be called before scripts
 * look them up.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.Utils;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CDInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.Caller;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerPL;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.PhysicsController;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Collision implements Serializable{
    public GameObject other = null;
    public PhysicsController otherPhysicsController;
    @Expose
    public Vector3 normal = null;
    /**
     * Stores the three references as given; any of them may be null, and the script constructor
     * below passes null for all three.
     */
    public Collision(GameObject other, PhysicsController otherPhysicsController ,Vector3 normal){
        this.other = other;
        this.otherPhysicsController = otherPhysicsController;
        this.normal = normal;
    }





    /**
     * Script-side constructors; null until getConstructors runs, and replaced by a new list on
     * every call to it.
     */
    public static List<CD> constructors = null;

    public static CD[] dictionary = null;
    public static void initInterpreteList() {
        List<CD> list = new ArrayList<>();
        list.add(new CD("normal", Variable.Type.Vector3, new CDInterface(){
            @Override
            public Variable get(ObjectScripts caller, Variable enter) {
                // A null input logs an error and returns null rather than throwing. So does a
                // variable that is not a Collision or holds no collision.
                if(enter == null) {
                    Core.console.LogError("Trying to get normal on a null Collision");
                    return null;
                }else if(enter.type == Variable.Type.Collision && enter.collision_value != null){
                    // Wraps the stored normal in a temporary script variable; the normal is null
                    // for a Collision built by a script.
                    return new Variable("_nv", enter.collision_value.normal);
                }
                Core.console.LogError("Trying to get normal on a null Collision");
                return null;
            }

            @Override
            public void set(ObjectScripts caller, Variable enter, Variable value) {

            }
        }));
        list.add(new CD("otherObject", Variable.Type.GameObject, new CDInterface(){
            @Override
            public Variable get(ObjectScripts caller, Variable enter) {
                if(enter == null) {
                    Core.console.LogError("Trying to get otherObject on a null Collision");
                    return null;
                }else if(enter.type == Variable.Type.Collision && enter.collision_value != null){
                    // Same checks as the normal getter; the returned object is null for a
                    // Collision built by a script.
                    return new Variable("_nv", enter.collision_value.other);
                }
                Core.console.LogError("Trying to get otherObject on a variable that are not Collision");
                return null;
            }

            @Override
            public void set(ObjectScripts caller, Variable enter, Variable value) {

            }
        }));

        // The array is allocated with exactly list.size() slots, so toArray fills and returns that
        // same array, and that array is what dictionary ends up holding.
        dictionary = list.toArray(dictionary = new CD[list.size()]);
        getConstructors();
    }

    public static void getConstructors(){
        constructors = new ArrayList<CD>();
        constructors.add(new CD(new Caller("Collision()", new CallerInterface() {
            @Override
            public Variable call(CallerPL caller) {
                // Only a "new" expression gets a result: when the parent variable has type New, it
                // builds a Collision with every field null. Any other call context returns null.
                if(caller.getParent() != null && caller.getParent().type == Variable.Type.New) {
                    return new Variable("", new Collision( null, null, null));
                }
                return null;
            }
        }, 0, Variable.Type.Collision)));
    }

    @Override
    public String toString() {
        String o = "Null";
        // Falls back to "Null" when the other object or its transform is missing, so a
        // script-built Collision prints "other Null normal Null".
        if(other != null && other.transform != null) o = other.transform.name;

        String n = "Null";
        if(normal != null){
            n = normal.toString(2);
        }
        return "other " + o + " normal " + n;
    }
}
