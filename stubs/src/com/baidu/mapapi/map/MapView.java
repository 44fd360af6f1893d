// Stand-in for the Baidu map SDK's MapView: a plain View that holds a BaiduMap and, instead of map
// tiles, writes the map centre and the number of overlays it holds.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MapStatus status = map.getMapStatus();
		String centre = status.target == null ? "-"
				: String.format("%.6f, %.6f", status.target.latitude, status.target.longitude);
		float line = paint.getTextSize() * 1.5f;
		canvas.drawText("地图中心: " + centre, line, line, paint);
		canvas.drawText("缩放: " + status.zoom + "  覆盖物: " + map.getOverlayCount(), line, 2 * line, paint);
	}
}
