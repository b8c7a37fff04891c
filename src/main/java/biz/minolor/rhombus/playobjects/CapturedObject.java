/*
 * Models one board cell (an ImageView) bounded by up to four edge buttons, where a side counts as
 * closed when its button is absent or disabled. iniValue resets the cell and re-enables its
 * buttons. buttonsVerificationCell recounts the closed sides after a move and paints the cell in
 * the mover's colour once all four are closed. getEnableButton picks a still-enabled edge, either
 * at random or by looking up, through GameFragment.findCellByView, the cells that share each
 * candidate edge and preferring the one whose busiest neighbouring cell is least closed.
 */
package biz.minolor.rhombus.playobjects;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.MainGameActivity;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.fragments.GameFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CapturedObject {

    private static final String TAG               = "Captured Object";

    private static final int    TRANSPARENT       = Color.TRANSPARENT;

    private ImageView           image;

    private ImageButton         top;

    private ImageButton         bottom;

    private ImageButton         left;

    private ImageButton         right;

    /**
     * Records whether the captured artwork is on the image, so clearCell restores the normal look
     * only when there is something to undo.
     */
    private boolean             wasCaptured       = false;

    private Set<ImageButton>    buttonsSet;

    private boolean             isUserChoice      = false;

    /**
     * Number of closed sides, 0 to 4; isCaptured treats exactly 4 as captured.
     */
    private short               trappingCoefficient = 0;

    public CapturedObject(ImageView imageView, ImageButton topButt,
                          ImageButton bottButt, ImageButton leftButt, ImageButton rightButt) {
        image = imageView;
        wasCaptured = false;
        top = topButt;
        bottom = bottButt;
        left = leftButt;
        right = rightButt;
        iniValue();
    }

    /**
     * Missing sides are counted as closed up front, so a corner cell with null top and left starts
     * at 2. Every present button is then reset to its normal background, shown and enabled.
     */
    public void iniValue() {
        isUserChoice = false;
        trappingCoefficient = 0;
        clearCell();
        buttonsSet = new HashSet<ImageButton>();
        if (top != null) {
            buttonsSet.add(top);
        } else {
            trappingCoefficient += 1;
        }
        if (bottom != null) {
            buttonsSet.add(bottom);
        } else {
            trappingCoefficient += 1;
        }
        if (left != null) {
            buttonsSet.add(left);
        } else {
            trappingCoefficient += 1;
        }
        if (right != null) {
            buttonsSet.add(right);
        } else {
            trappingCoefficient += 1;
        }
        Iterator<ImageButton> iter = buttonsSet.iterator();
        ImageButton buttChild;
        while (iter.hasNext()) {
            buttChild = iter.next();
            buttChild.setBackgroundResource(R.drawable.button_background);
            buttChild.setVisibility(View.VISIBLE);
            buttChild.setEnabled(true);
        }
    }

    /**
     * Once the cell is captured, further calls change nothing, so the owner flag and colour of a
     * captured cell stay fixed. The choice flag is stored even when the cell stays open.
     */
    public void buttonsVerificationCell(boolean choice) {
        if (!isCaptured()) {
            isUserChoice = choice;
            if (buttonCheck(top) && buttonCheck(bottom) && buttonCheck(left)
                    && buttonCheck(right)) {
                if (choice) {
                    image.setBackgroundResource(R.drawable.sapphirine_back);
                } else {
                    image.setBackgroundResource(R.drawable.red_back);
                }
                image.setImageResource(R.drawable.ic_camomile_sel);
                wasCaptured = true;
                trappingCoefficient = 4;
            } else {
                // The count is rebuilt from zero so repeated calls do not accumulate. clearCell
                // reverts the artwork if this cell was captured earlier and then released with
                // setNoCapture.
                trappingCoefficient = 0;
                if (buttonCheck(top)) {
                    trappingCoefficient += 1;
                }
                if (buttonCheck(bottom)) {
                    trappingCoefficient += 1;
                }
                if (buttonCheck(left)) {
                    trappingCoefficient += 1;
                }
                if (buttonCheck(right)) {
                    trappingCoefficient += 1;
                }
                clearCell();
            }
        }
    }

    /**
     * A null button returns true, so a side with no button counts as closed, matching the start-up
     * count in iniValue.
     */
    private boolean buttonCheck(ImageButton button) {
        if (button != null) {
            if (!button.isEnabled()) {
                return true;
            }
            return false;
        }
        return true;
    }

    public boolean isCaptured() {
        return trappingCoefficient == 4;
    }

    /**
     * Only the count is cleared; the captured artwork stays until the next buttonsVerificationCell
     * either recaptures the cell or calls clearCell.
     */
    public void setNoCapture() {
        trappingCoefficient = 0;
    }

    public boolean isHumanCaptured() {
        return isUserChoice;
    }

    public short getTrappingCoefficient() {
        return trappingCoefficient;
    }

    private void clearCell() {
        if (wasCaptured) {
            image.setBackgroundColor(TRANSPARENT);
            image.setImageResource(R.drawable.ic_camomile_normal);
            wasCaptured = false;
        }
    }

    /**
     * The change is posted to the view's message queue, so it runs on the UI thread whichever
     * thread calls this.
     */
    public void setVisibility(final int visibility) {
        final ImageView im = image;

        if (im != null) {
            im.post(new Runnable() {
                public void run() {
                    im.setVisibility(visibility);
                }
            });
        }

    }

    /**
     * Returns null when none of this cell's buttons is enabled, and returns the only enabled
     * button without any choice logic.
     */
    public ImageButton getEnableButton() {
        List<ImageButton> enabledSet = new ArrayList<ImageButton>();
        Iterator<ImageButton> iter = buttonsSet.iterator();
        ImageButton buttChild;
        while (iter.hasNext()) {
            buttChild = iter.next();
            if (buttChild.isEnabled()) {
                enabledSet.add(buttChild);
            }
        }
        if (enabledSet.size() > 0) {
            int index = 0;
            if (enabledSet.size() > 1) {
                if(AppUtils.isUserFirst(MainGameActivity.getDefPreferences())) {
                    index = GameFragment.getRandom(enabledSet.size());
                } else {
                    // For each enabled button, max is the highest coefficient among the cells that
                    // share it, and the first button with the lowest such max wins (strict
                    // comparison, so ties keep the earlier one). Example: candidate A touches
                    // cells at 2 and 1 (max 2) and B touches a cell at 3, so A is chosen. If every
                    // candidate's max is 4, min never drops and index stays 0.
                    Set<CapturedObject> cells = null;
                    short min = 4;
                    short max;
                    for (ImageButton enabledButton : enabledSet) {
                        max = 0;
                        cells = GameFragment.findCellByView(enabledButton);
                        for (CapturedObject cell : cells) {
                            if (max < cell.getTrappingCoefficient()) {
                                max = cell.getTrappingCoefficient();
                            }
                        }
                        if (min > max) {
                            min = max;
                            index = enabledSet.indexOf(enabledButton);
                        }
                    }
                }
            }
            return enabledSet.get(index);
        }
        return null;
    }

    /**
     * Reports whether v is one of this cell's edge buttons, compared with equals.
     */
    public boolean findKey(View v) {
        Iterator<ImageButton> iter = buttonsSet.iterator();
        while (iter.hasNext()) {
            if (iter.next().equals(v)) {
                return true;
            }
        }
        return false;
    }
}
