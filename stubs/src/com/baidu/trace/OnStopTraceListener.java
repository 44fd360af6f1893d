// Stand-in for the Baidu trace SDK's OnStopTraceListener: hears how stopping a trace went.
package com.baidu.trace;

public interface OnStopTraceListener {
	void onStopTraceSuccess();

	void onStopTraceFailed(int error, String message);
}
