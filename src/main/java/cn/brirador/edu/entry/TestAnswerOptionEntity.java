/*
 * Holds one answer option of a question, linked to it by cqid, as string properties with plain
 * accessors; compareTo lets lists of options be sorted by their coption value.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 试卷下每道题目选项实体类
 * 
 */
public class TestAnswerOptionEntity implements Serializable, Comparable<TestAnswerOptionEntity>{
	private String id;
	private String cqid;// 题目ID
	private String coption;// 题目选项
	private String cocontent;// 题目对应选项
	private String isyes;// 是否是答案

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCqid() {
		return cqid;
	}

	public void setCqid(String cqid) {
		this.cqid = cqid;
	}

	public String getCoption() {
		return coption;
	}

	public void setCoption(String coption) {
		this.coption = coption;
	}

	public String getCocontent() {
		return cocontent;
	}

	public void setCocontent(String cocontent) {
		this.cocontent = cocontent;
	}

	public String getIsyes() {
		return isyes;
	}

	public void setIsyes(String isyes) {
		this.isyes = isyes;
	}

	@Override
	public String toString() {
		return "TestAnswerOptionEntity [id=" + id + ", cqid=" + cqid
				+ ", coption=" + coption + ", cocontent=" + cocontent
				+ ", isyes=" + isyes + "]";
	}

	@Override
	public int compareTo(TestAnswerOptionEntity entity) {
		// Compares coption text character by character, so "B" sorts after "A" and "10" before
		// "9"; a null coption on either option throws NullPointerException.
		return getCoption().compareTo(entity.getCoption());
	}

}
