/*
 * Holds a VehicleWheel component together with a GameObject, so both can be passed or stored as
 * one value; it has no logic.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Vehicle;

import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject.GameObject;

public class VehicleWheelSearch
{
    public VehicleWheel wheel;
    public GameObject object;

    public VehicleWheelSearch( VehicleWheel wheel , GameObject object)
    {
        this.wheel = wheel;
        this.object = object;
    }
}
