package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.ComponentUtils;

import android.content.Context;
import android.opengl.Matrix;

import com.obdetix.basketball.Core.Components.Settings.Editor.Gizmo;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.Renders.ShaderVTWO.ShaderEntryMaterial;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;
import com.obdetix.basketball.Engines.Engine.VOS.Quaternion.Quaternion;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;
import com.obdetix.basketball.Engines.Graphics.GraphicsEngine;
import com.obdetix.basketball.Engines.Utils.Mathematicals.MatrixUtils;

/**
 * Draws a gizmo mesh for a component with its own position, rotation and scale. Gizmos created
 * with the same name share one non-saveable material.
 */
public class ComponentGizmo {
    private ModelRenderer renderer;
    private Vector3 position = new Vector3();
    private Quaternion rotation = new Quaternion();
    private Vector3 scale = new Vector3(1);
    private float[] matrix = new float[16];

    /**
     * Builds the renderer and registers its material. Without a material manager no renderer is
     * made and nothing is drawn.
     */
    public void createGizmo(GraphicsEngine graphicsEngine, String name, Gizmo settings) {
        if (renderer != null && renderer.material != null)
            renderer.material.removeLink(renderer);
        renderer = null;
        if (graphicsEngine == null || graphicsEngine.materialManager == null)
            return;
        ModelRenderer gizmoRenderer = new ModelRenderer(settings.MESH, settings.MESH_FROM_ASSETS, name);
        Material material = new Material();
        material.file = name;
        material.saveable = false;
        material.shaderName = settings.SHADER;
        material.getShadeEntries().add(new ShaderEntryMaterial("u_diffuseColor", "Color", settings.color));
        if (settings.TEXTURE != null)
            material.getShadeEntries().add(new ShaderEntryMaterial("a_albedoTexture", "Texture", settings.TEXTURE));
        gizmoRenderer.material = graphicsEngine.materialManager.addMaterial(material);
        gizmoRenderer.material.addLink(gizmoRenderer);
        renderer = gizmoRenderer;
    }

    public void setPosition(float x, float y, float z) {
        position.x = x;
        position.y = y;
        position.z = z;
    }

    public void setRotation(Quaternion rotation) {
        this.rotation = rotation;
    }

    public void setScale(float x, float y, float z) {
        scale.x = x;
        scale.y = y;
        scale.z = z;
    }

    /**
     * Queues the gizmo for this frame with the matrix translate * rotate * scale. gameObject is used
     * for the distance sort of transparent materials.
     */
    public void drawTransformed(Engine engine, Context context, GameObject gameObject) {
        if (renderer == null)
            return;
        renderer.makeScheduledChanges(engine, context);

        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, position.x, position.y, position.z);
        if (rotation != null)
            MatrixUtils.rotate(matrix, rotation);
        MatrixUtils.scale(matrix, scale);

        renderer.gameObject = gameObject;
        renderer.renderMatrix = matrix;
        renderer.allowRender = true;
    }
}
