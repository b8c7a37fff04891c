/*
 * Plays mine explosions one after another. startAnimation copies the given set into an array and
 * posts a message. Each handled message explodes the next mine that is not already selected and
 * reposts itself 100 ms later. After the last mine it notifies the listener and clears the array.
 * All state is static and shared through one lazily created handler, so a new startAnimation call
 * restarts the sequence over the new mines, and removeHandlerMessages stops the chain.
 */
package biz.minolor.rhombus;

import android.os.Handler;
import android.os.Message;

import biz.minolor.rhombus.playobjects.MineObject;
import biz.minolor.rhombus.playobjects.OnMineClicked;

import java.util.Set;

/**
 * Handler for mines explosions play back
 */
public class ExplosionsHandler extends Handler {

    private static ExplosionsHandler handler;
    private static int counter = 0;
    private static final int HANDLER_MESSAGE_CODE_WHAT = 200;
    private static final long UPDATE_DELAY = 100;
    private static OnMineClicked listener;
    private static MineObject[] minesSet;

    /**
     * Retrieve handler copy
     * @return handler
     */
    private static ExplosionsHandler getInstance() {
        if (handler == null) {
            handler = new ExplosionsHandler();
        }
        return handler;
    }

    /**
     * Create handler
     */
    private ExplosionsHandler() {

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (minesSet != null) {
            if (counter < minesSet.length) {
                // Selected mines are skipped but still take a 100 ms slot. For example, 5 mines
                // start at 0, 100, 200, 300 and 400 ms, and the finish callback comes about 500 ms
                // in.
                if (!minesSet[counter].isMineSelected()) {
                    minesSet[counter].explosion();
                }
                counter ++;
                sendEmptyMessageDelayed(HANDLER_MESSAGE_CODE_WHAT, UPDATE_DELAY);
            } else {
                if (listener != null) {
                    listener.onExplosionFinished();
                }
                // With the array cleared, any later message does nothing until startAnimation is
                // called again.
                minesSet = null;
            }
        }
    }

    /**
     * Remove explosions update handler messages
     */
    public static void removeHandlerMessages() {
        if (handler != null) {
            handler.removeMessages(HANDLER_MESSAGE_CODE_WHAT);
        }
    }

    /**
     * Start displaying mines stored in "mine set" param
     * @param frg listener for return operation finished
     * @param mineSet set of mines for explosions play back
     */
    public static void startAnimation(OnMineClicked frg, Set<MineObject> mineSet) {
        // getInstance never returns null, so the null checks that matter are on the listener and
        // the set.
        if ((getInstance() != null) && (frg != null) && (mineSet != null)) {
            listener = frg;
            minesSet = new MineObject[mineSet.size()];
            mineSet.toArray(minesSet);
            counter = 0;
            // A pending message continues over the new array from counter 0. Posting another would
            // run two chains and double the pace.
            if (!handler.hasMessages(HANDLER_MESSAGE_CODE_WHAT)) {
                handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_CODE_WHAT, 0);
            }

        }

    }

}
