package com.britevel.lu.util;

import android.widget.PopupWindow;

/**
 * The photo popup of the publish screen (take a photo / pick from the album); SpecialActivity only
 * declares and dismisses it.
 */
public class popw extends PopupWindow {
}
