/*
 * Wraps a set of evaluation, teacher-lookup, menu, face-image and lesson-preparation web endpoints
 * behind blocking calls on one shared web-service helper. Each method packs its arguments into a
 * flat name/value array, makes one call and checks the response for the "200" success code. Action
 * methods report back by posting a Message to the caller's Handler: a positive code on success and
 * a negative code plus the response message on failure. List methods turn the JSON array in the
 * response into entity objects and return the list, which is empty on failure.
 */
package cn.brirador.edu.data;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;

import cn.brirador.edu.entry.BkFileEntity;
import cn.brirador.edu.entry.BkPlanEntity;
import cn.brirador.edu.entry.BkjlEntity;
import cn.brirador.edu.entry.BuMenEntity;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.EstEntity;
import cn.brirador.edu.entry.EstMenuEntity;
import cn.brirador.edu.entry.KCEntity;
import cn.brirador.edu.entry.Response;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduDataHelper {
	/**
	 * Static, so every instance of this class shares one service object. Every method dereferences
	 * it, so it must be set before any method here is called.
	 */
	private static EduWebService service;

	/**
	 * Sends a peer or supervisor evaluation and reports the result through h: what 4 on success
	 * and -1 on failure, with the response message as obj in both cases.
	 */
	public void EditThjd(Handler h, String inputSum, String inputScore,
			String uid, String cid, String pjzb, String eoids, String keNum,
			String keCont, String keTime, String typeId, String pjUid,
			String uCode, String uName, String rid, String beiz) {
		// Entries alternate parameter name and value, so the array length must stay even. BJID is
		// always sent as an empty string, whatever the caller passes.
		Object[] param = { "inputSum", inputSum, "inputScore", inputScore,
				"UID", uid, "CID", cid, "pjzb", pjzb, "EOIDs", eoids, "KeNum",
				keNum, "KeCont", keCont, "KeTime", keTime, "typeid", typeId,
				"pjUID", pjUid, "UCode", uCode, "UName", uName, "RID", rid,
				"beiz", beiz, "BJID", "" };
		Response res = service.getWebservice(
				"api/Evaluate/EditThJd", param, EduWebService.Get);
		Logger.e("添加同行互评/督导评教：", res.getData());
		Message msg = new Message();
		// The message is sent on both branches, so the caller always gets exactly one message per
		// call. The handler should tell outcomes apart by what, because obj is set either way.
		if (res.isSuccess("200")) {
			msg.what = 4;
			msg.obj = res.getMessage();
		} else {
			msg.what = -1;
			msg.obj = res.getMessage();
		}
		h.sendMessage(msg);
	}

	/**
	 * Deletes one evaluation record by id. On success it posts what 1 with no obj. On failure it
	 * posts -1 with the response message.
	 */
	public void DeleteTHJD(Handler h, String id, String uid, String uCode,
			String UName, String rid) {
		Object[] param = { "id", id, "UID", uid, "UCode", uCode, "UName",
				UName, "RID", rid };
		Response res = service.getWebservice(
				"api/Evaluate/DeleteThJd", param, EduWebService.Get);
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = res.getMessage();
		}
		h.sendMessage(msg);
	}

	/**
	 * Uploads an attachment for the evaluation eoid by POST, with the file content passed as a
	 * string. It posts what 6 on success and -1 with the message on failure.
	 */
	public void uploadEstFj(Handler h, String file, String fileName, String eoid) {
		Object[] param = { "FileName", fileName, "EOID", eoid, "file", file };
		Response res = service.getWebservice("api/Evaluate/Upload", param,
				EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 6;
		} else {
			msg.obj = res.getMessage();
			msg.what = -1;
		}
		h.sendMessage(msg);
	}

	/**
	 * Removes an attachment by id, posting what 5 on success or -1 with the message on failure.
	 */
	public void deleteEstFj(Handler h, String id) {
		Object[] param = { "id", id };
		Response res = service.getWebservice("api/Evaluate/DelFj",
				param, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 5;
		} else {
			msg.obj = res.getMessage();
			msg.what = -1;
		}
		h.sendMessage(msg);
	}

	/**
	 * Fetches one page of the user's evaluations using the call overload that takes no method
	 * argument. The list is returned to the caller, and h is only used to report a failed
	 * response.
	 */
	public List<EstEntity> getMyEst(Handler h, int currPage, int pageSize,
			String uid, String typeId, String cid) {
		List<EstEntity> list = new ArrayList<EstEntity>();
		Object[] param = { "currPage", currPage, "pageSize", pageSize, "uid",
				uid, "typeid", typeId, "CID", cid };
		Response res = service.getWebservice(
				"api/Evaluate/Querywdpj", param);
		Logger.e("debug", res.getData());
		// If parsing fails partway, the exception is only printed. Items parsed before the bad
		// element are still returned and no message is sent, so a half-filled list looks like a
		// success.
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					EstEntity est = new EstEntity();
					est.setBjName(obj.optString("BjName"));
					est.setEOID(obj.optString("EOID"));
					est.setGrName(obj.optString("GrName"));
					// The server's Score field is stored as the entity's sum score.
					est.setSumScore(obj.optString("Score"));
					est.setBeiz(obj.optString("beiz"));
					Logger.e("debug", est.toString());
					list.add(est);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// On a failed response the caller gets both a -1 message and an empty list. It should
			// not treat an empty list alone as "no records".
			Message msg = new Message();
			msg.obj=res.getMessage();
			msg.what=-1;
			h.sendMessage(msg);
		}
		return list;
	}

	/**
	 * Same request shape and parsing as getMyEst, against the points endpoint, but the beiz remark
	 * is not read.
	 */
	public List<EstEntity> getMyScore(Handler h, int currPage, int pageSize,
			String uid, String typeId, String cid) {
		List<EstEntity> list = new ArrayList<EstEntity>();
		Object[] param = { "currPage", currPage, "pageSize", pageSize, "uid",
				uid, "typeid", typeId, "CID", cid };
		Response res = service.getWebservice(
				"api/Evaluate/Querypoint", param);
		Logger.e("debug", res.getData());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					EstEntity est = new EstEntity();
					est.setBjName(obj.optString("BjName"));
					est.setEOID(obj.optString("EOID"));
					est.setGrName(obj.optString("GrName"));
					est.setSumScore(obj.optString("Score"));
					Logger.e("debug", est.toString());
					list.add(est);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Message msg = new Message();
			msg.obj=res.getMessage();
			msg.what=-1;
			h.sendMessage(msg);
		}
		return list;
	}

	/**
	 * Loads the department list. Unlike getMyEst, a failed response posts nothing to h and just
	 * returns an empty list.
	 */
	public List<BuMenEntity> getBM(Handler h) {
		List<BuMenEntity> list = new ArrayList<BuMenEntity>();
		Object[] param = {};
		Response res = service.getWebservice("api/Evaluate/GetTeBm",
				param, EduWebService.Get);
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					BuMenEntity bm = new BuMenEntity();
					// Every field goes through optString, so a missing key gives an empty string
					// rather than an exception.
					bm.setGrName(obj.optString("GrName"));
					bm.setID(obj.optString("ID"));
					list.add(bm);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Lists the teachers for group gid, keeping only UID and UName. Failures come back as an empty
	 * list with no message.
	 */
	public List<ClassEntry> getTeacherList(Handler h, String gid) {
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		Object[] param = { "GID", gid };
		Response res = service.getWebservice(
				"api/Evaluate/GetTeachList", param, EduWebService.Get);
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					ClassEntry t = new ClassEntry();
					t.setTid(obj.optString("UID"));
					t.setTname(obj.optString("UName"));
					list.add(t);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Lists all teachers. Unlike getTeacherList, it also records each teacher's UCode.
	 */
	public List<ClassEntry> getTeacher(Handler h) {
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		Object[] param = {};
		Response res = service.getWebservice("api/Evaluate/GetTeach",
				param, EduWebService.Get);
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					ClassEntry t = new ClassEntry();
					t.setTid(obj.optString("UID"));
					t.setTname(obj.optString("UName"));
					t.settCode(obj.optString("UCode"));
					list.add(t);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns the class-course pairings for teacher uid. The TJC_-prefixed fields are mapped into
	 * ClassEntry's class, course and teacher slots.
	 */
	public List<ClassEntry> getBkByTch(Handler h, String uid) {
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		Object[] param = { "UID", uid };
		Response res = service.getWebservice(
				"api/Evaluate/GetBksByUID", param, EduWebService.Get);
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					ClassEntry c = new ClassEntry();
					c.setCid(o.optString("TJC_TJoinCID"));
					c.setKcID(o.optString("TJC_CourseID"));
					c.setKcName(o.optString("TJC_CourseName"));
					c.setTid(o.optString("TJC_TeacherID"));
					c.setTname(o.optString("TJC_TeacherName"));
					list.add(c);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns the classes that take course kcid. These CJC_-prefixed records fill course and class
	 * fields but leave the teacher fields unset.
	 */
	public List<ClassEntry> getBJByKCID(Handler h, String kcid) {
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		Object[] param = { "KCID", kcid };
		Response res = service.getWebservice(
				"api/Evaluate/GetBkByKCID", param, EduWebService.Get);
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					ClassEntry c = new ClassEntry();
					c.setKcID(o.optString("CJC_CourseID"));
					c.setKcName(o.optString("CJC_CourseName"));
					c.setCid(o.optString("CJC_ClassID"));
					c.setCname(o.optString("CJC_ClassName"));
					list.add(c);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Same CJC_ mapping as getBJByKCID, but the lookup is by teacher code and evaluation type.
	 */
	public List<ClassEntry> getBJByTeachUcode(Handler h, String ucode,
			String typeId) {
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		Object[] param = { "UCode", ucode, "typeid", typeId };
		Response res = service.getWebservice(
				"api/Evaluate/GetBkByKTeaUCode", param, EduWebService.Get);
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					ClassEntry c = new ClassEntry();
					c.setKcID(o.optString("CJC_CourseID"));
					c.setKcName(o.optString("CJC_CourseName"));
					c.setCid(o.optString("CJC_ClassID"));
					c.setCname(o.optString("CJC_ClassName"));
					list.add(c);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Narrows the CJC_ lookup to one teacher code, one class and one type, and parses the result
	 * the same way as the two methods above.
	 */
	public List<ClassEntry> getKCByUIDandClassID(Handler h, String ucode,
			String cid, String typeId) {
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		Object[] param = { "UCode", ucode, "CID", cid, "typeid", typeId };
		Response res = service.getWebservice(
				"api/Evaluate/GetKcByUIDandClassID", param, EduWebService.Get);
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					ClassEntry c = new ClassEntry();
					c.setKcID(o.optString("CJC_CourseID"));
					c.setKcName(o.optString("CJC_CourseName"));
					c.setCid(o.optString("CJC_ClassID"));
					c.setCname(o.optString("CJC_ClassName"));
					list.add(c);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Asks whether this evaluation type is open and reports only through h: what 2 with the
	 * message on success, -1 on failure. The response data is never parsed here.
	 */
	public void getThDdIsLaunch(Handler h, String typeId) {
		List<EstEntity> list = new ArrayList<EstEntity>();
		Object[] param = { "typeid", typeId };
		Response res = service.getWebservice(
				"api/Evaluate/GetThDDCt", param, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 2;
			msg.obj = res.getMessage();
		} else {
			msg.what = -1;
			msg.obj = res.getMessage();
		}
		h.sendMessage(msg);
	}

	/**
	 * 根据Rid获取权限菜单
	 * 
	 * @param rid
	 * @return
	 */
	public List<EstMenuEntity> getMenuByRid(String rid) {
		// Entries are kept in server order. One entry is removed by its MID below.
		List<EstMenuEntity> temp = new ArrayList<EstMenuEntity>();
		Object[] param = { "RID", rid };
		Response res = service.getWebservice("api/Default1/GetMenuByRID",
				param, EduWebService.Get);
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					EstMenuEntity m = new EstMenuEntity();
					m.setId(o.optString("ID"));
					m.setMID(o.optString("MID"));
					m.setRID(o.optString("RID"));
					m.setMName(o.optString("MName"));
					// Any menu entry whose MID equals this fixed value is skipped and never
					// appears in the returned list.
					if (!m.getMID().equals("668880CB-EC8C-41EA-9DA7-BBA2B0D0BADB"))
						temp.add(m);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}

	/**
	 * 判断是否已采集人脸
	 * 
	 * @param h
	 * @param uid
	 */
	public void IsUploaded(Handler h, String uid) {
		// Checks whether face images exist for uid and always posts exactly one message to h.
		Object[] param = { "UID", uid };
		Response res = service.getWebservice(
				"api/Wisdom/IsUploaded", param, EduWebService.Get);
		Message msg = new Message();
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONObject o = new JSONObject(res.getData());
				// The codes are reversed from the other methods: "not yet collected" is what 2,
				// and "already collected" is -2. getBoolean throws if IsUploaded is absent or not
				// a boolean, which sends control to the catch below.
				if (!o.getBoolean("IsUploaded")) {
					msg.what = 2;
					msg.obj = "还未采集人脸！";
					h.sendMessage(msg);
				} else {
					msg.what = -2;
					msg.obj = "已采集人脸！";
					h.sendMessage(msg);
				}
				// Returning here skips the shared send at the end of the method. Without it the
				// handler would receive a second message.
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = -2;
				msg.obj = "版本过低，请更新应用！";
			}
		} else {
			msg.what = -2;
			msg.obj = res.getMessage();
		}
		h.sendMessage(msg);
	}

	/**
	 * Posts one image for uid. It reports what 3 on success and -3 on failure, with the response
	 * message either way.
	 */
	public void Upload(Handler h, String uid, String fileName,
			String fileContent) {
		Object[] param = { "UID", uid, "filename", fileName, "filecontent",
				fileContent };
		Response res = service.getWebservice("api/Wisdom/Upload",
				param, EduWebService.Post);
		Message msg = new Message();
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			msg.what = 3;
			msg.obj = res.getMessage();
		} else {
			msg.what = -3;
			msg.obj = res.getMessage();
		}
		h.sendMessage(msg);
	}

	/**
	 * 图片上传
	 * 
	 * @param h
	 * @param uid
	 * @param fileName
	 * @param fileContent
	 */
	public void Upload(Handler h, int what, String uid, String fileName,
			String fileContent) {
		// Same upload as the overload above, but the caller picks the success code. For example,
		// what 7 gives 7 on success and -7 on failure. A what of 0 gives 0 in both cases, so the
		// outcome could not be told apart.
		Object[] param = { "UID", uid, "filename", fileName, "filecontent",
				fileContent };
		Response res = service.getWebservice("api/Wisdom/Upload",
				param, EduWebService.Post);
		Message msg = new Message();
		Logger.e("debug", res.toString());
		if (res.isSuccess("200")) {
			msg.what = what;
			msg.obj = res.getMessage();
		} else {
			msg.what = what * (-1);
			msg.obj = res.getMessage();
		}
		h.sendMessage(msg);
	}

	/**
	 * 获取备课记录并获取课程名称
	 * 
	 * @param uid
	 * @return
	 */
	public List<KCEntity> getBeiKe(String uid) {
		// Returns the lesson records (Lname and BID) for uid. It catches any Exception, not just
		// JSONException, so a bad element ends parsing quietly with the items read so far.
		List<KCEntity> list = new ArrayList<KCEntity>();
		Object[] param = { "UID", uid };
		Response res = service.getWebservice("api/Beike/GetBek_Lesson", param,
				EduWebService.Get);
		Logger.e("beike", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					KCEntity k = new KCEntity();
					k.setLname(o.optString("Lname"));
					k.setBid(o.optString("BID"));
					list.add(k);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Lists classes for user uid filtered by cid. Each item fills KCEntity's id, class name and
	 * class id.
	 */
	public List<KCEntity> getBJ(String uid, String cid) {
		List<KCEntity> list = new ArrayList<KCEntity>();
		Object[] param = { "UID", uid, "CID", cid };
		Response res = service.getWebservice("api/Beike/GetClassCID", param,
				EduWebService.Get);
		Logger.e("beike", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					KCEntity k = new KCEntity();
					k.setId(o.optString("ID"));
					k.setCname(o.optString("CName"));
					k.setCid(o.optString("CID"));
					list.add(k);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Loads the preparation entries under id, keeping only ID, LesID and Title.
	 */
	public List<BkjlEntity> getBkjl(String id) {
		List<BkjlEntity> list = new ArrayList<BkjlEntity>();
		Object[] param = { "ID", id };
		Response res = service.getWebservice("api/Beike/GetPlay", param,
				EduWebService.Get);
		Logger.e("beike", res.toString());
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					BkjlEntity k = new BkjlEntity();
					k.setID(o.optString("ID"));
					k.setLesID(o.optString("LesID"));
					k.setTitle(o.optString("Title"));
					list.add(k);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Loads full preparation details for id. Each item also carries its nested plan list and file
	 * list.
	 */
	public List<BkjlEntity> getBkInfo(String id) {
		List<BkjlEntity> blist=new ArrayList<BkjlEntity>();
		Object[] param = { "ID", id };
		Response res = service.getWebservice("api/Beike/GetPlaySinger", param,
				EduWebService.Get);
		Logger.e("beike", res.toString());
		if (res.isSuccess("200")) {
			try {
				Logger.e("data", res.getData());
				JSONArray arr = new JSONArray(res.getData());
				for (int i=0;i<arr.length();i++) {
					JSONObject obj = arr.getJSONObject(i);
					BkjlEntity k = new BkjlEntity();
					k.setID(obj.optString("ID"));
					k.setLesID(obj.optString("LesID"));
					k.setTitle(obj.optString("Title"));
					k.setSection(obj.optString("section"));
					// The server key is spelled TearchType. Renaming it to the teacher field's
					// spelling would silently return empty strings.
					k.setTeachtype(obj.optString("TearchType"));
					k.setTarget(obj.optString("target"));
					k.setFocus(obj.optString("Focus"));
					k.setDiff(obj.optString("Diff"));
					k.setAddtime(obj.optString("AddTime"));
					List<BkPlanEntity> plist=new ArrayList<BkPlanEntity>();
					List<BkFileEntity> flist=new ArrayList<BkFileEntity>();
					// bek_Plans holds a JSON array, read through optString as text and parsed
					// again. If it is missing or null, the parse throws. The outer catch then
					// stops the whole loop, and earlier items in blist are kept.
					JSONArray plan=new JSONArray(obj.optString("bek_Plans"));
					for (int j=0;j<plan.length();j++) {
						JSONObject po = plan.getJSONObject(j);
						BkPlanEntity bp=new BkPlanEntity();
						bp.setConten(po.optString("Conten"));
						bp.setDate(po.optString("date"));
						bp.setID(po.optString("ID"));
						bp.setPlayName(po.optString("PlayName"));
						bp.setSID(po.optString("SID"));
						bp.setSortid(po.optString("sortid"));
						plist.add(bp);
					}
					k.setBek_plan(plist);
					// This local h is the bek_Uploads text, not a Handler. When the text is
					// "null", the file section is skipped and the item gets an empty file list
					// instead of aborting.
					String h= obj.optString("bek_Uploads");
					if (!h.equals("null"))
					{
						JSONArray file=new JSONArray(h);
						for (int j=0;j<file.length();j++) {
							JSONObject po = file.getJSONObject(j);
							BkFileEntity bp=new BkFileEntity();
							bp.setBaseImg(po.optString("BaseImg"));
							bp.setCext(po.optString("Cext"));
							bp.setCName(po.optString("CName"));
							bp.setCSURL(po.optString("CSURL"));
							bp.setID(po.optString("ID"));
							bp.setSID(po.optString("SID"));
							bp.setSize(po.optString("Size"));
							flist.add(bp);
						}
					}
					// The file list is attached even when empty, so consumers of the entity get an
					// empty list instead of an unset one.
					k.setBek_Upload(flist);
					blist.add(k);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return blist;
	}

}
