/*
 * Serves slide animations for moving an element between two grid points that share a row or a
 * column. The private constructor builds four left, right, top and bottom pairs once and caches
 * them in dirAnimation. getAnimation picks a pair by comparing the two points, and each pair holds
 * an entering slide and a leaving slide. Callers of getAnimation receive the same cached pair
 * objects on every call, while the static builders create new objects each time.
 */
package biz.minolor.rhombus;

import android.graphics.Point;
import android.view.animation.TranslateAnimation;

public class AnimationManager {
    /**
     * Indexed as 0 left, 1 right, 2 top, 3 bottom, matching the indices chosen in getAnimation;
     * each entry holds the entering animation at [0] and the leaving animation at [1].
     */
    private TranslateAnimation[][] dirAnimation;
    /**
     * Duration in milliseconds for all eight slides.
     */
    private static final long DURATION = 140;
    private static AnimationManager instance;

    private AnimationManager()
	{
        dirAnimation = new TranslateAnimation[4][2];
		dirAnimation[0] = getLeftAnimation();
		dirAnimation[1] = getRightAnimation();
		dirAnimation[2] = getTopAnimation();
		dirAnimation[3] = getBottomAnimation();
	}

	public static AnimationManager getInstance() {
		if(instance == null){
			instance = new AnimationManager();
		}
		return instance;
	}

    /**
     * Returns null for diagonal points. Identical points take the p1.x == p2.x branch and fail
     * p1.y > p2.y, so they get the top pair (index 2).
     */
    public TranslateAnimation[] getAnimation(Point p1, Point p2){
		int animationIndex = -1;
        TranslateAnimation[] animation = null;
        if(p1.x == p2.x){
            if(p1.y > p2.y){
				animationIndex = 3;
            }else{
				animationIndex = 2;
            }
        }else if(p1.y == p2.y){
            if(p1.x > p2.x){
				animationIndex = 1;
            }else{
				animationIndex = 0;
            }
        }
		// animationIndex stays -1 only when the points share neither x nor y.
		if(animationIndex > -1){
			animation = dirAnimation[animationIndex];
		}
		return animation;
    }

	/**
	 * Offsets are in multiples of the view's own size. The first slide enters from one height
	 * below its place, and the second moves up by one height.
	 */
	public static TranslateAnimation[] getTopAnimation(){
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(DURATION);

		TranslateAnimation animationSelect = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		animationSelect.setDuration(DURATION);

        return new TranslateAnimation[] {animation,animationSelect};
    }

	/**
	 * The first slide enters from one height above, and the second moves down by one height.
	 */
	public static TranslateAnimation[] getBottomAnimation(){
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(DURATION);

		TranslateAnimation animationSelect = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		animationSelect.setDuration(DURATION);

		return new TranslateAnimation[]{animation, animationSelect};
	}

	/**
	 * The first slide enters from one width to the left, and the second moves right by one width.
	 */
	public static TranslateAnimation[] getRightAnimation(){
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(DURATION);

		TranslateAnimation animationSelect = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animationSelect.setDuration(DURATION);

		return new TranslateAnimation[]{animation, animationSelect};
    }

	/**
	 * The first slide enters from one width to the right, and the second moves left by one width.
	 */
	public static TranslateAnimation[] getLeftAnimation(){
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(DURATION);

		TranslateAnimation animationSelect = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animationSelect.setDuration(DURATION);

		return new TranslateAnimation[]{animation, animationSelect};
	}

}
