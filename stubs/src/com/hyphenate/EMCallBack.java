// Stand-in for the Hyphenate IM SDK's EMCallBack: hears how a login or logout went.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
