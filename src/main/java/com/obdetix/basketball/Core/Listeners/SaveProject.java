/*
 * Declares one no-argument callback, saveProject, for implementing classes.
 */
package com.obdetix.basketball.Core.Listeners;

public interface SaveProject {
    public void saveProject();
}
