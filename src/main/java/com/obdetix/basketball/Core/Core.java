/*
 * Holds the engine's process-wide singletons as static fields and builds them all in start. Other
 * classes reach the console, the exporter, the engine and the loaded scene through these fields,
 * so each one is null until start has run. start first creates the components, then fills the
 * dictionary and constructors tables of each script-visible class, and calls the optional callback
 * last, so the callback sees a complete setup. Calling start again replaces every static part with
 * a new instance.
 */
package com.obdetix.basketball.Core;

import android.content.Context;

import com.obdetix.basketball.Core.Components.ClassExporter;
import com.obdetix.basketball.Core.Components.Console;
import com.obdetix.basketball.Core.Components.EditorCore;
import com.obdetix.basketball.Core.Components.GameController;
import com.obdetix.basketball.Core.Components.Settings.SettingsController;
import com.obdetix.basketball.Core.Components.WorldController;
import com.obdetix.basketball.Core.Listeners.OnCoreStart;
import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Collider.Collider;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.UI.UIImage;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle.VehicleWheel;
import com.obdetix.basketball.Engines.Engine.VOS.Material.Material;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Physics.Utils.Collision;
import com.obdetix.basketball.Engines.Engine.VOS.World.Scene;

/**
 * Process-wide state shared by the engine, the scripts and the game's start.
 */
public class Core {

    public static Console console;
    public static ClassExporter classExporter;
    public static GameController gameController;
    public static WorldController worldController;
    public static Engine engine;
    public static EditorCore editor;
    public static SettingsController settingsController;

    /**
     * Builds every static part, fills the script tables, then calls onCoreStart (may be null).
     */
    public static void start(Context context, OnCoreStart onCoreStart) {
        console = new Console();
        classExporter = new ClassExporter();
        gameController = new GameController();
        worldController = new WorldController();
        // A fresh empty Scene, so the loaded scene is not null right after start.
        worldController.loadedScene = new Scene();
        engine = new Engine();
        editor = new EditorCore();
        settingsController = new SettingsController();

        // The tables are filled after the components exist; Dictionary reads them on each lookup,
        // so a script node run before this step finds no members.
        ColorINT.initInterpreteList();
        Material.initInterpreteList();
        UIImage.initInterpreteList();
        Collider.initInterpreteList();
        VehicleWheel.initInterpreteList();
        Collision.initInterpreteList();

        if (onCoreStart != null)
            onCoreStart.onCoreStart();
    }
}
