// Stand-in for the Baidu map SDK's OverlayOptions: the common type of the marker and line options.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
