/*
 * One cell of a mine-sweeping grid. minesCount holds -1 until assigned, 0 for an empty cell, 1 to
 * 9 for neighbor counts and MINES_INDEX for a mine. A click on an unflagged cell either opens it
 * or explodes it, and a long click toggles the flag; both report to the OnMineClicked listener.
 * onDraw overlays the count or the flag on the image. The mine, flag and crossed-mine bitmaps are
 * static and made once, at the size and density of the first cell initialised.
 */
package biz.minolor.rhombus.playobjects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import biz.minolor.rhombus.MainGameActivity;
import biz.minolor.rhombus.R;

public class MineObject extends ImageView {

    private static final int SIZE = 32;
    /**
     * Evaluates to 32 / 2 - 6 = 10, outside the 1 to 9 range of neighbor counts.
     */
    public static final int MINES_INDEX = SIZE / 2 - 6;

    private static final int BLACK = 0xEF000000;
    private static final int BLACK_TR = 0x60000000;
    private static final int BLUE = 0xFF0203D4;
    private static final int GREEN = 0xFF007A00;
    private static final int RED = 0xDFFF0000;
    private static final int GRAY_BLUE = 0xFF00007B;
    private static final int GRAY = 0xDF666666;

    /**
     * Text color per neighbor count, indexed directly by minesCount in drawCounter.
     */
    private static final int[] colors = {BLACK, BLUE, GREEN, RED, GRAY_BLUE, BLACK,
            BLACK, BLACK, BLACK, BLACK };

    /**
     * A single static instance set as the image of every reset cell.
     */
    private static final SudokuGradientDrawable fildDrawable = new SudokuGradientDrawable((short) 6);
    static {
        fildDrawable.setTransparency(38);
    }
    
    private static final boolean LOG = false;

    /**
     * Made by getMine on the first init and reused by all cells, even ones of another size.
     */
    private static Bitmap mineBitmap;
    private static Bitmap falseSelectBitmap;
    private static Bitmap selectBitmap;
    
    private float density = 1;
    private int size = SIZE;
    
    private Paint mTextPaint;

    private boolean opened;
    private boolean selected;
    private int minesCount = -1;

    private static final String TAG = "Mine_Object";

    private Point point;
    private Point textPoint;
    private OnMineClicked listener;
    private BallAnimationDrawable animation;

    /**
     * Flagged cells ignore clicks; a mine explodes and ends the game, and any other cell opens.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isMineSelected()) {
            if (isMine()) {
                explosion();
                // Replaces the background that explosion() just set, so the clicked mine looks
                // different from mines exploded by other calls.
                setBackgroundResource(R.drawable.mine_exploded_select);
                if (listener != null) {
                    listener.onGameOver(MineObject.this);
                }
            } else {
                    setOpened();
                if (listener != null) {
                    listener.onOpen(MineObject.this);
                }
                }
            }

        }
    };
    /**
     * Returning true consumes the long press, so the click listener does not also fire and open
     * the cell.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            setMineSelected(!isMineSelected(), false);
            if (listener != null) {
            listener.onMineSelected();
            }
            return true;
        }

    };

    public MineObject(Context context) {
        super(context);
        init(context);
    }

    /**
     * size is set before init so the text paint, the text position and the shared bitmaps use
     * viewSize; the other constructors keep SIZE, 32 pixels.
     */
    public MineObject(Context context, int viewSize, OnMineClicked fragment) {
        super(context);
        this.size = viewSize;
        this.listener = fragment;
        this.setLayoutParams(new TableRow.LayoutParams(size, size));
        init(context);
    }

    public MineObject(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	public MineObject(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.setScaleType(ScaleType.CENTER);
        this.setClickable(true);
        this.setOnClickListener(clickListener );
        this.setOnLongClickListener(longClickListener);
        
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Style.FILL);
        mTextPaint.setTextAlign(Align.CENTER);
        // Centered text at 0.7 of the cell: for size 48 the text is 33.6 pixels, centered at x 24
        // with its baseline at y 36.
        mTextPaint.setTextSize(size * 0.7f);
        mTextPaint.setTypeface(MainGameActivity.getNumTypeface());
        setTextColor(BLACK);
        
        // Builds the shared bitmaps here, before onDraw or markAsFalseSelected needs them.
        getMine(density, size);
        getSelectMine(density, size);
        
        textPoint = new Point();
        textPoint.x = (int)(size * .5f);
        textPoint.y = (int)(size * .75f);
		point = new Point();
	}
	
    /**
     * Builds the crossed-out variant in the same step, so falseSelectBitmap exists whenever
     * mineBitmap does.
     */
    public static Bitmap getMine(float den, int size) {
        if (mineBitmap == null) {
            mineBitmap = getMineBitmap(new BallGradientDrawable(den, 6), size, den);
            falseSelectBitmap = getFalseSelectBitmap(mineBitmap, size, den);
        }
        return mineBitmap;
    }

    private static Bitmap getSelectMine(float den, int size) {
        if (selectBitmap == null) {
            selectBitmap = getSelectMineBitmap(size, den);
        }
        return selectBitmap;
    }
    
    /**
     * Returns the cell to unopened and unflagged; count -1 makes isMine and isNumbered both false
     * until a count is assigned.
     */
    public void reset() {
        opened = false;
        selected = false;
        setMinesCount(-1);
        
        animationRelease();
        setBackgroundResource(R.drawable.mine_background);
        setImageDrawable(fildDrawable);
        setEnabled(true);

    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    /**
     * Shows the mine bitmap and then grows it from empty, since the show animation snapshots the
     * image set just before.
     */
    public void explosion() {
        setBackgroundResource(R.drawable.mine_exploded);
        setImageBitmap(getMine(density, size));
        showBall(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Opened cells with 1 to 9 neighbors show their number; otherwise a flagged cell gets the
        // flag bitmap drawn over its image.
        if (opened && isNumbered() && !isMine()) {
            drawCounter(canvas, minesCount);
        } else if (isMineSelected()) {
            canvas.drawBitmap(selectBitmap, 0, 0, null);
        }

    }
    
    private void drawCounter(Canvas canvas, int num) {
        mTextPaint.setColor(colors[num]);
        canvas.drawText(String.valueOf(num), textPoint.x, textPoint.y, mTextPaint);
    }

    /**
     * Disabling the view stops further clicks and long clicks, so an opened cell cannot be flagged
     * or opened again.
     */
    public void setOpened() {
        opened = true;
        setImageDrawable(null);
        setBackgroundResource(R.drawable.balls_background);
        setEnabled(false);
    }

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
     * Example for width 48 and den 1: the pole runs from y 9.6 to 38.4 at x 24, the bases lie at y
     * 35.4 and 38.4, and the flag is the triangle (24, 9.6), (9.6, 16.8), (24, 24).
     */
    private static Bitmap getSelectMineBitmap(int width, float den) {
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        Paint mLinePaint = setLinePaint(den);
        
        float off1 = width * .2f;
        float off2 = width * .4f;
        float off3 = width - off1;
        float off4 = width - off2;
        float off5 = off3 - 3 * den;      
        float center = width * .5f;

        // draw flag pole
        mLinePaint.setStrokeWidth(3 * den);
        mCanvas.drawLine(center, off1, center, width - off1, mLinePaint);
        
        // draw upper base
        mLinePaint.setStrokeWidth(6 * den);
        mCanvas.drawLine(off2, off5, off4, off5, mLinePaint);

        // draw lower gray-blue base
        mLinePaint.setColor(GRAY_BLUE);
        mCanvas.drawLine(off1, off3, off3, off3, mLinePaint);

        // draw red triangular flag
        mLinePaint.setColor(RED);
        mLinePaint.setStrokeWidth(3 * den);
        mLinePaint.setStyle(Style.FILL_AND_STROKE);
        Path path = new Path();
        path.moveTo(center, off1);
        path.lineTo(off1, (float) ((center - off1) * .5 + off1));
        path.lineTo(center, center);
        path.close();
        mCanvas.drawPath(path, mLinePaint);

        return bitmap;
    }

    /**
     * Strokes drawn before drawable.draw lie behind the ball, and the rest lie on top. For
     * resWidth 48 and den 1, offset is 8.16 and the corner points sit 4 pixels from each edge.
     */
    private static Bitmap getMineBitmap(Drawable drawable, int resWidth, float den) {
        Bitmap bitmap = Bitmap.createBitmap(resWidth, resWidth, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        Paint mLinePaint = setLinePaint(den);

        float off = 4 * den;
        float off2 = 2 * den;
        float off3 = 6 * den;
        float offset = resWidth * .17f;
        float center = resWidth * .5f;

        mCanvas.drawLine(resWidth - offset, offset, resWidth - off, off, mLinePaint);
        mCanvas.drawLine(resWidth - offset, resWidth - offset, resWidth - off, resWidth - off, mLinePaint);
        drawable.draw(mCanvas);
        mCanvas.drawLine(off, off, offset, offset, mLinePaint);
        mCanvas.drawLine(off, resWidth - off, offset, resWidth - offset, mLinePaint);
        mLinePaint.setColor(BLACK_TR);
        mLinePaint.setStrokeWidth(2 * den);
        mCanvas.drawLine(off2, center, resWidth - off2, center, mLinePaint);
        mLinePaint.setColor(BLACK);
        mLinePaint.setStrokeWidth(5 * den);
        mCanvas.drawLine(center + off3, offset, center + offset, off, mLinePaint);
        mCanvas.drawLine(center + off3, resWidth - offset, center + offset, resWidth - off, mLinePaint);
        mLinePaint.setColor(GRAY);
        mLinePaint.setStyle(Style.FILL);
        mCanvas.drawCircle(center + offset, off, off2, mLinePaint);
        mCanvas.drawCircle(center + offset, resWidth - off, off2, mLinePaint);
        mCanvas.drawCircle(off, off, off2, mLinePaint);
        mCanvas.drawCircle(off, resWidth - off, off2, mLinePaint);
        
        return bitmap;
    }

    /**
     * Draws a red X from corner to corner, inset by 4 * den, over the mine bitmap.
     */
    private static Bitmap getFalseSelectBitmap(Bitmap bmp, int width, float den) {
        Bitmap bitmap = Bitmap.createBitmap(bmp);
        Canvas mCanvas = new Canvas(bitmap);
        Paint mLinePaint = setLinePaint(den);

        mLinePaint.setColor(RED);
        float offset = width - 4 * den;
        mCanvas.drawLine(4 * den, 4 * den, offset, offset, mLinePaint);
        mCanvas.drawLine(offset, 4 * den, 4 * den, offset, mLinePaint);
        return bitmap;
    }

    /**
     * Each call returns a new paint, so color and width changes in one drawing do not carry into
     * another.
     */
    private static Paint setLinePaint(float den) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Cap.ROUND);
        paint.setStrokeJoin(Join.MITER);
        paint.setColor(BLACK);
        paint.setStrokeWidth(5.0f * den);
        return paint;
    }

    public int getSize() {
        return size;
    }

    public int getMinesCount() {
        return minesCount;
    }

    public void setMinesCount(int count) {
        this.minesCount = count;
    }

    public boolean isMine() {
        return minesCount == MINES_INDEX;
    }

    public boolean isNumbered() {
        return minesCount > 0;
    }

    public boolean isOpened() {
        return opened;
    }

    public Point getPoint() {
        return point;
    }

    /**
     * Updates the existing Point, so a reference from getPoint() sees the new coordinates.
     */
    public void setPoint(int x, int y) {
        point.x = x;
        point.y = y;
    }

    public boolean isMineSelected() {
        return selected;
    }

    /**
     * True for a flag on a cell that is not a mine.
     */
    public boolean isFalseSelected() {
        return selected && minesCount != MINES_INDEX;
    }

    /**
     * Clears the flag so onDraw adds no overlay, then pulses the crossed-out mine.
     */
    public void markAsFalseSelected() {
        selected = false;
        setImageBitmap(falseSelectBitmap);
        showBall(2);
    }

    /**
     * With animate, the flag becomes the pulsing image and selected is cleared. Without it,
     * selected follows select and invalidate redraws the flag overlay.
     */
    public void setMineSelected(boolean select, boolean animate) {
        if (animate) {
            selected = false;
            setImageBitmap(selectBitmap);
            showBall(2);
        } else {
            selected = select;
            invalidate();
        }
    }
}
