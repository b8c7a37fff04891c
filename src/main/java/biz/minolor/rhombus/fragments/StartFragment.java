/*
 * Shows the start screen layout. On Honeycomb and later, after layout, it hides the layout's
 * children and starts a ViewGroupAnimation and a GameTimer visibility task on it; on older
 * versions the children are simply shown.
 */
package biz.minolor.rhombus.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.GameTimer;
import biz.minolor.rhombus.R;
import biz.minolor.rhombus.animation.ViewGroupAnimation;

/**Start fragment.
 *
 */
public class StartFragment extends Fragment {

	private LinearLayout layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		if(container == null) return null;
		View v = inflater.inflate(R.layout.start_fragment, container, false);
		layout = (LinearLayout) v.findViewById(R.id.gameStartLayout);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		startAnimation();
	}

	@SuppressLint("NewApi")
	private void startAnimation() {
		if(layout != null) {
			if (AppUtils.hasHoneycomb()) {
				layout.setLayoutTransition(null);
				layout.post(new Runnable() {
					public void run() {
						setVisible(layout, false);
						new ViewGroupAnimation(layout);
						new GameTimer().startVisibilityTask(layout);
					}
				});
			} else {
				setVisible(layout, true);
			}
		}

	}

	/**
	 * Only the direct children change visibility; the group itself is left as it is.
	 */
	private void setVisible(ViewGroup group, boolean vis) {
		for (int i = 0; i < group.getChildCount(); i++) {
			group.getChildAt(i).setVisibility(vis ? View.VISIBLE : View.INVISIBLE);
		}
	}

}
