package com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.GameObject;

import android.content.Context;

import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.Component;
import com.obdetix.basketball.Engines.Utils.Interator;
import com.obdetix.basketball.Engines.Utils.ListInterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The components of one object. The list is synchronized because the renderer adds to it from the
 * GL thread while the components thread walks it.
 */
public class ObjectComponents {
    private final List<Component> components = Collections.synchronizedList(new ArrayList<>());

    public List<Component> getComponentsList() {
        return components;
    }

    // Called for an enabled object: each component runs by its own enabled flag.
    public void update(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        new ListInterator().interate(components, new Interator() {
            @Override
            public void onObject(Object element, int index) {
                Component component = (Component) element;
                if (component.enabled)
                    component.update(gameObject, engine, context, isEditor);
                else
                    component.disabledUpdate(gameObject, engine, context, isEditor);
            }

            @Override
            public void onNull(int index) {
            }
        });
    }

    // Called for a disabled object (or one under a disabled parent).
    public void disabledUpdate(GameObject gameObject, Engine engine, Context context, boolean isEditor) {
        new ListInterator().interate(components, new Interator() {
            @Override
            public void onObject(Object element, int index) {
                ((Component) element).disabledUpdate(gameObject, engine, context, isEditor);
            }

            @Override
            public void onNull(int index) {
            }
        });
    }

    public void turnGarbage(Engine engine, Context context) {
        new ListInterator().interate(components, new Interator() {
            @Override
            public void onObject(Object element, int index) {
                ((Component) element).turnGarbage(engine, context);
            }

            @Override
            public void onNull(int index) {
            }
        });
    }
}
