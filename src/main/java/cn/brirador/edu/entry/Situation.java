/*
 * Serializable bean of three String fields and seven int counters, with getSituations turning the
 * counters into one readable summary string.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;

/**
 * 全景数据
 */
public class Situation implements Serializable{
	
	private String UID;
	private String UName;
	private String no;
    /**
     * Counters are primitive ints defaulting to 0, so an unset counter prints as 0 in the summary.
     */
    private int sjSum;//事假总数量
    private int bjSum;//病假总数量
    private int cdSum;//迟到总数量
    private int ztSum;//早退总数量
    private int qdSum;//签到总数量
    private int qxSum;//缺勤总数量
    private int jscs;//举手抢答总次数
    
    
    
	public String getUID() {
		return UID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getUName() {
		return UName;
	}
	public void setUName(String uName) {
		UName = uName;
	}
	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public int getQxSum() {
		return qxSum;
	}
	public void setQxSum(int qxSum) {
		this.qxSum = qxSum;
	}
	public int getQdSum() {
		return qdSum;
	}
	public void setQdSum(int qdSum) {
		this.qdSum = qdSum;
	}
	public int getZtSum() {
		return ztSum;
	}
	public void setZtSum(int ztSum) {
		this.ztSum = ztSum;
	}
	public int getCdSum() {
		return cdSum;
	}
	public void setCdSum(int cdSum) {
		this.cdSum = cdSum;
	}
	public int getBjSum() {
		return bjSum;
	}
	public void setBjSum(int bjSum) {
		this.bjSum = bjSum;
	}
	public int getSjSum() {
		return sjSum;
	}
	public void setSjSum(int sjSum) {
		this.sjSum = sjSum;
	}
	public int getJscs() {
		return jscs;
	}
	public void setJscs(int jscs) {
		this.jscs = jscs;
	}
	/**
	 * Appends the counters in a fixed order that differs from their declaration order: qxSum,
	 * qdSum, ztSum, cdSum, bjSum, sjSum, then jscs. Each segment ends with a comma except the
	 * last, which ends with a full stop; for example qxSum 2 and every other counter 0 yields
	 * seven segments showing 2, 0, 0, 0, 0, 0, 0 in that order.
	 */
	public String getSituations(){
		 StringBuffer situations = new StringBuffer();
		
		situations.append("缺勤"+getQxSum()+"次,");
		situations.append("签到"+getQdSum()+"次,");
		situations.append("早退"+getZtSum()+"次,");
		situations.append("迟到"+getCdSum()+"次,");
		situations.append("病假"+getBjSum()+"次,");
		situations.append("事假"+getSjSum()+"次,");
		situations.append("举手抢答"+getJscs()+"次.");
		 
		return situations.toString();
	}
	
    
    
}
