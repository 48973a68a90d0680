/*
 * One flag for the editor world view, false by default.
 */
package com.obdetix.basketball.Core.Components;

public class WorldViewConfig {
    public boolean renderingWorldEditMode;
}
