// Stand-in for the ZBar QR-code scanner's CaptureActivity: there is no camera scanner here, so the
// screen only says so.
package com.zbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("扫一扫：此版本没有二维码扫描器（ZBar 扫描器的替身）");
		setContentView(text);
	}
}
