/*
 * Wraps the remote classroom API: each method packs its arguments into a flat array of alternating
 * parameter names and values, sends it through the shared static service, and checks the Response
 * for success code "200". Query methods turn the JSON data into entity lists with
 * optString/optInt, so missing fields become empty strings or 0, and they return an empty list
 * when the call fails. Action methods instead post a Message to the caller's Handler, with a
 * method-specific what code and usually a text in obj, so the UI learns the outcome from the
 * Handler rather than from a return value.
 */
package cn.brirador.edu.data;
import allen.frame.entry.Type;
import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.ClassKcEntry;
import cn.brirador.edu.entry.ClsWeekEntity;
import cn.brirador.edu.entry.Comment;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.entry.NotifyEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.StudyEntry;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduDataHelper {
	/**
	 * Shared by every instance, so all helpers send requests through the same web-service object.
	 */
	private static EduWebService service;

	/**
	 * 我和加入的班级
	 * 
	 * @param uid
	 * @return
	 */
	public List<ClassEntry> getMyselfAndZjClassList(String uid) {
		List<ClassEntry> ls = new ArrayList<>();
		// Parameters alternate name then value, so index 0 is the key "UID" and index 1 is its
		// value; an odd-length array would leave the last name without a value.
		String[] param = new String[] { "UID", uid };
		Response or = service.getWebservice("api/Default1/GetBkByUIDMyselfandzj", param);
		Logger.e("cls:", or.toString());
		// Only a "200" response is parsed; any other code yields the empty list created above.
		if (or.isSuccess("200")) {
			try {
				// The data is expected to be a top-level JSON array of class objects; if it is
				// not, the JSONException is caught and the list stays empty.
				JSONArray array = new JSONArray(or.getData());
				for (int i = 0; i < array.length(); i++) {
					ClassEntry en = new ClassEntry();
					JSONObject obj = array.getJSONObject(i);
					en.setCid(obj.optString("CID"));
					en.setCname(obj.optString("C_Name"));
					en.setIcon(obj.optString("C_Icon"));
					en.setState(obj.optInt("C_State"));
					en.setPepno(obj.optInt("StudentNum"));
					en.setGrade(obj.optString("ClassName"));
					en.setCUID(obj.optString("C_UID"));
					// Both the creator field and the tid field get the same C_UID value, so code
					// reading either one sees the class owner's id.
					en.setTid(obj.optString("C_UID"));
					en.setCulr(obj.optString("C_Culr"));
					en.setCulrid(obj.optString("C_CulrID"));
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	/**
	 * 根据班级码获取班级
	 * 
	 * @param code
	 * @return
	 */
	public List<ClassEntry> getClassByCode(String code) {
		List<ClassEntry> ls = new ArrayList<>();
		String[] param = new String[] { "Number", code };
		Response or = service.getWebservice("api/Default1/BkXqByNumber", param);
		Logger.e("cls:", or.toString());
		if (or.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(or.getData());
				for (int i = 0; i < array.length(); i++) {
					ClassEntry en = new ClassEntry();
					JSONObject obj = array.getJSONObject(i);
					en.setCid(obj.optString("CID"));
					// Unlike the joined-class query, this response also supplies the class number
					// and the owner's name, which are copied into the entry.
					en.setCno(obj.optString("C_Numer"));
					en.setCname(obj.optString("C_Name"));
					en.setIcon(obj.optString("C_Icon"));
					en.setState(obj.optInt("C_State"));
					en.setGrade(obj.optString("ClassName"));
					en.setCUID(obj.optString("C_UID"));
					en.setTid(obj.optString("C_UID"));
					en.setTname(obj.optString("UName"));
					en.setCulr(obj.optString("C_Culr"));
					en.setCulrid(obj.optString("C_CulrID"));
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	/**
	 * 获取班级进度
	 * 
	 * @param handler
	 * @param cid
	 * @return
	 */
	public List<ClsWeekEntity> getClsInfoProgress(Handler handler, String cid) {
		List<ClsWeekEntity> ls = new ArrayList<>();
		String[] a = { "CID", cid };
		Response or = service.getWebservice("api/Default1/GetClassInfo_progress", a);
		Logger.e("cls:", or.toString());
		if (or.isSuccess("200")) {
			try {
				JSONObject obj = new JSONObject(or.getData());
				// Here the data is an object, not an array: the week rows sit under "list", and
				// "SID" sits beside them at the top level.
				JSONArray ja = obj.getJSONArray("list");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject job = ja.getJSONObject(i);
					ClsWeekEntity en = new ClsWeekEntity();
					en.setChecked(job.optBoolean("IsChecked", false));
					en.setMonth(job.optString("Mouth"));
					en.setWeek(job.optString("zs"));
					en.setYear(job.optString("Year"));
					ls.add(en);
				}
				// The SID is delivered through the Handler with what = 4 rather than returned, and
				// only after every week row has parsed; a parse error skips this message entirely.
				String sid = obj.optString("SID");
				Message msg = new Message();
				msg.obj = sid;
				msg.what = 4;
				handler.sendMessage(msg);
				Logger.e("SID", sid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	public void modifyClsWeek(Handler handler, String classId, String SID, JSONArray array) {
		// Object[] rather than String[] lets the JSONArray of week rows travel as a value, and
		// this call is sent as a POST, unlike the two-argument calls.
		Object[] a = new Object[] { "CID", classId, "SID", SID, "data", array };
		Response or = service.getWebservice("api/Default1/UpdateCWeek", a, EduWebService.Post);
		Logger.e("cls:", or.toString());
		Message msg = new Message();
		// what = 3 signals success with no obj; on failure obj carries the server message for
		// display.
		if (or.isSuccess("200")) {
			msg.what = 3;
		} else {
			msg.what = -1;
			msg.obj = or.getMessage();
		}
		handler.sendMessage(msg);

	}

	/**
	 * 判断是否是创建者
	 * 
	 * @param handler
	 * @param uid
	 * @param cid
	 */
	public void judgeIsCreater(Handler handler, String uid, String cid) {
		// This call passes EduWebService.Get explicitly, and the parameter key is lowercase "uid".
		Object[] b = new Object[] { "CID", cid, "uid", uid };
		Response re = service.getWebservice("api/ClassInfo/IsCreate", b, EduWebService.Get);
		Logger.e("iscreater:", re.toString());
		Message msg = new Message();
		// Both outcomes carry the server message in obj, so the caller must use the what code (0
		// or -1) to tell them apart.
		if (re.isSuccess("200")) {
			msg.obj = re.getMessage();
			msg.what = 0;
			handler.sendMessage(msg);
		} else {
			msg.obj = re.getMessage();
			msg.what = -1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 通过班级号加入班级
	 * 
	 * @param handler
	 * @param cNum
	 * @param uid
	 */
	public void JoinGroup(Handler handler, String cNum, String uid) {
		// The fixed "source" value tags the request as coming from the Android client.
		String[] a = { "C_Numer", cNum, "UID", uid, "source", "Android" };
		Response or = service.getWebservice("api/Default1/JoinGroup", a);
		Message msg = new Message();
		if (or.isSuccess("200")) {
			msg.what = 2;
			msg.obj = "加入成功!";
		} else {
			msg.what = -1;
			msg.obj = or.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 创建班级
	 * 
	 * @param handler
	 * @param className
	 * @param classNo
	 * @param speed
	 * @param arrange
	 * @param codeLists
	 * @param uIDList
	 * @param culrid
	 * @param uID
	 */
	public void AddBk(Handler handler, String className, String classNo,
			String speed, String arrange, String codeLists,
			String uIDList, String culrid, String uID) {
		// The classNo argument is sent under the key C_Culr and culrid under C_CulrID, so callers
		// must pass those two in this order.
		String[] a = { "C_Name", className, "C_Culr", classNo, "C_Speed", speed, "C_Arrange", arrange,
				"codelists", codeLists, "UIDlists", uIDList, "UID", uID, "C_CulrID", culrid };
		Response or = service.getWebservice("api/Default1/AddBktwo", a, EduWebService.Post);
		Message msg = new Message();
		if (or.isSuccess("200")) {
			msg.what = 1;
			msg.obj = "创建成功!";
		} else {
			msg.what = -1;
			msg.obj = or.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 获取课程list
	 * 
	 * @param page
	 * @param size
	 * @param keyWord
	 * @return
	 */
	public List<ClassKcEntry> GetK_CurrList(int page, int size, String keyWord) {
		List<ClassKcEntry> ls = new ArrayList<>();
		// Page and size are converted to strings because the parameter array holds only strings.
		String[] a = { "page", String.valueOf(page), "size", String.valueOf(size),
				"KCName", keyWord };
		Response or = service.getWebservice("api/Classinfo/GetK_CurrList", a, EduWebService.Get);
		Logger.e("cls:", or.toString());
		if (or.isSuccess("200")) {
			try {
				JSONArray jsArray = new JSONArray(or.getData());
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject jbObject = jsArray.getJSONObject(i);
					ClassKcEntry en = new ClassKcEntry();
					en.setId(jbObject.optString("ID"));
					en.setKcno(jbObject.optString("KCID"));
					en.setKcname(jbObject.optString("KCName"));
					en.setXy(jbObject.optString("Kkxy"));
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	/**
	 * 删除班级
	 * 
	 * @param handler
	 * @param bacNo
	 */
	public void deteBK(Handler handler, String bacNo) {
		// The bacNo argument is sent as the class id "CID".
		String[] a = { "CID", bacNo };
		Response or = service.getWebservice("api/Default1/dete", a);
		Message msg = new Message();
		if (or.isSuccess("200")) {
			// Success uses what = 2, the same code JoinGroup uses, so a Handler serving both calls
			// cannot tell them apart by code alone.
			msg.what = 2;
			msg.obj = "删除成功!";
		} else {
			msg.what = -1;
			msg.obj = or.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 发布消息或修改
	 * 
	 * @param handler
	 * @param id
	 * @param xxtype
	 * @param xxtext
	 * @param uid
	 */
	public void AddOrUps(Handler handler, String id, String xxtype, String xxtext,
			String uid) {
		// The same endpoint both creates and updates, presumably selected by whether ID refers to
		// an existing item on the server.
		String[] a = new String[] { "ID", id, "IType", xxtype, "IContent", xxtext,
				"UID", uid };
		Response or = service.getWebservice("api/Default1/AddOrUps", a);
		Message msg = new Message();
		if (or.isSuccess("200")) {
			// what = 1 on success matches AddBk, so a shared Handler must know which call it made.
			msg.what = 1;
			msg.obj = "创建成功!";
		} else {
			msg.what = -1;
			msg.obj = or.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 获取分组
	 * 
	 * @param type
	 * @param pid
	 * @return
	 */
	public List<Type> getGroup(String type, String pid) {
		List<Type> ls = new ArrayList<>();
		// The group type and parent id "pid" select which level of the group tree comes back; each
		// item's xjnum is copied as an int, defaulting to 0.
		String[] a = { "Type", type, "pid", pid };
		Response or = service.getWebservice("api/Default1/getGroup", a);
		if (or.isSuccess("200")) {
			try {
				JSONArray j = new JSONArray(or.getData());
				for (int i = 0; i < j.length(); i++) {
					JSONObject o = j.getJSONObject(i);
					Type en = new Type();
					en.setId(o.optString("ID"));
					en.setName(o.optString("GrName"));
					en.setPid(o.optString("PID"));
					en.setXjnum(o.optInt("xjnum"));
					en.setType(o.optString("Type"));
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	public List<StudyEntry> getStudyList(String uid, String lookType,
			String key, String type, int currentPage, int pageSize) {
		List<StudyEntry> ls = new ArrayList<>();
		// currentPage and pageSize drive paging; looktype, key and type are filter values passed
		// through unchanged.
		String[] a = { "currPage", String.valueOf(currentPage), "pageSize", String.valueOf(pageSize),
				"looktype", lookType, "key", key, "type", type, "UID", uid };
		Response or = service.getWebservice("api/Default1/GetByPages", a);
		if (or.isSuccess("200")) {
			try {
				JSONArray ja = new JSONArray(or.getData());
				for (int i = 0; i < ja.length(); i++) {
					JSONObject o = ja.getJSONObject(i);
					StudyEntry en = new StudyEntry();
					en.setXid(o.optString("ID"));
					en.setXdate(o.optString("ISendTime"));
					en.setxContent(o.optString("IContent"));
					en.setHref(o.optString("IUpUrl"));
					en.setUid(o.optString("UID"));
					en.setuName(o.optString("UName"));
					en.setuPhoto(o.optString("UserHead"));
					en.setLookno(o.optInt("ILookSum"));
					en.setDzno(o.optInt("IGoodSum"));
					en.setTalkno(o.optInt("hfSum"));
					en.setType(o.optString("ILabel"));
					en.setHadfj(o.optInt("hadfj"));
					// The image URLs arrive as a single "|"-separated string here, unlike
					// getStudyByid, which reads them from an "Img" array.
					en.setList(getPicListByString(o.optString("IImageUrl")));

					// 评论list

					Logger.e("replyArray", o.optString("Replys"));
					// A JSON null for Replys comes back from optString as the text "null", so this
					// test skips items that have no replies and leaves their reply list unset.
					if (!o.optString("Replys").equals("null")) {

						// getJSONArray throws if Replys is a non-array value such as a string, and
						// the outer catch then ends the whole page, so later items are dropped.
						JSONArray replyArray = o.getJSONArray("Replys");
						if (replyArray != null) {
							ArrayList<Comment> replist = new ArrayList<Comment>();
							for (int j = 0; j < replyArray.length(); j++) {
								Comment entry = new Comment();
								JSONObject replyObj = replyArray
										.getJSONObject(j);
								entry.setCid(replyObj.optString("ID"));
								entry.setUid(replyObj.optString("IUserID"));
								entry.setAddtime(replyObj
										.optString("IReplayTime"));
								entry.setContent(replyObj
										.optString("IReplayContent"));
								entry.setUname(replyObj.optString("UName"));
								entry.setHid(replyObj.optString("to_userID"));
								entry.setHname(Constants
										.changenull(replyObj
												.optString("to_Uname")));
								entry.setUicon(replyObj
										.optString("UserHead"));
								replist.add(entry);
							}
							en.setReplyList(replist);
						}
					}
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	/**
	 * 根据ID获取
	 * 
	 * @param id
	 * @param uid
	 * @return
	 */
	public StudyEntry getStudyByid(String id, String uid) {
		// The item id is sent under the key "IDMID"; UID lets the server report whether this user
		// has liked it (ISGood).
		String[] a = { "IDMID", id, "UID", uid };
		Response or = service.getWebservice("api/Default1/GetDtByID", a);
		if (or.isSuccess("200")) {
			try {
				JSONArray j = new JSONArray(or.getData());
				// Only the first array element is used; an empty array makes getJSONObject(0)
				// throw, and the method then falls through to return null.
				JSONObject o = j.getJSONObject(0);
				StudyEntry en = new StudyEntry();
				en.setXid(o.optString("ID"));
				en.setXdate(o.optString("ISendTime"));
				en.setxContent(o.optString("IContent"));
				en.setHref(o.optString("IUpUrl"));
				en.setUid(o.optString("UID"));
				en.setuName(o.optString("UName"));
				en.setuPhoto(o.optString("UserHead"));
				en.setLookno(o.optInt("ILookSum"));
				en.setDzno(o.optInt("IGoodSum"));
				en.setIsdz(o.optInt("ISGood"));
				en.setTalkno(o.optInt("hfSum"));
				en.setType(o.optString("ILabel"));
				// getPicList catches its own errors, so a missing or malformed "Img" field yields
				// an empty or partial list without stopping this entry.
				en.setList(getPicList(o));
				return en;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, for an empty input or the text "null", so callers must
	 * null-check the picture list.
	 */
	private ArrayList<String> getPicListByString(String str) {
		if (StringUtils.empty(str)) {
			return null;
		}
		if (str.equals("null")) {
			return null;
		}
		ArrayList<String> ls = new ArrayList<>();
		// split takes a regex, so the pipe must be escaped. For example, "a.jpg||b.jpg|" splits
		// into "a.jpg", "", "b.jpg", and the loop keeps only the two non-empty names.
		String[] a = str.split("\\|");
		for (String string : a) {
			if (StringUtils.notEmpty(string)) {
				ls.add(string);
			}
		}
		return ls;
	}

	/**
	 * Unlike getPicListByString, this method always returns a non-null list.
	 */
	private ArrayList<String> getPicList(JSONObject object) {
		ArrayList<String> ls = new ArrayList<>();
		try {
			// Each element of "Img" must be an object holding IImageUrl; a non-object element
			// throws, and the URLs gathered before it are kept.
			JSONArray array = object.getJSONArray("Img");
			for (int i = 0; i < array.length(); i++) {
				ls.add(array.getJSONObject(i).optString("IImageUrl"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ls;
	}

	/**
	 * 获取评论列表及数量
	 * 
	 * @param hander
	 * @param iDMID
	 * @param currentpage
	 * @param pagesize
	 * @return
	 */
	public List<Comment> getPlList(Handler hander, String iDMID, int currentpage, int pagesize) {
		List<Comment> ls = new ArrayList<>();
		String[] a = { "currPage", String.valueOf(currentpage), "pageSize", String.valueOf(pagesize), "IDMID", iDMID };
		Response or = service.getWebservice("api/Default1/GetI_ReplyByPage", a);
		// The Handler is notified before parsing with what = 2. On success obj carries the server
		// message, which the method comment describes as the reply count; on failure obj is "0".
		if (or.isSuccess("200")) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = or.getMessage();
			hander.sendMessage(msg);
			try {
				// Reply rows use the same field names as the embedded replies in getStudyList, so
				// both produce Comment objects with the same shape.
				JSONArray j = new JSONArray(or.getData());
				for (int i = 0; i < j.length(); i++) {
					Comment en = new Comment();
					JSONObject o = j.getJSONObject(i);
					en.setCid(o.optString("ID"));
					en.setUid(o.optString("IUserID"));
					en.setAddtime(o.optString("IReplayTime"));
					en.setContent(o.optString("IReplayContent"));
					en.setUname(o.optString("UName"));
					en.setHid(o.optString("to_userID"));
					en.setHname(Constants.changenull(o.optString("to_Uname")));
					en.setUicon(o.optString("UserHead"));
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "0";
			hander.sendMessage(msg);
		}
		return ls;
	}

	/**
	 * 删除回复
	 * 
	 * @param hander
	 * @param cid
	 */
	public void deletReply(Handler hander, String cid) {
		String[] a = { "ID", cid };
		Response or = service.getWebservice("api/Default1/Delet_I_Reply", a);
		// Delete results use the paired codes 12 and -12, separate from the generic -1 used
		// elsewhere.
		if (or.isSuccess("200")) {
			Message msg = new Message();
			msg.what = 12;
			msg.obj = "已删除!";
			hander.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = -12;
			msg.obj = or.getMessage();
			hander.sendMessage(msg);
		}
	}

	/**
	 * 点赞
	 * 
	 * @param hander
	 * @param id
	 * @param uID
	 * @param uName
	 */
	public void AddGood(Handler hander, String id, String uID, String uName) {
		String[] a = { "UID", uID, "UName", uName, "IDMID", id };
		Response or = service.getWebservice("api/Default1/AddGood", a);
		// Liking reports failure with what = 11 rather than a negative code, and obj then holds
		// the server message.
		if (or.isSuccess("200")) {
			Message msg = new Message();
			msg.what = 10;
			msg.obj = "点赞成功!";
			hander.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 11;
			msg.obj = or.getMessage();
			hander.sendMessage(msg);
		}
	}

	/**
	 * 通知列表
	 * 
	 * @param currentPage
	 * @param pageSize
	 * @param cid
	 * @param type
	 * @param where
	 * @return
	 */
	public List<NotifyEntity> getNotifyList(int currentPage, int pageSize, String cid, String type, String where) {
		List<NotifyEntity> ls = new ArrayList<>();
		String[] a = { "currPage", String.valueOf(currentPage), "pageSize", String.valueOf(pageSize),
				"cid", cid, "type", type, "where", where };
		Response or = service.getWebservice("api/Default1/GetPageClassMation", a);
		Logger.e("notifyList:", or.toString());
		// Unlike most methods here, the response is null-checked before it is used for the success
		// test.
		if (or != null && or.isSuccess("200")) {
			try {
				JSONArray j = new JSONArray(or.getData());
				for (int i = 0; i < j.length(); i++) {
					JSONObject o = j.getJSONObject(i);
					NotifyEntity en = new NotifyEntity();
					en.setCID(o.optString("CID"));
					en.setContents(o.optString("Contents"));
					en.setCTime(o.optString("CTime"));
					en.setCType(o.optString("CType"));
					en.setID(o.optString("ID"));
					en.setState(o.optString("State"));
					en.setUID(o.optString("UID"));
					en.setUName(o.optString("UName"));
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	/**
	 * 添加班级通知
	 * 
	 * @param handler
	 * @param cid
	 * @param contents
	 * @param uid
	 */
	public void addNotify(final Handler handler, String cid, String contents, String uid) {
		String[] a = new String[] { "CID", cid, "Contents", contents, "UID", uid, "source", "Android" };
		Response or = service.getWebservice("api/Default1/AddBktz", a);
		Logger.e("notify:", or.toString());
		// If no Response comes back, no message is posted, so the caller's Handler gets no reply
		// at all.
		if (or != null) {
			if (or.isSuccess("200")) {
				// Success sends an empty message with what = 1 and no obj.
				handler.sendEmptyMessage(1);
			} else {
				Message msg = new Message();
				msg.obj = or.getMessage();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 获取班级学生
	 * 
	 * @param handler
	 * @param cid
	 * @param uid
	 * @return
	 */
	public List<MemberEntity> getClsStudents(Handler handler, String cid, String uid) {
		List<MemberEntity> ls = new ArrayList<>();
		// The class id is sent under the key "BID". Note that this method takes (cid, uid) while
		// getClsTeacher takes (uid, cid), so callers must keep the order straight.
		Object[] a = new Object[] { "BID", cid, "UID", uid };
		Response or = service.getWebservice("api/Default1/getBJXS", a);
		Logger.e("班级学生:", or.toString());
		if (or != null && or.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(or.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					MemberEntity en = new MemberEntity();
					en.setUName(o.optString("UName"));
					en.setUID(o.optString("UID"));
					en.setHeadIcon(o.optString("UserHead"));
					en.setID(o.optString("UCode"));
					// WdCount is read as an int and defaults to 0 when missing; the teacher list
					// below never sets it.
					en.setWdCount(o.optInt("WdCount"));
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}

	public List<MemberEntity> getClsTeacher(Handler handler, String uid, String cid) {
		List<MemberEntity> ls = new ArrayList<>();
		// Teachers are parsed the same way as students, apart from WdCount.
		Object[] a = new Object[] { "UID", uid, "CID", cid };
		Response or = service.getWebservice("api/Default1/GetBkTeacher", a);
		Logger.e("班级教师:", or.toString());
		if (or != null && or.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(or.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					MemberEntity en = new MemberEntity();
					en.setUName(o.optString("UName"));
					en.setUID(o.optString("UID"));
					en.setHeadIcon(o.optString("UserHead"));
					en.setID(o.optString("UCode"));
					ls.add(en);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ls;
	}
}
