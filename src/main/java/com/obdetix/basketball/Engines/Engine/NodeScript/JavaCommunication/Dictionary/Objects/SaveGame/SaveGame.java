package com.obdetix.basketball.Engines.Engine.NodeScript.JavaCommunication.Dictionary.Objects.SaveGame;

// Minimal stand-in for the script save-game object: save files are not part of this engine core.
public class SaveGame {

    public static void destroy() {
    }
}
