package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Mesh.Skeleton;

import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.SkeletonBone.Utils.AnimationMatrix;

import java.nio.FloatBuffer;

/**
 * Skinning data of a renderer: joint transforms plus per-vertex joint indices and animated
 * positions (3 floats per vertex each). The renderer draws it animated only when all are present.
 */
public class Skeleton {
    public boolean animateMode;
    private AnimationMatrix[] jointTransforms;
    private FloatBuffer verticesJIB;
    private FloatBuffer verticesPB;

    public Skeleton(AnimationMatrix[] jointTransforms, FloatBuffer verticesJIB, FloatBuffer verticesPB) {
        this.jointTransforms = jointTransforms;
        this.verticesJIB = verticesJIB;
        this.verticesPB = verticesPB;
    }

    public AnimationMatrix[] getJointTransforms() {
        return jointTransforms;
    }

    public FloatBuffer getVerticesJIB() {
        return verticesJIB;
    }

    public FloatBuffer getVerticesPB() {
        return verticesPB;
    }
}
