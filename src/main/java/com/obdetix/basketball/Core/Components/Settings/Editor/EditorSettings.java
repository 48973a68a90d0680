/*
 * Holds one gizmo per component kind, each a separate Gizmo built when the settings object is
 * created; all four use a mesh from the engine assets and the same shader.
 */
package com.obdetix.basketball.Core.Components.Settings.Editor;

import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;

/**
 * The gizmos drawn for components: a mesh from the engine assets and a see-through shader.
 */
public class EditorSettings {
    /**
     * Each field is a mutable Gizmo shared by whoever reads it; callers wanting their own copy use
     * Gizmo.clone.
     */
    public Gizmo BOXCOLLIDER = new Gizmo("Engine/Primitives/Models/cube.obj", true, "SelfIlumin/Transparent", new ColorINT(100, 0, 255, 0));
    public Gizmo SPHERECOLLIDER = new Gizmo("Engine/Primitives/Models/sphere.obj", true, "SelfIlumin/Transparent", new ColorINT(100, 0, 255, 0));
    public Gizmo CANVASSQUARE = new Gizmo("Engine/Primitives/Models/square.obj", true, "SelfIlumin/Transparent", new ColorINT(100, 255, 255, 255));
    public Gizmo VEHICLEWHEELCOLLIDER = new Gizmo("Engine/Primitives/Models/cylinder.obj", true, "SelfIlumin/Transparent", new ColorINT(100, 0, 0, 255));
}
