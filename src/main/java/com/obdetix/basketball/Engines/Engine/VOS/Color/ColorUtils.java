/*
 * Static helpers that compare ColorINT values and blend them linearly channel by channel,
 * truncating toward zero and leaving the progression unclamped.
 */
package com.obdetix.basketball.Engines.Engine.VOS.Color;

public class ColorUtils {

    /**
     * Compares the packed ints exactly; any null, even two nulls, gives false.
     */
    public static boolean equals(ColorINT A, ColorINT B){
        if(A == null || B == null) return false;
        return A.intColor == B.intColor;
    }
    /**
     * Returns a new colour equal to start + (end - start) * progression for each channel. With one
     * null the other is cloned, and with both null the result is null. A progression outside 0-1
     * extrapolates: red 0 to 100 at 1.5 gives 150.
     */
    public static ColorINT interpolate(ColorINT start, ColorINT end, float progression){
        if(start != null && end != null) {
            int new_red = (int) (start.getRed() + (end.getRed() - start.getRed()) * progression);
            int new_green = (int) (start.getGreen() + (end.getGreen() - start.getGreen()) * progression);
            int new_blue = (int) (start.getBlue() + (end.getBlue() - start.getBlue()) * progression);
            int new_alpha = (int) (start.getAlpha() + (end.getAlpha() - start.getAlpha()) * progression);

            return new ColorINT(new_alpha, new_red, new_green, new_blue);
        }else if(start != null){
            return start.clone();
        }else if(end != null){
            return end.clone();
        }
        return null;
    }
    /**
     * Uses the same formula but writes the result into start; if either argument is null, nothing
     * changes.
     */
    public static void interpolateSelf(ColorINT start, ColorINT end, float progression){


        if(start != null && end != null) {
            int new_red = (int) (start.getRed() + (end.getRed() - start.getRed()) * progression);
            int new_green = (int) (start.getGreen() + (end.getGreen() - start.getGreen()) * progression);
            int new_blue = (int) (start.getBlue() + (end.getBlue() - start.getBlue()) * progression);
            int new_alpha = (int) (start.getAlpha() + (end.getAlpha() - start.getAlpha()) * progression);

            // channels are already 0-255, so use the int constructor instead of the 0-1 float setter
            start.set(new ColorINT(new_alpha, new_red, new_green, new_blue));
        }
    }

}
