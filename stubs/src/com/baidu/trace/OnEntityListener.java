// Stand-in for the Baidu trace SDK's OnEntityListener: hears the answers to entity queries.
package com.baidu.trace;

public interface OnEntityListener {
	void onRequestFailedCallback(String message);

	void onAddEntityCallback(String message);

	void onQueryEntityListCallback(String message);

	void onReceiveLocation(TraceLocation location);
}
