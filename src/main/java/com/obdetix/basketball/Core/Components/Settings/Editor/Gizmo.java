/*
 * Describes how one gizmo is drawn: a mesh path, whether it comes from the engine assets, a shader
 * name, an optional texture file and a tint color.
 */
package com.obdetix.basketball.Core.Components.Settings.Editor;

import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;

public class Gizmo {
    public String MESH;
    public boolean MESH_FROM_ASSETS;
    public String SHADER;
    // Null: the gizmo's material has no texture file.
    public String TEXTURE;
    public ColorINT color;

    public Gizmo(String mesh, boolean meshFromAssets, String shader, ColorINT color) {
        this.MESH = mesh;
        this.MESH_FROM_ASSETS = meshFromAssets;
        this.SHADER = shader;
        this.color = color;
    }

    /**
     * The new Gizmo holds the same ColorINT object as this one, so only the strings and the flag
     * are independent copies.
     */
    @Override
    public Gizmo clone() {
        Gizmo gizmo = new Gizmo(MESH, MESH_FROM_ASSETS, SHADER, color);
        gizmo.TEXTURE = TEXTURE;
        return gizmo;
    }
}
