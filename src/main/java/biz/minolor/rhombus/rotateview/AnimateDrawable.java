/*
 * Draws a wrapped drawable moved by an animation. Each draw samples the animation at the current
 * animation clock into one reused Transformation, applies its matrix to the canvas, draws the
 * target and puts the canvas back; alpha, colour filter and opacity go straight to the target.
 */
package biz.minolor.rhombus.rotateview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * Wraps a drawable and draws it under the current transformation of the given animation.
 */
public class AnimateDrawable extends Drawable {

    private final Drawable mProxy;
    private final Animation mAnimation;
    private final Transformation mTransformation = new Transformation();

    public AnimateDrawable(Drawable target, Animation animation) {
	mProxy = target;
	mAnimation = animation;
    }

    public Drawable getProxy() {
	return mProxy;
    }

    @Override
    public void draw(Canvas canvas) {
	// The saved count lets restoreToCount drop the concatenated matrix, so whatever is drawn next
	// on this canvas is not moved too.
	int sc = canvas.save();
	// With no animation the target is drawn as it is.
	if (mAnimation != null) {
	    mAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), mTransformation);
	    canvas.concat(mTransformation.getMatrix());
	}
	mProxy.draw(canvas);
	canvas.restoreToCount(sc);
    }

    @Override
    public void setAlpha(int alpha) {
	mProxy.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
	mProxy.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
	return mProxy.getOpacity();
    }
}
