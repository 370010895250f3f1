/*
 * Serializable bean of six String fields with plain getters and setters and a toString listing all
 * of them.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class SingleInInfoEntity implements Serializable{
	private String UID;
	private String uname;
	private String userHead;
	private String type;
	/**
	 * zsnum and qdnum hold counts as strings, so comparing or summing them needs parsing first,
	 * and text order differs from numeric order, for example "10" sorts before "9".
	 */
	private String zsnum;//总数
	private String qdnum;
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUserHead() {
		return userHead;
	}
	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getZsnum() {
		return zsnum;
	}
	public void setZsnum(String zsnum) {
		this.zsnum = zsnum;
	}
	public String getQdnum() {
		return qdnum;
	}
	public void setQdnum(String qdnum) {
		this.qdnum = qdnum;
	}
	/**
	 * Unset fields appear as null in the output.
	 */
	@Override
	public String toString() {
		return "SingleInInfoEntity [UID=" + UID + ", uname=" + uname
				+ ", userHead=" + userHead + ", type=" + type + ", zsnum="
				+ zsnum + ", qdnum=" + qdnum + "]";
	}
}
