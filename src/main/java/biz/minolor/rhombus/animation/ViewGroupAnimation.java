/*
 * Gives a ViewGroup a LayoutTransition in which each child that appears swings in about its
 * vertical axis from 90 degrees to flat, while the other change animations keep the
 * LayoutTransition defaults apart from a shared 660 ms duration and a 10 ms stagger.
 */
package biz.minolor.rhombus.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("NewApi")
public class ViewGroupAnimation {
	
	private static final long DURATION = 660;
	private ViewGroup container;
	private LayoutTransition mTransitioner;

	public ViewGroupAnimation(ViewGroup mContainer) {
		container = mContainer;
		init();
	}

	private void init() {
		mTransitioner = new LayoutTransition();
		mTransitioner.setStagger(LayoutTransition.CHANGE_APPEARING, 10);
		mTransitioner.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 10);
		mTransitioner.setDuration(DURATION);
		// The custom animator is built after setDuration so that it reads the 660 ms appearing
		// duration back from the transition.
		setupCustomAnimations();
		container.setLayoutTransition(mTransitioner);
	}

	private void setupCustomAnimations() {
		ObjectAnimator animIn = ObjectAnimator
				.ofFloat(null, "rotationY", 90f, 0f).setDuration(
						mTransitioner.getDuration(LayoutTransition.APPEARING));

		animIn.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(final Animator anim) {
				// The target is the child the transition ran on, and its rotation is set back to
				// exactly 0 once the swing ends.
				View view = (View) ((ObjectAnimator) anim).getTarget();
				view.setRotationY(0.0f);
			}

		});

		mTransitioner.setAnimator(LayoutTransition.APPEARING, animIn);

	}

}
