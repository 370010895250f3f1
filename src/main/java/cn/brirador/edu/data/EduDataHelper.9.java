/*
 * Wraps remote API calls for homework, evaluation types, evaluations and student-to-teacher
 * evaluations, and turns their JSON replies into entity lists or handler messages. Every method
 * follows one path: it builds an array of alternating key and value entries, passes it with an
 * endpoint path and a Get or Post flag to the shared static service, logs the reply in most cases,
 * and checks isSuccess("200"). List methods parse the data string as a JSON array and return what
 * they built, which is empty on failure. Void methods report through the caller's Handler: -1 with
 * the server message as obj means failure, and each method has its own success code.
 */
package cn.brirador.edu.data;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.EstLanuchEntity;
import cn.brirador.edu.entry.EstTchEntity;
import cn.brirador.edu.entry.EstTypeEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.TestAnswerInfoEntity;
import cn.brirador.edu.entry.TestAnswerOptionEntity;
import cn.brirador.edu.entry.WorkUpdateFileEntity;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduDataHelper {
	/**
	 * Shared by every instance and every method; each request goes through its getWebservice, so
	 * it must be set before any method here is called.
	 */
	private static EduWebService service;
	public List<WorkUpdateFileEntity> getFJ(String zid, String uid) {
		List<WorkUpdateFileEntity> fjlist = new ArrayList<WorkUpdateFileEntity>();
		// Keys and values alternate in the array, so the order of entries is the request's
		// parameter list; here ZID then UID.
		Object[] objs = { "ZID", zid, "UID", uid };
		Response response = service.getWebservice("api/ZY/GetZyFjList", objs,
				EduWebService.Get);
		Logger.e("fj:", response.toString());
		// Only a reply that isSuccess accepts with "200" is parsed; any other reply gives an empty
		// list, and no handler is involved.
		if (response.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					WorkUpdateFileEntity entity = new WorkUpdateFileEntity();
					entity.setId(item.optString("ID"));
					entity.setUID(item.optString("UID"));
					entity.setZid(item.optString("ZID"));
					entity.setType(item.optInt("Type"));
					entity.setUrl(item.optString("Fj"));
					// The file name is the part of Fj after the last slash, for example
					// "up/2/a.doc" gives "a.doc"; with no slash lastIndexOf is -1, so the start is
					// 0 and the whole URL is kept, and a missing Fj (optString gives "") gives an
					// empty name.
					entity.setFileName(entity
							.getUrl()
							.substring(
									entity.getUrl().lastIndexOf("/") + 1,
									entity.getUrl().length()));
					fjlist.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return fjlist;
	}

	/**
	 * 提交作业
	 * 
	 * @param handler
	 * @param uid
	 * @param zid
	 */
	public void commitWork(Handler handler, String uid, String zid) {
		// The uid argument goes out under the ID key and zid under UID, so callers must pass them
		// in this order to reach the intended record.
		Object[] objs = { "ID", uid, "UID", zid };
		Response response = service.getWebservice("api/ZY/TjZy", objs,
				EduWebService.Get);
		Message msg = new Message();
		if (response.isSuccess("200")) {
			// Success is reported as 3 with no obj, so the handler must tell it apart from the
			// codes other methods send.
			msg.what = 3;
		} else {
			msg.obj = response.getMessage();
			msg.what = -1;
		}
		// The message is sent in both branches, so the handler always hears back once per call.
		handler.sendMessage(msg);
	}

	/**
	 * 获取作业解析信息
	 * 
	 * @param handler
	 * @param uid
	 * @param id
	 */
	public List<TestAnswerInfoEntity> getWorkAnswerJeixi(Handler handler,
			String uid, String id) {
		List<TestAnswerInfoEntity> tList = new ArrayList<TestAnswerInfoEntity>();
		Object[] objs = { "id", id, "uid", uid };
		Response response = service.getWebservice("api/Zy/GetListJiexiZy",
				objs, EduWebService.Get);
		Logger.e("作业个人解析：", response.toString());
		// Built before the check and sent at the end either way; on success nothing sets its
		// fields, so the handler gets what 0 and a null obj while the parsed questions come back
		// as the return value.
		Message msg = new Message();
		if (response.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					TestAnswerInfoEntity entity = new TestAnswerInfoEntity();
					List<TestAnswerOptionEntity> list = new ArrayList<TestAnswerOptionEntity>();
					entity.setId(item.optString("ID"));
					entity.setCoption(item.optString("coption"));
					entity.setCid(item.optString("CID"));
					entity.setCqid(item.optString("CQID"));
					entity.setCtdetails(item.optString("CTDetails"));
					entity.setFraction(item.optString("Fraction"));
					entity.setCthard(item.optString("CTHard"));
					entity.setCtkowe(item.optString("CTKowe"));
					entity.setMultis(item.optString("Multis"));
					entity.setMultiss(item.optString("Multiss"));
					entity.setAnalysis(item.optString("Analysis"));
					entity.setAddUser(item.optString("AddUser"));
					entity.setAddTime(item.optString("AddTime"));
					// Only items whose Multis is "0" or "1" carry options; for any other value the
					// option list stays empty.
					if (entity.getMultis().equals("0")
							|| entity.getMultis().equals("1")) {
						// Unlike the optString reads, getJSONArray throws when C_Optionchild is
						// missing or not an array, which ends parsing of all remaining items.
						JSONArray aa = item.getJSONArray("C_Optionchild");
						for (int j = 0; j < aa.length(); j++) {
							JSONObject items = aa.getJSONObject(j);
							TestAnswerOptionEntity answerOptionEntity = new TestAnswerOptionEntity();
							answerOptionEntity.setCocontent(items
									.optString("COContent"));
							answerOptionEntity.setId(items.optString("ID"));
							answerOptionEntity.setCqid(items.optString("CQID"));
							answerOptionEntity.setCoption(items
									.optString("COPtion"));
							answerOptionEntity
									.setIsyes(items.optString("ISYES"));
							list.add(answerOptionEntity);
						}
					}
					// Set for every item, so callers always get a list here, empty for question
					// types without options.
					entity.setC_option(list);
					tList.add(entity);
				}
			} catch (JSONException e) {
				// A parse failure still falls through to send the what-0 message and return the
				// items parsed so far.
				e.printStackTrace();
			}
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
		return tList;
	}

	/**
	 * 作业简单提交答案
	 * 
	 * @param handler
	 * @param uid
	 * @param cqid
	 * @param cpoid
	 * @param cradio
	 * @param zid
	 * @param muin
	 * @param seconds
	 */
	public void commitWorkAnswer(Handler handler, String uid, String cqid,
			String cpoid, String cradio, String zid, int muin, int seconds) {
		// Values mix Strings and the int counters muin and seconds, and this is one of the calls
		// sent with Post instead of Get.
		Object[] objs = { "UID", uid, "cqid", cqid, "CQOID", cpoid, "cradio",
				cradio, "ID", zid, "muin", muin, "seconds", seconds };
		Response response = service.getWebservice("api/Zy/VoteTextAnswer", objs,
				EduWebService.Post);
		Logger.e("testAnswer:", response.toString());
		if (response.isSuccess("200")) {
			// Success is signalled by code 1 with no obj.
			handler.sendEmptyMessage(1);
		} else {
			Message msg = new Message();
			msg.obj = response.getMessage();
			msg.what = -1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取来访地址
	 * 
	 * @param type
	 * @param ucid
	 * @return 请求成功时返回的数据，否则为空字符串
	 */
	public String getThereLink(String type, String ucid) {
		Object[] objs = { "Type", type, "UCode", ucid };
		Response response = service.getWebservice("api/Default1/getThereLink",
				objs, EduWebService.Get);
		Logger.e("getThereLink:", response.toString());
		// No handler is used; the caller tells failure only by the empty string.
		if (response.isSuccess("200")) {
			return response.getData();
		}
		return "";
	}

	/**
	 * 评价类型管理
	 */
	public List<EstTypeEntity> getEstType(String key, String uid, String ucode,
			String uname, String rid, int currPage, int pageSize,
			String eeIsManual) {
		List<EstTypeEntity> elist = new ArrayList<EstTypeEntity>();
		// currPage and pageSize come first, so the server returns one page; the key value is sent
		// under "name" as the search term.
		Object[] objs = { "currPage", currPage, "pageSize", pageSize, "name",
				key, "UID", uid, "UCode", ucode, "UName", uname, "RID", rid,
				"EEIsManual", eeIsManual };
		Response response = service.getWebservice("api/Evaluate/Query", objs,
				EduWebService.Get);
		Logger.e("estType:", response.toString());
		if (response.isSuccess("200")) {
			try {
				// Each element maps to one EstTypeEntity with the five EE fields; PfType and PfBz
				// are read only by getPjlx.
				JSONArray datas = new JSONArray(response.getData());
				for (int i = 0; i < datas.length(); i++) {
					JSONObject item = datas.getJSONObject(i);
					EstTypeEntity entity = new EstTypeEntity();
					entity.setEEID(item.optString("EEID"));
					entity.setEEMaxValue(item.optString("EEMaxValue"));
					entity.setEEIsManual(item.optString("EEIsManual"));
					entity.setEEName(item.optString("EEName"));
					entity.setEESort(item.optString("EESort"));
					elist.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return elist;
	}

	/**
	 * 根据id获取评价类型管理
	 */
	public void getPjlx(Handler handler, String id) {
		Object[] objs = { "id", id };
		Response response = service.getWebservice("api/Evaluate/GetPjlx", objs,
				EduWebService.Get);
		Logger.e("评价类型管理:", response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {
			try {
				JSONArray datas = new JSONArray(response.getData());
				// Only the first element is used; an empty array makes getJSONObject(0) throw,
				// which is caught below.
				JSONObject item = datas.getJSONObject(0);
				EstTypeEntity entity = new EstTypeEntity();
				entity.setEEID(item.optString("EEID"));
				entity.setEEMaxValue(item.optString("EEMaxValue"));
				entity.setEEIsManual(item.optString("EEIsManual"));
				entity.setEEName(item.optString("EEName"));
				entity.setEESort(item.optString("EESort"));
				entity.setPfType(item.optString("PfType"));
				entity.setPfBz(item.optString("PfBz"));
				// Success code 0 with the entity as obj.
				msg.what = 0;
				msg.obj = entity;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		// After a caught parse failure the message still goes out with what 0 and a null obj, so
		// the handler must check obj as well as what.
		handler.sendMessage(msg);
	}

	/**
	 * 返回列表配置项
	 */
	public List<EstTypeEntity> getSetting(Handler handler, String id, String type) {
		// The entities here fill the EC configuration fields, not the EE fields used by
		// getEstType.
		List<EstTypeEntity> elist = new ArrayList<EstTypeEntity>();
		Object[] objs = { "id", id, "Type", type };
		Response response = service.getWebservice("api/Evaluate/GetSetting",
				objs, EduWebService.Get);
		Logger.e("评价类型管理配置项:", response.toString());
		// On success no message is sent; the returned list is the only result, and a parse failure
		// returns whatever was collected.
		if (response.isSuccess("200")) {
			try {
				JSONArray datas = new JSONArray(response.getData());
				for (int i = 0; i < datas.length(); i++) {
					JSONObject item = datas.getJSONObject(i);
					EstTypeEntity entity = new EstTypeEntity();
					entity.setEEID(item.optString("EEID"));
					entity.setECID(item.optString("ECID"));
					entity.setECMaxValue(item.optString("ECMaxValue"));
					entity.setECName(item.optString("ECName"));
					entity.setECProportion(item.optString("ECProportion"));
					elist.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// On failure the handler receives -1 and the caller still gets an empty list back.
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);
		}
		return elist;
	}

	/**
	 * 添加评价类型
	 */
	public void addPjlx(Handler handler, String name, String value, String icon,
			String sort, String uid, String ucode, String uname, String rid,
			String inputRadio, String name1) {
		// Arguments are renamed on the way out: icon is sent as InputManual, inputRadio as PfType
		// and name1 as PfBz.
		Object[] objs = { "InputName", name, "InputMaxValue", value,
				"InputManual", icon, "InputSort", sort, "UID", uid, "UCode",
				ucode, "UName", uname, "RID", rid, "PfType", inputRadio,
				"PfBz", name1 };
		Response response = service.getWebservice("api/Evaluate/AddPjlx", objs,
				EduWebService.Get);
		Logger.e("添加评价类型管理:", response.toString());
		Message msg = new Message();
		// Add, edit, delete and setSetting all report success as code 1, so one handler can treat
		// them alike.
		if (response.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 修改评价类型
	 */
	public void EditPjlx(Handler handler, String eeid, String name,
			String value, String icon, String sort, String uid, String ucode,
			String uname, String rid, String inputRadio, String name1) {
		// Same mapping as addPjlx with the record id added first.
		Object[] objs = { "id", eeid, "InputName", name, "InputMaxValue",
				value, "InputManual", icon, "InputSort", sort, "UID", uid,
				"UCode", ucode, "UName", uname, "RID", rid, "PfType",
				inputRadio, "PfBz", name1 };
		Response response = service.getWebservice("api/Evaluate/EditPjlx",
				objs, EduWebService.Get);
		Logger.e("修改类型管理:", response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 删除评价类型管理
	 */
	public void DeletePjlx(Handler handler, String eeid, String uid,
			String ucode, String uname, String rid) {
		Object[] objs = { "id", eeid, "UID", uid, "UCode", ucode, "UName",
				uname, "RID", rid };
		Response response = service.getWebservice("api/Evaluate/DeletePjlx",
				objs, EduWebService.Get);
		Logger.e("修改类型管理:", response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 评价类型管理列表配置项编辑
	 */
	public void setSetting(Handler handler, String id, String json, String type,
			String uid, String ucode, String uname, String rid) {
		// The json argument is forwarded as a string; building it is up to the caller.
		Object[] objs = { "id", id, "json", json, "Type", type, "UID", uid,
				"UCode", ucode, "UName", uname, "RID", rid };
		Response response = service.getWebservice("api/Evaluate/Setsetting",
				objs, EduWebService.Get);
		Logger.e("评价类型管理列表配置项编辑:", response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 评价列表中的所有方式
	 * 
	 * @param handler
	 * @param currPage
	 * @param pageSize
	 * @param name
	 * @param ty
	 * @param uid
	 * @param ucode
	 * @param uname
	 * @param rid
	 */
	public List<EstLanuchEntity> getEstList(Handler handler, int currPage,
			int pageSize, String name, String ty, String uid, String ucode,
			String uname, String rid) {
		List<EstLanuchEntity> elist = new ArrayList<EstLanuchEntity>();
		Object[] objs = { "currPage", currPage, "pageSize", pageSize, "name",
				name, "ty", ty, "UID", uid, "UCode", ucode, "UName", uname,
				"RID", rid };
		Response response = service.getWebservice("api/Evaluate/QueryFqpj",
				objs, EduWebService.Get);
		Logger.e("发起评价:", response.toString());
		if (response.isSuccess("200")) {
			try {
				// Each element becomes one EstLanuchEntity; the times are read from ERBeginTime
				// and EREndTime, while getPjForId reads the keys ending in s.
				JSONArray datas = new JSONArray(response.getData());
				for (int i = 0; i < datas.length(); i++) {
					JSONObject item = datas.getJSONObject(i);
					EstLanuchEntity estLanuchEntity = new EstLanuchEntity();
					estLanuchEntity.setEEName(item.optString("EEName"));
					estLanuchEntity
							.setERBeginTime(item.optString("ERBeginTime"));
					estLanuchEntity.setEREndTime(item.optString("EREndTime"));
					estLanuchEntity.setERID(item.optString("ERID"));
					estLanuchEntity.setERTitle(item.optString("ERTitle"));
					estLanuchEntity.setBWeek(item.optString("Bweek"));
					estLanuchEntity.setEWeek(item.optString("Eweek"));
					elist.add(estLanuchEntity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);
		}
		return elist;
	}

	/**
	 * 添加评价
	 * 
	 * @param handler
	 * @param name
	 * @param begin
	 * @param end
	 * @param eeid
	 * @param uid
	 * @param ucode
	 * @param uname
	 * @param rid
	 * @param type
	 * @param inputWeek
	 * @param version
	 */
	public void addPJ(Handler handler, String name, String begin, String end,
			String eeid, String uid, String ucode, String uname, String rid,
			String type, String inputWeek, String version) {
		// eeid is sent as InputType, inputWeek as BWeek and version as EWeek; AddType is always
		// the constant "Android".
		Object[] objs = { "InputTitle", name, "InputBegin", begin, "InputEnd",
				end, "InputType", eeid, "UID", uid, "UCode", ucode, "UName",
				uname, "RID", rid, "Type", type, "BWeek", inputWeek, "EWeek",
				version, "AddType", "Android" };
		Response response = service.getWebservice("api/Evaluate/AddPj", objs,
				EduWebService.Get);
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 编辑评价
	 * 
	 * @param handler
	 * @param id
	 * @param name
	 * @param begin
	 * @param end
	 * @param eeid
	 * @param uid
	 * @param ucode
	 * @param uname
	 * @param rid
	 * @param inputWeek
	 * @param version
	 */
	public void editPJ(Handler handler, String id, String name, String begin,
			String end, String eeid, String uid, String ucode, String uname,
			String rid, String inputWeek, String version) {
		// Unlike addPJ, no Type or AddType entry is sent, so an edit cannot change the type.
		Object[] objs = { "id", id, "InputTitle", name, "InputBegin", begin,
				"InputEnd", end, "InputType", eeid, "UID", uid, "UCode",
				ucode, "UName", uname, "RID", rid, "BWeek", inputWeek, "EWeek",
				version };
		Response response = service.getWebservice("api/Evaluate/EditPj", objs,
				EduWebService.Get);
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 删除评价
	 * 
	 * @param handler
	 * @param id
	 * @param uid
	 * @param ucode
	 * @param uname
	 * @param rid
	 */
	public void deletePJ(Handler handler, String id, String uid, String ucode,
			String uname, String rid) {
		Object[] objs = { "id", id, "UID", uid, "UCode", ucode, "UName", uname,
				"RID", rid };
		Response response = service.getWebservice("api/Evaluate/DeletePj",
				objs, EduWebService.Get);
		// Success code 1, failure -1 with the server message.
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 1;
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 根据id获取评价内容
	 * 
	 * @param handler
	 * @param id
	 */
	public void getPjForId(Handler handler, String id) {
		Object[] objs = { "id", id };
		Response response = service.getWebservice("api/Evaluate/GetPj", objs,
				EduWebService.Get);
		Logger.e("根据id获取评价:", response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {
			try {
				JSONArray datas = new JSONArray(response.getData());
				// Only the first element is read; an empty array throws and is caught below.
				JSONObject item = datas.getJSONObject(0);
				EstLanuchEntity entity = new EstLanuchEntity();
				entity.setEEID(item.optString("EEID"));
				// This reply uses key names ending in s for the begin and end times.
				entity.setERBeginTime(item.optString("ERBeginTimes"));
				entity.setEREndTime(item.optString("EREndTimes"));
				entity.setERID(item.optString("ERID"));
				entity.setERTitle(item.optString("ERTitle"));
				entity.setAddTime(item.optString("AddTime"));
				entity.setType(item.optString("Type"));
				entity.setState(item.optString("State"));
				entity.setEEName(item.optString("EEName"));
				entity.setBWeek(item.optString("Bweek"));
				entity.setEWeek(item.optString("Eweek"));
				// Success code 2 with the entity as obj; after a caught exception the message goes
				// out with what 0 and a null obj.
				msg.what = 2;
				msg.obj = entity;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 学生评价老师进行中
	 */
	public List<EstTchEntity> stuEstTchIng(Handler handler, int currPage,
			int pageSize, String uid, String classname, String teaname, String ty) {
		List<EstTchEntity> elist = new ArrayList<EstTchEntity>();
		// ty is the extra filter that sets this query apart from stuEstTchEnd, which sends the
		// same parameters without it.
		Object[] objs = { "currPage", currPage, "pageSize", pageSize, "uid",
				uid, "classname", classname, "teaname", teaname, "ty", ty };
		Response response = service.getWebservice("api/Evaluate/Queryxspj",
				objs, EduWebService.Get);
		// The handler argument is never used; a failed request or bad data gives an empty or
		// partial list, with no message sent.
		if (response.isSuccess("200")) {
			try {
				JSONArray datas = new JSONArray(response.getData());
				for (int i = 0; i < datas.length(); i++) {
					JSONObject item = datas.getJSONObject(i);
					EstTchEntity entity = new EstTchEntity();
					entity.setStuID(item.optString("StuID"));
					entity.setCID(item.optString("CID"));
					entity.setCName(item.optString("C_Name"));
					entity.setCUID(item.optString("C_UID"));
					entity.setUName(item.optString("UName"));
					entity.setERID(item.optString("ERID"));
					entity.setERTitle(item.optString("ERTitle"));
					entity.setERBeginTime(item.optString("ERBeginTimes"));
					entity.setEREndTime(item.optString("EREndTimes"));
					entity.setAddTime(item.optString("AddTimes"));
					entity.setESID(item.optString("ESID"));
					// The server's Score field is stored as the sum score.
					entity.setSumScore(item.optString("Score"));
					entity.setEditTime(item.optString("EditTimes"));
					entity.setPfType(item.optString("PfType"));
					entity.setBeiz(item.optString("beiz"));
					entity.setPjzb(item.optString("pjzb"));
					elist.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return elist;
	}

	/**
	 * 学生评价老师已完成
	 */

	public List<EstTchEntity> stuEstTchEnd(Handler handler, int currPage,
			int pageSize, String uid, String classname, String teaname) {
		List<EstTchEntity> elist = new ArrayList<EstTchEntity>();
		// Same parameters as stuEstTchIng minus ty, sent to the QueryxspjOld endpoint; parsing is
		// identical.
		Object[] objs = { "currPage", currPage, "pageSize", pageSize, "uid",
				uid, "classname", classname, "teaname", teaname };
		Response response = service.getWebservice("api/Evaluate/QueryxspjOld",
				objs, EduWebService.Get);
		// As in stuEstTchIng, failure is seen only as an empty list, since no handler message is
		// sent.
		if (response.isSuccess("200")) {
			try {
				JSONArray datas = new JSONArray(response.getData());
				for (int i = 0; i < datas.length(); i++) {
					JSONObject item = datas.getJSONObject(i);
					EstTchEntity entity = new EstTchEntity();
					entity.setStuID(item.optString("StuID"));
					entity.setCID(item.optString("CID"));
					entity.setCName(item.optString("C_Name"));
					entity.setCUID(item.optString("C_UID"));
					entity.setUName(item.optString("UName"));
					entity.setERID(item.optString("ERID"));
					entity.setERTitle(item.optString("ERTitle"));
					entity.setERBeginTime(item.optString("ERBeginTimes"));
					entity.setEREndTime(item.optString("EREndTimes"));
					entity.setAddTime(item.optString("AddTimes"));
					entity.setESID(item.optString("ESID"));
					entity.setSumScore(item.optString("Score"));
					entity.setEditTime(item.optString("EditTimes"));
					entity.setPfType(item.optString("PfType"));
					entity.setBeiz(item.optString("beiz"));
					entity.setPjzb(item.optString("pjzb"));
					elist.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return elist;
	}

}
