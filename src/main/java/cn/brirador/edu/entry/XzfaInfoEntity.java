/*
 * Pairs a plan's id and name with one group's id and name. It also holds the list of
 * XzcyInfoEntity member objects for that group.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

public class XzfaInfoEntity implements Serializable {

	/***
	 * faID,faName,fzID,fzName
	 */
	private String faID;
	private String faName;
	private String fzID;
	private String fzName;
	/**
	 * The setter stores the caller's list reference and the getter returns that same list, so
	 * outside changes show through. The field stays null until it is set.
	 */
	private List<XzcyInfoEntity> xzcy;

	public List<XzcyInfoEntity> getXzcy() {
		return xzcy;
	}

	public void setXzcy(List<XzcyInfoEntity> xzcy) {
		this.xzcy = xzcy;
	}

	public String getFaID() {
		return faID;
	}

	public void setFaID(String faID) {
		this.faID = faID;
	}

	public String getFaName() {
		return faName;
	}

	public void setFaName(String faName) {
		this.faName = faName;
	}

	public String getFzID() {
		return fzID;
	}

	public void setFzID(String fzID) {
		this.fzID = fzID;
	}

	public String getFzName() {
		return fzName;
	}

	public void setFzName(String fzName) {
		this.fzName = fzName;
	}

	@Override
	public String toString() {
		// Prints only the four id and name strings. The member list is never printed.
		return "XzfaInfoEntity [faID=" + faID + ", faName=" + faName + ", fzID="
				+ fzID + ", fzName=" + fzName + "]";
	}

}
