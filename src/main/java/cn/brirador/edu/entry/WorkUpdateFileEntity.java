/*
 * A file attached to homework or a group task: name, size, id, owner, task and address.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * A plain serializable holder. Only fileName, fileSize, id, UID and url have getters; zid and type
 * can be set but cannot be read back through this class.
 */
public class WorkUpdateFileEntity implements Serializable {
	private String fileName;
	/**
	 * The size is kept as text exactly as it was set; nothing here parses or formats it.
	 */
	private String fileSize;
	private String id;
	private String UID;
	private String zid;
	/**
	 * Because this is a primitive int, an instance whose setType is never called holds 0.
	 */
	private int type;
	private String url;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
