package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Core.Core;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Primitives.Vertex;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Skeleton.Skeleton;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Graphics.VOS.MaterialManager;
import com.obdetix.basketball.Utils.StringUtils;

/**
 * Draws a mesh (an OBJ file, or a vertex ".json" file) with the Material whose file equals the
 * material name given here. Both are loaded through the engine's shared caches.
 */
public class ModelRenderer extends Component {
    public static final String SERIALIZED_NAME = "ModelRenderer";

    @Expose
    private String meshFile;
    @Expose
    private boolean meshFromAssets;
    @Expose
    private String materialFile;

    public transient Material material;
    public transient boolean allowRender = false;
    public transient float[] renderMatrix;
    // A mesh swap applied by the next makeScheduledChanges.
    public transient String scheduledMeshFile;
    public transient boolean scheduledMeshFromAssets;
    public transient Skeleton skeleton;
    public transient float sqrtDistanceFromCamera;

    private transient Vertex vertex;
    private transient boolean meshLoaded = false;
    private transient boolean materialFileRead = false;

    /**
     * The mesh is looked up in the engine assets first, then in the project.
     */
    public ModelRenderer(String meshFile, String materialFile) {
        this(meshFile, true, materialFile);
    }

    public ModelRenderer(String meshFile, boolean meshFromAssets, String materialFile) {
        super(SERIALIZED_NAME);
        this.meshFile = meshFile;
        this.meshFromAssets = meshFromAssets;
        this.materialFile = materialFile;
    }

    @Override
    public void update(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.update(gameObject, engine, context, isEditor);
        makeScheduledChanges(engine, context);
        allowRender = true;
        renderMatrix = gameObject.transform.getMatrixPack().getGlobalMatrix();
    }

    @Override
    public void disabledUpdate(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.disabledUpdate(gameObject, engine, context, isEditor);
        allowRender = false;
    }

    public void makeScheduledChanges(Engine engine, Context context) {
        makeScheduledChanges(engine, context, false);
    }

    /**
     * Applies a scheduled mesh swap, loads the mesh if it is not loaded yet and, unless meshOnly
     * (callers that only read the vertices), finds and links the material.
     */
    public void makeScheduledChanges(Engine engine, Context context, boolean meshOnly) {
        if (scheduledMeshFile != null) {
            meshFile = scheduledMeshFile;
            meshFromAssets = scheduledMeshFromAssets;
            scheduledMeshFile = null;
            meshLoaded = false;
        }
        // A garbage material means the engine was reset, which also empties the mesh caches.
        if (material != null && material.garbage)
            meshLoaded = false;
        if (!meshLoaded) {
            vertex = loadMesh(engine, context);
            meshLoaded = true;
        }
        if (!meshOnly)
            findMaterial(engine, context);
    }

    // A missing file gives null: the renderer then draws nothing.
    private Vertex loadMesh(Engine engine, Context context) {
        if (meshFile == null || meshFile.isEmpty())
            return null;
        try {
            if (meshFile.endsWith(".json"))
                return engine.vertexController.importVertex(meshFile, meshFromAssets, context, false);
            return engine.objController.importObj(meshFile, meshFromAssets, context, false).toVertex();
        } catch (Exception e) {
            Core.console.LogError("ModelRenderer: could not load mesh " + meshFile + " (" + e.getMessage() + ")");
            return null;
        }
    }

    /**
     * Looks the material up by file among the registered materials; if absent, reads it once from
     * the project file of that name and registers it. A garbage material is looked up again.
     */
    private void findMaterial(Engine engine, Context context) {
        if (material != null) {
            if (!material.garbage)
                return;
            // The manager dropped it (reset): look it up, and read its file, again.
            material = null;
            materialFileRead = false;
        }
        if (materialFile == null || materialFile.isEmpty() || engine.graphicsEngine == null)
            return;
        MaterialManager manager = engine.graphicsEngine.materialManager;
        if (manager == null)
            return;

        Material found = null;
        synchronized (manager.materials) {
            for (Material m : manager.materials)
                if (materialFile.equals(m.file)) {
                    found = m;
                    break;
                }
        }

        if (found == null && !materialFileRead) {
            materialFileRead = true;
            String folder = materialFile.contains("/") ? StringUtils.getFileFolder(materialFile) : "";
            String json = Core.classExporter.loadJson(folder, StringUtils.getFileName(materialFile), context);
            if (json != null) {
                try {
                    Material loadedMaterial = Core.classExporter.getBuilder().fromJson(json, Material.class);
                    loadedMaterial.file = materialFile;
                    loadedMaterial.saveable = true;
                    loadedMaterial.onLoaded();
                    found = manager.addMaterial(loadedMaterial);
                } catch (Exception e) {
                    Core.console.LogError("ModelRenderer: could not read material " + materialFile + " (" + e.getMessage() + ")");
                }
            }
        }

        if (found != null) {
            material = found;
            material.addLink(this);
        }
    }

    public boolean hasModel() {
        return getVertex() != null;
    }

    public Vertex getVertex() {
        return vertex;
    }

    /**
     * Drops the mesh and the material so the next makeScheduledChanges loads both again.
     */
    public void reload() {
        meshLoaded = false;
        materialFileRead = false;
        if (material != null)
            material.removeLink(this);
        material = null;
    }

    @Override
    public Type getType() {
        return Type.ModelRenderer;
    }

    @Override
    public Component clone() {
        return new ModelRenderer(meshFile, meshFromAssets, materialFile);
    }

    @Override
    public void turnGarbage(Engine engine, Context context) {
        allowRender = false;
        if (material != null)
            material.removeLink(this);
        super.turnGarbage(engine, context);
    }
}
