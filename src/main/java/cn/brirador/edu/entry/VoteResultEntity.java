/*
 * One answer to a class vote: who chose which option of which question, and when.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

public class VoteResultEntity implements Serializable {
	private String addTime;
	private String cqid;
	private String cqoid;
	private String id;
	private String uid;

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setCqid(String cqid) {
		this.cqid = cqid;
	}

	public void setCqoid(String cqoid) {
		this.cqoid = cqoid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
