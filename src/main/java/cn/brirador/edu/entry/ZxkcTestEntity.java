/*
 * Bean for one question record with a nested list of COptionchildBean options. Several values come
 * in two independent forms: CTHard as a String and CTHards as an int, Multis as a String and
 * Multiss as an int, CID and CIDs, CQID and CQIDs, and the C_Optionchild list alongside the single
 * coption String. No method keeps these pairs in step. Whoever fills the object decides which form
 * is set, and code reading it must check the one it expects.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

public class ZxkcTestEntity implements Serializable {

	// 试题id
	private String ID;
	// 班级id
	private String CID;
	// 习题id
	private String CQID;
	// 试题内容
	private String CTDetails;
	// 分数
	private int Fraction;
	// 难度
	private String CTHard;
	// 知识点
	private String CTKowe;
	// 类型
	private String Multis;
	// 解析
	private String Analysis;
	// 添加者
	private String AddUser;
	// 添加时间
	private String AddTime;
	// 顺序
	private int Sort;
	/**
	 * Both are plain Strings with no conversion, and they start null.
	 */
	private String Uname;
	private String UserBankID;
	// 选项
	private List<COptionchildBean> C_Optionchild;

	/**
	 * Second-form fields. Setting CIDs never updates CID, and the reverse is also true.
	 */
	private String CIDs;
	private String CQIDs;
	private String coption;
	/**
	 * Int twin of CTHard. It reads 0 when only the String form was set.
	 */
	private int CTHards;
	private int Multiss;

	public int getCTHards() {
		return CTHards;
	}

	public void setCTHards(int cTHards) {
		CTHards = cTHards;
	}

	public int getMultiss() {
		return Multiss;
	}

	public void setMultiss(int multiss) {
		Multiss = multiss;
	}

	public String getCIDs() {
		return CIDs;
	}

	public void setCIDs(String cIDs) {
		CIDs = cIDs;
	}

	public String getCQIDs() {
		return CQIDs;
	}

	public void setCQIDs(String cQIDs) {
		CQIDs = cQIDs;
	}

	public String getCoption() {
		return coption;
	}

	public void setCoption(String coption) {
		this.coption = coption;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

	public String getCQID() {
		return CQID;
	}

	public void setCQID(String cQID) {
		CQID = cQID;
	}

	public String getCTDetails() {
		return CTDetails;
	}

	public void setCTDetails(String cTDetails) {
		CTDetails = cTDetails;
	}

	public int getFraction() {
		return Fraction;
	}

	public void setFraction(int fraction) {
		Fraction = fraction;
	}

	public String getCTHard() {
		return CTHard;
	}

	public void setCTHard(String cTHard) {
		CTHard = cTHard;
	}

	public String getCTKowe() {
		return CTKowe;
	}

	public void setCTKowe(String cTKowe) {
		CTKowe = cTKowe;
	}

	public String getMultis() {
		return Multis;
	}

	public void setMultis(String multis) {
		Multis = multis;
	}

	public String getAnalysis() {
		return Analysis;
	}

	public void setAnalysis(String analysis) {
		Analysis = analysis;
	}

	public String getAddUser() {
		return AddUser;
	}

	public void setAddUser(String addUser) {
		AddUser = addUser;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	/**
	 * Sort is a plain int. Nothing here orders a list by it, and duplicates or gaps are kept as
	 * set.
	 */
	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public String getUname() {
		return Uname;
	}

	public void setUname(String uname) {
		Uname = uname;
	}

	public String getUserBankID() {
		return UserBankID;
	}

	public void setUserBankID(String userBankID) {
		UserBankID = userBankID;
	}

	public List<COptionchildBean> getC_Optionchild() {
		return C_Optionchild;
	}

	public void setC_Optionchild(List<COptionchildBean> c_Optionchild) {
		C_Optionchild = c_Optionchild;
	}

	/**
	 * One option of the question. Its CQID is a separate String and is not checked against the
	 * owning question's CQID.
	 */
	public static class COptionchildBean implements Serializable {
		// 选项id
		private String ID;
		// 试题id
		private String CQID;
		// 选项顺序
		private String COPtion;
		// 选项内容
		private String COContent;
		// 是否正确
		private int ISYES;
		/**
		 * Defaults to false and is never derived from ISYES, so whether an option is checked and
		 * whether it is correct are tracked separately.
		 */
		private boolean isChecked;

		/**
		 * The getter isChecked and setter setChecked give the bean property checked, not
		 * isChecked, while the field keeps the is prefix.
		 */
		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public String getID() {
			return ID;
		}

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

		public int getISYES() {
			return ISYES;
		}

		public void setISYES(int iSYES) {
			ISYES = iSYES;
		}

	}
}
