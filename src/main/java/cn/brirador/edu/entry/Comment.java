/*
 * A comment or reply: who wrote it, to whom, when, the text, and the replies under it.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so each instance is written together with its whole reply tree when it is
 * serialized.
 */
public class Comment implements Serializable {
	private String cid;
	private String uid;
	private String uname;
	private String addtime;
	private String content;
	/**
	 * Nested replies use the same class, so comments form a tree of any depth. The list is null
	 * until setList is called, so code that walks replies must allow for null as well as empty.
	 */
	private List<Comment> list;
	private String uicon;
	private String hname;
	private String hid;
	private String sid;
	/**
	 * An int that starts at 0 until setType is called.
	 */
	private int type;

	/**
	 * Getters return the stored values as they are; no defaults or formatting are applied.
	 */
	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Comment> getList() {
		return list;
	}

	public void setList(List<Comment> list) {
		this.list = list;
	}

	public String getUicon() {
		return uicon;
	}

	public void setUicon(String uicon) {
		this.uicon = uicon;
	}

	public String getHname() {
		return hname;
	}

	public void setHname(String hname) {
		this.hname = hname;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setType(int type) {
		this.type = type;
	}
}
