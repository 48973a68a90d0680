package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.HPOP;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.HPOP.Utils.HPO;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.ModelRenderer;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A pool of instances of one mesh and material, drawn by the GraphicsEngine at each instance's
 * position. Callers add instances to getHpos(). With FOV culling, an instance farther than the
 * minimal distance is hidden when the dot product of the camera forward and the direction to it is
 * below the FOV bias (0 hides what is behind the camera).
 */
public class HPOP extends Component {
    public static final String SERIALIZED_NAME = "HPOP";

    @Expose
    private ModelRenderer meshRenderer;
    @Expose
    private List<HPO> hpos = Collections.synchronizedList(new ArrayList<>());

    @Expose
    private boolean fovCulling = true;
    @Expose
    private boolean calculateFov = true;
    @Expose
    private boolean calculateDistance = true;
    @Expose
    private float minimalDistance = 0;
    @Expose
    private float fovcBias = 0;
    @Expose
    public float maxRenderDistance = 100;
    @Expose
    public boolean enableMaxRenderDistance = false;

    public HPOP(String meshFile, boolean meshFromAssets, String materialFile) {
        super(SERIALIZED_NAME);
        meshRenderer = new ModelRenderer(meshFile, meshFromAssets, materialFile);
    }

    /**
     * Loads the mesh and material of the pool's renderer. The renderer itself is never allowed to
     * render as a single object; the instances are drawn instead.
     */
    @Override
    public void update(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.update(gameObject, engine, context, isEditor);
        meshRenderer.makeScheduledChanges(engine, context);
        if (!engine.graphicsEngine.hpopList.contains(this))
            engine.graphicsEngine.hpopList.add(this);
    }

    @Override
    public void disabledUpdate(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        super.disabledUpdate(gameObject, engine, context, isEditor);
        engine.graphicsEngine.hpopList.remove(this);
    }

    public ModelRenderer getMeshRenderer() {
        return meshRenderer;
    }

    public List<HPO> getHpos() {
        if (hpos == null)
            hpos = Collections.synchronizedList(new ArrayList<>());
        return hpos;
    }

    public List<HPO> getHposNonCheck() {
        return hpos;
    }

    public boolean isFovCulling() {
        return fovCulling;
    }

    public void setFovCulling(boolean fovCulling) {
        this.fovCulling = fovCulling;
    }

    // Recompute visibility each frame; otherwise each instance keeps last frame's.
    public boolean isCalculateFov() {
        return calculateFov;
    }

    public boolean isCalculateDistance() {
        return calculateDistance;
    }

    public float getMinimalDistance() {
        return minimalDistance;
    }

    public void setMinimalDistance(float minimalDistance) {
        this.minimalDistance = minimalDistance;
    }

    public float getFovcBias() {
        return fovcBias;
    }

    @Override
    public Type getType() {
        return Type.HPOP;
    }

    // Same mesh, material, settings and instance positions.
    @Override
    public Component clone() {
        HPOP copy = (HPOP) super.clone();
        copy.meshRenderer = (ModelRenderer) meshRenderer.clone();
        copy.hpos = Collections.synchronizedList(new ArrayList<>());
        for (HPO hpo : new ArrayList<>(getHpos()))
            copy.hpos.add(new HPO(hpo.getPosition().clone()));
        return copy;
    }

    @Override
    public void turnGarbage(Engine engine, Context context) {
        if (engine != null && engine.graphicsEngine != null)
            engine.graphicsEngine.hpopList.remove(this);
        meshRenderer.turnGarbage(engine, context);
        super.turnGarbage(engine, context);
    }
}
