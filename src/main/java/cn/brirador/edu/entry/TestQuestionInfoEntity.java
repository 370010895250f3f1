/*
 * Holds one option of a question as string properties with plain accessors, the same kind of data
 * as TestAnswerOptionEntity under capitalised names, but with no sort order.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 试卷下每道题目选项实体类
 * 
 */
public class TestQuestionInfoEntity implements Serializable {
	private String ID;
	private String CQID;// 题目ID
	private String COPtion;// 题目选项
	private String COContent;// 题目对应选项
	private String isYes;// 是否是答案

	public String getID() {
		return ID;
	}

	/**
	 * Field and parameter differ only in case, so the assignments without this still write the
	 * field.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getCQID() {
		return CQID;
	}

	public void setCQID(String cQID) {
		CQID = cQID;
	}

	public String getCOPtion() {
		return COPtion;
	}

	public void setCOPtion(String cOPtion) {
		COPtion = cOPtion;
	}

	public String getCOContent() {
		return COContent;
	}

	public void setCOContent(String cOContent) {
		COContent = cOContent;
	}

	public String getIsYes() {
		return isYes;
	}

	public void setIsYes(String isYes) {
		this.isYes = isYes;
	}

	@Override
	public String toString() {
		return "TestQuestionInfoEntity [ID=" + ID + ", CQID=" + CQID
				+ ", COPtion=" + COPtion + ", COContent=" + COContent
				+ ", isYes=" + isYes + "]";
	}

}
