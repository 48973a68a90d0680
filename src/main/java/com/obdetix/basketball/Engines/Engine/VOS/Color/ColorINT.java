/*
 * Wraps one packed ARGB int and exposes it to the node-script interpreter. Constructors and
 * setters build the int with Android's Color.argb, either from 0-255 channels or from 0-1 floats
 * that are scaled by 255 and truncated. Getters unpack it with Color.alpha, red, green and blue,
 * so each single-channel setter reads the other three back before it repacks. initInterpreteList
 * fills the static dictionary with script-facing channel properties and the blend() and blendTo()
 * calls, then runs getConstructors to fill constructors; both fields stay null until it runs. The
 * blending arithmetic itself is in ColorUtils.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Color;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CDInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.Caller;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerPL;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable and shared by reference: script setters and blend calls change the instance held in a
 * Variable's color_value in place, so anything holding that same instance sees the change.
 */
public class ColorINT implements Serializable {

    @Expose
    public int intColor;

    /**
     * Takes an already packed ARGB int as is, for example 0xFFFF0000 for opaque red.
     */
    public ColorINT(int intColor){
        this.intColor = intColor;
    }
    /**
     * Defaults to opaque white, all four channels 255.
     */
    public ColorINT(){
        intColor = Color.argb(255, 255, 255, 255);
    }
    /**
     * Channels are expected in 0-255, and nothing here clamps them.
     */
    public ColorINT(int alpha, int red, int green, int blue){
        intColor = Color.argb(alpha, red, green, blue);
    }
    /**
     * Alpha is fixed at 255, so the result is always fully opaque.
     */
    public ColorINT(int red, int green, int blue){
        intColor = Color.argb(255, red, green, blue);
    }

    /**
     * Float channels are multiplied by 255 and truncated, so 0.5 becomes 127 (127.5 cast down) and
     * 1.0 becomes 255; values outside 0-1 are not clamped here.
     */
    public ColorINT(float alpha, float red, float green, float blue){
        intColor = Color.argb( (int) (alpha * 255), (int) (red * 255), (int) (green * 255), (int) (blue * 255));
    }
    /**
     * Same scaling as the four-float constructor, with alpha fixed at 255.
     */
    public ColorINT(float red, float green, float blue){
        intColor = Color.argb(255, (int) (red * 255), (int) (green * 255), (int) (blue * 255));
    }

    /**
     * Each channel setter rebuilds the whole int from the three current channels plus the new one;
     * for example setRed(0) on opaque white leaves alpha, green and blue at 255 and red at 0.
     */
    public void setAlpha(int alpha){
        intColor =  Color.argb(alpha, getRed(), getGreen(), getBlue());
    }
    public void setRed(int red){
        intColor =  Color.argb(getAlpha(), red, getGreen(), getBlue());
    }
    public void setGreen(int green){
        intColor =  Color.argb(getAlpha(), getRed(), green, getBlue());
    }
    public void setBlue(int blue){
        intColor =  Color.argb(getAlpha(), getRed(), getGreen(), blue);
    }

    /**
     * Each getter extracts one byte of the packed int, so results are always in 0-255.
     */
    public int getAlpha(){
        return Color.alpha(intColor);
    }
    public int getRed(){
        return Color.red(intColor);
    }
    public int getGreen(){
        return Color.green(intColor);
    }
    public int getBlue(){
        return Color.blue(intColor);
    }

    /**
     * Float getters divide by 255.0f, so a channel of 255 reads as 1.0 and 128 reads as about
     * 0.502.
     */
    public float getFAlpha(){
        return getAlpha() / 255.0f;
    }
    public float getFRed(){
        return getRed() / 255.0f;
    }
    public float getFGreen(){
        return getGreen() / 255.0f;
    }
    public float getFBlue(){
        return getBlue() / 255.0f;
    }

    /**
     * The reverse of the float getters: the value is multiplied by 255 and truncated, so 0.25
     * gives 63 (63.75 cast down).
     */
    public void setFAlpha(float alpha){
        intColor =  Color.argb((int) (alpha * 255.0f), getRed(), getGreen(), getBlue());
    }
    public void setFRed(float red){
        intColor =  Color.argb(getAlpha(), (int) (red * 255.0f), getGreen(), getBlue());
    }
    public void setFGreen(float green){
        intColor =  Color.argb(getAlpha(), getRed(), (int) (green * 255.0f), getBlue());
    }
    public void setFBlue(float blue){
        intColor =  Color.argb(getAlpha(), getRed(), getGreen(), (int) (blue * 255.0f));
    }

    /**
     * Color.parseColor takes forms such as #RRGGBB, #AARRGGBB or a supported colour name; if it
     * throws, the exception is swallowed and the previous colour stays.
     */
    public void setHex(String hex){
        try {
            intColor = Color.parseColor(hex);
        }catch (Exception e){
        }
    }
    /**
     * Lower case, eight digits: opaque red gives "#ffff0000", alpha 0x0A on red "#0aff0000".
     */
    public String getHex(){
        return String.format("#%08x", intColor);
    }
    /**
     * removeAlpha masks off the top byte and prints six upper-case digits, so opaque red gives
     * "#FF0000", a different case from the eight-digit form.
     */
    public String getHex(boolean removeAlpha){
        if(removeAlpha) {
            return String.format("#%06X", (0xFFFFFF & intColor));
        }
        return String.format("#%08x", intColor);
    }
    /**
     * When removeAlpha is false, the output is eight lower-case digits, with or without the hash.
     */
    public String getHex(boolean removeAlpha, boolean removeHash){
        if(removeAlpha) {
            if (removeHash) {
                // With both flags set, opaque red gives "FF0000".
                return String.format("%06X", (0xFFFFFF & intColor));
            }
            else{
                return String.format("#%06X", (0xFFFFFF & intColor));
            }
        }
        if(removeHash){
            return String.format("%08x", intColor);
        }
        return String.format("#%08x", intColor);
    }

    /**
     * A null argument is ignored and the current colour is kept; otherwise only the int is copied,
     * so the two objects stay independent afterwards.
     */
    public void set(ColorINT colorINT){
        if(colorINT != null)
            this.intColor = colorINT.intColor;
    }
    /**
     * The raw packed int is stored unchecked.
     */
    public void set(int newColor){
        this.intColor = newColor;
    }
    /**
     * Uses the same float scaling and truncation as the four-float constructor.
     */
    public void set(float a, float r, float g, float b){
        this.intColor = Color.argb( (int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (b * 255));
    }

    /**
     * Spaced tuple text in the order alpha, red, green, blue; opaque red gives "( 255 , 255 , 0 ,
     * 0 )".
     */
    public String getARGBString() {
        return "( " + getAlpha() + " , " + getRed() + " , " + getGreen() + " , " + getBlue() + " )";
    }
    /**
     * Same text without alpha; opaque red gives "( 255 , 0 , 0 )".
     */
    public String getRGBString() {
        return "( " + getRed() + " , " + getGreen() + " , " + getBlue() + " )";
    }
    /**
     * Float variants print Java float text; opaque red gives "( 1.0 , 1.0 , 0.0 , 0.0 )".
     */
    public String getFARGBString() {
        return "( " + getFAlpha() + " , " + getFRed() + " , " + getFGreen() + " , " + getFBlue() + " )";
    }
    public String getFRGBString() {
        return "( " + getFRed() + " , " + getFGreen() + " , " + getFBlue() + " )";
    }

    /**
     * Copies only the packed int into a new instance, so changes to the copy never reach the
     * source.
     */
    @Override
    public ColorINT clone() {
        return new ColorINT(intColor);
    }

    public void turnGarbage() {

    }

    /**
     * Registers in this order the integer properties a, r, g and b, the float properties fa, fr,
     * fg and fb, and the calls blend() and blendTo(), then replaces dictionary with them and
     * rebuilds constructors. Calling it again builds both from scratch.
     */
    public static void initInterpreteList() {
        List<CD> list = new ArrayList<CD>();

        // Property getters need the target Variable to be of type Color and return a new Int
        // Variable named _nv holding the channel; for any other type they log and return null.
        // Setters need both Variables non-null and an Int value, and they write into the target's
        // color_value in place.
        list.add(new CD("a", Variable.Type.Int, new CDInterface() {
            @Override
            public Variable get(ObjectScripts parent, Variable related_object) {
                if(related_object.type == Variable.Type.Color) {
                    return new Variable("_nv", related_object.color_value.getAlpha());
                }
                Core.console.LogError("INVALID VARIABLE TYPE NAME( " + related_object.name + " ) TYPE ( " + related_object.getTypeName() + " ) ");
                return null;
            }

            @Override
            public void set(ObjectScripts parent, Variable related_object, Variable new_value) {
                if(related_object != null && new_value != null) {
                    if (new_value.type == Variable.Type.Int) {
                        related_object.color_value.setAlpha(new_value.int_value);
                    } else {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Int + " ) Provided type ( " + new_value.type + " )");
                    }
                }else{
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                }
            }
        }));

        list.add(new CD("r", Variable.Type.Int, new CDInterface() {
            @Override
            public Variable get(ObjectScripts parent, Variable related_object) {
                if(related_object.type == Variable.Type.Color) {
                    return new Variable("_nv", related_object.color_value.getRed());
                }
                Core.console.LogError("INVALID VARIABLE TYPE NAME( " + related_object.name + " ) TYPE ( " + related_object.getTypeName() + " ) ");
                return null;
            }
            @Override
            public void set(ObjectScripts parent, Variable related_object, Variable new_value) {
                if(related_object != null && new_value != null) {
                    if (new_value.type == Variable.Type.Int) {
                        related_object.color_value.setRed(new_value.int_value);
                    } else {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Int + " ) Provided type ( " + new_value.type + " )");
                    }
                }else{
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                }
            }
        }));

        list.add(new CD("g", Variable.Type.Int, new CDInterface() {
            @Override
            public Variable get(ObjectScripts parent, Variable related_object) {
                if(related_object.type == Variable.Type.Color) {
                    return new Variable("_nv", related_object.color_value.getGreen());
                }
                Core.console.LogError("INVALID VARIABLE TYPE NAME( " + related_object.name + " ) TYPE ( " + related_object.getTypeName() + " ) ");
                return null;
            }
            @Override
            public void set(ObjectScripts parent, Variable related_object, Variable new_value) {
                if(related_object != null && new_value != null) {
                    if (new_value.type == Variable.Type.Int) {
                        related_object.color_value.setGreen(new_value.int_value);
                    } else {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Int + " ) Provided type ( " + new_value.type + " )");
                    }
                }else{
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                }
            }
        }));

        list.add(new CD("b", Variable.Type.Int, new CDInterface() {
            @Override
            public Variable get(ObjectScripts parent, Variable related_object) {
                if(related_object.type == Variable.Type.Color) {
                    return new Variable("_nv", related_object.color_value.getBlue());
                }
                Core.console.LogError("INVALID VARIABLE TYPE NAME( " + related_object.name + " ) TYPE ( " + related_object.getTypeName() + " ) ");
                return null;
            }
            @Override
            public void set(ObjectScripts parent, Variable related_object, Variable new_value) {
                if(related_object != null && new_value != null) {
                    if (new_value.type == Variable.Type.Int) {
                        related_object.color_value.setBlue(new_value.int_value);
                    } else {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Int + " ) Provided type ( " + new_value.type + " )");
                    }
                }else{
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                }
            }
        }));

        // Float properties read as 0-1 values. Their setters accept a Float or an Int; an Int is
        // widened to float before scaling, so 1 sets the channel to 255 and 0 clears it.
        list.add(new CD("fa", Variable.Type.Float, new CDInterface() {
            @Override
            public Variable get(ObjectScripts parent, Variable related_object) {
                if(related_object.type == Variable.Type.Color) {
                    return new Variable("_nv", related_object.color_value.getFAlpha());
                }
                Core.console.LogError("INVALID VARIABLE TYPE NAME( " + related_object.name + " ) TYPE ( " + related_object.getTypeName() + " ) ");
                return null;
            }
            @Override
            public void set(ObjectScripts parent, Variable related_object, Variable new_value) {
                if(related_object != null && new_value != null) {
                    if (new_value.type == Variable.Type.Int) {
                        related_object.color_value.setFAlpha(new_value.int_value);
                    } else if (new_value.type == Variable.Type.Float) {
                        related_object.color_value.setFAlpha(new_value.float_value);
                    } else {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Int + " ) Provided type ( " + new_value.type + " )");
                    }
                }else{
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                }
            }
        }));

        list.add(new CD("fr", Variable.Type.Float, new CDInterface() {
            @Override
            public Variable get(ObjectScripts parent, Variable related_object) {
                if(related_object.type == Variable.Type.Color) {
                    return new Variable("_nv", related_object.color_value.getFRed());
                }
                Core.console.LogError("INVALID VARIABLE TYPE NAME( " + related_object.name + " ) TYPE ( " + related_object.getTypeName() + " ) ");
                return null;
            }
            @Override
            public void set(ObjectScripts parent, Variable related_object, Variable new_value) {
                if(related_object != null && new_value != null) {
                    if (new_value.type == Variable.Type.Int) {
                        related_object.color_value.setFRed(new_value.int_value);
                    } else if (new_value.type == Variable.Type.Float) {
                        related_object.color_value.setFRed(new_value.float_value);
                    } else {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Int + " ) Provided type ( " + new_value.type + " )");
                    }
                }else{
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                }
            }
        }));

        list.add(new CD("fg", Variable.Type.Float, new CDInterface() {
            @Override
            public Variable get(ObjectScripts parent, Variable related_object) {
                if(related_object.type == Variable.Type.Color) {
                    return new Variable("_nv", related_object.color_value.getFGreen());
                }
                Core.console.LogError("INVALID VARIABLE TYPE NAME( " + related_object.name + " ) TYPE ( " + related_object.getTypeName() + " ) ");
                return null;
            }
            @Override
            public void set(ObjectScripts parent, Variable related_object, Variable new_value) {
                if(related_object != null && new_value != null) {
                    if (new_value.type == Variable.Type.Int) {
                        related_object.color_value.setFGreen(new_value.int_value);
                    } else if (new_value.type == Variable.Type.Float) {
                        related_object.color_value.setFGreen(new_value.float_value);
                    } else {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Int + " ) Provided type ( " + new_value.type + " )");
                    }
                }else{
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                }
            }
        }));

        list.add(new CD("fb", Variable.Type.Float, new CDInterface() {
            @Override
            public Variable get(ObjectScripts parent, Variable related_object) {
                if(related_object.type == Variable.Type.Color) {
                    return new Variable("_nv", related_object.color_value.getFBlue());
                }
                Core.console.LogError("INVALID VARIABLE TYPE NAME( " + related_object.name + " ) TYPE ( " + related_object.getTypeName() + " ) ");
                return null;
            }
            @Override
            public void set(ObjectScripts parent, Variable related_object, Variable new_value) {
                if(related_object != null && new_value != null) {
                    if (new_value.type == Variable.Type.Int) {
                        related_object.color_value.setFBlue(new_value.int_value);
                    } else if (new_value.type == Variable.Type.Float) {
                        related_object.color_value.setFBlue(new_value.float_value);
                    } else {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( " + Variable.Type.Int + " ) Provided type ( " + new_value.type + " )");
                    }
                }else{
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                }
            }
        }));


        //BLEND
        list.add(new CD(new Caller("blend()", new CallerInterface() {
            @Override
            public Variable call(CallerPL pl) {
                // blend(colour, amount) moves the parent colour toward the given colour in place.
                // A null argument returns null instead of a Boolean Variable.
                if(pl.getVariables().get(0) == null){
                    Core.console.LogError("NS Error: blend() was called with the 1 variable null");
                    return null;
                }
                if(pl.getVariables().get(1) == null){
                    Core.console.LogError("NS Error: blend() was called with the 2 variable null");
                    return null;
                }

                // Blending happens only on a non-null parent of type Color that has a colour. A
                // non-null parent of another type skips this block and gets false without a log,
                // and a null parent or colour is logged first.
                if(pl.getParent() != null && pl.getParent().color_value != null) {
                    if (pl.getParent().type == Variable.Type.Color) {
                        ColorINT to_lerp = null;
                        float progression = 0.0f;

                        // A wrong-type colour is logged but does not stop the call: to_lerp stays
                        // null, so no blend happens.
                        if (pl.getVariables().get(0).type == Variable.Type.Color) {
                            to_lerp = pl.getVariables().get(0).color_value;
                        } else {
                            Core.console.LogError("NS Error: blend() needs a Color 1 variable");
                        }

                        // A wrong-type amount leaves progression at 0, which keeps the colour
                        // unchanged. An Int amount is widened, so 1 jumps fully to the target and
                        // 0 does nothing.
                        if (pl.getVariables().get(1).type == Variable.Type.Float) {
                            progression = pl.getVariables().get(1).float_value;
                        } else if (pl.getVariables().get(1).type == Variable.Type.Int) {
                            progression = pl.getVariables().get(1).int_value;
                        } else {
                            Core.console.LogError("NS Error: blend() needs a Float/Int 2 variable");
                        }

                        //result
                        if(to_lerp != null) {
                            // For example, parent red 200, target red 100 and progression 0.5 give
                            // 200 + (100 - 200) * 0.5 = 150 in the parent.
                            ColorUtils.interpolateSelf(pl.getParent().color_value, to_lerp, progression);
                        }
                        // True is returned whenever the parent is a Color, even if an argument was
                        // rejected above; such rejections show only in the log.
                        return new Variable("", true);

                    }
                }else{
                    Core.console.LogError("NS Error: Calling blend() on a null Color");
                }
                return new Variable("", false);
            }
        }, 2, Variable.Type.Boolean)));


        //BLEND_TO
        list.add(new CD(new Caller("blendTo()", new CallerInterface() {
            @Override
            public Variable call(CallerPL pl) {
                // blendTo(from, to, amount) overwrites the parent with a blend of two other
                // colours; the parent's previous value plays no part in the result.
                if(pl.getVariables().get(0) == null){
                    Core.console.LogError("NS Error: blendTo() was called with the 1 variable null");
                    return null;
                }
                if(pl.getVariables().get(1) == null){
                    Core.console.LogError("NS Error: blendTo() was called with the 2 variable null");
                    return null;
                }
                if(pl.getVariables().get(2) == null){
                    Core.console.LogError("NS Error: blendTo() was called with the 3 variable null");
                    return null;
                }

                if(pl.getParent() != null && pl.getParent().color_value != null) {
                    if (pl.getParent().type == Variable.Type.Color) {
                        ColorINT to_lerp = null;
                        ColorINT to_reach = null;
                        float progression = 0.0f;

                        if (pl.getVariables().get(0).type == Variable.Type.Color) {
                            to_lerp = pl.getVariables().get(0).color_value;
                        } else {
                            Core.console.LogError("NS Error: blendTo() needs a Color 1 variable");
                        }

                        if (pl.getVariables().get(1).type == Variable.Type.Color) {
                            to_reach = pl.getVariables().get(1).color_value;
                        } else {
                            Core.console.LogError("NS Error: blendTo() needs a Color 2 variable");
                        }

                        // The amount follows the same rules as in blend(): Float or Int, and 0 if
                        // the type is wrong.
                        if (pl.getVariables().get(2).type == Variable.Type.Float) {
                            progression = pl.getVariables().get(2).float_value;
                        } else if (pl.getVariables().get(2).type == Variable.Type.Int) {
                            progression = pl.getVariables().get(2).int_value;
                        } else {
                            Core.console.LogError("NS Error: blendTo() needs a Float/Int 3 variable");
                        }

                        //result
                        if(to_lerp != null && to_reach != null) {
                            // interpolate returns a new ColorINT whose int is copied into the
                            // parent, so the parent keeps its identity and both argument colours
                            // stay untouched. For example, from red 0 to red 255 at 0.5 gives 127.
                            pl.getParent().color_value.set(ColorUtils.interpolate(to_lerp, to_reach, progression));
                        }
                        return new Variable("", true);

                    }
                }else{
                    Core.console.LogError("NS Error: Calling blendTo() on a null Color");
                }
                // Reached when the parent is missing, has no colour, or is not of type Color.
                return new Variable("", false);
            }
        }, 3, Variable.Type.Boolean)));


        // toArray fills the presized array, so dictionary holds the entries in the order they were
        // added.
        dictionary = new CD[list.size()];
        dictionary = list.toArray(dictionary);

        // constructors is set only through this call chain, so it is rebuilt each time dictionary
        // is.
        getConstructors();
    }

        /**
         * Builds the single script constructor Color(), which takes no arguments and yields a
         * Color.
         */
        public static void getConstructors() {
            List<CD> list = new ArrayList<CD>();

            //Color
            list.add(new CD(new Caller("Color()", new CallerInterface() {
                @Override
                public Variable call(CallerPL pl) {
                    // The nested if has no braces. A null parent, or a parent of any type other
                    // than New, yields null; a New parent yields a new Variable holding opaque
                    // white.
                    if(pl.getParent() != null)
                    if(pl.getParent().type == Variable.Type.New){
                        return new Variable( "" , new ColorINT() );
                    }
                    return null;
                }
            }, 0 , Variable.Type.Color)));

            constructors = list;
    }

    /**
     * Filled by getConstructors; it is null until that runs.
     */
    public static List<CD> constructors;
    /**
     * Script property and call table built by initInterpreteList; it is null until that runs.
     */
    public static CD[] dictionary;
}
