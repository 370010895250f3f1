/*
 * One answer of the school server: the envelope's code ("200" = success), its message and its data,
 * kept as text (nested JSON arrays and objects arrive as their JSON text). Built by EduWebService.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class Response implements Serializable {
	private String code;
	private String message;
	private String data;

	public Response(String code, String message, String data) {
		this.code = code == null ? "" : code;
		this.message = message == null ? "" : message;
		this.data = data == null ? "" : data;
	}

	public boolean isSuccess(String code) {
		return this.code.equals(code);
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Response [code=" + code + ", message=" + message + ", data=" + data + "]";
	}
}
