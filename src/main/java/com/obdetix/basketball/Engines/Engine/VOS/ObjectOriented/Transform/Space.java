/*
 * Wraps a single Type value that marks something as Local or Global space.
 */
package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform;

public class Space {
    public Type space;

    public Space(Type space){
        this.space = space;
    }

    public enum Type{
        Local, Global
    }
}
