/*
 * Carries one row of a test paper as string properties that mix values of the paper, of one
 * question and of one option, together with an optionList that gathers TestOptionEntity items for
 * that question. Options are added one at a time through addOption, which creates the list on
 * first use, or the whole list is replaced through setOptionList. compareTo orders entries by
 * cindex so a list of them can be sorted by that field.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷实体类
 * 
 */
public class TestEventEntity implements Serializable,Comparable<TestEventEntity> {
	private String aid;// 试卷ID

	private String catitle;
	private String aswerTime;// 时间
	private String castate;// 状态：已提交 x
	private String bid;// 状态
	private String reply;//批改试卷老师评语
	private String caid;// 试卷ID
	private String ctid;// "ctid":"166","cindex":"1", x题目id

	/**
	 * Kept as text; compareTo compares it by numeric value when both indexes are numbers, and as
	 * text otherwise.
	 */
	private String cindex;// "ctid":"166","cindex":"1", 排序
	private String cid;// 课程ID
	private String ctdetails;// 题目内容
	private String fraction;// 分数
	private String CThard;// 难易程度
	private String CTKowe;// 考查内容
	private String Multis;// 是否多选
	private String analysis;// "analysis":"", 解析
	private String did;// "did":"230", 考题ID
	private String cqid;// "cqid":"622", x题目选项ID
	private String cqoption;// "cqoption":"A", 选项
	private String cqdetails;// 选项内容
	private String isYes;// "isYes":"-1"}, 是否正确

	private String cgid;// 知识点
	
	/**
	 * Null until addOption or setOptionList is called, so getOptionList can return null for an
	 * entry with no options added.
	 */
	private List<TestOptionEntity> optionList;
	
	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCatitle() {
		return catitle;
	}

	public void setCatitle(String catitle) {
		this.catitle = catitle;
	}

	public String getAswerTime() {
		return aswerTime;
	}

	public void setAswerTime(String aswerTime) {
		this.aswerTime = aswerTime;
	}

	public String getCastate() {
		return castate;
	}

	public void setCastate(String castate) {
		this.castate = castate;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getCaid() {
		return caid;
	}

	public void setCaid(String caid) {
		this.caid = caid;
	}

	public String getCtid() {
		return ctid;
	}

	public void setCtid(String ctid) {
		this.ctid = ctid;
	}

	public String getCindex() {
		return cindex;
	}

	public void setCindex(String cindex) {
		this.cindex = cindex;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

	public String getCThard() {
		return CThard;
	}

	public void setCThard(String cThard) {
		CThard = cThard;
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
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getCqid() {
		return cqid;
	}

	public void setCqid(String cqid) {
		this.cqid = cqid;
	}

	public String getCqoption() {
		return cqoption;
	}

	public void setCqoption(String cqoption) {
		this.cqoption = cqoption;
	}

	public String getCqdetails() {
		return cqdetails;
	}

	public void setCqdetails(String cqdetails) {
		this.cqdetails = cqdetails;
	}

	public String getIsYes() {
		return isYes;
	}

	public void setIsYes(String isYes) {
		this.isYes = isYes;
	}

	public String getCgid() {
		return cgid;
	}

	public void setCgid(String cgid) {
		this.cgid = cgid;
	}

	public List<TestOptionEntity> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<TestOptionEntity> optionList) {
		this.optionList = optionList;
	}

	/**
	 * Creates an ArrayList on the first call so callers can add options without setting a list
	 * first; if a list was supplied through setOptionList, the option is appended to that same
	 * list object, and duplicates are kept.
	 */
	public void addOption(TestOptionEntity entity){
		if(optionList==null){
			optionList=new ArrayList<TestOptionEntity>();
		}
		optionList.add(entity);
	}
	@Override
	public String toString() {
		// The text lists every string field but leaves out reply and optionList.
		return "TestEventEntity [aid=" + aid + ", catitle=" + catitle
				+ ", aswerTime=" + aswerTime + ", castate=" + castate
				+ ", bid=" + bid + ", caid=" + caid + ", ctid=" + ctid
				+ ", cindex=" + cindex + ", cid=" + cid + ", ctdetails="
				+ ctdetails + ", fraction=" + fraction + ", CThard=" + CThard
				+ ", CTKowe=" + CTKowe + ", Multis=" + Multis + ", analysis="
				+ analysis + ", did=" + did + ", cqid=" + cqid + ", cqoption="
				+ cqoption + ", cqdetails=" + cqdetails + ", isYes=" + isYes
				+ ", cgid=" + cgid + "]";
	}

	@Override
	public int compareTo(TestEventEntity entity) {
		// Orders by cindex as numbers when both are numeric, otherwise as strings; a null
		// cindex on either entry throws NullPointerException.
		try {
			return Long.valueOf(getCindex().trim()).compareTo(Long.valueOf(entity.getCindex().trim()));
		} catch (NumberFormatException e) {
			return getCindex().compareTo(entity.getCindex());
		}
	}

}
