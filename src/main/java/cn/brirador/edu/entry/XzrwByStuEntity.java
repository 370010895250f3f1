/*
 * Models a student's view of one group task as a tree of beans. The outer object holds two boolean
 * flags, two FilesBean lists, one UserGroupInfoBean list and one DataBean. Each UserGroupInfoBean
 * nests its own UserListBean list. Every list and bean reference is null until its setter runs,
 * and each setter stores the given reference without copying it, so callers share the objects they
 * pass in. The outer class and every nested bean class implement Serializable.
 */
package cn.brirador.edu.entry;

import java.io.Serializable;
import java.util.List;

public class XzrwByStuEntity implements Serializable {


	/**
	 * Both flags default to false. Their accessors keep the field capitalisation: isISpf/setISpf
	 * and isIsLastDate/setIsLastDate.
	 */
	private boolean ISpf;
	private boolean IsLastDate;
	
	/**
	 * Student and teacher files share the FilesBean type. Only the field an object was placed in
	 * tells which side a file belongs to.
	 */
	private List<FilesBean> StuFiles;
	private List<FilesBean> TeacherFiles;
	private List<UserGroupInfoBean> UserGroupInfo;
	/**
	 * Holds the task's own details. getData returns null until setData has been called, so callers
	 * must check before reading nested values.
	 */
	private DataBean data;
	
	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}
	
	
	public boolean isIsLastDate() {
		return IsLastDate;
	}

	public void setIsLastDate(boolean isLastDate) {
		IsLastDate = isLastDate;
	}

	public boolean isISpf() {
		return ISpf;
	}

	public void setISpf(boolean iSpf) {
		ISpf = iSpf;
	}

	public List<FilesBean> getStuFiles() {
		return StuFiles;
	}

	public void setStuFiles(List<FilesBean> StuFiles) {
		this.StuFiles = StuFiles;
	}

	public List<FilesBean> getTeacherFiles() {
		return TeacherFiles;
	}

	public void setTeacherFiles(List<FilesBean> TeacherFiles) {
		this.TeacherFiles = TeacherFiles;
	}

	public List<UserGroupInfoBean> getUserGroupInfo() {
		return UserGroupInfo;
	}

	public void setUserGroupInfo(List<UserGroupInfoBean> UserGroupInfo) {
		this.UserGroupInfo = UserGroupInfo;
	}

	/**
	 * One file entry with three string fields. FileUrl is stored exactly as received, and no host
	 * or prefix is joined to it here.
	 */
	public static class FilesBean implements Serializable {
		/**
		 * ID : 1068447 FileName : CentOS-6.5-x86_64-minimal.iso FileUrl :
		 * upload/103/1068447__CentOS-6.5-x86_64-minimal.iso
		 */

		private String ID;
		private String FileName;
		private String FileUrl;

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

		public String getFileName() {
			return FileName;
		}

		public void setFileName(String FileName) {
			this.FileName = FileName;
		}

		public String getFileUrl() {
			return FileUrl;
		}

		public void setFileUrl(String FileUrl) {
			this.FileUrl = FileUrl;
		}
	}

	/**
	 * Holds the task's details. Fields whose sample value is null or an empty list are typed
	 * Object, so callers must test with instanceof before casting. The int fields read 0 and
	 * IsLast reads false until they are set.
	 */
	public static class DataBean implements Serializable {
		/**
		 * JID : 669 JTItle : 软件研发流程 Cgid : null UserGroupIds : null Type : 0 GID
		 * : null UID : null Files : [] Filess : JobContext : null C_ActivityID :
		 * 0 Job_DivideType : 0 Job_GradeType : 0 LastTime :
		 * LastTimestring : null IsLast : false Answer_Context : 开发流程搞明白了 CID :
		 * 480850 Ztype : 1 Zcount : 5 CGID : null CGName : null
		 */

		private String JID;
		private String JTItle;
		/**
		 * Answer_Context, JobContext and Context are three separate fields. Only Context is typed
		 * Object.
		 */
		private String Answer_Context;
		private String CID;
		/**
		 * Primitive ints, so a missing value reads as 0, the same as a real zero.
		 */
		private int Ztype;
		private int Zcount;
		/**
		 * CGID, CGName, UserGroupIDs, GID and UID are all typed Object. Any value, or null, is
		 * accepted without conversion.
		 */
		private Object CGID;
		private Object CGName;
		private Object UserGroupIDs;
		/**
		 * The field is lower-case type with accessors getType and setType. It is an int, so it
		 * defaults to 0.
		 */
		private int type;
		private Object GID;
		private Object UID;
		private Object Files;
		private Object Filess;
		private String JobContext;
		/**
		 * Typed String even though the sample value above is numeric, so compare it as text.
		 */
		private String C_ActivityID;
		private int Job_DivideType;
		private int Job_GradeType;
		/**
		 * LastTime is a String while LastTimestring is an Object. Neither one is parsed as a date
		 * here.
		 */
		private String LastTime;
		private Object LastTimestring;
		/**
		 * The accessors are isIsLast and setIsLast, and the value defaults to false.
		 */
		private boolean IsLast;
		private Object Context;
		
		public Object getContext() {
			return Context;
		}

		public void setContext(Object context) {
			Context = context;
		}
		public String getJTItle() {
			return JTItle;
		}

		public void setJTItle(String JTItle) {
			this.JTItle = JTItle;
		}
		
		public Object getCGID() {
			return CGID;
		}

		public void setCGID(Object CGID) {
			this.CGID = CGID;
		}

		public Object getCGName() {
			return CGName;
		}

		public void setCGName(Object CGName) {
			this.CGName = CGName;
		}

		public Object getUserGroupIDs() {
			return UserGroupIDs;
		}

		public void setUserGroupIDs(Object UserGroupIDs) {
			this.UserGroupIDs = UserGroupIDs;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public Object getGID() {
			return GID;
		}

		public void setGID(Object GID) {
			this.GID = GID;
		}

		public Object getUID() {
			return UID;
		}

		public void setUID(Object UID) {
			this.UID = UID;
		}

		public Object getFiles() {
			return Files;
		}

		public void setFiles(Object Files) {
			this.Files = Files;
		}

		public Object getFiless() {
			return Filess;
		}

		public void setFiless(Object Filess) {
			this.Filess = Filess;
		}

		public String getJID() {
			return JID;
		}

		public void setJID(String JID) {
			this.JID = JID;
		}

		public String getC_ActivityID() {
			return C_ActivityID;
		}

		public void setC_ActivityID(String C_ActivityID) {
			this.C_ActivityID = C_ActivityID;
		}

		public String getJobContext() {
			return JobContext;
		}

		public void setJobContext(String JobContext) {
			this.JobContext = JobContext;
		}

		public int getJob_DivideType() {
			return Job_DivideType;
		}

		public void setJob_DivideType(int Job_DivideType) {
			this.Job_DivideType = Job_DivideType;
		}

		public int getJob_GradeType() {
			return Job_GradeType;
		}

		public void setJob_GradeType(int Job_GradeType) {
			this.Job_GradeType = Job_GradeType;
		}

		public String getLastTime() {
			return LastTime;
		}

		public void setLastTime(String LastTime) {
			this.LastTime = LastTime;
		}

		public Object getLastTimestring() {
			return LastTimestring;
		}

		public void setLastTimestring(Object LastTimestring) {
			this.LastTimestring = LastTimestring;
		}

		public boolean isIsLast() {
			return IsLast;
		}

		public void setIsLast(boolean IsLast) {
			this.IsLast = IsLast;
		}
		public String getAnswer_Context() {
			return Answer_Context;
		}

		public void setAnswer_Context(String Answer_Context) {
			this.Answer_Context = Answer_Context;
		}

		public String getCID() {
			return CID;
		}

		public void setCID(String CID) {
			this.CID = CID;
		}
		
		public int getZtype() {
			return Ztype;
		}

		public void setZtype(int Ztype) {
			this.Ztype = Ztype;
		}

		public int getZcount() {
			return Zcount;
		}

		public void setZcount(int Zcount) {
			this.Zcount = Zcount;
		}
	}

	/**
	 * One group: its id, its name, and the list of members in it. The list is null until set and
	 * is shared with whoever passed it in.
	 */
	public static class UserGroupInfoBean implements Serializable {

		private String GID;
		private String GName;
		private List<UserListBean> UserList;

		public String getGID() {
			return GID;
		}

		public void setGID(String GID) {
			this.GID = GID;
		}

		public String getGName() {
			return GName;
		}

		public void setGName(String GName) {
			this.GName = GName;
		}

		public List<UserListBean> getUserList() {
			return UserList;
		}

		public void setUserList(List<UserListBean> UserList) {
			this.UserList = UserList;
		}

		/**
		 * One member row. It repeats GID and GName, so a member can be read without going back to
		 * its parent UserGroupInfoBean.
		 */
		public static class UserListBean implements Serializable {

			private String Ucode;
			private String UID;
			private String Uname;
			private String UserHead;
			private String GName;
			private String GID;
			/**
			 * Number, Context, FilesUrl, Adddate and FileList are typed Object and stay null until
			 * set. Callers must check their runtime type before using them.
			 */
			private Object Number;
			private Object Context;
			private Object FilesUrl;
			private Object Adddate;
			private Object FileList;
			/**
			 * Uname and UserHead have accessors that keep the field's spelling, so the getter is
			 * getUname, not getUName.
			 */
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

			public void setUcode(String Ucode) {
				this.Ucode = Ucode;
			}

			public Object getContext() {
				return Context;
			}

			public void setContext(Object Context) {
				this.Context = Context;
			}

			public Object getAdddate() {
				return Adddate;
			}

			public void setAdddate(Object Adddate) {
				this.Adddate = Adddate;
			}

			public Object getNumber() {
				return Number;
			}

			public void setNumber(Object Number) {
				this.Number = Number;
			}

			public Object getFilesUrl() {
				return FilesUrl;
			}

			public void setFilesUrl(Object FilesUrl) {
				this.FilesUrl = FilesUrl;
			}

			public String getGID() {
				return GID;
			}

			public void setGID(String GID) {
				this.GID = GID;
			}

			public String getGName() {
				return GName;
			}

			public void setGName(String GName) {
				this.GName = GName;
			}

			public Object getFileList() {
				return FileList;
			}

			public void setFileList(Object FileList) {
				this.FileList = FileList;
			}

			public String getUID() {
				return UID;
			}

			public void setUID(String UID) {
				this.UID = UID;
			}
		}
	}
}
