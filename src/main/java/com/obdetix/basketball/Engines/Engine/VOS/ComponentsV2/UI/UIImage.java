/*
 * A component that shows an image or coloured square for a GameObject and exposes its fields to
 * the script interpreter. Each update copies imageFile and color into the editor renderer's
 * material entries "a_albedoTexture" and "u_diffuseColor", using the engine's pink texture when no
 * image is set. It then lazily builds the quad renderer and its material, applies queued renderer
 * changes, and either draws the quad in world edit mode or queues a GUIRPL for GUI rendering.
 * getImageTexID resolves the texture ID that GUI drawing can bind. initInterpreteList must run
 * before the static dictionary or constructors are read, since both stay null until then.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.UI;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.NodeScript.Executors.Variables.Variable;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CD;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CDInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.Caller;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerInterface;
import com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Core.CallerPL;
import com.obdetix.basketball.Engines.Engine.Pipelines.Render.GUIRPL;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntryMaterial;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Scripts.ObjectScripts;
import com.obdetix.basketball.Engines.Graphics.GraphicsEngine;
import com.obdetix.basketball.Engines.Graphics.VOS.FSQ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UIImage extends Component implements Serializable {
    public static final String SERIALIZED_NAME = "UIImage";
    /**
     * Shared by every instance. incrementAndGet hands out 1, 2, 3 and so on, and stays distinct
     * even if createGizmo runs on several threads.
     */
    private static final AtomicInteger canvasSquares = new AtomicInteger();

    @Expose
    public String imageFile;

    public transient FSQ fsq;

    @Expose
    public ColorINT color;

    /**
     * Null until createGizmo finds a graphics engine with a material manager. From then on, update
     * drives its material entries and its render flags.
     */
    public transient ModelRenderer editorRenderer;

    /**
     * Leaves imageFile and color null. The first update replaces the null color with a new
     * ColorINT, and a null image selects the pink fallback texture.
     */
    public UIImage()
    {
        super(SERIALIZED_NAME);
    }
    public UIImage(String imageFile) {
        super(SERIALIZED_NAME);
        this.imageFile = imageFile;
    }

    public UIImage(ColorINT color) {
        super(SERIALIZED_NAME);
        this.color = color;
    }

    public UIImage(String imageFile, ColorINT color) {
        super(SERIALIZED_NAME);
        this.imageFile = imageFile;
        this.color = color;
    }

    @Override
    public void update(GameObject gameObject, Engine engine, Context context, boolean renderIt)
    {
        super.update(gameObject, engine, context, renderIt);

        // Defaulting here keeps the intColor copies below, and later GUI drawing of this
        // component, from reading a null color.
        if(color == null)
            color = new ColorINT();

        // The renderer's material can still be null, in which case no entry is synchronised on
        // this call.
        if(this.editorRenderer != null && this.editorRenderer.material != null)
        {
            // An empty string counts as no image, the same as null. The script setter stores ""
            // for a null value, so both reach the pink fallback branch.
            if(imageFile != null && imageFile.isEmpty() == false)
            {
                for(ShaderEntryMaterial sem: this.editorRenderer.material.getShadeEntries())
                {
                    if(sem.codeName.equals("a_albedoTexture"))
                    {
                        // Comparing first means a texture change is scheduled only when the file
                        // name differs, not on every update.
                        if(sem.textureFile.equals(imageFile) == false)
                        {
                            sem.setScheduleTexture(imageFile);
                        }
                    }
                    else if(sem.codeName.equals("u_diffuseColor"))
                    {
                        sem.getColor().intColor = color.intColor;
                    }
                }
            }
            else
            {
                for(ShaderEntryMaterial sem: this.editorRenderer.material.getShadeEntries())
                {
                    if(sem.codeName.equals("a_albedoTexture"))
                    {
                        // Any exception while reading the texture manager or the pink texture is
                        // dropped, so the loop still reaches the colour entry.
                        try
                        {
                            if (sem.textureFile.equals(engine.graphicsEngine.textureManager.pinkTexture.file) == false)
                            {
                                sem.setTexture(engine.graphicsEngine.textureManager.pinkTexture);
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else if(sem.codeName.equals("u_diffuseColor"))
                    {
                        sem.getColor().intColor = color.intColor;
                    }
                }
            }
        }

        // Runs after the material sync. On a fresh component the sync above is skipped on the
        // first update, and entries are first written on the second.
        createGizmo(engine.graphicsEngine);

        if(editorRenderer != null) {
            // Applies changes queued by setScheduleTexture above, so a new image file reaches the
            // renderer within the same update.
            editorRenderer.makeScheduledChanges(engine, context);
        }

        // With no editor view config, the image is always treated as GUI. In world edit mode it
        // draws as a quad only while the object is visible in the editor.
        if(Core.editor.worldViewConfig != null)
        {
            if(Core.editor.worldViewConfig.renderingWorldEditMode == true)
            {
                if (this.editorRenderer != null && this.editorRenderer.material != null) {
                    if (gameObject.getEditor().visible == true) {
                        editorRenderer.gameObject = gameObject;
                        editorRenderer.allowRender = true;
                        // Taken from the transform on every update, so the quad follows the
                        // object's current global position.
                        editorRenderer.renderMatrix = gameObject.transform.getMatrixPack().getGlobalMatrix();
                    }
                }
            }
            else
            {
                // A new GUIRPL is added to guiToRender on each update that reaches this branch.
                engine.graphicsEngine.guiToRender.add(new GUIRPL(gameObject.transform, this, engine));

            }
        }
        else
        {
            engine.graphicsEngine.guiToRender.add(new GUIRPL(gameObject.transform, this, engine));
        }

    }

    @Override
    public Type getType() {
        return Type.UIImage;
    }

    /**
     * Builds the renderer and material only once, while editorRenderer is null. With no graphics
     * engine or material manager it does nothing and is tried again on the next update. The
     * material is registered under the same name the renderer was given, and starts with a single
     * albedo entry from the CANVASSQUARE settings.
     */
    public void createGizmo(GraphicsEngine graphicsEngine)
    {
        if(editorRenderer == null)
        {
            if(graphicsEngine != null && graphicsEngine.materialManager != null) {
                // The counted suffix gives each instance its own material name, for example
                // "@@CANVASSQUARE12@@". The renderer and the material are tied together by this
                // same string.
                int squareNumber = canvasSquares.incrementAndGet();
                editorRenderer = new ModelRenderer(Core.settingsController.editor.CANVASSQUARE.MESH, Core.settingsController.editor.CANVASSQUARE.MESH_FROM_ASSETS, "@@CANVASSQUARE" + squareNumber + "@@");
                Material material = new Material();
                material.file = "@@CANVASSQUARE" + squareNumber + "@@";
                material.saveable = false;
                material.shaderName = Core.settingsController.editor.CANVASSQUARE.SHADER;
                material.getShadeEntries().add(new ShaderEntryMaterial("a_albedoTexture", "Texture", Core.settingsController.editor.CANVASSQUARE.TEXTURE));
                graphicsEngine.materialManager.addMaterial(material);
            }
        }
    }

    @Override
    public Component clone()
    {
        // The clone gets the same ColorINT reference and no renderer, so it builds its own gizmo
        // and material on its first update.
        return new UIImage(imageFile, color);
    }

    /**
     * Flushes any scheduled change on the albedo entry first, then returns its OpenGL ID only if
     * the texture is loaded. Otherwise it asks the entry to reload and falls through to the pink
     * texture, or 0 without a graphics engine. For example, an image still loading gives the pink
     * ID on one call and its own ID on a later call once loaded.
     */
    public int getImageTexID(GraphicsEngine graphicsEngine) {
        if(this.editorRenderer != null && this.editorRenderer.material != null) {
            for (ShaderEntryMaterial sem : this.editorRenderer.material.getShadeEntries()) {
                if (sem.codeName.equals("a_albedoTexture")) {
                    editorRenderer.material.scheduledChangesTextureEntry(graphicsEngine, sem);
                    if (sem.getTexture() != null) {
                        if (sem.getTexture().loadedInOpenGL == true)
                            return sem.getTexture().ID;
                        else
                            sem.reloadIfCan();
                    } else
                        sem.reloadIfCan();
                }
            }
        }

        if(graphicsEngine != null)
            return graphicsEngine.textureManager.pinkTexture.ID;
        return 0;
    }


    /**
     * Null until initInterpreteList runs.
     */
    public static CD [] dictionary;

    public static void initInterpreteList() {
        List<CD> list = new ArrayList<>();
        list.add(new CD("enabled", Variable.Type.Boolean, new CDInterface() {
            @Override
            public Variable get(ObjectScripts myCode, Variable thisUIImage) {
                String component = "UIImage";
                // Checks the variable, its type tag and the wrapped component, so a mismatch logs
                // an error and returns null instead of throwing.
                if(thisUIImage != null && thisUIImage.type == Variable.Type.UIImage && thisUIImage.uiImage != null) {
                    return new Variable("_nv", thisUIImage.uiImage.enabled);
                }
                Core.console.LogError("Trying to get enable on a null " + component);
                //      ------------ OBJECT ERROR ------------
                return null;
            }

            @Override
            public void set(ObjectScripts myCode, Variable thisUIImage, Variable newEnableState) {
                String component = "UIImage";
                if(thisUIImage != null && thisUIImage.type == Variable.Type.UIImage && thisUIImage.uiImage != null) {
                    if(newEnableState != null && newEnableState.type == Variable.Type.Boolean) {
                        // A Boolean variable with no value is written back as false before it is
                        // applied.
                        if(newEnableState.booolean_value == null)
                            newEnableState.booolean_value = false;

                        thisUIImage.uiImage.enabled = newEnableState.booolean_value;
                    } else
                    {
                        Core.console.LogError("Trying to set enable on a null " + component + " with a null variable or a variable that are not Boolean");
                    }
                }
                else
                {
                    Core.console.LogError("Trying to set enable on a null " + component );
                    //      ------------ OBJECT ERROR ------------
                }
            }
        }));
        list.add(new CD("imageFile", Variable.Type.File, new CDInterface() {
            @Override
            public Variable get(ObjectScripts myCode, Variable thisUIImage) {
                // Any variable type other than UIImage logs an error and yields null.
                if(thisUIImage.type == Variable.Type.UIImage)
                {
                    if(thisUIImage.uiImage != null)
                    {
                        return new Variable("_nv", thisUIImage.uiImage.imageFile);
                    }
                    else
                    {
                        Core.console.LogError("Trying to call imageFie on a null UIImage");
                        //      ------------ OBJECT ERROR ------------
                    }
                }
                else
                {
                    Core.console.LogError("INVALID VARIABLE TYPE "+thisUIImage.type+" Expected "+ Variable.Type.UIImage);
                    //      ------------ KEYWORD ERROR ------------
                }
                return null;
            }

            @Override
            public void set(ObjectScripts myCode, Variable thisUIImage, Variable file) {
                if (thisUIImage == null || file == null)
                {
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                    //      ------------ KEYWORD ERROR ------------
                }
                else
                {
                    Variable.Type type = Variable.Type.File;
                    if(file.type == type)
                    {
                        if(thisUIImage.uiImage != null)
                        {
                            // A null script string becomes "", which update treats as no image and
                            // shows with the pink texture.
                            if(file.str_value == null)
                                thisUIImage.uiImage.imageFile = "";
                            else
                                thisUIImage.uiImage.imageFile = file.str_value;
                        }
                        else
                        {
                            Core.console.LogError("Trying to call imageFie on a null UIImage");
                        }
                    }
                    else
                    {
                        Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( "+type+" ) Provided type ( "+file.type+" )");
                    }
                }
            }
        }));
        list.add(new CD("color", Variable.Type.Color, new CDInterface() {
            @Override
            public Variable get(ObjectScripts myCode, Variable thisUIImage) {
                if(thisUIImage.type == Variable.Type.UIImage)
                {
                    if(thisUIImage.uiImage != null)
                    {
                        return new Variable("_nv", thisUIImage.uiImage.color);
                    }
                    else
                    {
                        Core.console.LogError("Trying to call color on a null UIImage");
                        //      ------------ OBJECT ERROR ------------
                    }
                }
                else
                {
                    Core.console.LogError("INVALID VARIABLE TYPE "+thisUIImage.type+" Expected "+ Variable.Type.UIImage);
                    //      ------------ KEYWORD ERROR ------------
                }
                return null;
            }

            @Override
            public void set(ObjectScripts myCode, Variable thisUIImage, Variable color) {
                if (thisUIImage == null || color == null)
                {
                    Core.console.LogError("SETTER ERROR ( NULL VARIABLE ) ");
                    //      ------------ KEYWORD ERROR ------------
                }
                else
                {
                    if(thisUIImage.uiImage != null)
                    {
                        if(color.type == Variable.Type.Color)
                        {
                            // The value is assigned as given. A null color_value is replaced by a
                            // fresh ColorINT on the next update.
                            thisUIImage.uiImage.color = color.color_value;
                        }
                        else
                        {
                            Core.console.LogError("SETTER ERROR ( INVALID VARIABLE TYPE ) Expected type ( color ) Provided type ( "+color.type+" )");
                        }
                    }
                    else
                    {
                        Core.console.LogError("Trying to call color on a null UIImage");
                    }
                }
            }
        }));

        // Entries keep insertion order: enabled, imageFile, color.
        dictionary = list.toArray(new CD[list.size()]);

        // Constructors are rebuilt on every call, so calling initInterpreteList again replaces
        // both static tables.
        getConstructors();
    }

    public static void getConstructors()
    {
        // Replaces any earlier list, never appending to it.
        constructors = new ArrayList<>();

        constructors.add(new CD(
                new Caller("UIImage()", new CallerInterface() {
                    @Override
                    public Variable call(CallerPL callerPL) {
                        // Answers only when the parent variable is of type New. Any other caller
                        // gets null.
                        if (callerPL.getParent() != null && callerPL.getParent().type == Variable.Type.New) {
                            return new Variable("", new UIImage());
                        }
                        return null;
                    }
                }, 0, Variable.Type.UIImage)));

    }
    /**
     * Null until getConstructors runs, normally through initInterpreteList.
     */
    public static List<CD> constructors;
}
