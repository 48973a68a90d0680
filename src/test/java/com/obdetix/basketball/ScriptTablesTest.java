/*
 * Drives the node-script member tables end to end: a script is built from compact node strings,
 * saved into the app's files, attached to an object with live engine objects passed as saved
 * globals, and run for a frame. The first test checks gets, sets, method calls and constructors on
 * colors, materials, vehicle wheels, images, colliders and collisions. The second checks that each
 * bad member access logs its own error in order and leaves its target unchanged. The third copies
 * image and model file names between objects, with helpers from ScriptsTest and the scene, frames
 * and activity from GameTest.
 */
package com.obdetix.basketball;

import static com.obdetix.basketball.ScriptsTest.attach;
import static com.obdetix.basketball.ScriptsTest.desc;
import static com.obdetix.basketball.ScriptsTest.errors;
import static com.obdetix.basketball.ScriptsTest.fn;
import static com.obdetix.basketball.ScriptsTest.writeScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.JsonElement;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.NodeScript;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntryMaterial;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Collider.Collider;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.UI.UIImage;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle.VehicleWheel;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.Utils.Collision;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Arrays;

public class ScriptTablesTest extends GameTest {

    /**
     * The string stops inside the functions array so run() can append one function and close it. c
     * starts as opaque red 200, d as 0, and w as -1, which is opaque white in Android's ARGB int
     * form. The object-typed globals carry no value here, and nohit is never given one, so reading
     * its member hits the null case.
     */
    private static final String GLOBALS = "{'global_variables':["
            + "{'name':'c','type':'Color','color_value':{'intColor':" + Color.argb(255, 200, 0, 0) + "}},"
            + "{'name':'d','type':'Color','color_value':{'intColor':0}},{'name':'w','type':'Color','color_value':{'intColor':-1}},"
            + "{'name':'half','type':'Float','float_value':0.5},{'name':'one','type':'Int','int_value':1},"
            + "{'name':'yes','type':'Boolean','booolean_value':true},{'name':'title','type':'String','str_value':'Color'},"
            + "{'name':'img','type':'UIImage'},{'name':'col','type':'Collider'},{'name':'wheel','type':'VehicleWheel'},"
            + "{'name':'mat','type':'Material'},{'name':'hit','type':'Collision'},{'name':'nohit','type':'Collision'}],'functions':[";

    private UIImage image;
    private Collider collider;
    private VehicleWheel wheel;
    private Material material;
    private ShaderEntryMaterial entry;
    private Collision collision;
    private final Vector3 offset = new Vector3(1, 2, 3), normal = new Vector3(0, 1, 0);

    /**
     * Fresh live objects for each test; image and wheel start disabled so that a script enabling
     * them shows in the asserts.
     */
    @Before
    public void values() {
        image = new UIImage();
        image.enabled = false;
        collider = new Collider(Collider.Type.BoxCollider);
        collider.offsetPosition = offset;
        wheel = new VehicleWheel(0.5f, 0.2f, 2.5f, false, VehicleWheel.Type.Model, false);
        wheel.enabled = false;
        material = new Material();
        // getShaderV2 runs before getShadeEntries so the material has an entry to read; entry 0 is
        // the one the scripts reach under the name Color, whose red of 3 the first test reads
        // back.
        material.getShaderV2(Core.engine.graphicsEngine.shaderManager);
        entry = material.getShadeEntries().get(0);
        entry.color = new ColorINT(255, 3, 0, 0);
        collision = new Collision(null, null, normal);
    }

    // Runs the update once; the live values reach the script as saved globals, as the editor keeps them.
    private NodeScript run(String... nodes) throws IOException {
        writeScript(activity, "t.ns", GLOBALS + fn("update", nodes) + "]}");
        GameObject o = attach(scene(), desc("t.ns", true, new Variable("img", image), new Variable("col", collider),
                new Variable("wheel", wheel), new Variable("mat", material), new Variable("hit", collision)));
        // After three warm-up frames the log is cleared, so errors() sees only what the final
        // frame logs.
        frames(3);
        ShadowLog.clear();
        frames(1);
        return o.getObjectScripts().scripts.get(0);
    }

    // The wheel's saved form, since its values are private.
    private JsonElement wheel(String field) {
        // Serializes with the exporter's Gson and reads one field of the resulting JSON object.
        return Core.classExporter.getBuilder().toJsonTree(wheel).getAsJsonObject().get(field);
    }

    @Test
    public void runningScriptReadsWritesCallsAndConstructsThroughTheSixTables() throws IOException {
        // Trace for d: red=c.r gives 200 and d.g takes it, d.fa=one gives alpha 255, d.fr=half
        // gives red 127, and a new color's alpha 255 becomes d.b, so d ends as (255,127,200,255).
        // c.blend(w,half) moves each channel halfway to white: red 200 to 227, green and blue 0 to
        // 127. The wheel's radius becomes 3 from the entry's red, and frictionSlip 2.5 moves to
        // suspensionRestLength before a new wheel's radius 0.5 replaces it.
        NodeScript s = run("red=c.r", "d.g=red", "d.fa=one", "d.fr=half", "ok=c.blend(w,half)", "c2=new Color()", "a2=c2.a", "d.b=a2",
                "mc=mat.getColor(title)", "mr=mc.r", "wheel.radius=mr", "ok2=mat.setColor(title,w)",
                "m2=new Material()", "ok3=m2.setColor(title,w)", "wheel.steerable=ok3",
                "fs=wheel.frictionSlip", "wheel.suspensionRestLength=fs", "w2=new VehicleWheel()", "r2=w2.radius", "wheel.frictionSlip=r2",
                "ie=img.enabled", "col.enabled=ie", "img.color=w", "u2=new UIImage()", "ue=u2.enabled", "wheel.enabled=ue",
                "op=col.offsetPosition", "col.scale=op", "col.shape=one", "k=new Collider()", "ke=k.enabled", "img.enabled=ke",
                "hn=hit.normal", "col.offsetPosition=hn", "hit.normal=op", "h2=new Collision()", "n2=h2.normal");

        assertEquals(Arrays.asList(), errors());
        ColorINT w = s.getGlobal("w").color_value;
        assertEquals(Color.argb(255, 127, 200, 255), s.getGlobal("d").color_value.intColor);
        assertEquals(Color.argb(255, 227, 127, 127), s.getGlobal("c").color_value.intColor);
        assertEquals(3f, wheel("radius").getAsFloat(), 0);
        // setColor stores w itself in the material entry, not a copy.
        assertSame(w, entry.color);
        assertTrue(wheel("steerable").getAsBoolean());
        assertEquals(2.5f, wheel("suspensionRestLength").getAsFloat(), 0);
        assertEquals(0.5f, wheel("frictionSlip").getAsFloat(), 0);
        // The wheel is enabled because a new UIImage is, the collider takes the image's starting
        // false, and the image takes a new Collider's true.
        assertTrue(wheel.enabled);
        assertFalse(collider.enabled);
        assertSame(w, image.color);
        assertTrue(image.enabled);
        // Vectors move by reference: the collider's scale is the offset object read from it, and
        // its offset becomes the collision's normal.
        assertSame(offset, collider.scale);
        assertSame(normal, collider.offsetPosition);
        assertSame(normal, collision.normal);
        // The Int 1 written to shape selects SphereCollider.
        assertEquals(Collider.Type.SphereCollider, collider.shape);
    }

    @Test
    public void badMemberTypesLogTheTablesOwnErrorAndChangeNothing() throws IOException {
        // The nodes fail in different ways: a wrong value type for a setter or call argument, too
        // few call arguments, a member of an unset global, an unknown member, constructor or
        // variable, and a member of a plain Int.
        NodeScript s = run("c.r=half", "d.fa=yes", "x1=c.blend(w)", "img.color=one", "col.offsetPosition=one",
                "col.enabled=one", "wheel.radius=yes", "x2=mat.setColor(title,one)", "x3=nohit.normal",
                "x4=c.zz", "x5=new Foo()", "x6=nope.r", "x7=one.r");

        assertEquals(Arrays.asList(
                "SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( Int ) Provided type ( Float )",
                "SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( Int ) Provided type ( Boolean )",
                "NS Error: blend() was called with the 2 variable null",
                "SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( color ) Provided type ( Int )",
                "SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( Vector3 ) Provided type ( Int )",
                "Trying to set enable on a null Collider with a null variable or a variable that are not Boolean",
                "SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( Float or Int ) Provided type ( Boolean )",
                "NS Error: setColor() needs a Color second variable",
                "Trying to get normal on a null Collision",
                "NS Error: type ( Color ) has no member ( zz )",
                "NS Error: no constructor ( Foo() )",
                "NS Error: unknown variable ( nope ) in function ( update )",
                "NS Error: type ( Int ) has no members"), errors());
        // After the failures the globals and live objects still hold their starting values from
        // GLOBALS and values().
        assertEquals(Color.argb(255, 200, 0, 0), s.getGlobal("c").color_value.intColor);
        assertEquals(0, s.getGlobal("d").color_value.intColor);
        assertNull(image.color);
        assertSame(offset, collider.offsetPosition);
        assertTrue(collider.enabled);
        assertEquals(0.5f, wheel("radius").getAsFloat(), 0);
        assertEquals(Color.argb(255, 3, 0, 0), entry.color.intColor);
    }

    @Test
    public void aFileNameReadFromOneImageOrColliderIsWrittenToAnother() throws IOException {
        UIImage white = new UIImage("Engine/Textures/white.png"), copy = new UIImage();
        add(0, 0, 0, white);
        add(0, 0, 1, copy);
        collider.modelFile = "ball.obj";
        writeScript(activity, "f.ns", "{'global_variables':[{'name':'a','type':'UIImage'},{'name':'b','type':'UIImage'},"
                + "{'name':'col','type':'Collider'}],'functions':[" + fn("update", "f=a.imageFile", "b.imageFile=f",
                "m=col.modelFile", "col.modelFile=m") + "]}");
        attach(scene(), desc("f.ns", true, new Variable("a", white), new Variable("b", copy), new Variable("col", collider)));
        frames(6);
        assertEquals(Arrays.asList(), errors());
        int texture = white.getImageTexID(Core.engine.graphicsEngine);
        // White's texture is a real one rather than the pink fallback, and copy resolves to the
        // same ID once it has received the file name.
        assertNotEquals(Core.engine.graphicsEngine.textureManager.pinkTexture.ID, texture);
        assertEquals(texture, copy.getImageTexID(Core.engine.graphicsEngine));
        // A modelFile written by the script shows up in scheduleModelFile.
        assertEquals("ball.obj", collider.scheduleModelFile);
    }
}
