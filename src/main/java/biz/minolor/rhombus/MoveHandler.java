package biz.minolor.rhombus;

import android.os.Handler;
import android.os.Message;

import biz.minolor.rhombus.fragments.LinesFragment;
import biz.minolor.rhombus.playobjects.BallObject;

import java.util.List;

/*
 * Handler that animates a ball moving along a path of objects
 */
public class MoveHandler extends Handler {
	/**
	 * Singleton handler that steps a ball along a path, one cell every 40 ms. All state is static,
	 * so only one animation runs at a time.
	 */
	private static final int HANDLER_MESSAGE_CODE_WHAT = 100;
	
	private static MoveHandler handler;
	private static final long UPDATE_DELAY = 40;
	private static List<BallObject> movingList;
	private static BallObject current;
	private static int counter = 1;
	private static short index = 0;

	private static MoveHandler getInstance() {
		if(handler == null)
			handler = new MoveHandler();
		
		return handler;
	}
    
	private MoveHandler() {
		super();
	}
	
	/*
	 * Animation step when ball moves from current object to another
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if(movingList != null) {
			//current - it is moving ball. Every time we need delete previous image
			if(current != null)
				current.clear();
			//take from the array new image for moving ball
			current = movingList.get(movingList.size() - counter);
			current.setColorIndex(index, false);
			counter++;
			if(counter <= movingList.size())
				sendEmptyMessageDelayed(HANDLER_MESSAGE_CODE_WHAT, UPDATE_DELAY);
			else {
				LinesFragment.afterMovingBall(movingList.get(0));
				// Clearing the list makes any later message do nothing.
				movingList = null;
			}
		}
	}
	
	/*
	 * If the game ends, we need to stop generating messages
	 */
	public static void removeHandlerMessages() {
		if(handler != null) {
			// Only the pending steps are removed; the list and the current ball are kept.
			try {handler.removeMessages(HANDLER_MESSAGE_CODE_WHAT);}
			catch(Exception e) {}
		}
	}
	
	public static void startAnimation(List<BallObject> animateList, short animateIndex) {
		if(getInstance() != null) {
			movingList = animateList;
			counter = 1;
			current = null;
			index = animateIndex;
			try {
				// If a step is already pending, only the state is replaced and that message goes
				// on with the new list. This prevents two chains of messages running at once.
				if(!handler.hasMessages(HANDLER_MESSAGE_CODE_WHAT))
					handler.sendEmptyMessageDelayed(HANDLER_MESSAGE_CODE_WHAT, 0);
			}
			catch(Exception e) {}
		}
	}
}
