/*
 * Groups the settings; editor holds the component gizmo definitions.
 */
package com.obdetix.basketball.Core.Components.Settings;

import com.obdetix.basketball.Core.Components.Settings.Editor.EditorSettings;

public class SettingsController {
    public EditorSettings editor = new EditorSettings();
}
