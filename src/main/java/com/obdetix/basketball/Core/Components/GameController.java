package com.obdetix.basketball.Core.Components;

public class GameController {
    // True in the game: scripts run and physics steps. False is the editor's tick.
    public boolean gameRunning = true;
}
