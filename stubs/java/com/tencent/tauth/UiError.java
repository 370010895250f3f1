/*
 * Plain stand-in for Tencent's QQ Connect open SDK (com.tencent.tauth; not served by any registry):
 * the error a QQ sign-in reports.
 */
package com.tencent.tauth;

public class UiError {
	public final String errorDetail;

	public UiError(String errorDetail) {
		this.errorDetail = errorDetail;
	}
}
