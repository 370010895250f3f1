/*
 * Carries one row of a survey as string properties that mix values of the survey, its class, one
 * question and one option, plus an optionList that gathers VoteOptionEntity items for that
 * question. Options are appended through addOption, which creates the list on first use, or the
 * list is replaced whole through setOptionList. compareTo orders rows by cindex so a list of them
 * can be sorted by that field.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 调查实体类
 */
public class VoteEntity implements Serializable,Comparable<VoteEntity> {
	private String ID;//调查表ID

	private String Name;// 调查表-课程ID
	private String itemID;// 班级ID
	private String itemName;// 班级名称

	/**
	 * A primitive flag, so it reads false until setMultiChose(true); nothing links it to cradio,
	 * which is a separate string set on its own.
	 */
	private boolean isMultiChose;//默认单选

	/**
	 * Stored as a string, so it needs parsing before it is used as a number.
	 */
	private String CADoNums;// 提交人数

	private String aid;// 问卷ID

	private String catitle;
	private String castate;
	private String bid;

	private String cqcontent;// 问题标题
	private String CAID;// 问题答案表 ID
	private String cradio;// 是否多选
	private String cindex;// 排序
	private String cid;

	private String cqoption;// 问题选项
	private String cqdetails;// 问题选项内容

	private String cqid;
	private String cgid; // 选项答案

	private String eid; // 答案ID
	private String  cqoid;// 问题ID
	private String uid;

	/**
	 * Null until addOption or setOptionList runs, so getOptionList may return null.
	 */
	private List<VoteOptionEntity> optionList;
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	
	/**
	 * The is/set pair exposes the flag as the bean property multiChose.
	 */
	public boolean isMultiChose() {
		return isMultiChose;
	}

	public void setMultiChose(boolean isMultiChose) {
		this.isMultiChose = isMultiChose;
	}

	public String getCADoNums() {
		return CADoNums;
	}

	public void setCADoNums(String cADoNums) {
		CADoNums = cADoNums;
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

	public String getCqcontent() {
		return cqcontent;
	}

	public void setCqcontent(String cqcontent) {
		this.cqcontent = cqcontent;
	}

	public String getCAID() {
		return CAID;
	}

	public void setCAID(String cAID) {
		CAID = cAID;
	}

	public String getCradio() {
		return cradio;
	}

	public void setCradio(String cradio) {
		this.cradio = cradio;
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

	public String getCqid() {
		return cqid;
	}

	public void setCqid(String cqid) {
		this.cqid = cqid;
	}

	public String getCgid() {
		return cgid;
	}

	public void setCgid(String cgid) {
		this.cgid = cgid;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getCqoid() {
		return cqoid;
	}

	public void setCqoid(String cqoid) {
		this.cqoid = cqoid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public List<VoteOptionEntity> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<VoteOptionEntity> optionList) {
		this.optionList = optionList;
	}

	
	/**
	 * Creates an ArrayList on first use; afterwards, or after setOptionList, each call appends to
	 * the list currently held, keeping duplicates and insertion order.
	 */
	public void addOption(VoteOptionEntity entity){
		if(optionList==null){
			optionList=new ArrayList<VoteOptionEntity>();
		}
		optionList.add(entity);
	}
	@Override
	public String toString() {
		// The text lists every field except optionList.
		return "VoteEntity [ID=" + ID + ", Name=" + Name + ", itemID="
				+ itemID + ", itemName=" + itemName + ", isMultiChose="
				+ isMultiChose + ", CADoNums=" + CADoNums + ", aid=" + aid
				+ ", catitle=" + catitle + ", castate=" + castate + ", bid="
				+ bid + ", cqcontent=" + cqcontent + ", CAID=" + CAID
				+ ", cradio=" + cradio + ", cindex=" + cindex + ", cid=" + cid
				+ ", cqoption=" + cqoption + ", cqdetails=" + cqdetails
				+ ", cqid=" + cqid + ", cgid=" + cgid + ", eid=" + eid
				+ ", cqoid=" + cqoid + ", uid=" + uid + "]";
	}

	@Override
	public int compareTo(VoteEntity entity) {
		// Compares cindex as numbers when both parse, else as strings; if either row has a null cindex
		// the call throws NullPointerException, so every row needs it set before sorting.
		try {
			return Long.valueOf(getCindex()).compareTo(Long.valueOf(entity.getCindex()));
		} catch (NumberFormatException e) {
			return getCindex().compareTo(entity.getCindex());
		}
	}


	
}
