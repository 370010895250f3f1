/*
 * Wraps calls to a remote education web service and turns their responses into Android messages or
 * parsed lists. Each public method packs its arguments into an Object array of alternating
 * name/value pairs, calls the shared service with an API path and a Get or Post mode, logs the
 * Response, and treats status "200" as success. Action methods report back by sending a Message to
 * the caller's Handler, with a zero or positive what on success and a negative what on failure,
 * whose obj holds a fixed text or the server's message. Query methods instead parse the response
 * data as JSON and return a list, which is left empty when the status is not "200". The private
 * parsers build nested Comment lists for discussion threads.
 */
package cn.brirador.edu.data;
import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.Comment;
import cn.brirador.edu.entry.QhPjEntry;
import cn.brirador.edu.entry.QhPjZb;
import cn.brirador.edu.entry.QhpjHisEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.ZxkcEntity;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据通信帮助主类
 *
 */
public class EduDataHelper {
	
	/**
	 * Shared by every instance and read by every request method. Nothing in this class assigns it,
	 * so it must hold a service before any request method runs, or the call throws a
	 * NullPointerException.
	 */
	private static EduWebService service;
	
	/**
	 * 解析讨论评论Json数组
	 * @param array
	 * @return 返回评论集合（含回复）
	 */
	private ArrayList<Comment> getDisCommentsByJson(JSONArray array){
		// Builds one top-level Comment per element and attaches its replies through
		// getDisHfByJson. The comment id comes from the "ID" key here. Missing string keys come
		// back from optString as "", and missing ints come back as 0.
		ArrayList<Comment> list=new ArrayList<Comment>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json=array.getJSONObject(i);
				Comment comment=new Comment();
				comment.setSid(json.optString("DiscussID"));
				comment.setCid(json.optString("ID"));
				comment.setUid(json.optString("UID"));
				comment.setUname(json.optString("UName"));
				comment.setHid(json.optString("CPID"));
				comment.setHname(json.optString("HFName"));
				comment.setType(json.optInt("CPType"));
				comment.setUicon(json.optString("UserHead"));
				comment.setAddtime(json.optString("replyDateString"));
				comment.setContent(json.optString("Content"));
				// Unlike the opt getters, getJSONArray throws if "ReplyList" is absent or is not
				// an array. The catch sits outside the loop, so the remaining elements are dropped
				// and only the comments parsed so far are returned.
				comment.setList(getDisHfByJson(json.getJSONArray("ReplyList")));
				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析讨论回复Json数组
	 * @param array
	 * @return 返回回复集合
	 */
	private ArrayList<Comment> getDisHfByJson(JSONArray array){
		// Reads the same keys as getDisCommentsByJson, except that the id comes from "PLID"
		// instead of "ID". No nested list is read, so threads go only one level deep.
		ArrayList<Comment> list=new ArrayList<Comment>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json=array.getJSONObject(i);
				Comment comment=new Comment();
				comment.setSid(json.optString("DiscussID"));
				comment.setCid(json.optString("PLID"));
				comment.setUid(json.optString("UID"));
				comment.setUname(json.optString("UName"));
				comment.setHid(json.optString("CPID"));
				comment.setHname(json.optString("HFName"));
				comment.setType(json.optInt("CPType"));
				comment.setUicon(json.optString("UserHead"));
				comment.setAddtime(json.optString("replyDateString"));
				comment.setContent(json.optString("Content"));
				list.add(comment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 讨论回复
	 * @param handler
	 * @param onlineId 
	 * @param discussId
	 * @param plId
	 * @param uid
	 * @param cpId
	 * @param content
	 * @param contentType
	 * @param cpType
	 * @param ip
	 * @param mark
	 */
	public void disAddReplay(Handler handler,String onlineId,String discussId,String plId,String uid,
			String cpId,String content,String contentType,String cpType,String ip, String mark){
		// The names are sent exactly as listed here, each paired with the value that follows it.
		// The order of name/value pairs must stay aligned or the server receives swapped fields.
		Object[] params={
				"OnlineID",onlineId,
				"CPID",cpId,
				"PLID",plId,
				"UID",uid,
				"ContentType",contentType,
				"Content",content,
				"CPType",cpType,
				"DiscussID",discussId,
				"IP",ip,
				"Mark",mark
		};
		// Sent as Post, while most other calls in this class use Get.
		Response res=service.getWebservice("api/OnlineCurr/Discuess_Huif", params, EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg=new Message();
		// A success sends what 0 with a fixed text; any other status sends what -1 with the
		// server's message.
		if (res.isSuccess("200")) {
			msg.what=0;
			msg.obj="评论成功!";
			handler.sendMessage(msg);
		}else {
			msg.what=-1;
			msg.obj=res.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 删除评论
	 * @param handler
	 * @param replayId
	 */
	public void removeReplay(Handler handler,String replayId){
		// replayId is sent to the server under the key "ReplyID".
		Object[] params={
				"ReplyID",replayId
		};
		Response res=service.getWebservice("api/OnlineCurr/Remove_Reply", params, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg=new Message();
		// Uses what 2 and -2. removeStuDy and startDy use the same codes, so a handler shared
		// between them cannot tell from what alone which call produced the message.
		if (res.isSuccess("200")) {
			msg.what=2;
			msg.obj="删除成功!";
			handler.sendMessage(msg);
		}else{
			msg.what=-2;
			msg.obj=res.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 删除学习动态
	 * @param handler
	 * @param replayId
	 * @param kcid
	 * @param uid
	 */
	public void removeStuDy(Handler handler,String replayId,String kcid,String uid){
		// replayId is sent as "OnlineID", together with the course and user ids.
		Object[] params={
				"OnlineID",replayId,
				"KCID",kcid,
				"UID",uid
		};
		Response res=service.getWebservice("api/OnlineCurr/RemoveStuDy", params, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg=new Message();
		if (res.isSuccess("200")) {
			msg.what=2;
			msg.obj="删除成功!";
			handler.sendMessage(msg);
		}else{
			msg.what=-2;
			msg.obj=res.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 报名学习动态
	 * @param handler
	 * @param replayId
	 * @param uid
	 */
	public void startDy(Handler handler,String replayId,String uid){
		// replayId is again sent under "OnlineID".
		Object[] params={
				"OnlineID",replayId,
				"UID",uid
		};
		Response res=service.getWebservice("api/OnlineCurr/StartDy", params, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg=new Message();
		if (res.isSuccess("200")) {
			msg.what=2;
			msg.obj="报名成功!";
			handler.sendMessage(msg);
		}else{
			msg.what=-2;
			msg.obj=res.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 获取某个学员学习的课程信息
	 * @param handler
	 * @param cid
	 * @param uid
	 */
	public void getClassOnline(Handler handler,String cid,String uid){
		// On success the handler gets what 6 with a ZxkcEntity in obj. On a non-200 status it gets
		// what -3 with the server's message.
		Object[] params={
				"CID",cid,
				"UID",uid
		};
		Response res=service.getWebservice("api/OnlineCurr/GetClassOnlineModel", params,EduWebService.Get);
		Logger.e("GetClassOnlineModel",res.toString());
		Message msg=new Message();
		if (res.isSuccess("200")) {
			try {
				JSONObject json=new JSONObject(res.getData());
				ZxkcEntity entity=new ZxkcEntity();
				entity.setID(json.optString("ID"));
				entity.setKCID(json.optString("KCID"));
				entity.setOnlineKCID(json.optString("OnlineKCID"));
				entity.setCID(json.optString("CID"));
				entity.setTeaName(json.optString("teaName"));
				// optDouble yields NaN when "Jd" is missing or is not numeric.
				entity.setJD(json.optDouble("Jd"));
				entity.setStudyFun(json.optString("StudyFun"));
				entity.setKCName(json.optString("KCName"));
				entity.setBcImgUrl(json.optString("BcImgUrl"));
				msg.what=6;
				msg.obj=entity;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			msg.obj=res.getMessage();
			msg.what=-3;
		}
		handler.sendMessage(msg);
	}
	
	
	/**
	 * 通过学习id，章节id，type 和 FID 添加学习记录
	 * @param handler
	 * @param studyId
	 * @param zjid
	 * @param addUid
	 * @param uid
	 * @param fid
	 */
	public void addStudyVlog(Handler handler,String studyId,String zjid,
			String addUid,String uid,String fid){
		// addUid is sent under the key "type", and "Source" is always the fixed value "Android".
		Object[] params={
			"OnlineID",studyId,
			"ZJID",zjid,
			"type",addUid,
			"UID",uid,
			"FID",fid,
			"Source","Android"
		};
		Response res=service.getWebservice("api/OnlineCurr/InsertStuDy", params,EduWebService.Get);
		Logger.e("InsertStuDy",res.toString());
		Message msg=new Message();
		// Only a failure sets fields, giving what -1 and the server's message. On success the
		// message still goes out, with what 0 and a null obj.
		if (!res.isSuccess("200")) {
			msg.what=-1;
			msg.obj=res.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * 根据用户账号查课程
	 * 
	 * @param uid
	 * @return
	 */
	public List<Type> QueryCourseByUID(String uid) {
		// Returns an empty list when the status is not "200". If the data is not an array, the
		// list is also empty.
		List<Type> list = new ArrayList<Type>();
		Object[] params = { "UID", uid };
		Response res = service.getWebservice("api/QHPJ/QueryCourseByUID",
				params, EduWebService.Get);
		Logger.e("QueryCourseByUID", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				// A bad element throws out of the loop, so the entries added before it are kept
				// and the rest are dropped. The same holds for every list parser below.
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Type t = new Type();
					t.setId(json.optString("CourseID"));
					t.setName(json.optString("CourseName"));
					list.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 通过课程id查老师
	 * 
	 * @param courseid
	 * @param uid
	 * @param xnid
	 * @return
	 */
	public List<Type> QueryTeaListByCourseID(String courseid, String uid,
			int xnid) {
		List<Type> list = new ArrayList<Type>();
		// xnid is sent under the key "GetFTimePC".
		Object[] params = { "CourseID", courseid, "UID", uid, "GetFTimePC",
				xnid };
		Response res = service.getWebservice(
				"api/QHPJ/QueryTeaListByCourseID", params, EduWebService.Get);
		Logger.e("QueryTeaListByCourseID", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Type t = new Type();
					t.setId(json.optString("UID"));
					t.setName(json.optString("UName"));
					// "pjcount" is stored through setXjnum; optInt gives 0 when it is absent.
					t.setXjnum(json.optInt("pjcount"));
					list.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 根据用户账号查当前评教批次
	 * 
	 * @param uid
	 * @return RPID 与 QHPJType，失败时为null
	 */
	public Integer[] GetFTimePC(String uid) {
		// Returns a two-element array, for example {3, 1} for RPID 3 and QHPJType 1. Either value
		// becomes 0 if its key is missing. The method returns null on a non-200 status or
		// unparseable data, so callers must check for null before indexing.
		Object[] params = { "UID", uid };
		Response res = service.getWebservice("api/QHPJ/GetFTimePC", params,
				EduWebService.Get);
		Logger.e("GetFTimePC", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONObject json = new JSONObject(res.getData());
				return new Integer[] { json.optInt("RPID"),
						json.optInt("QHPJType") };
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取评教指标
	 * 
	 * @param qhid
	 * @param uid
	 * @param ucid
	 * @param utype
	 * @param qhty
	 * @return
	 */
	public List<QhPjEntry> GetQhxxpjZb(String qhid, String uid, String ucid,
			String utype, int qhty) {
		List<QhPjEntry> list = new ArrayList<QhPjEntry>();
		// The keys are sent exactly as written, including "CouseID". The qhty argument goes out as
		// "RPID".
		Object[] params = { "CouseID", qhid, "UID", uid, "TeaUID", ucid,
				"Type", utype, "RPID", qhty };
		Response res = service.getWebservice("api/QHPJ/GetQhxxpjZb", params,
				EduWebService.Get);
		Logger.e("GetQhxxpjZb", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					QhPjEntry entry = new QhPjEntry();
					entry.setKhPName(json.optString("KhPName"));
					entry.setZbocout(json.optInt("Zbocout"));
					// getJSONArray throws when "ZbList" is absent. The outer catch then ends the
					// whole loop.
					ArrayList<QhPjZb> list2 = getPjZbByJson(json.getJSONArray("ZbList"));
					entry.setList(list2);
					list.add(entry);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 解析评教指标Json数组
	 * @param array
	 * @return 返回评教指标集合
	 */
	public  ArrayList<QhPjZb> getPjZbByJson(JSONArray array){
		ArrayList<QhPjZb> list=new ArrayList<QhPjZb>();
		// Here the try block sits inside the loop, so a malformed element is skipped and the later
		// ones are still parsed. The "pjfen" value is stored as the result text.
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject json=array.getJSONObject(i);
				QhPjZb pj=new QhPjZb();
				pj.setID(json.optString("ID"));
				pj.setKhCName(json.optString("KhCName"));
				pj.setResult(json.optString("pjfen"));
				list.add(pj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
		}
	
	/**
	 * 选修课评教记录 带分页
	 * @return
	 */
	public List<QhpjHisEntity> QhpjHistory(Handler handler,int index,int pagecount,String uid,String sstype) {
		List<QhpjHisEntity> list = new ArrayList<QhpjHisEntity>();
		// index and pagecount are sent as "currPage" and "pageSize"; the page numbering is
		// whatever the server uses. Only JSONException is caught here.
		Object[] params = { "currPage", index, "pageSize", pagecount, "UID", uid, "ssType", sstype };
		Response res = service.getWebservice("api/QHPJ/PjListByPages", params,
				EduWebService.Get);
		Logger.e("QhpjHistory", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					QhpjHisEntity entry =new QhpjHisEntity();
					entry.setAddTimes(json.optString("AddTimes"));
					entry.setCourseName(json.optString("CourseName"));
					entry.setUName(json.optString("UName"));
					entry.setPjFen(json.optString("PjFen"));
					entry.setKhCName(json.optString("KhCName"));
					entry.setFContent(json.optString("FContent"));
					list.add(entry);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 定向课评教记录 带分页
	 * @return
	 */
	public List<QhpjHisEntity> QhpjHistoryDx(Handler handler,int index,int pagecount,String uid) {
		List<QhpjHisEntity> list = new ArrayList<QhpjHisEntity>();
		// Same request and parsing as QhpjHistory but without "ssType". Each entry also reads the
		// "kc", "ls" and "zl" fields.
		Object[] params = { "currPage", index, "pageSize", pagecount, "UID", uid };
		Response res = service.getWebservice("api/QHPJ/PjListByPagesdx", params,
				EduWebService.Get);
		Logger.e("QhpjHistory", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					QhpjHisEntity entry =new QhpjHisEntity();
					entry.setAddTimes(json.optString("AddTimes"));
					entry.setCourseName(json.optString("CourseName"));
					entry.setUName(json.optString("UName"));
					entry.setPjFen(json.optString("PjFen"));
					entry.setKhCName(json.optString("KhCName"));
					entry.setFContent(json.optString("FContent"));
					entry.setKc(json.optInt("kc"));
					entry.setLs(json.optInt("ls"));
					entry.setZl(json.optString("zl"));
					list.add(entry);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 选修课评教
	 * 
	 * @param handler
	 * @param pjdate
	 * @param utype
	 * @param xntype
	 * @param uid
	 */
	public void xspjadd(Handler handler, String pjdate, String utype,
			int xntype, String uid) {
		// xntype is sent as "GetFTimePC". A success sends what 1 with a fixed text, and a failure
		// sends what -1 with the server's message.
		Object[] params = { "pjdate", pjdate, "type", utype, "UID", uid,
				"GetFTimePC", xntype };
		Response res = service.getWebservice("api/QHPJ/xspjadd", params,
				EduWebService.Get);
		Logger.e("xspjadd", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 1;
			msg.obj = "保存成功!";
		} else {
			msg.what = -1;
			msg.obj = res.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * 定向课评教
	 * 
	 * @param handler
	 * @param pxdate
	 * @param pjdate
	 * @param kc
	 * @param ls
	 * @param txtCont
	 * @param utype
	 * @param xntype
	 * @param uid
	 */
	public void xspjaddDx(Handler handler, String pxdate, String pjdate, String kc,
			String ls, String txtCont, String utype, int xntype, String uid) {
		// Logs the free-text content before the request is sent.
		Logger.e("debug", "txtCont:>"+txtCont);
		Object[] params = { "pxdate", pxdate, "pjdate", pjdate, "kc", kc, 
				"ls",ls,"txtCont",txtCont,"type",utype,"UID", uid, "GetFTimePC",
				xntype };
		// Sent as Post, unlike xspjadd, with the extra pxdate, kc, ls and txtCont fields. The
		// handler codes are the same as in xspjadd.
		Response res = service.getWebservice("api/QHPJ/xspjaddDx", params,
				EduWebService.Post);
		Logger.e("xspjaddDx", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 1;
			msg.obj = "保存成功!";
		} else {
			msg.what = -1;
			msg.obj = res.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * 选修课评教 按类型 uid xnid 查教师
	 * @return
	 */
	public List<Type> GetGroupTea(String courseid, String uid,int xnid) {
		List<Type> list = new ArrayList<Type>();
		// The courseid argument is sent under the key "Type", not as a course id.
		Object[] params = { "Type", courseid, "UID", uid, "GetFTimePC", xnid };
		Response res = service.getWebservice("api/QHPJ/GetGroupTea", params,
				EduWebService.Get);
		Logger.e("GetGroupTea", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Type t = new Type();
					t.setId(json.optString("UID"));
					t.setName(json.optString("UName"));
					list.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 选修课评教 按 pjtype xnid uid 查教师
	 * @return
	 */
	public List<Type> GetTeaByyxpj(String pjtype, int xnid,String uid) {
		List<Type> list = new ArrayList<Type>();
		// Sends "pjtype" together with the user and "GetFTimePC" values. Each entry keeps only the
		// teacher id and name.
		Object[] params = { "pjtype", pjtype, "UID", uid, "GetFTimePC", xnid };
		Response res = service.getWebservice("api/QHPJ/GetTeaByyxpj", params,
				EduWebService.Get);
		Logger.e("GetGroupTea", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Type t = new Type();
					t.setId(json.optString("UID"));
					t.setName(json.optString("UName"));
					list.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	
	/**
	 * 获取定向课程教师和课程
	 * @param handler
	 * @param xnid
	 * @param uid
	 * @return
	 */
	public List<Type> GetpkDx(Handler handler,int xnid,String uid){
		// Each Type pairs a teacher (UID, UName) with a course (CourseID, CourseName) through its
		// pid and pname fields.
		List<Type> list = new ArrayList<Type>();
		Object[] params = { "GetFTimePC",xnid,  "UID",uid };
		Response res = service.getWebservice("api/QHPJ/GetpkDx", params,
				EduWebService.Get);
		Logger.e("GetpkDx", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Type t = new Type();
					t.setId(json.optString("UID"));
					t.setName(json.optString("UName"));
					t.setPid(json.optString("CourseID"));
					t.setPname(json.optString("CourseName"));
					list.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.e("debug", res.getMessage());
		Message msg=new Message();
		// what 4 is sent whether or not the status was "200", with the server's message in obj.
		// The handler therefore cannot use what alone to tell success, and should check the
		// returned list as well.
		msg.what=4;
		msg.obj=res.getMessage();
		handler.sendMessage(msg);
		return list;
	}
	
	
	/**
	 * 根据教师查课程
	 * @param uid
	 * @return
	 */
	public List<Type> GetKcByTea(String uid){
		// Parses the same four fields as GetpkDx but reports nothing to a handler. An empty list
		// stands for both failure and no courses.
		List<Type> list = new ArrayList<Type>();
		Object[] params = { "UID",uid };
		Response res = service.getWebservice("api/QHPJ/GetKcByTea", params,
				EduWebService.Get);
		Logger.e("GetKcByTea", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Type t = new Type();
					t.setId(json.optString("UID"));
					t.setName(json.optString("UName"));
					t.setPid(json.optString("CourseID"));
					t.setPname(json.optString("CourseName"));
					list.add(t);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	

	
}
