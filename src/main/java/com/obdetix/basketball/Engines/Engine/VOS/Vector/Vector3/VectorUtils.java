package com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector3;

import com.obdetix.basketball.Engines.Engine.VOS.Vector.Vector2;

/**
 * Value equality; two nulls are equal, a null and a vector are not.
 */
public class VectorUtils {

    public static boolean equals(Vector2 a, Vector2 b) {
        if (a == null || b == null)
            return a == b;
        return a.x == b.x && a.y == b.y;
    }

    public static boolean equals(Vector3 a, Vector3 b) {
        if (a == null || b == null)
            return a == b;
        return a.x == b.x && a.y == b.y && a.z == b.z;
    }
}
