/*
 * Shows one ball cell of a grid: it stores a color index (0 for empty) and a grid point, and shows
 * a BallGradientDrawable for that color. Appearing, bursting and selecting are played through
 * BallAnimationDrawable. Each state change first stops any running animation, so only one
 * animation runs per cell. Equality and hashing use color and point, so two views with the same
 * color at the same point compare equal.
 */
package biz.minolor.rhombus.playobjects;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TableRow;

import biz.minolor.rhombus.R;

public class BallObject extends ImageView {

    /**
     * Static, so every BallObject shares the density and size last passed to the three-argument
     * constructor.
     */
    private static float density = 1;
    private static int size = 48;
    // 0 is empty; other values are color indexes
    private short color = 0;

    private Point point;
    private BallAnimationDrawable animation;

    public BallObject(Context context) {
        super(context);
        init();
    }

    /**
     * Applies cellSize and den to the static fields, which also changes them for cells built
     * earlier.
     */
    public BallObject(Context context, int cellSize, float den) {
        super(context, null, R.attr.linesBallStyle);
        init();
        size = cellSize;
        density = den;
        this.setLayoutParams(new TableRow.LayoutParams(size, size));
        this.setClickable(true);
    }

    public BallObject(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BallObject(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.color = 0;
    }

    public boolean isNotOccupied() {
        return color == 0;
    }

    /**
     * The gradient is set before showBall because the animation snapshots the view's current
     * drawable; with animate it grows in from empty.
     */
    public void setColorIndex(int colorIndex, boolean animate) {
        this.color = (short) colorIndex;
        animationRelease();
        setImageDrawable(new BallGradientDrawable(density, colorIndex));
        if (animate) {
            showBall(1);
        }
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(short x, short y) {
        this.point = new Point(x, y);
    }

    public short getColorIndex() {
        return color;
    }

    public void clear() {
        color = 0;
        setImageDrawable(null);
    }

    /**
     * Marks the cell empty at once, then shrinks the ball still on screen until it is transparent.
     */
    public void burst() {
        color = 0;
        showBall(0);
    }

    /**
     * Pulses whatever the view shows now, so the cell should hold a ball.
     */
    public void select() {
        showBall(2);
    }

    /**
     * Stops the looping pulse and puts back a still gradient for the unchanged color.
     */
    public void deselect() {
        animationRelease();
        setColorIndex(color, false);
    }

    /**
     * Stops the previous animation before building the next one from the current drawable, so two
     * animations never run on one view.
     */
    private void showBall(int type) {
        animationRelease();
        clearAnimation();
        animation = new BallAnimationDrawable(this, size, type);
        setImageDrawable(animation);
        animation.start();
    }

    private void animationRelease() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    /**
     * Example: color 2 with no point gives 31 * (31 * 1 + 2) + 0 = 1023.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + color;
        result = prime * result + ((point == null) ? 0 : point.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BallObject other = (BallObject) obj;
        if (color != other.color)
            return false;
        if (point == null) {
            if (other.point != null)
                return false;
        } else if (!point.equals(other.point))
            return false;
        return true;
    }

}
