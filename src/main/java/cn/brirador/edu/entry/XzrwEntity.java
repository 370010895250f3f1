/*
 * Flat, all-String bean that keeps job_DivideType, job_GradeType, ztype and zcount as text rather
 * than ints, plus a TeacherFiles list of WorkUpdateFileEntity. Getters return exactly what the
 * setters stored, and nothing is parsed, trimmed or checked. An empty or non-numeric string
 * therefore passes through unchanged.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

public class XzrwEntity implements Serializable {
	private String files;
	private String jtitle;
	private String gid;

	private String c_activityID;

	private String jobContext;
	/**
	 * Stored as a String, so a caller that needs the number must parse it and handle null or
	 * non-numeric text itself.
	 */
	private String job_DivideType;
	private String job_GradeType;
	private String lastTimestring;
	private String answer_Context;

	private String cid;
	private String ztype;
	private String zcount;

	private String cgname;
	/**
	 * The only field whose name keeps a capital letter, unlike the lower-camel rest. The list is
	 * held by reference and starts null.
	 */
	private List<WorkUpdateFileEntity> TeacherFiles;

	public List<WorkUpdateFileEntity> getTeacherFiles() {
		return TeacherFiles;
	}

	public void setTeacherFiles(List<WorkUpdateFileEntity> teacherFiles) {
		this.TeacherFiles = teacherFiles;
	}

	public String getFiles() {
		return files;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	public String getJtitle() {
		return jtitle;
	}

	public void setJtitle(String jtitle) {
		this.jtitle = jtitle;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getC_activityID() {
		return c_activityID;
	}

	public void setC_activityID(String c_activityID) {
		this.c_activityID = c_activityID;
	}

	public String getJobContext() {
		return jobContext;
	}

	public void setJobContext(String jobContext) {
		this.jobContext = jobContext;
	}

	public String getJob_DivideType() {
		return job_DivideType;
	}

	public void setJob_DivideType(String job_DivideType) {
		this.job_DivideType = job_DivideType;
	}

	public String getJob_GradeType() {
		return job_GradeType;
	}

	public void setJob_GradeType(String job_GradeType) {
		this.job_GradeType = job_GradeType;
	}

	public String getLastTimestring() {
		return lastTimestring;
	}

	public void setLastTimestring(String lastTimestring) {
		this.lastTimestring = lastTimestring;
	}

	public String getAnswer_Context() {
		return answer_Context;
	}

	public void setAnswer_Context(String answer_Context) {
		this.answer_Context = answer_Context;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getZtype() {
		return ztype;
	}

	public void setZtype(String ztype) {
		this.ztype = ztype;
	}

	public String getZcount() {
		return zcount;
	}

	public void setZcount(String zcount) {
		this.zcount = zcount;
	}

	public String getCgname() {
		return cgname;
	}

	public void setCgname(String cgname) {
		this.cgname = cgname;
	}

	/**
	 * Prints every field except TeacherFiles, so list contents never appear in this text. A new
	 * field shows up only if it is added here by hand.
	 */
	@Override
	public String toString() {
		return "XzrwEntity [files=" + files + ", jtitle=" + jtitle + ", gid=" + gid + ", c_activityID=" + c_activityID
				+ ", jobContext=" + jobContext + ", job_DivideType=" + job_DivideType + ", job_GradeType="
				+ job_GradeType + ", lastTimestring=" + lastTimestring + ", answer_Context=" + answer_Context + ", cid="
				+ cid + ", ztype=" + ztype + ", zcount=" + zcount + ", cgname=" + cgname + "]";
	}

}
