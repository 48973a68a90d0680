/*
 * Shared ColorINT instances that other code reads through static fields instead of building new
 * colors.
 */
package com.obdetix.basketball.Engines.Engine.Utils.Primitives;

import com.obdetix.basketball.Engines.Engine.VOS.Color.ColorINT;

public class PrimiviteColors {
    public static ColorINT BLACK = new ColorINT(255, 0, 0, 0);
    public static ColorINT WHITE = new ColorINT(255, 255, 255, 255);
}
