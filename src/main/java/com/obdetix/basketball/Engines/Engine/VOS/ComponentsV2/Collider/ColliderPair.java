package com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Collider;

import com.bulletphysics.collision.shapes.CollisionShape;
import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3.Vector3;

/**
 * One Bullet shape a Collider puts into its root's compound. A triangle of a model also keeps
 * its first vertex.
 */
public class ColliderPair {
    private final CollisionShape shape;
    public final Vector3 vertex;

    public ColliderPair(CollisionShape shape) {
        this(shape, null);
    }

    public ColliderPair(CollisionShape shape, Vector3 vertex) {
        this.shape = shape;
        this.vertex = vertex;
    }

    public CollisionShape getShape() {
        return shape;
    }
}
