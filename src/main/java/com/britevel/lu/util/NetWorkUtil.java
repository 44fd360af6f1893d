/*
 * Checks whether the device has an active network and, if it has none, shows a hint dialog that
 * offers to open the wireless settings. A null result from getActiveNetworkInfo counts as "no
 * network". In the dialog, button1 opens the settings and button2 only dismisses. Exceptions are
 * caught and printed, not passed to the caller.
 */
package com.britevel.lu.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.britevel.lu.R;

public class NetWorkUtil{
	public static void checkNetworkState(final Context context){
		try {
			final ConnectivityManager	connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Returns null when no default network is active, which is the only case that shows
			// the dialog.
			final NetworkInfo activitynetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activitynetworkInfo==null) {
				// Each call's buttons dismiss that call's own dialog.
				final AlertDialog dialog=new AlertDialog.Builder(context, R.style.dialog).show();
				final Window window = dialog.getWindow();
				dialog.setCanceledOnTouchOutside(true);
				// This must follow show(), which creates the window, and precede the findViewById
				// lookups, which need this layout.
				window.setContentView(R.layout.dialog_hint);
				TextView textView2=(TextView)window.findViewById(R.id.textView2);
				textView2.setText("检测到当前无网络，请设置网络连接");
				Button btn1=(Button)window.findViewById(R.id.button1);
				btn1.setText("打开");
				window.findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				window.findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// On API level 10 or lower, tapping does nothing and the dialog stays
							// open.
							if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {  
								Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);  
								context.startActivity(intent);
								dialog.dismiss();
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
