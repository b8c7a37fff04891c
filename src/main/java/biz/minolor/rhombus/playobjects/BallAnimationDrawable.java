/*
 * Builds frame-by-frame scale animations from a view's current image: a one-shot shrink to
 * transparent, a one-shot grow from transparent, or an endless pulse. Each constructor first turns
 * the source drawable into a bitmap `width` pixels wide. Every frame is then that bitmap rescaled
 * by a factor and centered in a width-by-width square. The host view must already show the image
 * to animate before construction, and afterwards sets this object as its drawable and calls
 * start(), as BallObject, MineObject and GameButton do.
 */
package biz.minolor.rhombus.playobjects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;

public class BallAnimationDrawable extends AnimationDrawable {

    /**
     * Frame time in milliseconds for the hide and show sequences; each has eight frames, so either
     * runs for 8 * 40 = 320 ms.
     */
    private static final int DURATION = 40;
    /**
     * Frame time for the looping pulse; its four frames give a 480 ms cycle.
     */
    private static final int DURATION_LONG = 120;
    /**
     * Side in pixels of the square every frame is drawn into; the constructors replace this
     * default with the caller's cell size.
     */
    private int width = 48;

    /**
     * Pulses the button's left compound drawable; the caller must have set that drawable before
     * constructing this.
     */
    public BallAnimationDrawable(Button button, int size) {
        width = size;
        setDrawableSelected(button);
    }

    /**
     * type 0 builds the hide sequence, 1 the show sequence and 2 the looping pulse; any other
     * value adds no frames.
     */
    public BallAnimationDrawable(ImageView view, int size, int type) {
        width = size;
        switch (type) {
            case 0:
                setHide(view);
                break;
            case 1:
                setShow(view);
                break;
            case 2:
                setSelected(view);
                break;
        }
    }

    private void setHide(ImageView image) {
        setOneShot(true);
        // Reads the view's drawable as it is now, so the view must already hold one; for an
        // AnimationDrawable, getCurrent() yields the frame on screen.
        Drawable drawable = image.getDrawable().getCurrent();
        Bitmap bitmap = drawableToBitmap(drawable);

        // Null only when a BitmapDrawable has no bitmap; the unscaled drawable then becomes the
        // single visible frame.
        if (bitmap != null) {
            Resources res = image.getContext().getResources();
            addFrame(getFrame(res, bitmap, 0.85f), DURATION);
            addFrame(getFrame(res, bitmap, 0.7f), DURATION);
            addFrame(getFrame(res, bitmap, 0.6f), DURATION);
            addFrame(getFrame(res, bitmap, 0.5f), DURATION);
            addFrame(getFrame(res, bitmap, 0.4f), DURATION);
            addFrame(getFrame(res, bitmap, 0.25f), DURATION);
            addFrame(getFrame(res, bitmap, 0.1f), DURATION);
        } else {
            addFrame(drawable, DURATION);
        }
        // The one-shot animation stops on this frame, so the cell is left showing nothing.
        addFrame(new ColorDrawable(Color.TRANSPARENT), DURATION);
    }

    /**
     * Starts empty, grows through six frames and ends on the original drawable itself, so the last
     * frame is the view's own full-size image.
     */
    private void setShow(ImageView image) {
        setOneShot(true);
        Drawable drawable = image.getDrawable().getCurrent();
        Bitmap bitmap = drawableToBitmap(drawable);
        addFrame(new ColorDrawable(Color.TRANSPARENT), DURATION);
        if (bitmap != null) {
            Resources res = image.getContext().getResources();
            addFrame(getFrame(res, bitmap, 0.1f), DURATION);
            addFrame(getFrame(res, bitmap, 0.25f), DURATION);
            addFrame(getFrame(res, bitmap, 0.4f), DURATION);
            addFrame(getFrame(res, bitmap, 0.55f), DURATION);
            addFrame(getFrame(res, bitmap, 0.7f), DURATION);
            addFrame(getFrame(res, bitmap, 0.85f), DURATION);
        }
        addFrame(drawable, DURATION);
    }

    /**
     * Loops through 0.8, 0.85, 0.94 and 0.85 of full size, so the ball never reaches full size
     * while selected; without a bitmap it blinks between empty and the original drawable.
     */
    private void setSelected(ImageView image) {
        this.setOneShot(false);
        Drawable drawable = image.getDrawable().getCurrent();
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap != null) {
            Resources res = image.getContext().getResources();
            addFrame(getFrame(res, bitmap, 0.8f), DURATION_LONG);
            addFrame(getFrame(res, bitmap, 0.85f), DURATION_LONG);
            addFrame(getFrame(res, bitmap, 0.94f), DURATION_LONG);
            addFrame(getFrame(res, bitmap, 0.85f), DURATION_LONG);
        } else {
            addFrame(new ColorDrawable(Color.TRANSPARENT), DURATION_LONG);
            addFrame(drawable, DURATION_LONG);
        }
    }

    private void setDrawableSelected(Button button) {
        this.setOneShot(false);
        Drawable[] drawables = button.getCompoundDrawables();
        if (drawables != null && drawables.length > 0) {
            // Index 0 of getCompoundDrawables() is the left drawable; when it is null, no frames
            // are added.
            Drawable drawable = drawables[0];
            if (drawable != null) {
                Bitmap bitmap = drawableToBitmap(drawable);
                if (bitmap != null) {
                    Resources res = button.getContext().getResources();
                    addFrame(getFrame(res, bitmap, 0.8f), DURATION_LONG);
                    addFrame(getFrame(res, bitmap, 0.85f), DURATION_LONG);
                    addFrame(getFrame(res, bitmap, 0.94f), DURATION_LONG);
                    addFrame(getFrame(res, bitmap, 0.85f), DURATION_LONG);
                } else {
                    addFrame(new ColorDrawable(Color.TRANSPARENT), DURATION_LONG);
                    addFrame(drawable, DURATION_LONG);
                }
            }
        }
    }

    /**
     * Keeps the aspect ratio using integer arithmetic: a 96x64 bitmap scaled to width 48 gives
     * height 48 * 64 / 96 = 32.
     */
    private Bitmap getScaledBitmap(int resWidth, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int resHeight = resWidth * height / width;
        return Bitmap.createScaledBitmap(bitmap, resWidth, resHeight, true);
    }

    /**
     * BitmapDrawables are rescaled to `width` with their aspect ratio kept. Any other drawable,
     * such as a BallGradientDrawable, is drawn into a new width-by-width bitmap with its bounds
     * stretched to fill it.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            return getScaledBitmap(width, bitmap);
        } else {
            bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private Bitmap drawBitmap(Bitmap bitmap) {
        Bitmap bmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The subtraction is divided as an int before it becomes a float: width 48 and a 37-pixel
        // bitmap give left = 11 / 2 = 5, not 5.5.
        float left = (width - bitmap.getWidth()) / 2;
        canvas.drawBitmap(bitmap, left, (width - bitmap.getHeight()) / 2, null);

        return bmp;
    }

    /**
     * Scales the snapshot and centers the result: with width 48 and scale 0.5, a 48-pixel snapshot
     * becomes 24 pixels, placed at offset (48 - 24) / 2 = 12 in a 48-pixel frame.
     */
    private BitmapDrawable getFrame(Resources resources, Bitmap bitmap, float scale) {
        return new BitmapDrawable(resources, drawBitmap(getScaledBitmap((int) (bitmap.getWidth() * scale), bitmap)));

    }

}
