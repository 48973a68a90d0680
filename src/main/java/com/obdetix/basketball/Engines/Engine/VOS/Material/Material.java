/*
 * Holds a material as a shader name plus one ShaderEntryMaterial per shader parameter, and keeps
 * those entries in step with the shader that ShaderManager returns. getShaderV2 resolves the
 * shader lazily, applying any scheduledShaderName first, then reconciles the entries, drops the
 * MatGECache and marks the GL program stale. getProgram then links a program for that shader and
 * reuses it while the shader name is unchanged. Texture changes are queued on entries and loaded
 * only when makeScheduledChanges runs. Static tables expose entry getters, setters and a
 * constructor to NodeScript.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Material;

import android.opengl.GLES20;
import android.opengl.GLU;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.Caller;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerPL;
import com.obdetix.basketball.Engines.Engine.Renders.OGLRenderer;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntry;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntryMaterial;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderV2;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector2;
import com.obdetix.basketball.Engines.Graphics.GraphicsEngine;
import com.obdetix.basketball.Engines.Graphics.VOS.ShaderManager;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Transient fields are skipped by Java serialization and, by default, by Gson, so the resolved
 * shader, GL handles, cache and renderer links are rebuilt at runtime after a material is loaded.
 */
public class Material implements Serializable {
    /**
     * Legacy colour list; upgrade moves its element 0 into the first Color entry and then sets
     * this field to null.
     */
    @Expose
    @Deprecated
    private List<ColorINT> colors = new LinkedList<>();
    /**
     * Legacy texture list; upgrade schedules its element 0 on the first Texture entry and then
     * sets this field to null.
     */
    @Expose
    @Deprecated
    private List<String> texturesFiles = new LinkedList<>();
    /**
     * Legacy tiling list; upgrade copies its element 0 into the first Vector2 entry and then sets
     * this field to null.
     */
    @Expose
    @Deprecated
    private List<Vector2> tilling = new LinkedList<>();
    /**
     * Key passed to ShaderManager.getShaderV2; getShaderV2 overwrites it with the resolved
     * shader's own name.
     */
    @Expose
    public String shaderName ="Standard/Standard";
    /**
     * Entries are matched to shader entries by codeName in reloadEntries; getShadeEntries replaces
     * a null list with an empty one.
     */
    @Expose
    public List<ShaderEntryMaterial> shadeEntries = new ArrayList();
    public transient String file = "";
    public transient boolean saveable = false;


    /**
     * Migration runs only once entries exist, because upgrade clears and nulls each legacy list
     * even when no entry received its value, which would lose the data.
     */
    public void update()
    {
        if(getShadeEntries().size() <= 0) return;
        upgrade();

    }

    /**
     * Each legacy list is consumed once: its element 0 goes to the first entry of the matching
     * type, and the list is nulled so later calls skip it. Example: colors [red, blue] with
     * entries [Texture, Color, Color] sets only the second entry to red, and blue is discarded.
     */
    private void upgrade()
    {
        if(colors != null)
        {
            if(colors.size() > 0)
            {
                // passed lets only the first matching entry take the value; the loop breaks at the
                // next matching entry.
                boolean passed = false;
                for(ShaderEntryMaterial shadeEntry : getShadeEntries())
                {
                    if(shadeEntry.type != ShaderEntry.Type.Color) continue;
                    if(passed) break;
                    passed = true;

                    // A null first colour leaves that entry's current colour in place.
                    if(colors.get(0) != null)shadeEntry.setColor(colors.get(0));
                }
                colors.clear();
                colors = null;
            }
        }
        if(texturesFiles != null)
        {
            if(texturesFiles.size() > 0)
            {
                boolean passed = false;
                for(ShaderEntryMaterial shadeEntry : getShadeEntries())
                {
                    if(shadeEntry.type != ShaderEntry.Type.Texture) continue;
                    if(passed) break;
                    passed = true;

                    // This only queues the file; it is loaded later by makeScheduledChanges.
                    shadeEntry.setScheduleTexture(texturesFiles.get(0));
                }
                texturesFiles.clear();
                texturesFiles = null;
            }
        }
        if(tilling != null)
        {
            if(tilling.size() > 0)
            {
                boolean passed = false;
                for(ShaderEntryMaterial shadeEntry : getShadeEntries())
                {
                    if(shadeEntry.type != ShaderEntry.Type.Vector2) continue;
                    if(passed) break;
                    passed = true;

                    shadeEntry.setVector2(tilling.get(0));
                }
                tilling.clear();
                tilling = null;
            }
        }
    }

    /**
     * Only Texture entries carry scheduled work here; null entries are skipped. Reads the
     * GraphicsEngine from the engine to reach its texture manager.
     */
    public void makeScheduledChanges(Engine engine)
    {
        for(ShaderEntryMaterial shadeEntry : getShadeEntries()) {
            if(shadeEntry != null) {

                if (shadeEntry.type == ShaderEntry.Type.Texture) scheduledChangesTextureEntry(engine.graphicsEngine, shadeEntry);
            }
        }
    }

    /**
     * Commits a queued texture once. The file name is stored even when it is empty. An empty name
     * clears the texture instead of loading one, and the schedule is reset to null so the load is
     * not repeated. Nothing happens if either argument is null or nothing is queued.
     */
    public void scheduledChangesTextureEntry(GraphicsEngine graphicsEngine, ShaderEntryMaterial shadeEntry)
    {
        if(shadeEntry!= null && graphicsEngine!= null)
        {
            if(shadeEntry.getScheduleTexture()!=null)
            {
                shadeEntry.setTextureFile(shadeEntry.getScheduleTexture());
                if(!shadeEntry.getScheduleTexture().equals(""))shadeEntry.setTexture(graphicsEngine.textureManager.loadTexture(shadeEntry.getScheduleTexture()));
                else shadeEntry.setTexture(null);

                shadeEntry.setScheduleTexture(null);
            }
        }
    }

    /**
     * Resolved shader. It is transient and is also nulled by onLoaded, so the next getShaderV2
     * looks it up and reconciles entries again.
     */
    private transient ShaderV2  shaderV2 = null;
    /**
     * A pending scheduledShaderName replaces shaderName, and the block ends by nulling shaderV2.
     * That makes the second block always run afterwards: it looks the shader up again, stores the
     * shader's own name in shaderName, reconciles the entries and drops the cache a second time.
     * It requires the manager to return a shader for shaderName, since getName is called on the
     * result.
     */
    public ShaderV2 getShaderV2(ShaderManager shaderManager)
    {
        if(scheduledShaderName != null)
        {

            Core.console.LogError("CHANING MATERIAL SHADER TO " + scheduledShaderName);
            shaderName = scheduledShaderName;

            findShader(shaderManager);

            reloadEntries();
            invalidateCache();
            scheduledShaderName = null;
            // Clearing this makes getProgram link a new program even if the shader name is
            // unchanged.
            shaderLoadedInOGL = false;
            shaderV2 = null;
        }
        if(shaderV2 == null)
        {
            findShader(shaderManager);
            shaderName = shaderV2.getName();

            reloadEntries();
            invalidateCache();

            shaderLoadedInOGL = false;
        }
        return shaderV2;
    }
    private void findShader(ShaderManager shaderManager)
    {
        shaderV2 = shaderManager.getShaderV2(shaderName);
    }

    private void deleteEntries()
    {
        getShadeEntries().clear();
    }
    /**
     * Reconciles entries with the shader in two passes. Entries whose codeName matches keep their
     * value, take the shader's display name and drop their cache; shader entries with no match are
     * appended with the shader's defaults. Entries whose codeName the shader lacks are then
     * removed. Example: shader {a, b} and material [b, c] become [b, c, a] and then [b, a], with
     * b's value kept.
     */
    private void reloadEntries()
    {

        for(ShaderEntry entry : shaderV2.getEntries())
        {
            boolean found = false;

            // Any exception during the scan is swallowed and found keeps its current value, so an
            // entry that was not yet matched gets a default appended.
            try {
            for(ShaderEntryMaterial shadeEntry : getShadeEntries()) {
                if (shadeEntry == null) continue;
                if(entry.codeName.equals(shadeEntry.codeName))
                {
                    shadeEntry.tittle = entry.name;
                    found = true;
                    shadeEntry.destroyCache();
                    break;
                }
            }
            } catch (Exception e) {

            }


            if(!found)
            {
                if(entry.type == ShaderEntry.Type.Color) {
                    getShadeEntries().add(new ShaderEntryMaterial(entry.codeName, entry.name, entry.defaultColor.clone()));
                }
                else if(entry.type == ShaderEntry.Type.Texture)
                {
                    getShadeEntries().add(new ShaderEntryMaterial(entry.codeName, entry.name, entry.defaultTexture));
                }
                else if(entry.type == ShaderEntry.Type.Vector2)
                {
                    getShadeEntries().add(new ShaderEntryMaterial(entry.codeName, entry.name, entry.defaultVector2.clone()));
                }
                else if(entry.type == ShaderEntry.Type.Float)
                {
                    getShadeEntries().add(new ShaderEntryMaterial(entry.codeName, entry.name, entry.defaultFloat));
                }
                else if(entry.type == ShaderEntry.Type.Notetext)
                {
                    // Notetext entries hold no value, only the code name and title.
                    getShadeEntries().add(new ShaderEntryMaterial(entry.codeName, entry.name));
                }
                else
                {
                    // Unknown types are logged and get no entry, so the material has no value for
                    // that parameter.
                    Core.console.LogError("CREATING ShaderEntryMaterial LIST IN Material.reloadEntries() error: entry.type NOT FOUND (" + entry.type + ")");
                }
            }

        }
        // Removals are collected during the walk and applied afterwards, so shadeEntries is not
        // changed while ListInterator walks it.
        List<ShaderEntryMaterial> toDelete = new LinkedList<>();
        new ListInterator().interate(shadeEntries, new Interator() {
            @Override
            public void onObject(Object object, int index) {
                ShaderEntryMaterial shadeEntry = (ShaderEntryMaterial) object;
                boolean found = false;
                for(ShaderEntry entry : shaderV2.getEntries())
                {

                    if(shadeEntry.codeName.equals(entry.codeName)) {
                        found = true;
                        break;
                    }
                }
                if(!found)toDelete.add(shadeEntry);
            }

            @Override
            public void onNull(int index) {

            }
        });
        shadeEntries.removeAll(toDelete);
        toDelete.clear();
    }

    /**
     * Callers can iterate the result without a null check.
     */
    public List<ShaderEntryMaterial> getShadeEntries() {
        if(shadeEntries == null) shadeEntries = new ArrayList();
        return shadeEntries;
    }

    /**
     * GL program handle, the shader name it was linked for, and a validity flag; getProgram reuses
     * mProgram only while shaderLoadedInOGL is true and loadedShader matches.
     */
    public transient int mProgram;
    public transient String loadedShader;
    public transient boolean shaderLoadedInOGL;

    public transient boolean garbage = false;
    /**
     * Set to request a shader switch; the next getShaderV2 consumes it and clears it.
     */
    public transient String scheduledShaderName;

    /**
     * Renderers using this material, each instance at most once through addLink; the list is
     * wrapped with Collections.synchronizedList.
     */
    public transient List<ModelRenderer> modelRenderesLink = Collections.synchronizedList(new ArrayList<ModelRenderer>());
    public transient List<ModelRenderer> modifiedObjects = new LinkedList<>();

    /**
     * Forces the next getShaderV2 to resolve the shader and reconcile the entries again.
     */
    public void onLoaded() {
        shaderV2 = null;
    }

    /**
     * Returns the stored program when it is flagged as loaded and was built for a shader of the
     * same name. Otherwise it compiles both stages through OGLRenderer.loadShader, attaches them
     * to a new program, links it and records the handle and name. Being all GLES20 calls, it must
     * run on a thread with a current GL context.
     */
    public int getProgram(ShaderV2 shader)
    {
        if(loadedShader == null)loadedShader = "";
        if(shaderLoadedInOGL && shader.getName().equals(loadedShader))
        return mProgram;

        int vertexShader = OGLRenderer.loadShader(GLES20.GL_VERTEX_SHADER, shader.getVertexCode());
         int fragmentShader = OGLRenderer.loadShader(GLES20.GL_FRAGMENT_SHADER, shader.getFragmentCode());

        // create empty OpenGL ES Program
         int mProgram = GLES20.glCreateProgram();

        // add the vertex shader to program
        GLES20.glAttachShader(mProgram, vertexShader);

        // add the fragment shader to program
        GLES20.glAttachShader(mProgram, fragmentShader);

        // creates OpenGL ES program executable
        GLES20.glLinkProgram(mProgram);

        this.mProgram =  mProgram;
        shaderLoadedInOGL = true;
        loadedShader = shader.getName();
        return mProgram;
    }


    /**
     * Reads and clears one pending GL error flag and returns false if there was one; both outcomes
     * are logged through LogError, prefixed with pre.
     */
    boolean CheckShader(String pre, String shaderCode) {
        int errorCheckValue = GLES20.glGetError();
        if (errorCheckValue != GLES20.GL_NO_ERROR) {
            Core.console.LogError("Could not create shaders " + pre + " " + GLU.gluErrorString(errorCheckValue));
            return false;
        }
        else
        {
            Core.console.LogError("Success " + pre);
            return true;
        }

    }

    /**
     * Returns "NOLOG" when the program reports an info log length of zero; otherwise it returns
     * the driver's log text.
     */
    public static String getProgramInfoLog(int program) {
        final int programStatus[] = new int[1];
        GLES20.glGetProgramiv(program,
                GLES20.GL_INFO_LOG_LENGTH,
                programStatus, 0);
        if (programStatus[0] == 0)
        {
            return "NOLOG";
        }
        return  GLES20.glGetProgramInfoLog(program);
    }
    public static String getShaderInfoLog(int program) {
        int[] maxLength = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_INFO_LOG_LENGTH, maxLength, 0);
        return GLES20.glGetShaderInfoLog(program);
    }

    /**
     * Created on demand by getMatGECache; after invalidateCache the next call starts from a fresh
     * instance whose fields hold Java defaults (false, null, 0).
     */
    private transient MatGECache matGECache;
    public MatGECache getMatGECache() {
        if(matGECache == null) matGECache = new MatGECache();
        return matGECache;
    }

    /**
     * invalidateCache sets this to true, and nothing in this class sets it back.
     */
    public boolean invalidCache = false;
    public void invalidateCache() {
        invalidCache = true;
        matGECache = null;
    }

    /**
     * Adds the renderer only if the same instance, compared by reference, is not already present.
     * Example: adding r twice leaves one entry.
     */
    public void addLink(final ModelRenderer modelRenderer) {
        // A one-element array lets the anonymous Interator write the result, since captured locals
        // must be effectively final.
        final boolean[] found = {false};
        new ListInterator().interate(modelRenderesLink, new Interator() {
            @Override
            public void onObject(Object object, int index) {

                ModelRenderer link = (ModelRenderer) object;
                if(link == modelRenderer)
                {
                    found[0] = true;
                }
            }

            @Override
            public void onNull(int index) {

            }
        });
        if(!found[0]) modelRenderesLink.add(modelRenderer);
    }

    /**
     * Removes this exact instance by reference. If it appears more than once, foundIndex ends on
     * the last match, so only that one is removed. A renderer that is not present leaves the list
     * unchanged.
     */
    public void removeLink(final ModelRenderer modelRenderer) {
        final boolean[] found = {false};
        final int[] foundIndex = {0};
        new ListInterator().interate(modelRenderesLink, new Interator() {
            @Override
            public void onObject(Object object, int index) {
                ModelRenderer link = (ModelRenderer) object;
                if(link == modelRenderer)
                {
                    found[0] = true;
                    foundIndex[0] = index;
                }
            }

            @Override
            public void onNull(int index) {

            }
        });
        // foundIndex[0] is an int, so this calls remove(int) and removes by position rather than
        // by object.
        if(found[0]) modelRenderesLink.remove(foundIndex[0]);
    }


    //NODE SCRIPT

    public static CD[] dictionary;
    /**
     * Filled by getConstructors with the NodeScript constructor for Material.
     */
    public static List<CD> constructors;

    /**
     * Builds the NodeScript method table for Material values. Each CD pairs a Caller name, a
     * handler, an argument count and a result type. Entries are addressed by their display title
     * (tittle), not by codeName. After building the table it also fills constructors.
     */
    public static void initInterpreteList()
    {
        List<CD> dic = new ArrayList<CD>();

        // Returns the colour of the first entry whose tittle equals the string argument. It
        // returns null for a null argument, a null parent or material, a non-String argument, or
        // no matching title. A parent that is not a Material returns null without logging.
        dic.add(new CD(new Caller("getColor()", new CallerInterface() {
            public Variable call(CallerPL parameters) {
                if(parameters.getVariables().get(0) == null)
                {
                    Core.console.LogError("NS Error: getColor() was called with the 0 variable null");
                    return null;
                }
                if(parameters.getParent() == null || parameters.getParent().material_value == null)
                {
                    Core.console.LogError("NS Error: Calling getColor() on a null material");
                    return null;
                }
                if(parameters.getParent().type != Variable.Type.Material)
                {
                    return null;
                }
                if(parameters.getVariables().get(0).type!= Variable.Type.String)
                {
                    Core.console.LogError("NS Error: getColor() needs a String first variable");
                    return null;
                }
                for(ShaderEntryMaterial shadeEntry :  parameters.getParent().material_value.getShadeEntries())
                {
                    if(shadeEntry.tittle.equals(parameters.getVariables().get(0).str_value))
                    {
                        return new Variable("",shadeEntry.color);
                    }
                }
                return null;
            }
        }, 1, Variable.Type.Color)));

        // Writes the colour field directly on every entry with a matching title, not just the
        // first, and returns true even when none match. Null arguments return null, and any other
        // invalid input returns false.
        dic.add(new CD(new Caller("setColor()", new CallerInterface() {
            public Variable call(CallerPL parameters) {
                if(parameters.getVariables().get(0) == null)
                {
                    Core.console.LogError("NS Error: setColor() was called with the 0 variable null");
                    return null;
                }
                if(parameters.getVariables().get(1) == null)
                {
                    Core.console.LogError("NS Error: setColor() was called with the 2 variable null");
                    return null;
                }
                if(parameters.getParent() == null || parameters.getParent().material_value == null)
                {
                    Core.console.LogError("NS Error: Calling setColor() on a null material");
                    return new Variable("",false);
                }
                if(parameters.getParent().type != Variable.Type.Material)
                {
                    return new Variable("",false);
                }
                if(parameters.getVariables().get(0).type!= Variable.Type.String)
                {
                    Core.console.LogError("NS Error: setColor() needs a String first variable");
                    return new Variable("",false);
                }
                if(parameters.getVariables().get(1).type!= Variable.Type.Color)
                {
                    Core.console.LogError("NS Error: setColor() needs a Color second variable");
                    return new Variable("",false);
                }
                for(ShaderEntryMaterial shadeEntry :  parameters.getParent().material_value.getShadeEntries())
                {
                    if(shadeEntry.tittle.equals(parameters.getVariables().get(0).str_value))
                    {
                        shadeEntry.color =  parameters.getVariables().get(1).color_value;
                    }
                }
                return new Variable("",true);
            }
        }, 2, Variable.Type.Boolean)));

        // Reports the committed textureFile, so a path set through setTextureFile shows up only
        // after makeScheduledChanges has run.
        dic.add(new CD(new Caller("getTextureFile()", new CallerInterface() {
            public Variable call(CallerPL parameters) {
                if(parameters.getVariables().get(0) == null)
                {
                    Core.console.LogError("NS Error: getTextureFile() was called with the 0 variable null");
                    return null;
                }
                if(parameters.getParent() == null || parameters.getParent().material_value == null)
                {
                    Core.console.LogError("NS Error: Calling getTextureFile() on a null material");
                    return null;
                }
                if(parameters.getParent().type != Variable.Type.Material)
                {
                    return null;
                }
                if(parameters.getVariables().get(0).type!= Variable.Type.String)
                {
                    Core.console.LogError("NS Error: getTextureFile() needs a String first variable");
                    return null;
                }
                for(ShaderEntryMaterial shadeEntry :  parameters.getParent().material_value.getShadeEntries())
                {
                    if(shadeEntry.tittle.equals(parameters.getVariables().get(0).str_value))
                    {
                        Variable file = new Variable("",Variable.Type.File);
                        file.str_value = shadeEntry.textureFile;
                        return file;
                    }
                }
                return null;
            }
        }, 1, Variable.Type.File)));
        // Only queues the path on each entry with a matching title; the texture is loaded, or
        // cleared for an empty path, by the next makeScheduledChanges. Returns true even when no
        // title matches.
        dic.add(new CD(new Caller("setTextureFile()", new CallerInterface() {
            public Variable call(CallerPL parameters) {
                if(parameters.getVariables().get(0) == null)
                {
                    Core.console.LogError("NS Error: setTextureFile() was called with the 0 variable null");
                    return null;
                }
                if(parameters.getVariables().get(1) == null)
                {
                    Core.console.LogError("NS Error: setTextureFile() was called with the 2 variable null");
                    return null;
                }
                if(parameters.getParent() == null || parameters.getParent().material_value == null)
                {
                    Core.console.LogError("NS Error: Calling setTextureFile() on a null material");
                    return new Variable("",false);
                }
                if(parameters.getParent().type != Variable.Type.Material)
                {
                    return new Variable("",false);
                }
                if(parameters.getVariables().get(0).type!= Variable.Type.String)
                {
                    Core.console.LogError("NS Error: setTextureFile() needs a String first variable");
                    return new Variable("",false);
                }
                if(parameters.getVariables().get(1).type!= Variable.Type.File)
                {
                    Core.console.LogError("NS Error: setTextureFile() needs a File second variable");
                    return new Variable("",false);
                }
                for(ShaderEntryMaterial shadeEntry :  parameters.getParent().material_value.getShadeEntries())
                {
                    if(shadeEntry.tittle.equals(parameters.getVariables().get(0).str_value))
                    {
                        shadeEntry.setScheduleTexture(parameters.getVariables().get(1).str_value);
                    }
                }
                return new Variable("",true);
            }
        }, 2, Variable.Type.Boolean)));





        // The returned variable shares the entry's vector2 object instead of copying it.
        dic.add(new CD(new Caller("getVector2()", new CallerInterface() {
            public Variable call(CallerPL parameters) {
                if(parameters.getVariables().get(0) == null)
                {
                    Core.console.LogError("NS Error: getVector2() was called with the 0 variable null");
                    return null;
                }
                if(parameters.getParent() == null || parameters.getParent().material_value == null)
                {
                    Core.console.LogError("NS Error: Calling getVector2() on a null material");
                    return null;
                }
                if(parameters.getParent().type != Variable.Type.Material)
                {
                    return null;
                }
                if(parameters.getVariables().get(0).type!= Variable.Type.String)
                {
                    Core.console.LogError("NS Error: getVector2() needs a String first variable");
                    return null;
                }
                for(ShaderEntryMaterial shadeEntry :  parameters.getParent().material_value.getShadeEntries())
                {
                    if(shadeEntry.tittle.equals(parameters.getVariables().get(0).str_value))
                    {
                        Variable vector2 = new Variable("",Variable.Type.Vector2);
                        vector2.vector2_value = shadeEntry.vector2;
                        return vector2;
                    }
                }
                return null;
            }
        }, 1, Variable.Type.Vector2)));
        // Applies the vector through setVector2 on every entry with a matching title and returns
        // true even when none match.
        dic.add(new CD(new Caller("setVector2()", new CallerInterface() {
            public Variable call(CallerPL parameters) {
                if(parameters.getVariables().get(0) == null)
                {
                    Core.console.LogError("NS Error: setVector2() was called with the 0 variable null");
                    return null;
                }
                if(parameters.getVariables().get(1) == null)
                {
                    Core.console.LogError("NS Error: setVector2() was called with the 2 variable null");
                    return null;
                }
                if(parameters.getParent() == null || parameters.getParent().material_value == null)
                {
                    Core.console.LogError("NS Error: Calling setVector2() on a null material");
                    return new Variable("",false);
                }
                if(parameters.getParent().type != Variable.Type.Material)
                {
                    return new Variable("",false);
                }
                if(parameters.getVariables().get(0).type!= Variable.Type.String)
                {
                    Core.console.LogError("NS Error: setVector2() needs a String first variable");
                    return new Variable("",false);
                }
                if(parameters.getVariables().get(1).type!= Variable.Type.Vector2)
                {
                    Core.console.LogError("NS Error: setVector2() needs a File second variable");
                    return new Variable("",false);
                }
                for(ShaderEntryMaterial shadeEntry :  parameters.getParent().material_value.getShadeEntries())
                {
                    if(shadeEntry.tittle.equals(parameters.getVariables().get(0).str_value))
                    {
                        shadeEntry.setVector2(parameters.getVariables().get(1).vector2_value);
                    }
                }
                return new Variable("",true);
            }
        }, 2, Variable.Type.Boolean)));



        // The array is sized to the list, so toArray fills it and returns that same array.
        dictionary = new CD[dic.size()];
        dictionary = dic.toArray(dictionary);

        Material.getConstructors();
    }
    /**
     * Replaces constructors with a single Material() entry. It creates a new Material only when
     * the parent variable has type New and returns null otherwise. The new material has no shader
     * resolved until getShaderV2 is called.
     */
    public static void getConstructors()
    {
        constructors = new ArrayList<>();

        constructors.add(new CD(new Caller("Material()", new CallerInterface() {
            public Variable call(CallerPL parameters) {
                if(parameters.getParent() == null ||  parameters.getParent().type != Variable.Type.New) {
                    return null;
                } else {

                    return new Variable("", new Material());
                }

            }
        }, 0, Variable.Type.Material)));

    }
}
