/*
 * Draws a slowly rotating rays image across the whole screen. The constructor loads the drawable
 * on the serial background executor, and onPostExecute hands it to iniStartRotateDrawable. That
 * method sizes it around the screen and wraps it with a RotateAnimation in an AnimateDrawable.
 * onDraw draws that wrapper and invalidates itself each frame so the rotation keeps advancing.
 * setRepeatInfinite and stopAnimationRepeat change only the repeat count and do nothing until the
 * drawable has loaded.
 */
package biz.minolor.rhombus.rotateview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import biz.minolor.rhombus.R;
import biz.minolor.rhombus.async.AsyncTask;

public class RotatingView extends View {

    private Context mContext;

    private AnimateDrawable mDrawable;

    private RotateAnimation animation;

    /**
     * The context must be an Activity, because getDisplayHeightAndWidth casts it to read the
     * display size.
     */
    public RotatingView(Context context) {
	super(context);
	mContext = context;
	new GetDrawableTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
		R.drawable.rays);
    }

    public void setRepeatInfinite() {
	if (mDrawable != null && animation != null) {
	    animation.setRepeatCount(Animation.INFINITE);
	    if (!animation.hasStarted()) {
		animation.startNow();
	    }
	}
    }

    /**
     * A repeat count of 0 lets the current turn finish and then stops further repeats.
     */
    public void stopAnimationRepeat() {
	if (mDrawable != null && animation != null) {
	    animation.setRepeatCount(0);
	}
    }

    public void iniStartRotateDrawable(Drawable drawable) {

	// A null drawable, as delivered when loading fails, reuses the image inside the existing
	// AnimateDrawable; with nothing loaded yet, no animation is started.
	if (drawable == null) {
	    if (mDrawable == null) {
		return;
	    }
	    drawable = mDrawable.getProxy();
	}
	Point hw = getDisplayHeightAndWidth();
	// The bounds form a square centred on the screen with side width + 200. For 1080x1920,
	// delta_hw is -420, giving bounds -100, 320, 1180, 1600, a 1280-pixel square centred at (540,
	// 960).
	int delta_hw = (hw.x - hw.y) / 2;

	int inflatX = 100;
	int inflatY = 100;

	drawable.setBounds(-inflatX, -delta_hw - inflatY, hw.x
		+ inflatX, hw.y + delta_hw + inflatY);

	// The pivot is the screen centre, which is also the centre of the bounds set above, so the
	// image turns in place.
	animation = new RotateAnimation(0, 360, hw.x / 2, hw.y / 2);

	animation.setFillBefore(true);
	animation.initialize(drawable.getIntrinsicWidth(),
		drawable.getIntrinsicHeight(), hw.x, hw.y);
	// One turn takes 90 seconds, and REVERSE makes each repeat turn back the other way.
	animation.setDuration(90000);
	animation.setRepeatMode(Animation.REVERSE);
	animation.setFillAfter(true);
	mDrawable = new AnimateDrawable(drawable, animation);
	animation.setRepeatCount(Animation.INFINITE);
	animation.startNow();

    }

    private Point getDisplayHeightAndWidth() {
	final DisplayMetrics metrics = new DisplayMetrics();
	((Activity) mContext).getWindowManager().getDefaultDisplay()
		.getMetrics(metrics);
	return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    protected void onDraw(Canvas canvas) {

	canvas.drawColor(Color.TRANSPARENT);
	try {
	    if (mDrawable != null) {
		mDrawable.draw(canvas);
	    }
	    // Invalidating on every draw schedules the next frame, which keeps the animation running;
	    // exceptions during drawing are ignored.
	    invalidate();
	} catch (Exception exc) {
	}
    }

    private class GetDrawableTask extends AsyncTask<Integer, Void, Drawable> {

        @Override
	protected Drawable doInBackground(Integer... params) {
	    Drawable drw = null;
	    try {
		// Any failure to load leaves drw null, which iniStartRotateDrawable handles by reusing the
		// current image or doing nothing.
		drw = mContext.getResources().getDrawable(params[0]);
	    } catch (Exception exc) {
	    }
	    return drw;
	}

        @Override
	protected void onPostExecute(Drawable dr) {
	    iniStartRotateDrawable(dr); 
	}
    }
}
