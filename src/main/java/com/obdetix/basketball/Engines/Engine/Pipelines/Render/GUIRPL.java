/*
 * Pairs a UI image with its transform and the engine for one GUI draw; the fields stay public and
 * mutable.
 */
package com.obdetix.basketball.Engines.Engine.Pipelines.Render;

import com.obdetix.basketball.Engines.Engine.Engine;
import com.obdetix.basketball.Engines.Engine.VOS.ComponentsV2.UI.UIImage;
import com.obdetix.basketball.Engines.Engine.VOS.ObjectOriented.Transform.Transform;

/**
 * One GUI image queued for this frame's GUI pass.
 */
public class GUIRPL {
    public Transform transform;
    public UIImage uiImage;
    public Engine engine;

    /**
     * Stores the three references as given, with no copies or null checks.
     */
    public GUIRPL(Transform transform, UIImage uiImage, Engine engine) {
        this.transform = transform;
        this.uiImage = uiImage;
        this.engine = engine;
    }
}
