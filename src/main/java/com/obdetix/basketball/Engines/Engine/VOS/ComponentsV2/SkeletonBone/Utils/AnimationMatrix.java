package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.SkeletonBone.Utils;

/**
 * One joint transform sent to the skinning shader.
 */
public class AnimationMatrix {
    // 4x4, column-major.
    public float[] matrix;
}
