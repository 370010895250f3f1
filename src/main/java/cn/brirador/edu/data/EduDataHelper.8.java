/*
 * Wraps the education server's REST endpoints for the Android client. Each method sends one
 * request through the shared static service, passing a flat name/value parameter array and a Get
 * or Post flag, logs the Response, and then turns it into app objects. List queries parse the
 * Response data as a JSON array and return a list that may be empty but is never null. Action
 * calls instead post one Message to the caller's Handler: what holds a per-call code on status
 * "200" and a negative code with the server message otherwise, so callers must switch on those
 * codes.
 */
package cn.brirador.edu.data;
import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.LivePushEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.SharedFileEntity;
import cn.brirador.edu.entry.TestEventEntity;
import cn.brirador.edu.entry.TestOptionEntity;
import cn.brirador.edu.entry.WorkEntity;
import cn.brirador.edu.entry.WorkInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduDataHelper {
	/**
	 * Shared by every instance and used by every method without a null check, so it has to be set
	 * before the first call or each method throws NullPointerException.
	 */
	private static EduWebService service;

	/**
	 * GET/api/Default1/KJCDByPages?currPage={currPage}&pageSize={pageSize}&UID=
	 * {UID} 快捷菜单
	 * 
	 * @param uid
	 * @param currPage
	 * @param pageSize
	 * @return
	 */
	public List<SharedFileEntity> fastMenu(String uid, int currPage,
			int pageSize) {
		List<SharedFileEntity> list = new ArrayList<SharedFileEntity>();
		// The parameter array alternates names and values, so currPage 1, pageSize 10 and UID "u"
		// become six entries: "currPage",1,"pageSize",10,"UID","u".
		Response res = service.getWebservice("api/Default1/KJCDByPages",
				new Object[] { "currPage", currPage, "pageSize", pageSize,
						"UID", uid }, EduWebService.Get);
		Logger.e("快捷菜单列表：", res.toString());
		Message msg = new Message();
		// Only status "200" is parsed; any other status returns an empty list, so an empty result
		// means either a failed request or an empty page.
		if (res.isSuccess("200")) {
			try {

				// If the data is not a JSON array this throws at once and the empty list is
				// returned; if a later element is not an object, the items parsed before it are
				// kept, for example two items when element 2 fails.
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					SharedFileEntity shared = new SharedFileEntity();
					
					// FName, FID and PID pass an explicit "" default; the other string fields use
					// the one-argument optString, and optInt gives 0 for missing or non-numeric
					// values.
					shared.setFName(json.optString("FName", ""));
					shared.setID(json.optString("ID"));
					shared.setFID(json.optString("FID", ""));
					// UpTime and AddTime are both filled from the same "AddTime" key.
					shared.setUpTime(json.optString("AddTime"));
					shared.setUrl(json.optString("Url"));
					shared.setAddTime(json.optString("AddTime"));
					shared.setAddUser(json.optString("AddUser"));
					// FClass is fixed to "file" for every row rather than read from the server.
					shared.setFClass("file");
					shared.setFileIp(json.optString("FileIp"));
					shared.setFSize(json.optInt("FSize"));
					// JSON keys are case sensitive, so this field is read from lowercase "ftpip"
					// while its neighbours are capitalised.
					shared.setFtpIP(json.optString("ftpip"));
					shared.setLayer(json.optString("Layer"));
					shared.setMD5(json.optString("MD5"));
					shared.setPID(json.optString("PID", ""));
					shared.setRante(getfileRantes(json.optString("Rante")));
					shared.setSort(json.optInt("Sort"));
					shared.setState(json.optInt("State"));
					shared.setXnml(json.optString("Xnml"));
					list.add(shared);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * /api/Default1/GetI_Enclosure/ 根据类型ID获取类型下的附件
	 * 
	 * @param idm
	 * @return
	 */
	public List<Type> getFjs(String idm) {
		List<Type> list = new ArrayList<Type>();
		Response res = service.getWebservice("api/Default1/GetI_Enclosure",
				new Object[] { "IDMID", idm }, EduWebService.Get);
		Logger.e("debug", res.toString());

		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					// Attachments reuse the generic Type: Name holds IEName, Remark holds the
					// IEUrl address and Xjnum holds the numeric IType.
					Type type = new Type();
					type.setName(json.optString("IEName"));
					type.setRemark(json.optString("IEUrl"));
					type.setXjnum(json.optInt("IType"));
					list.add(type);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return list;
	}

	/**
	 * POSt/api/EasyD/EasyUrl?name={name}&CidList={CidList}依图推流信息
	 * 
	 * @param handler
	 * @param name
	 *            直播名字
	 * @param cid
	 *            授权课堂id
	 */
	public void createPush(Handler handler, String name, String cid) {

		// Sent as Post; the live name and the classroom id list go out as the "name" and "CidList"
		// parameters.
		Response res = service.getWebservice("api/EasyD/EasyUrl", new Object[] {
				"name", name, "CidList", cid }, EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				// Each element overwrites msg.obj, so with several elements only the last
				// LivePushEntity reaches the handler; an empty array sends what 0 with obj null.
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					LivePushEntity livePush = new LivePushEntity();
					livePush.setUrl(ob.optString("url"));
					livePush.setId(ob.optString("id"));
					livePush.setCreateAt(ob.optString("createAt"));
					livePush.setUpdateAt(ob.optString("updateAt"));
					livePush.setName(ob.optString("name"));
					livePush.setRecordReserve(ob.optInt("recordReserve"));
					livePush.setShared(ob.optBoolean("shared"));
					livePush.setWs(ob.optBoolean("ws"));
					livePush.setWsAudio(ob.optBoolean("wsAudio"));
					livePush.setAuthed(ob.optBoolean("authed"));
					livePush.setActived(ob.optBoolean("actived"));
					livePush.setBeginAt(ob.optString("beginAt"));
					livePush.setEndAt(ob.optString("endAt"));
					livePush.setSign(ob.optString("sign"));
					livePush.setSharedLink(ob.optString("sharedLink"));
					msg.obj = livePush;
					msg.what = 2;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Failure is reported as -1 with the server's message string in obj.
			msg.what = -1;
			msg.obj = res.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * TCBK?CID={CID}&UID={UID}离开课堂
	 * 
	 * @param handler
	 * @param cid
	 * @param uid
	 */
	public void exitClss(Handler handler, String cid, String uid) {
		// A fixed "source"="Android" pair is added to the class id and user id.
		Response res = service.getWebservice("api/Default1/TCBK", new Object[] {
				"CID", cid, "UID", uid, "source", "Android" },
				EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			// Success uses code 5 and carries the server message text; failure uses -2, distinct
			// from the -1 used elsewhere.
			msg.what = 5;
			msg.obj = res.getMessage();

		} else {
			msg.what = -2;
			msg.obj = res.getMessage();

		}
		handler.sendMessage(msg);
	}

	/**
	 * api/EasyD/EasySession??id={id}获取播放地址
	 * 
	 * @param handler
	 * @param idm
	 *            直播id
	 */
	public void getPushPlayUrl(Handler handler, String idm) {
		Response res = service.getWebservice("api/EasyD/EasySession",
				new Object[] { "id", idm }, EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			// Success carries getMessage, not getData, in obj; getStartPush and getEndPush send
			// getData under the same code 9.
			msg.what = 9;
			msg.obj = res.getMessage();

		} else {
			msg.obj = res.getMessage();
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}

	/**
	 * POSt/api/EasyD/EasyStart?id={id}开启直播
	 * 
	 * @param handler
	 * @param idm
	 */
	public void getStartPush(Handler handler, String idm) {
		Response res = service.getWebservice("api/EasyD/EasyStart",
				new Object[] { "id", idm }, EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			// Code 9 is shared by getPushPlayUrl, getStartPush, getEndPush and DelDynamic, so a
			// handler serving several of them cannot tell which one replied from what alone.
			msg.what = 9;
			msg.obj = res.getData();

		} else {
			msg.obj = res.getMessage();
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}

	/**
	 * POSt/api/EasyD/EasyEnd?id={id}关闭直播
	 * 
	 * @param handler
	 * @param idm
	 */
	public void getEndPush(Handler handler, String idm) {
		Response res = service.getWebservice("api/EasyD/EasyEnd", new Object[] {
				"id", idm }, EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 9;
			msg.obj = res.getData();

		} else {
			msg.obj = res.getMessage();
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}

	public void DelDynamic(Handler handler, String id) {
		Response res = service.getWebservice("api/Default1/DelDynamic",
				new Object[] { "ID", id }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 9;
			// On success a fixed Chinese text is shown instead of the server's message.
			msg.obj = "已删除!";
		} else {
			msg.obj = res.getMessage();
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 判断助教是否具有一些特权
	 * 
	 * @param handler
	 * @param uid
	 * @param cid
	 */
	public void zyIsZj(Handler handler, String uid, String cid) {
		Response res = service.getWebservice("api/ZY/ClassZyIsZj",
				new Object[] { "CID", cid, "UID", uid }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			// This check has its own pair of codes, 10 and -10, and passes the raw data string
			// through unparsed for the caller to read.
			msg.what = 10;
			msg.obj = res.getData();
		} else {
			msg.obj = res.getMessage();
			msg.what = -10;
		}
		handler.sendMessage(msg);
	}

	/**
	 * GET/api/ZY/GetI_ReplyByPage?currPage={currPage}&pageSize={pageSize}&UID=
	 * {UID}&UClass={UClass}&CID={CID} 获取作业
	 * 
	 * @param currPage
	 * @param pageSize
	 * @param uid
	 * @param useClass
	 *            用户身份
	 * @param cid
	 * @return
	 */
	public List<WorkEntity> getWorkByPage(int currPage, int pageSize,
			String uid, String useClass, String cid) {
		List<WorkEntity> list = new ArrayList<WorkEntity>();
		// Unlike getXSWorkByPage, this sends the user's identity as UClass; both methods map the
		// same WorkEntity fields, so a field change must be made in both loops.
		Response res = service.getWebservice("api/ZY/GetI_ReplyByPage",
				new Object[] { "currPage", currPage, "pageSize", pageSize,
						"UID", uid, "UClass", useClass, "CID", cid },
				EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					WorkEntity work = new WorkEntity();
					work.setAddTime(ob.optString("AddTime"));
					work.setBz(ob.optString("BZ"));
					work.setCid(ob.optString("CID"));
					work.setDacount(ob.optInt("DACount"));
					work.setFj(ob.optString("Fj"));
					work.setId(ob.optString("ID"));
					work.setOffno(ob.optString("OFFNO"));
					work.setState(ob.optString("State"));
					work.setTestcount(ob.optInt("TestCount"));
					work.setTitle(ob.optString("Title"));
					work.setUid(ob.optString("UID"));
					work.setXsfj(ob.optString("XsFj"));
					work.setFjCount(ob.optInt("Fjcount"));
					work.setXsFjCount(ob.optInt("XsFjcount"));
					work.setFen(ob.optString("Fen"));
					work.setStuLookFen(ob.optString("StuLookFen"));
					list.add(work);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * GET/api/ZY/GetI_ReplyByPageByxs?currPage={currPage}&pageSize={pageSize}&
	 * UID={UID}&CID={CID} 获取作业
	 * 
	 * @param currPage
	 * @param pageSize
	 * @param uid
	 * @param cid
	 * @return
	 */
	public List<WorkEntity> getXSWorkByPage(int currPage, int pageSize,
			String uid, String cid) {
		List<WorkEntity> list = new ArrayList<WorkEntity>();
		// Student variant: the same request shape without UClass, against the "Byxs" endpoint.
		Response res = service.getWebservice("api/ZY/GetI_ReplyByPageByxs",
				new Object[] { "currPage", currPage, "pageSize", pageSize,
						"UID", uid, "CID", cid }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					WorkEntity work = new WorkEntity();
					work.setAddTime(ob.optString("AddTime"));
					work.setBz(ob.optString("BZ"));
					work.setCid(ob.optString("CID"));
					work.setDacount(ob.optInt("DACount"));
					work.setFj(ob.optString("Fj"));
					work.setId(ob.optString("ID"));
					work.setOffno(ob.optString("OFFNO"));
					work.setState(ob.optString("State"));
					work.setTestcount(ob.optInt("TestCount"));
					work.setTitle(ob.optString("Title"));
					work.setUid(ob.optString("UID"));
					work.setXsfj(ob.optString("XsFj"));
					work.setFjCount(ob.optInt("Fjcount"));
					work.setXsFjCount(ob.optInt("XsFjcount"));
					work.setFen(ob.optString("Fen"));
					work.setStuLookFen(ob.optString("StuLookFen"));
					list.add(work);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * GET/api/ZY/DelZy?ID={ID}&UID={UID}&Source=Android 删除作业
	 * 
	 * @param handler
	 * @param id
	 * @param uid
	 */
	public void deleteWork(Handler handler, String id, String uid) {
		Response res = service.getWebservice("api/ZY/DelZy", new Object[] {
				"ID", id, "UID", uid, "Source", "Android" },
				EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			// Success is code 1 with a fixed deletion text; failure is -1 with the server text.
			msg.what = 1;
			msg.obj = "已删除!";

		} else {
			msg.obj = res.getMessage();
			msg.what = -1;

		}
		handler.sendMessage(msg);
	}

	/**
	 * GET/api/ZY/FbZy?ID={ID} 发布作业
	 * 
	 * @param handler
	 * @param id
	 */
	public void fbWork(Handler handler, String id) {
		Response res = service.getWebservice("api/ZY/FbZy",
				new Object[] { "ID", id }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			// Success sends code 2 with obj left null.
			msg.what = 2;

		} else {
			msg.obj = res.getMessage();
			msg.what = -1;

		}
		handler.sendMessage(msg);
	}

	/**
	 * GET/api/ZY/AddZy?ZID={ID 新增作业}&CID={班级id}&Title={标题}&BZ={内容}&UID
	 * {UID}
	 * 
	 * @param handler
	 * @param cid
	 *            作业ID(ZID)
	 * @param id
	 *            班级id(CID)
	 * @param uid
	 *            标题(Title)
	 * @param title
	 *            内容(BZ)
	 * @param content
	 *            用户id(UID)
	 */
	public void addZy(Handler handler, String cid, String id, String uid,
			String title, String content) {
		// Values are bound by position: the second argument goes to ZID, the third to CID, then
		// Title, BZ and UID in turn, exactly as the parameter list reads.
		Response res = service.getWebservice("api/ZY/AddZy", new Object[] {
				"ZID", cid, "CID", id, "Title", uid, "BZ", title, "UID",
				content }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			// Success uses what 0, the same as a new Message's default value.
			msg.what = 0;
			msg.obj = res.getMessage();
		} else {
			msg.obj = res.getMessage();
			msg.what = -1;

		}
		handler.sendMessage(msg);
	}

	/**
	 * GET/api/ZY/UpZy?ZID={ID 编辑作业}&CID={班级id}&Title={标题}&BZ={内容}&UID
	 * {UID}
	 * 
	 * @param handler
	 * @param cid
	 *            作业ID(ZID)
	 * @param id
	 *            班级id(CID)
	 * @param uid
	 *            标题(Title)
	 * @param title
	 *            内容(BZ)
	 * @param content
	 *            用户id(UID)
	 */
	public void editZy(Handler handler, String cid, String id, String uid,
			String title, String content) {
		// Same positional binding as addZy against the UpZy endpoint; success is code 1 with no
		// obj.
		Response res = service.getWebservice("api/ZY/UpZy", new Object[] {
				"ZID", cid, "CID", id, "Title", uid, "BZ", title, "UID",
				content }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 1;

		} else {
			msg.obj = res.getMessage();
			msg.what = -1;

		}
		handler.sendMessage(msg);
	}

	/**
	 * 作业附件上传
	 * 
	 * @param handler
	 * @param filebase
	 * @param fileName
	 * @param uClass
	 * @param uid
	 * @param zid
	 */
	public void uploadFJ(Handler handler, String filebase, String fileName,
			String uClass, String uid, String zid) {
		// The file content travels as a string in the "file" parameter of a Post, together with
		// name, identity, user and work id.
		Response res = service.getWebservice("api/ZY/TeUpload", new Object[] {
				"file", filebase, "FileName", fileName, "UClass", uClass,
				"UID", uid, "ZID", zid }, EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 2;
			// obj is the caller's own fileName, so the handler can tell which upload finished.
			msg.obj = fileName;
		} else {
			msg.obj = res.getMessage();
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 助教，老师提问-/api/ZY/AddZyTest批量添加题目：json:
	 * "[{'CTID':'71a14719-9079-4c6b-9522-d5434c6b1524','ZTFraction':'1','ZTOrderID':'1'}]"
	 * ZID = {作业看id}
	 * 
	 * @param handler
	 * @param zid
	 * @param json
	 * @param type
	 */
	public void addWorkTest(Handler handler, String zid, String json, String type) {
		// The caller's JSON text is sent unchanged as "List", and type goes out as "IDNum".
		Response res = service.getWebservice("api/ZY/AddZyTest", new Object[] {
				"ZID", zid, "List", json, "IDNum", type }, EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 0;
		} else {
			msg.obj = res.getMessage();
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 作业详情
	 * 
	 * @param currPage
	 * @param pageSize
	 * @param zid
	 * @param type
	 * @param uid
	 */
	public List<WorkInfoEntity> getWorkInfo(int currPage, int pageSize,
			String zid, String type, String uid) {
		List<WorkInfoEntity> list = new ArrayList<WorkInfoEntity>();
		// Paging plus ZID and Type select the records for one piece of work; the same parse and
		// empty-list rules as the other list queries apply.
		Response res = service.getWebservice("api/ZY/PeoLinkListByPages",
				new Object[] { "currPage", currPage, "pageSize", pageSize,
						"UID", uid, "ZID", zid, "Type", type }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(res.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					WorkInfoEntity entity = new WorkInfoEntity();
					entity.setID(ob.optString("ID"));
					entity.setUID(ob.optString("UID"));
					entity.setCID(ob.optString("CID"));
					entity.setZID(ob.optString("ZID"));
					entity.setFen(ob.optString("Fen"));
					entity.setPing(ob.optString("Ping"));
					// State is read as an int here, while WorkEntity stores its State as a string.
					entity.setState(ob.optInt("State"));
					entity.setAddTime(ob.optString("AddTime"));
					entity.setFj(ob.optString("Fj"));
					entity.setuName(ob.optString("UName"));
					entity.setTestCount(ob.optString("TestCount"));
					entity.setuCode(ob.optString("UCode"));
					// Filled from the "UpDatetimeString" key, not from a plain date field.
					entity.setUpDatetime(ob.optString("UpDatetimeString"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return list;
	}

	/**
	 * GET/api/ZY/Adddp?ID={作业记录ID}&Fen={作业得分}&Ping={作业评论}点评
	 * 
	 * @param handler
	 * @param id
	 * @param score
	 * @param pingjia
	 */
	public void dianPing(Handler handler, String id, String score,
			String pingjia) {
		// Score and comment are sent as given strings, with no range or format check on the score.
		Response res = service.getWebservice("api/ZY/Adddp", new Object[] {
				"ID", id, "Fen", score, "Ping", pingjia }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = res.getMessage();
		}

		handler.sendMessage(msg);
	}

	/**
	 * api/ZY/AdddpAndImage 批阅作业
	 * 
	 * @param handler
	 * @param id
	 * @param fpath
	 * @param imgbase
	 */
	public void pgzy(Handler handler, String id, String fpath, String imgbase) {
		// Sent as Post with the record id under "iD", the file path and the image string.
		Response res = service.getWebservice("api/ZY/AdddpAndImage",
				new Object[] { "iD", id, "Fpath", fpath, "ImgBase", imgbase },
				EduWebService.Post);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = res.getMessage();
		}

		handler.sendMessage(msg);
	}

	/**
	 * Rebuilds questions from flat rows in which every row holds one option, grouping the rows by
	 * "bid": rows A1, A2, B1 give two entities, A with two options and B with one, in order of
	 * first appearance.
	 */
	public List<TestEventEntity> getClassWorkInfo(String input) {
		List<TestEventEntity> list = new ArrayList<TestEventEntity>();
		Response res = service.getWebservice("api/Zy/VoteTestQuestionzy",
				new Object[] { "id", input }, EduWebService.Get);
		Logger.e("TestInfo:", res.toString());
		if (res.isSuccess("200")) { // 当请求成功的时候
			try {
				JSONArray array = new JSONArray(res.getData());
				// Only the keys are used, as a set of bids already seen; the values are always
				// empty strings.
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < array.length(); i++) {
					TestEventEntity entity = new TestEventEntity();
					TestOptionEntity option = new TestOptionEntity();
					JSONObject json = array.getJSONObject(i);
					// A repeated bid only builds an option; the question fields on that row are
					// ignored.
					if (map.containsKey(json.optString("bid"))) {
						// 已有该题目，只追加选项
						option.setCqoption(json.optString("cqoption"));
						option.setCqdetails(json.optString("cqdetails"));
						option.setDid(json.optString("did"));
						option.setBid(json.optString("bid"));
						// Scans the whole list; since the map allows one entity per bid, at most
						// one entity matches.
						for (int j = 0; j < list.size(); j++) {
							if (list.get(j).getBid()
									.equals(json.optString("bid"))) {
								list.get(j).addOption(option);
							}
						}
					} else {
						// The bid is recorded before the entity is added, so later rows with the
						// same bid take the branch above.
						map.put(json.optString("bid"), "");
						entity.setAid(json.optString("aid"));
						// The title is read from the key spelled "catitile"; a differently spelled
						// server key would leave it empty.
						entity.setCatitle(json.optString("catitile"));
						entity.setAswerTime(json.optString("AswerTime", ""));
						entity.setCastate(json.optString("castate"));
						entity.setBid(json.optString("bid"));
						entity.setCaid(json.optString("caid"));
						entity.setCtid(json.optString("ctid"));
						entity.setCindex(json.optString("cindex"));
						entity.setCid(json.optString("cid"));
						entity.setCtdetails(json.optString("CTDetails"));
						entity.setFraction(json.optString("Fraction"));
						entity.setCThard(json.optString("CTHard"));
						entity.setCTKowe(json.optString("CTKowe"));
						entity.setMultis(json.optString("Multis"));
						entity.setAnalysis(json.optString("Analysis"));
						entity.setDid(json.optString("did"));
						// The entity also keeps the first row's option fields itself, in addition
						// to the option added below.
						entity.setCqoption(json.optString("cqoption"));
						entity.setCqdetails(json.optString("cqdetails"));
						entity.setCqid(json.optString("cqid"));
						entity.setCgid(json.optString("cgid"));
						option.setCqoption(json.optString("cqoption"));
						option.setCqdetails(json.optString("cqdetails"));
						option.setDid(json.optString("did"));
						option.setBid(json.optString("bid"));
						// The first row's option becomes the entity's first option, so every
						// entity starts with exactly one option.
						entity.addOption(option);
						list.add(entity);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 删除附件
	 * 
	 * @param handler
	 * @param id
	 *            附件id
	 */
	public void delFJ(Handler handler, String id) {
		Response res = service.getWebservice("api/ZY/DelFj", new Object[] {
				"id", id }, EduWebService.Get);
		Logger.e("debug", res.toString());
		Message msg = new Message();
		if (res.isSuccess("200")) {
			// Success is code 3 with obj null; failure is -1 with the server message.
			msg.what = 3;
		} else {
			msg.what = -1;
			msg.obj = res.getMessage();
		}
		handler.sendMessage(msg);
	}

}
