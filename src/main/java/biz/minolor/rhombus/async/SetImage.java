/*
 * Loads a drawable resource in a background task and fades it into an ImageView. The constructor
 * starts the task at once on the serial executor, and when the load ends the image fades in from
 * transparent over FADE_IN_TIME milliseconds.
 */
package biz.minolor.rhombus.async;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class SetImage {
	
	public static final int FADE_IN_TIME = 500;
	
    public SetImage (ImageView i, int resId, Context c) {
    	SetImageTask task = new SetImageTask (i, c);
    	task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, resId);
    }
    
	/**
	 * @param imageView - any ImageView 
	 * @param d - Drawable to set
	 */
	private void setTransitionBitmapDrawable (ImageView imageView, Drawable d) {
		ColorDrawable transpDrawable = new ColorDrawable(Color.TRANSPARENT);
		// Layer 0 is transparent and layer 1 is the loaded drawable, so startTransition
		// cross-fades from nothing to the image over 500 ms.
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {transpDrawable, d });
		imageView.setImageDrawable(transpDrawable);
		imageView.setImageDrawable(td);
		td.startTransition(FADE_IN_TIME);
	}
	
	private class SetImageTask extends AsyncTask<Integer, Void, Drawable> {
		
		/**
		 * Held weakly so a pending load does not keep the view alive; if the view has been
		 * collected by the time the load ends, nothing is set.
		 */
		private final WeakReference<ImageView> imageViewReference;
		private final Context c;
	    
		public SetImageTask(ImageView image, Context context) {
	        imageViewReference = new WeakReference<ImageView>(image);
	        c = context;
	    }
		
		@Override
		protected Drawable doInBackground(Integer... params) {
			int id = params[0];
			Drawable drw = null;
			try {
				// A missing or unreadable resource leaves drw null, and the view is then left
				// unchanged.
				drw = c.getResources().getDrawable (id);
			} catch (Exception e) {
			}
			return drw;
		}

		@Override
		protected void onPostExecute(Drawable drw) {
			if (imageViewReference != null) {
	            ImageView imageView = imageViewReference.get();
	            if (imageView!=null && drw!=null) {
	            	setTransitionBitmapDrawable (imageView, drw);
	            }
	        }
		}

	}
}
