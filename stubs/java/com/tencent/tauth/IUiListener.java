/*
 * Plain stand-in for Tencent's QQ Connect open SDK (com.tencent.tauth; not served by any registry):
 * the listener for the outcome of a QQ sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
