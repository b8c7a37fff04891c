/*
 * Draws a ball as an oval radial gradient from a white highlight through a bright tone to a dark
 * edge, in one of six color sets chosen by index. The highlight sits toward the upper right, and
 * the radius follows screen density.
 */
package biz.minolor.rhombus.playobjects;

import android.graphics.drawable.GradientDrawable;

public class BallGradientDrawable extends GradientDrawable {

    /**
     * Each array holds the gradient colors and starts with opaque white.
     */
    private static final int[] YELLOW = {0xFFFFFFFF, 0xFFDDDD00, 0xFF909000};
    private static final int[] RED = {0xFFFFFFFF, 0xFFDD0000, 0xFF900000};
    private static final int[] GREEN = {0xFFFFFFFF, 0xFF00DD00, 0xFF009000};
    private static final int[] BLUE = {0xFFFFFFFF, 0xFF5A69FE, 0xFF000D90};
    private static final int[] LILAC = {0xFFFFFFFF, 0xFFBB00FF, 0xFF681A5C};

    private static final int[] BLACK = {0xFFFFFFFF, 0xFF333333, 0xF0080808};

    /**
     * colorIndex selects the colors through getColors. Any exception from the gradient setters is
     * swallowed, leaving only the settings applied before it.
     */
    public BallGradientDrawable(float density, int colorIndex) {
        super(Orientation.TR_BL, getColors(colorIndex));
        try {
            setGradientType(GradientDrawable.RADIAL_GRADIENT);
            // 33 density-independent pixels, so at density 2 the radius is 66 pixels.
            setGradientRadius(33.0F * density);
            setGradientCenter(0.75F, 0.25F);
            setShape(GradientDrawable.OVAL);
            setCornerRadius(0.0F);
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps a percentage to alpha with integer math: 0 gives 255, 38 gives 255 - 9690 / 100 = 159,
     * and 100 gives 0.
     */
    public BallGradientDrawable setTransparency(int transparencyPercent) {
        setAlpha(255 - transparencyPercent * 255 / 100);
        return this;
    }

    /**
     * Indexes 1 to 6 pick a color set; 0 and every other value fall back to yellow.
     */
    private static int[] getColors(int index) {
        int[] colors;
        switch (index) {
            case 1:
                colors = YELLOW;
                break;
            case 2:
                colors = RED;
                break;
            case 3:
                colors = GREEN;
                break;
            case 4:
                colors = BLUE;
                break;
            case 5:
                colors = LILAC;
                break;
            case 6:
                colors = BLACK;
                break;
            default:
                colors = YELLOW;
        }
        return colors;
    }
}
