package com.obdetix.basketball.Engines.Graphics.VOS;

import android.content.Context;

import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every material in use, one per file name.
 */
public class MaterialManager {
    public List<Material> materials = Collections.synchronizedList(new ArrayList<>());

    // Nothing here needs the context; the callers pass it.
    public MaterialManager(Context context) {
    }

    /**
     * Returns the registered material with the same file if there is one (the argument is then
     * dropped), else registers and returns the argument.
     */
    public Material addMaterial(Material material) {
        synchronized (materials) {
            for (Material registered : materials) {
                if (registered.file.equals(material.file))
                    return registered;
            }
            materials.add(material);
            return material;
        }
    }

    // Runs after every camera has rendered: applies each material's legacy upgrade.
    public void PosRender() {
        new ListInterator().interate(materials, new Interator() {
            @Override
            public void onObject(Object object, int index) {
                ((Material) object).update();
            }

            @Override
            public void onNull(int index) {

            }
        });
    }

    /**
     * Removed materials are marked garbage, so scripts holding them let go.
     */
    public void removeAll() {
        synchronized (materials) {
            for (Material material : materials)
                material.garbage = true;
            materials.clear();
        }
    }

    public void destroy() {
        removeAll();
    }
}
