/*
 * Plain stand-in for Tencent's QQ Connect open SDK (com.tencent.tauth; not served by any registry).
 * QQ sign-in is a service that can't be had here: there is never a session, and every login
 * reports onError "QQ 登录服务不可用".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
	private static final String UNAVAILABLE = "QQ 登录服务不可用";

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(UNAVAILABLE));
		return -1;
	}

	public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
		return login(activity, scope, listener);
	}

	public void logout(Context context) {
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
