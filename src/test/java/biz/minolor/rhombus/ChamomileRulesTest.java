package biz.minolor.rhombus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;

import java.util.List;

import org.junit.Test;

import biz.minolor.rhombus.fragments.GameFragment;
import biz.minolor.rhombus.playobjects.CapturedObject;

/** The rules the chamomile field rests on: the trapping count and the computer's choice of side. */
public class ChamomileRulesTest extends AppTest {

    private ImageButton button(int id) {
        return activity.findViewById(id);
    }

    private static void rescore(List<CapturedObject> cells, boolean user) {
        for (CapturedObject cell : cells) {
            cell.buttonsVerificationCell(user);
        }
    }

    @Test
    public void trappingCountsClosedSidesAndCaptureKeepsItsOwner() {
        prefs().edit().putInt(Constants.BEGINNER_TYPE, 1).commit();
        start(0);
        List<CapturedObject> cells = GameFragment.getObjectsForCapture();
        CapturedObject corner = cells.get(0), inner = cells.get(4);
        // missing sides count as closed
        assertEquals(2, corner.getTrappingCoefficient());
        assertEquals(0, inner.getTrappingCoefficient());

        button(R.id.Button_0_1).setEnabled(false);
        rescore(cells, false);
        assertEquals(3, corner.getTrappingCoefficient());
        assertEquals(2, cells.get(1).getTrappingCoefficient());

        // the user's move closes the corner: it is the user's and stays so
        button(R.id.Button_1_2).setEnabled(false);
        rescore(cells, true);
        assertTrue(corner.isCaptured());
        assertTrue(corner.isHumanCaptured());
        assertEquals(1, inner.getTrappingCoefficient());
        rescore(cells, false);
        assertTrue(corner.isHumanCaptured());

        // a freed side uncaptures it
        corner.setNoCapture();
        button(R.id.Button_1_2).setEnabled(true);
        rescore(cells, false);
        assertFalse(corner.isCaptured());
        assertEquals(3, corner.getTrappingCoefficient());
    }

    @Test
    public void computerPicksTheSideLeastHelpfulToTheUser() {
        prefs().edit().putInt(Constants.BEGINNER_TYPE, 1).commit();
        start(0);
        List<CapturedObject> cells = GameFragment.getObjectsForCapture();
        CapturedObject inner = cells.get(4);
        button(R.id.Button_2_2).setEnabled(false);
        rescore(cells, false);

        // the computer moves first: the side whose cells have the lowest highest count
        prefs().edit().putInt(Constants.BEGINNER_TYPE, 0).commit();
        assertSame(button(R.id.Button_3_2), inner.getEnableButton());

        // the user moves first: any free side of the cell
        prefs().edit().putInt(Constants.BEGINNER_TYPE, 1).commit();
        ImageButton any = inner.getEnableButton();
        assertTrue(any.isEnabled() && inner.findKey(any));

        // a single free side is taken, none gives nothing
        button(R.id.Button_1_2).setEnabled(false);
        button(R.id.Button_2_1).setEnabled(false);
        assertSame(button(R.id.Button_3_2), inner.getEnableButton());
        button(R.id.Button_3_2).setEnabled(false);
        assertNull(inner.getEnableButton());
    }
}
