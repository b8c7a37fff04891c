/*
 * Builds a square-cornered linear gradient for a cell background, running top-right to
 * bottom-left. A palette index from 0 to 9 selects three colour stops, each starting at white, and
 * any other index falls back to red. setTransparency turns a percentage into drawable alpha and
 * returns the same object so it can be chained.
 */
package biz.minolor.rhombus.playobjects;

import android.graphics.drawable.GradientDrawable;

public class SudokuGradientDrawable extends GradientDrawable {

    /**
     * Unlike the other palettes, the middle stop here carries partial alpha (0x6F).
     */
    private static final int[] GRAY       = { 0xFFFFFFFF, 0x6F909090,
	    0xFF606060                       };

    private static final int[] RED        = { 0xFFFFFFFF, 0xFFFF1010,
	    0xFFE60808                       };

    private static final int[] MAGENTA    = { 0xFFFFFFFF, 0xFFFF59B7,
	    0xFFF300CE                       };

    private static final int[] LILAC      = { 0xFFFFFFFF, 0xFFCC00FF,
	    0xFF8600A9                       };

    private static final int[] BLUE       = { 0xFFFFFFFF, 0xFF5A69FE,
	    0xFF2A3DA0                       };

    private static final int[] SKY        = { 0xFFFFFFFF, 0xFF00F0E8,
	    0xFF009A85                       };

    private static final int[] GREEN      = { 0xFFFFFFFF, 0xFF00DD00,
	    0xFF009000                       };

    private static final int[] LIGHTGREEN = { 0xFFFFFFFF, 0xFFB8FC00,
	    0xFF96CD00                       };

    private static final int[] YELLOW     = { 0xFFFFFFFF, 0xFFFEFE00,
	    0xFFCECE00                       };

    private static final int[] ORANGE     = { 0xFFFFFFFF, 0xFFFCC402,
	    0xFFEAA000                       };

    public SudokuGradientDrawable(short colorIndex) {
        // getColors is static because its result is needed as an argument to the superclass
        // constructor, before the instance exists.
        super(Orientation.TR_BL, getColors(colorIndex));
	// Any exception from these setters is ignored, leaving the gradient as the superclass
	// constructor built it.
	try {
	    setGradientType(GradientDrawable.LINEAR_GRADIENT);
	    setGradientCenter(0.5f, 0.5f);
	    setShape(GradientDrawable.RECTANGLE);
	    setCornerRadius(0.f);
	} catch (Exception exc) {
	}
    }

    /**
     * Alpha is 255 minus the percentage of 255 with integer division: 25 gives 255 - 6375/100 =
     * 255 - 63 = 192, 0 gives fully opaque 255, 100 gives 0.
     */
    public SudokuGradientDrawable setTransparency(int transparencyPercent) {
	setAlpha(0xff - (transparencyPercent * 0xff / 100));
	return this;
    }

    private static int[] getColors(int index) {

	int[] colors;

	switch (index) {
	case 0:
	    colors = GRAY;
	    break;
	case 1:
	    colors = RED;
	    break;
	case 2:
	    colors = MAGENTA;
	    break;
	case 3:
	    colors = LILAC;
	    break;
	case 4:
	    colors = BLUE;
	    break;
	case 5:
	    colors = SKY;
	    break;
	case 6:
	    colors = GREEN;
	    break;
	case 7:
	    colors = LIGHTGREEN;
	    break;
	case 8:
	    colors = YELLOW;
	    break;
	case 9:
	    colors = ORANGE;
	    break;
	// Any index outside 0 to 9 uses the red palette, the same as index 1.
	default:
	    colors = RED;
	}
	return colors;
    }
}
