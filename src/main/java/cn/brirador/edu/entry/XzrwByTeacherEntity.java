/*
 * Holds one nested record tree. The outer object carries an int Job_DivideType, one DataBean and
 * two lists: TeacherFiles of FilesBean and UserGroupInfo of UserGroupInfoBean. Each
 * UserGroupInfoBean in turn holds its own FilesBean list and a list of UserListBean. Every type is
 * a plain mutable bean with one getter and one setter per field and no logic, so nothing is
 * validated, copied or defaulted beyond Java's zero values (0, false, null). Fields start with
 * capital letters while bean properties follow the get/set names, so reflection by field and
 * reflection by property see different spellings.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

public class XzrwByTeacherEntity implements Serializable{

	/**
	 * Separate from DataBean's own Job_DivideType. The two ints are independent, setting one
	 * leaves the other unchanged, and each defaults to 0.
	 */
	private int Job_DivideType;
	private DataBean data;
	/**
	 * Both lists are stored and returned by reference, so adding to a returned list changes this
	 * object. Each stays null until its setter is called.
	 */
	private List<FilesBean> TeacherFiles;
	private List<UserGroupInfoBean> UserGroupInfo;
	
	public int getJob_DivideType() {
		return Job_DivideType;
	}

	public void setJob_DivideType(int job_DivideType) {
		Job_DivideType = job_DivideType;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public List<FilesBean> getTeacherFiles() {
		return TeacherFiles;
	}

	public void setTeacherFiles(List<FilesBean> teacherFiles) {
		TeacherFiles = teacherFiles;
	}

	public List<UserGroupInfoBean> getUserGroupInfo() {
		return UserGroupInfo;
	}

	public void setUserGroupInfo(List<UserGroupInfoBean> userGroupInfo) {
		UserGroupInfo = userGroupInfo;
	}

	/**
	 * Flat record where Job_GradeType, Ztype, Zcount, Job_DivideType and type are ints defaulting
	 * to 0 and IsLast is a boolean defaulting to false. Every id and time is kept as an unparsed
	 * String.
	 */
	public static class DataBean implements Serializable {

		private String Context;
		private String JTItle;
		private String Files;
		/**
		 * Files and Filess are two separate Strings with no link between them, and neither setter
		 * touches the other.
		 */
		private String Filess;
		private String GID;
		private String UID;
		private String JID;
		private String C_ActivityID;
		private String JobContext;
		private int Job_GradeType;
		private String LastTime;
		private String LastTimestring;
		private boolean IsLast;
		private String Answer_Context;
		private String CID;
		private int Ztype;
		private int Zcount;
		private String CGID;
		private String CGName;
		private String UserGroupIDs;
		private int Job_DivideType;
		private int type;

	
		public String getContext() {
			return Context;
		}

		public void setContext(String context) {
			Context = context;
		}

		public String getJTItle() {
			return JTItle;
		}

		public void setJTItle(String jTItle) {
			JTItle = jTItle;
		}

		public String getCGID() {
			return CGID;
		}

		public void setCGID(String cGID) {
			CGID = cGID;
		}

		public String getCGName() {
			return CGName;
		}

		public void setCGName(String cGName) {
			CGName = cGName;
		}

		public String getUserGroupIDs() {
			return UserGroupIDs;
		}

		public void setUserGroupIDs(String userGroupIDs) {
			UserGroupIDs = userGroupIDs;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getGID() {
			return GID;
		}

		public void setGID(String gID) {
			GID = gID;
		}

		public String getUID() {
			return UID;
		}

		public void setUID(String uID) {
			UID = uID;
		}

		public String getFiles() {
			return Files;
		}

		public void setFiles(String files) {
			Files = files;
		}

		public String getFiless() {
			return Filess;
		}

		public void setFiless(String filess) {
			Filess = filess;
		}

		public String getJID() {
			return JID;
		}

		public void setJID(String jID) {
			JID = jID;
		}

		public String getC_ActivityID() {
			return C_ActivityID;
		}

		public void setC_ActivityID(String c_ActivityID) {
			C_ActivityID = c_ActivityID;
		}

		public String getJobContext() {
			return JobContext;
		}

		public void setJobContext(String jobContext) {
			JobContext = jobContext;
		}

		public int getJob_DivideType() {
			return Job_DivideType;
		}

		public void setJob_DivideType(int job_DivideType) {
			Job_DivideType = job_DivideType;

		}

		public int getJob_GradeType() {
			return Job_GradeType;
		}

		public void setJob_GradeType(int job_GradeType) {
			Job_GradeType = job_GradeType;
		}

		public String getLastTime() {
			return LastTime;
		}

		public void setLastTime(String lastTime) {
			LastTime = lastTime;
		}

		public String getLastTimestring() {
			return LastTimestring;
		}

		public void setLastTimestring(String lastTimestring) {
			LastTimestring = lastTimestring;
		}

		/**
		 * The getter is named isIsLast, so it and setIsLast both map to the bean property isLast,
		 * which matches the field IsLast in all but case.
		 */
		public boolean isIsLast() {
			return IsLast;
		}

		public void setIsLast(boolean isLast) {
			IsLast = isLast;
		}

		public String getAnswer_Context() {
			return Answer_Context;
		}

		public void setAnswer_Context(String answer_Context) {
			Answer_Context = answer_Context;
		}

		public String getCID() {
			return CID;
		}

		public void setCID(String cID) {
			CID = cID;
		}

		public int getZtype() {
			return Ztype;
		}

		public void setZtype(int ztype) {
			Ztype = ztype;
		}

		public int getZcount() {
			return Zcount;
		}

		public void setZcount(int zcount) {
			Zcount = zcount;
		}

	}

	/**
	 * This three-String record is the element type of both the outer TeacherFiles list and each
	 * group's FilesUrl list, so adding a field here changes both.
	 */
	public static class FilesBean implements Serializable {

		private String ID;
		private String FileName;
		private String FileUrl;

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getFileName() {
			return FileName;
		}

		public void setFileName(String fileName) {
			FileName = fileName;
		}

		public String getFileUrl() {
			return FileUrl;
		}

		public void setFileUrl(String fileUrl) {
			FileUrl = fileUrl;
		}

	}

	/**
	 * Number is an int defaulting to 0 and is never computed from UserList. It keeps whatever the
	 * setter last gave, even when the list size differs.
	 */
	public static class UserGroupInfoBean implements Serializable {

		private String GID;
		private String GName;
		private String Context;
		private int Number;
		private String Adddate;
		private String Uname;
		private String UserHead;
		private String Ucode;

		private List<FilesBean> FilesUrl;
		private List<UserListBean> UserList;

		public String getGID() {
			return GID;
		}

		public void setGID(String gID) {
			GID = gID;
		}

		public String getGName() {
			return GName;
		}

		public void setGName(String gName) {
			GName = gName;
		}

		public String getContext() {
			return Context;
		}

		public void setContext(String context) {
			Context = context;
		}

		public int getNumber() {
			return Number;
		}

		public void setNumber(int number) {
			Number = number;
		}

		public String getAdddate() {
			return Adddate;
		}

		public void setAdddate(String adddate) {
			Adddate = adddate;
		}

		public List<FilesBean> getFilesUrl() {
			return FilesUrl;
		}

		public void setFilesUrl(List<FilesBean> filesUrl) {
			FilesUrl = filesUrl;
		}

		public List<UserListBean> getUserList() {
			return UserList;
		}

		public void setUserList(List<UserListBean> userList) {
			UserList = userList;
		}

		public String getUname() {
			return Uname;
		}

		public void setUname(String uname) {
			Uname = uname;
		}

		public String getUserHead() {
			return UserHead;
		}

		public void setUserHead(String userHead) {
			UserHead = userHead;
		}

		public String getUcode() {
			return Ucode;
		}

		public void setUcode(String ucode) {
			Ucode = ucode;
		}

		/**
		 * Outside code refers to this as XzrwByTeacherEntity.UserGroupInfoBean.UserListBean. It
		 * repeats the group's UserHead, Uname and Ucode fields, but the two sets are not linked.
		 */
		public static class UserListBean implements Serializable {

			private String UserHead;
			private String Uname;
			private String Ucode;

			public String getUserHead() {
				return UserHead;
			}

			public void setUserHead(String userHead) {
				UserHead = userHead;
			}

			public String getUname() {
				return Uname;
			}

			public void setUname(String uname) {
				Uname = uname;
			}

			public String getUcode() {
				return Ucode;
			}

			public void setUcode(String ucode) {
				Ucode = ucode;
			}

		}

	}
}
