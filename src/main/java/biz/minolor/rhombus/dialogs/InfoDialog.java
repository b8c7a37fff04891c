/*
 * Builds the about dialog. Its title is the app name in bold, followed by the version name and the
 * version code in parentheses, and its message is a help string followed by the device's Android
 * release. OK closes the dialog, and the neutral button opens the author's web page in a browser.
 */
package biz.minolor.rhombus.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;

import biz.minolor.rhombus.AppUtils;
import biz.minolor.rhombus.R;

public class InfoDialog extends AlertDialog.Builder {
	
	public InfoDialog (Context c) {
		super(c);
		iniDialog (c);
	}
	
	private void iniDialog (final Context c) {
		setTitle (getVersion(c)).setMessage ((c.getString (R.string.help_for_user) + " " + Build.VERSION.RELEASE));
		setIcon (R.drawable.ic_launcher)
			.setCancelable(true)
			.setPositiveButton (android.R.string.ok, new DialogInterface.OnClickListener() 
	    	{
				public void onClick (DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			})
			.setNeutralButton (R.string.author_website, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	openSite (c);
		        }
			});
	}
	
	private Spanned getVersion (Context c) {
		String mVersion = "";
		
		try {
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			// For versionName 1.2 and versionCode 7 this gives "1.2 (7)"; if the package lookup
			// fails, the title shows only the name.
			mVersion = pInfo.versionName + " (" + pInfo.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		String s = 	"<b>" + c.getText(R.string.app_name_final) + "</b> " + mVersion;
		
		return AppUtils.fromHtml(s);
	}

	private void openSite (Context c){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The context passed in need not be an activity, and starting an activity from a
		// non-activity context requires a new task.
		intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData (Uri.parse("http://author-site.example/home"));
		try {
			// If no app can handle the page, the exception is dropped and nothing opens.
			c.startActivity (intent);
		} catch (Exception e) {
		}
	}
	
}
