/*
 * A reply of the screen-casting box: method, answer code, message, stream address and time.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Serializable; every field is a String that stays null until set.
 */
public class SocketResultEntry implements Serializable {
	private String method;
	/**
	 * A String, so answer codes are compared as text; "0" and "00" differ.
	 */
	private String ackcode;
	private String msg;
	private String rtspurl;
	private String datetime;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getAckcode() {
		return ackcode;
	}

	public void setAckcode(String ackcode) {
		this.ackcode = ackcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRtspurl() {
		return rtspurl;
	}

	public void setRtspurl(String rtspurl) {
		this.rtspurl = rtspurl;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
