/*
 * Shared helpers and tests for scripts attached to game objects. writeScript saves script JSON
 * into the app's files directory, node and fn turn compact node strings into script JSON, attach
 * and desc give a new object script descriptors, and errors collects console errors;
 * ScriptTablesTest imports these statically. The tests check that descriptors load into scripts in
 * the same order, that saved globals and the owning object reach them, that queued adds and
 * deletes and callFunction work across scripts, and that cloning, saving and turning objects to
 * garbage treat descriptors and loaded scripts apart.
 */
package com.obdetix.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.NodeScript;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.AttachedScripts;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ScriptsTest extends GameTest {

    /**
     * A plain node script: update copies v into red, and two functions share the name hit, writing
     * k into green and blue.
     */
    static final String A = "{'global_variables':[{'name':'c','type':'Color','color_value':{'intColor':0}},"
            + "{'name':'v','type':'Int','int_value':1},{'name':'Math','type':'Int','int_value':7},"
            + "{'name':'other','type':'GameObject'},{'name':'MyObject','type':'GameObject'}],'functions':["
            + fn("update", "c.r=v") + "," + fn("hit", "c.g=k") + "," + fn("hit", "c.b=k") + "]}";
    /**
     * A file holding a list of scripts under 'scripts'; the second entry declares only z, which
     * the first test expects not to find.
     */
    static final String B = "{'scripts':[{'global_variables':[{'name':'c','type':'Color','color_value':{'intColor':0}},"
            + "{'name':'one','type':'Int','int_value':1}],'functions':[" + fn("update", "c.g=one") + ","
            + fn("hit", "c.a=k") + "]},{'global_variables':[{'name':'z','type':'Int'}]}]}";

    /**
     * Scripts are written with single quotes and every one becomes a double quote here, so a
     * script's values cannot contain a single quote.
     */
    static void writeScript(Context context, String name, String json) throws IOException {
        Files.write(new File(context.getFilesDir(), name).toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    // Nodes: "r=t.m" get, "t.m=v" set, "r=t.m(a,b)" call, "r=new X()" constructor.
    static String node(String s) {
        // Splits at the first '=', so each node string needs one, and a get or call needs a '.' on
        // the right or substring throws. Example: "x1=c.blend(w)" becomes target c, member
        // "blend()", args ['w'], result x1, while "d.g=red" becomes target d, member g, value red.
        String l = s.substring(0, s.indexOf('=')), r = s.substring(s.indexOf('=') + 1);
        // Constructors: "c2=new Color()" gives target new, member "Color()", result c2.
        if (r.startsWith("new "))
            return "{'target':'new','member':'" + r.substring(4) + "','result':'" + l + "'}";
        if (l.contains("."))
            return "{'target':'" + l.substring(0, l.indexOf('.')) + "','member':'" + l.substring(l.indexOf('.') + 1) + "','value':'" + r + "'}";
        String t = r.substring(0, r.indexOf('.')), m = r.substring(r.indexOf('.') + 1), args = "";
        if (m.contains("(")) {
            // The text between the parentheses is split on commas into a JSON string array.
            args = ",'args':['" + m.substring(m.indexOf('(') + 1, m.length() - 1).replace(",", "','") + "']";
            m = m.substring(0, m.indexOf('(')) + "()";
        }
        return "{'target':'" + t + "','member':'" + m + "'" + args + ",'result':'" + l + "'}";
    }

    static String fn(String name, String... nodes) {
        return "{'name':'" + name + "','nodes':[" + Arrays.stream(nodes).map(ScriptsTest::node).collect(Collectors.joining(",")) + "]}";
    }

    static GameObject attach(Scene scene, AttachedScripts... scripts) {
        // Identity transform with unit scale; the descriptors are set directly and the object
        // joins the scene, so loading happens in the following frames.
        GameObject o = new GameObject(new Transform(new Vector3(), new Quaternion(), new Vector3(1)));
        o.getObjectScripts().attachedScriptsNames = new ArrayList<>(Arrays.asList(scripts));
        scene.getChildren().add(o);
        return o;
    }

    static AttachedScripts desc(String file, boolean enabled, Variable... saved) {
        // The first constructor argument is left empty, and the saved variables go into a new
        // mutable list.
        return new AttachedScripts("", file, enabled, new ArrayList<>(Arrays.asList(saved)));
    }

    static List<String> errors() {
        // Only error-level entries under the CONSOLE tag, in the order logged.
        return ShadowLog.getLogsForTag("CONSOLE").stream().filter(l -> l.type == Log.ERROR).map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> aligned(ObjectScripts os) {
        // Asserts that descriptor file names and loaded script file names match in order, then
        // returns them.
        List<String> names = os.attachedScriptsNames.stream().map(d -> d.fileName).collect(Collectors.toList());
        assertEquals(names, os.scripts.stream().map(s -> s.fileName).collect(Collectors.toList()));
        return names;
    }

    private void files() throws IOException {
        writeScript(activity, "a.ns", A);
        // B is written under the name bc, while the tests attach it as "b".
        writeScript(activity, "bc", B);
    }

    @Test
    public void attachedScriptsLoadMergeAndRunOnlyInTheRunningGame() throws IOException {
        files();
        writeScript(activity, "bad.ns", "{");
        // The missing and malformed files are dropped from both lists, and the saved v of 100
        // replaces the file's 1, but the saved Math of 5 leaves the file's 7 in place.
        GameObject o = attach(scene(), desc("a.ns", true, new Variable("v", 100), new Variable("Math", 5)),
                desc("b", false), desc("missing.ns", true), desc("bad.ns", true));
        ObjectScripts os = o.getObjectScripts();
        // With the game not running the scripts load, but update leaves red at 0.
        Core.gameController.gameRunning = false;
        frames(4);

        assertEquals(Arrays.asList("a.ns", "b"), aligned(os));
        NodeScript a = os.scripts.get(0), b = os.scripts.get(1);
        assertEquals(NodeScript.Type.NodeScript, a.type);
        assertEquals(NodeScript.Type.MagicScript, b.type);
        assertNull(b.getGlobal("z"));
        assertEquals(100, a.getGlobal("v").int_value);
        assertEquals(7, a.getGlobal("Math").int_value);
        assertSame(o, a.getGlobal("MyObject").gameObject_value);
        assertSame(o, b.getGlobal("MyObject").gameObject_value);
        ColorINT c = a.getGlobal("c").color_value;
        assertEquals(0, c.getRed());

        Core.gameController.gameRunning = true;
        // A disabled object runs no scripts; once it is enabled, update copies v 100 into red,
        // while the disabled descriptor b leaves its green at 0.
        o.enabled = false;
        frames(1);
        assertEquals(0, c.getRed());
        o.enabled = true;
        frames(1);
        assertEquals(100, c.getRed());
        assertEquals(0, b.getGlobal("c").color_value.getGreen());
    }

    @Test
    public void queuedAddAndDeleteKeepScriptsAndDescriptorsAligned() throws IOException {
        files();
        GameObject o = attach(scene(), desc("a.ns", true), desc("b", true), desc("a.ns", true));
        frames(4);
        ObjectScripts os = o.getObjectScripts();
        NodeScript x = new Gson().fromJson(A.replace('\'', '"'), NodeScript.class);
        x.folder = "";
        x.fileName = "x.ns";
        // Queues removal of b and addition of x, built straight from A; one frame applies both,
        // binds MyObject, and runs x's update, setting red from v 1.
        os.ToDeleteScripts.add(os.scripts.get(1));
        os.ToAddScripts.add(x);
        frames(1);

        assertEquals(Arrays.asList("a.ns", "a.ns", "x.ns"), aligned(os));
        assertSame(o, x.getGlobal("MyObject").gameObject_value);
        assertEquals(1, x.getGlobal("c").color_value.getRed());
        assertTrue(os.ToAddScripts.isEmpty() && os.ToDeleteScripts.isEmpty());
    }

    @Test
    public void callFunctionRunsEveryFunctionOfThatName() throws IOException {
        files();
        GameObject o = attach(scene(), desc("a.ns", true), desc("b", true));
        frames(4);
        // Both hit functions of a.ns run, setting green and blue to 9, and b's hit sets alpha to
        // 9.
        o.getObjectScripts().callFunction("hit", Arrays.asList(new Variable("k", 9)), Core.engine, activity);

        ColorINT a = o.getObjectScripts().scripts.get(0).getGlobal("c").color_value;
        assertEquals(9, a.getGreen());
        assertEquals(9, a.getBlue());
        assertEquals(9, o.getObjectScripts().scripts.get(1).getGlobal("c").color_value.getAlpha());
    }

    @Test
    public void cloneAndSavedFormKeepTheDescriptorsAndGarbageDropsTheScripts() throws IOException {
        files();
        GameObject other = new GameObject(new Transform(new Vector3(), new Quaternion(), new Vector3(1)));
        scene().getChildren().add(other);
        GameObject o = attach(scene(), desc("a.ns", false, new Variable("v", 100), new Variable("other", other)));
        frames(4);
        ObjectScripts os = o.getObjectScripts();
        NodeScript a = os.scripts.get(0);
        assertSame(other, a.getGlobal("other").gameObject_value);
        Gson gson = Core.classExporter.getBuilder();
        String saved = gson.toJson(os.attachedScriptsNames);
        assertTrue(saved.contains("\"int_value\":100") && saved.contains("\"enabled\":false"));

        // The clone's descriptors save to the same JSON but hold new color objects, and the clone
        // has no loaded scripts yet.
        ObjectScripts copy = os.clone(Core.engine, activity);
        assertEquals(saved, gson.toJson(copy.attachedScriptsNames));
        assertNotSame(a.getGlobal("c").color_value, copy.attachedScriptsNames.get(0).global_variables.get(0).color_value);
        assertTrue(copy.scripts.isEmpty());
        // A save and load round-trip keeps the descriptors, and an empty string still yields an
        // object.
        assertEquals(saved, gson.toJson(ObjectScripts.deserialize(os.serialize(activity).toString()).attachedScriptsNames));
        assertNotNull(ObjectScripts.deserialize(""));

        // Once other is garbage, the global pointing at it is cleared within a frame; turning o to
        // garbage then drops its scripts and their links back to it.
        other.turnGarbage(Core.engine, activity);
        frames(1);
        assertNull(a.getGlobal("other").gameObject_value);

        o.turnGarbage(Core.engine, activity);
        frames(1);
        assertNull(os.scripts);
        assertNull(a.objectScripts);
        assertNull(a.getGlobal("MyObject").gameObject_value);
    }
}
