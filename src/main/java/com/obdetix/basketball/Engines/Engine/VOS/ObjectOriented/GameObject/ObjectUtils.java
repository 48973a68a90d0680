package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject;

import java.util.List;

import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;

public class ObjectUtils {

    /**
     * False for null as well as for garbage objects.
     */
    public static boolean notGarbage(GameObject o) {
        return o != null && !o.isGarbage();
    }

    /**
     * Moves the deprecated components, in order, to the end of the components list and empties
     * the deprecated list.
     */
    public static void upgradeObject(GameObject o) {
        List<Component> deprecated = o.getDeprecatedComponents();
        o.getObjectComponents().getComponentsList().addAll(deprecated);
        deprecated.clear();
    }
}
