/*
 * An attachment of a teaching evaluation: file name, id, size and address.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * Serializable; all four fields are Strings that stay null until set.
 */
public class EstFjEntity implements Serializable {
	private String filename;
	private String id;
	/**
	 * Kept as text exactly as given; this class does no size conversion.
	 */
	private String filesize;
	private String url;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFilesize() {
		return filesize;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
