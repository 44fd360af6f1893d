// Stand-in for the Baidu trace SDK's OnStartTraceListener: hears how starting a trace went.
package com.baidu.trace;

public interface OnStartTraceListener {
	void onTraceCallback(int status, String message);

	void onTracePushCallback(byte messageType, String message);
}
