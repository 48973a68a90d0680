/*
 * Declares one no-argument callback, onCoreStart, for implementing classes.
 */
package com.obdetix.basketball.Core.Listeners;

public interface OnCoreStart {
    public void onCoreStart();
}
