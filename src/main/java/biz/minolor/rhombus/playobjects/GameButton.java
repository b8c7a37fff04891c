/*
 * Game-selection button with a pulsing ball icon on its left. While constructing, it reads the
 * cell size from resources and parses its tag as a game index. The index picks the text color from
 * IconCreator.COLORS and the icon from IconCreator. The icon is set as the left compound drawable
 * before the looping BallAnimationDrawable is built from it, so that order must hold.
 */
package biz.minolor.rhombus.playobjects;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.IconCreator;
import biz.minolor.rhombus.R;

public class GameButton extends Button {

    private int size = 48;
    private BallAnimationDrawable animation;

    public GameButton(Context context) {
        super(context);
        init();
    }

    public GameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Resources res = getResources();
        if (res!=null) {
            // Cell size in pixels; it sizes both the icon and the animation frames.
            size = (int) res.getDimension(R.dimen.cell_size);

            AppUtils.setNumViewTypeface(this);

            int gameIndex = 0;
            if (getTag() != null) {
                // The tag must parse as an int or Integer.valueOf throws NumberFormatException;
                // with no tag the index stays 0, and an out-of-range index leaves the text color
                // unchanged.
                gameIndex = Integer.valueOf(getTag().toString());
                if (gameIndex > -1 && gameIndex < IconCreator.COLORS.length) {
                    setTextColor(IconCreator.COLORS[gameIndex]);
                }
            }
            setShadowLayer(4, 0, 0, Color.WHITE);

            setTextSize(18);
            Drawable drawable = IconCreator.getInstance(res).getIconDrawable(gameIndex, size);
            if (drawable != null) {
                // Must come before startAnimation, which reads this left drawable to build its
                // frames.
                setCompoundDrawables(drawable, null, null, null);
                startAnimation();
            }
        }
    }

    private void startAnimation() {
        animationRelease();
        clearAnimation();
        animation = new BallAnimationDrawable(this, size);
        // setCompoundDrawables uses existing bounds without setting them, so the animation needs
        // explicit size-by-size bounds to appear.
        animation.setBounds(0, 0, size, size);
        setCompoundDrawables(animation, null, null, null);
        animation.start();
    }

    private void animationRelease() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

}
