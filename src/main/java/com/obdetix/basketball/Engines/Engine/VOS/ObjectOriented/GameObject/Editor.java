package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Editor data of an object: its depth in the hierarchy (set each frame, 0 for roots) and whether
 * it is shown in the world edit view.
 */
public class Editor implements Serializable {
    @Expose
    public int depth;
    @Expose
    public boolean visible = true;
}
