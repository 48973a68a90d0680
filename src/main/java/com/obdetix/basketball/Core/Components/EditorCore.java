package com.obdetix.basketball.Core.Components;

public class EditorCore {
    // Null in the game: there is no editor world view.
    public WorldViewConfig worldViewConfig;
}
