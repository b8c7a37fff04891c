/*
 * Builds one square icon Drawable per game index and keeps it in a static cache, with sizes in
 * pixels and stroke widths scaled by screen density. A singleton holds the Resources and density
 * taken on the first call. getIconDrawable picks a private painter by index; each painter renders
 * a background into an ARGB bitmap, then draws on top using a Paint from setLinePaint. The cache
 * is keyed only by index, so once an icon exists, the size passed on later calls is ignored.
 */
package biz.minolor.rhombus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import biz.minolor.rhombus.playobjects.BallGradientDrawable;
import biz.minolor.rhombus.playobjects.MineObject;
import biz.minolor.rhombus.playobjects.SudokuGradientDrawable;

public class IconCreator {
    // main colors
    private static final int GREEN = 0xFF007A00;
    private static final int ORANGE = 0xFFCB3508;
    public static final int RED = 0xDFFF0000;
    private static final int BLUE = 0xFF0303D6;
    public static final int GRAY_BLUE = 0xFF00007B;
    private static final int YELLOW = 0xFFEEEE03;
    public static final int PUZZLE_TEXT = 0xDF240800;
    /**
     * The length of this array sets how many icons can be cached, one per game index from 0 to 4.
     */
    public static final int[] COLORS = {GREEN, ORANGE, RED, BLUE, GRAY_BLUE};
    /**
     * Static and filled lazily, so every caller shares the same Drawable objects and their bounds.
     */
    private static Drawable[] icons = new Drawable[COLORS.length];
    private static IconCreator instance;
    /**
     * Multiplier for pixel offsets: strokes are 2 * density wide, so a density of 3 gives 6 px
     * lines.
     */
    private float density = 1;
    private Resources resources;

    private IconCreator(Resources res) {
        resources = res;
        density = resources.getDisplayMetrics().density;
    }

    /**
     * The res argument only matters on the first call; later calls return the existing instance
     * unchanged.
     */
    public static IconCreator getInstance (Resources res) {
        if (instance == null) {
            instance= new IconCreator(res);
        }
        return instance;
    }

    public Drawable getIconDrawable (int gameIndex, int size) {
        // An index at or above COLORS.length has no cache slot, so null is returned instead of an
        // icon.
        if (gameIndex >= icons.length) {
            return null;
        }
        if (size <= 0) {
            // A non-positive size falls back to the cell_size dimension, which getDimension has
            // already converted to pixels.
            size = (int) resources.getDimension(R.dimen.cell_size);
        }
        // icons cache
        Drawable icon = icons[gameIndex];
        if (icon == null) {
            switch (gameIndex) {
                case 0:
                    icon = getCamomileIconDrawable(size, density);
                    break;
                case 1:
                    icon = getPuzzleIconDrawable(size, density);
                    break;
                case 2:
                    icon = getColorLinesIconDrawable(size, density);
                    break;
                case 3:
                    // sudoku
                    icon = getSudokuIconDrawable(size, density);
                    break;
                case 4:
                    // mine
                    icon = new BitmapDrawable(resources, MineObject.getMine(density, size));
                    break;
            }
            // The bounds are set from the size of the first request, and the cached icon keeps
            // them.
            icon.setBounds(0,0, size, size);
            icons[gameIndex] = icon;
        }
        return icon;
    }

    private Drawable getSudokuIconDrawable(int width, float den) {
        Drawable sudoku = new SudokuGradientDrawable((short) 4);
        Bitmap bm = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);
        sudoku.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        sudoku.draw(mCanvas);
        Paint mLinePaint = setLinePaint(den);
        // Grid lines at 0.33 and 0.66 of the width split the icon into a 3x3 grid. With width 90
        // they fall at 29.7 and 59.4 and stop 2 * den short of each edge.
        float part = 0.33f * width;
        float dif = 2 * den;
        mCanvas.drawLine(dif, part, width - dif, part, mLinePaint);
        mCanvas.drawLine(dif, 2 * part, width - dif, 2 * part, mLinePaint);
        mCanvas.drawLine(part, dif, part, width - dif, mLinePaint);
        mCanvas.drawLine(2 * part, dif, 2 * part, width - dif, mLinePaint);
        return new BitmapDrawable(resources, bm);
    }

    private Drawable getPuzzleIconDrawable(int width, float den) {
        Drawable ico =  resources.getDrawable(R.drawable.puzzle_comp_normal);
        Bitmap bm = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);
        ico.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        ico.draw(mCanvas);
        Paint mTextPaint = setLinePaint(den);
        String number = String.valueOf(15);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(PUZZLE_TEXT);
        mTextPaint.setTypeface(MainGameActivity.getNumTypeface());
        // Text size is 0.54 of the width, with the baseline at 0.71 of the width and x at 0.14. At
        // width 100 this draws 54 px text starting at (14, 71).
        mTextPaint.setTextSize(0.54f * width);
        mCanvas.drawText(number, 0.14f * width, 0.71f * width, mTextPaint);
        return new BitmapDrawable(resources, bm);
    }

    private Drawable getCamomileIconDrawable(int width, float den) {
        Bitmap flower = BitmapFactory.decodeResource(resources, R.drawable.ic_camomile_normal);
        // A Canvas can only draw on a mutable bitmap, so the decoded resource is copied with
        // mutable set before it is scaled to width by width.
        Bitmap mCellBitmap = flower.copy(Bitmap.Config.ARGB_8888, true);
        mCellBitmap = Bitmap.createScaledBitmap(mCellBitmap, width, width, true);
        Canvas mDrawCanvas = new Canvas(mCellBitmap);
        Paint mLinePaint = setLinePaint(den);
        mLinePaint.setColor(GREEN); // green
        float one = 0.5f * width;
        // The radius is pulled in by 2 * den so the stroke, which is centred on the path, stays
        // inside the bitmap. At width 100 and den 2 the radius is 46 and the stroke reaches 47 of
        // the 50 available.
        float endStroke = one - 2 * den;
        mDrawCanvas.drawCircle(one, one, endStroke, mLinePaint);
        return new BitmapDrawable(resources, mCellBitmap);
    }


    private Drawable getColorLinesIconDrawable(int width, float den) {
        Drawable cell = new BallGradientDrawable(den, 2);
        Bitmap bm = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bm);
        cell.setBounds(0, 0, mCanvas.getWidth(), mCanvas.getHeight());
        cell.draw(mCanvas);
        Paint mLinePaint = setLinePaint(den);
        mLinePaint.setColor(YELLOW);
        // Four yellow outlined circles sit on the diagonal at 0.2 to 0.8 of the width. At width
        // 100 their centres are about 28 px apart with radius 10, so they don't overlap.
        float one = 0.2f * width;
        float r = 0.1f * width;
        mCanvas.drawCircle(one, one, r, mLinePaint);
        mCanvas.drawCircle(2 * one, 2 * one, r, mLinePaint);
        mCanvas.drawCircle(3 * one, 3 * one, r, mLinePaint);
        mCanvas.drawCircle(4 * one, 4 * one, r, mLinePaint);
        return new BitmapDrawable(resources, bm);
    }

    /**
     * Returns a new Paint each time, so a caller can change its style or colour without affecting
     * the others.
     */
    private Paint setLinePaint(float den) {
        Paint mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeJoin(Paint.Join.MITER);
        mLinePaint.setColor(GRAY_BLUE);
        mLinePaint.setStrokeWidth(2 * den);
        return mLinePaint;
    }
}
