/*
 * Holds one question of a test paper as plain string properties, each reached only through its
 * getter and setter, with the question's options kept as a list of TestAnswerOptionEntity in
 * c_option. No method checks or converts a value, so every field stays null until set, and
 * numeric-looking values such as fraction are stored and returned as text.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

/**
 * 试卷下每道题目实体类
 * 
 */
public class TestAnswerInfoEntity implements Serializable {
	private String id;
	private String coption;
	private String cid;
	private String cqid;// 题目ID
	private String ctdetails;// 题目内容
	private String fraction;// 分数

	private String cthard;// 难易程度
	private String ctkowe;// 考查内容
	/**
	 * multis and multiss are two separate fields; nothing here copies one into the other, so each
	 * must be set and read on its own.
	 */
	private String multis;// 是否多选
	private String multiss;// 是否多选
	private String analysis;// 解析
	private String addUser;// 添加人
	private String addTime;// 添加时间
	/**
	 * Stays null until setC_option is called; the setter keeps the caller's list object itself, so
	 * later changes to that list show through getC_option.
	 */
	private List<TestAnswerOptionEntity> c_option;// 多选题选项结合

	public String getMultiss() {
		return multiss;
	}

	public void setMultiss(String multiss) {
		this.multiss = multiss;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoption() {
		return coption;
	}

	public void setCoption(String coption) {
		this.coption = coption;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCqid() {
		return cqid;
	}

	public void setCqid(String cqid) {
		this.cqid = cqid;
	}

	public String getCtdetails() {
		return ctdetails;
	}

	public void setCtdetails(String ctdetails) {
		this.ctdetails = ctdetails;
	}

	public String getFraction() {
		return fraction;
	}

	public void setFraction(String fraction) {
		this.fraction = fraction;
	}

	public String getCthard() {
		return cthard;
	}

	public void setCthard(String cthard) {
		this.cthard = cthard;
	}

	public String getCtkowe() {
		return ctkowe;
	}

	public void setCtkowe(String ctkowe) {
		this.ctkowe = ctkowe;
	}

	public String getMultis() {
		return multis;
	}

	public void setMultis(String multis) {
		this.multis = multis;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getAddUser() {
		return addUser;
	}

	public void setAddUser(String addUser) {
		this.addUser = addUser;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public List<TestAnswerOptionEntity> getC_option() {
		return c_option;
	}

	public void setC_option(List<TestAnswerOptionEntity> c_option) {
		this.c_option = c_option;
	}

	@Override
	public String toString() {
		// The text covers id through addUser only; multiss, addTime and c_option do not appear in
		// it.
		return "TestAnswerInfoEntity [id=" + id + ", coption=" + coption
				+ ", cid=" + cid + ", cqid=" + cqid + ", ctdetails="
				+ ctdetails + ", fraction=" + fraction + ", cthard=" + cthard
				+ ", ctkowe=" + ctkowe + ", multis=" + multis + ", analysis="
				+ analysis + ", addUser=" + addUser + "]";
	}

}
