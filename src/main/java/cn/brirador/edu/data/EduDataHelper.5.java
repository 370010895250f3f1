/*
 * Wraps calls to a remote web API for a campus platform: votes and activities, circles (the API's
 * "qz" endpoints), and member lists. Each method builds a flat key/value parameter array, makes
 * one call through the shared static service, and works only on the Response it gets back. Query
 * methods parse the JSON data into entity objects and return a list or a single object, falling
 * back to an empty list or null. Action methods report back by posting exactly one Message to the
 * caller's Handler, with a positive or zero what code for success and -1 or -2 with the server
 * message in obj for failure.
 */
package cn.brirador.edu.data;
import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.EventEntity;
import cn.brirador.edu.entry.Friend;
import cn.brirador.edu.entry.MajorEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.entry.VoteEntity;
import cn.brirador.edu.entry.VoteOptionEntity;
import cn.brirador.edu.entry.VoteResultEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园平台数据访问接口
 */
public class EduDataHelper {
	/**
	 * Static, so every instance shares one service. Every method dereferences it, so it must be
	 * non-null before any method here except getMajorClassList is called.
	 */
	private static EduWebService service;

	/**
	 * Makes no network call. It builds five fixed entries locally, named with suffixes 0 through
	 * 4.
	 */
	public List<MajorEntity> getMajorClassList() {
		List<MajorEntity> mes = new ArrayList<MajorEntity>();
		for (int i = 0; i < 5; i++) {
			MajorEntity me = new MajorEntity();
			me.setName("计算机科学技术" + i + "班");
			mes.add(me);
		}
		return mes;
	}

	public void addVote(Handler handler, String id, String cid,
			String cqContent, String cradios, String option, String cIndex,
			String caTitle, int caState, int caType, int caRunTime,
			String caEndTime, String addTime, String addUser, int aswerTime,
			String cgid, String viewes) {
		// Parameters alternate key and value, so the array length must stay even. The int
		// arguments are autoboxed. Key strings such as "CATitile" and "CAendTime" go out exactly
		// as written, so changing their spelling changes the request.
		Object[] params = new Object[] { "ID", id, "CID", cid, "CQContent",
				cqContent, "Cradios", cradios, "Option", option, "CIndex",
				cIndex, "CATitile", caTitle, "CAState", caState, "CAType",
				caType, "CARunTime", caRunTime, "CAendTime", caEndTime,
				"AddTime", addTime, "AddUser", addUser, "AswerTime", aswerTime,
				"CGID", cgid, "Viewes", viewes };
		Response response = service.getWebservice(
				"api/Activity/AddOrUpdateActivity", params, EduWebService.Post);
		Logger.debug("addVote:", response.toString());
		// On success the handler receives what 3 with no obj. Any other status sends what -2 with
		// the server message in obj.
		if (response != null) {
			if (response.isSuccess("200")) {
				handler.sendEmptyMessage(3);
			} else {
				Message msg = new Message();
				msg.what = -2;
				msg.obj = response.getMessage();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * The server returns one flat row per option. This method folds rows sharing a "bid" into a
	 * single VoteEntity that holds all of them as options. On a non-200 status it returns an empty
	 * list, and the handler is never used.
	 */
	public List<VoteEntity> getClassVoteInfo(Handler handler, String cid) {
		List<VoteEntity> ves = new ArrayList<VoteEntity>();
		// /api/Activity/GetAnserrs
		Object[] params = new Object[] { "id", cid };
		Response response = service.getWebservice(
				"api/Activity/GetAnserrs", params, EduWebService.Post);
		Logger.e("voteInfo=", response.toString());
		if (response.isSuccess("200")) {
			try {
				// 变形投票结构
				JSONArray jaDatas = new JSONArray(response.getData());
				// Used only as a set of bid values already seen, so the values are always empty
				// strings.
				HashMap<String, String> bids = new HashMap<String, String>();
				for (int i = 0; i < jaDatas.length(); i++) {
					VoteEntity voteEntity = new VoteEntity();
					VoteOptionEntity optionEntity = new VoteOptionEntity();
					JSONObject jaData = jaDatas.getJSONObject(i);
					Logger.e("voteInfo:::", jaData.toString());
					// Example: rows with bids A, A, B give two VoteEntity objects. The first
					// carries two options and the second one. Question-level fields are taken only
					// from the first row of each bid.
					if (bids.containsKey(jaData.optString("bid"))) {
						// 包含直接进行选项多赋值
						optionEntity.setCqoption(jaData.optString("cqoption"));
						optionEntity
								.setCqdetails(jaData.optString("cqdetails"));
						optionEntity.setCid(jaData.optString("cid"));
						optionEntity.setBid(jaData.optString("bid"));
						optionEntity.setCt(jaData.optInt("ct"));
						// Only one VoteEntity is created per bid, so this scan appends the option
						// to exactly that entity.
						for (int j = 0; j < ves.size(); j++) {
							if (ves.get(j).getBid()
									.equals(jaData.optString("bid"))) {
								ves.get(j).addOption(optionEntity);
							}
						}
					} else {
						// 不包含进行赋值
						bids.put(jaData.optString("bid"), "");
						voteEntity.setCADoNums(jaData.optString("CADoNums"));
						voteEntity.setAid(jaData.optString("aid"));
						voteEntity.setCatitle(jaData.optString("catitile"));
						voteEntity.setCastate(jaData.optString("castate"));
						voteEntity.setBid(jaData.optString("bid"));
						voteEntity.setCqcontent(jaData.optString("cqcontent"));
						voteEntity.setCAID(jaData.optString("CAID"));
						voteEntity.setCradio(jaData.optString("cradio"));
						voteEntity.setCindex(jaData.optString("cindex"));
						voteEntity.setCid(jaData.optString("cid"));
						voteEntity.setCqoption(jaData.optString("cqoption"));
						voteEntity.setCqdetails(jaData.optString("cqdetails"));
						voteEntity.setCqid(jaData.optString("cqid"));
						voteEntity.setCgid(jaData.optString("cgid"));
						voteEntity.setEid(jaData.optString("eid"));
						voteEntity.setCqoid(jaData.optString("cqoid"));
						voteEntity.setUid(jaData.optString("uid"));
						optionEntity.setCqoption(jaData.optString("cqoption"));
						optionEntity
								.setCqdetails(jaData.optString("cqdetails"));
						optionEntity.setCid(jaData.optString("cid"));
						optionEntity.setBid(jaData.optString("bid"));
						optionEntity.setCt(jaData.optInt("ct"));
						voteEntity.addOption(optionEntity);
						ves.add(voteEntity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ves;
	}

	/**
	 * 提交投票
	 * 
	 * @param handler
	 * @param qid
	 * @param optionid
	 * @param cradio
	 * @param count
	 * @param aid
	 * @param uid
	 */
	public void voteAnswer(Handler handler, String qid, String optionid,
			String cradio, String count, String aid, String uid) {
		// The aid argument goes out under "ID" and qid under "CQID". The parameter order differs
		// from the argument order.
		Object[] params = new Object[] { "ID", aid, "UID", uid, "CQID", qid,
				"CQOID", optionid, "cradio", cradio, "count", count };
		Response response = service.getWebservice("api/Activity/VoteAnswer",
				params, EduWebService.Post);
		Logger.e("voteAnswer:", response.toString());
		// Posts what 1 on success. On failure it posts what -1 with the server message.
		if (response.isSuccess("200")) {
			handler.sendEmptyMessage(1);
		} else {
			Message msg = new Message();
			msg.obj = response.getMessage();
			msg.what = -1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 获取投票答案
	 * 
	 * @param handler
	 * @param aid
	 * @param uid
	 */
	public void getVoteAnswer(Handler handler, String aid, String uid) {
		// Sent as a GET, unlike the POST calls above.
		Object[] params = new Object[] { "id", aid, "uid", uid };
		Response response = service
				.getWebservice("api/Activity/AppAswer", params, EduWebService.Get);
		Logger.e("appAnswer:", response.toString());
		// One Message is always posted at the end. Its what and obj are filled in by whichever
		// branch runs below.
		Message msg = new Message();
		if (response.isSuccess("200")) {
			// Empty data, or data that is literally the text "null", means there is no stored
			// answer. That case posts what 3 with no obj.
			if (StringUtils.notEmpty(response.getData())
					&& !response.getData().equals("null")) {
				try {
					JSONArray ja = new JSONArray(response.getData());
					// Only the first element of the array is read. Any further elements are
					// ignored.
					JSONObject jo = ja.getJSONObject(0);
					VoteResultEntity vre = new VoteResultEntity();
					vre.setAddTime(jo.optString("AddTime"));
					vre.setCqid(jo.optString("CQID"));
					vre.setCqoid(jo.optString("CQOID"));
					vre.setId(jo.optString("ID"));
					vre.setUid(jo.optString("UID"));
					msg.what = 2;
					msg.obj = vre;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				msg.what = 3;
			}
		} else {
			msg.obj = response.getMessage();
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 投票结果
	 * 
	 * @param handler
	 * @param aid
	 * @param vid
	 */
	public List<VoteEntity> getVoteResult(Handler handler, String aid,
			String vid) {
		List<VoteEntity> ves = new ArrayList<VoteEntity>();
		Object[] params = new Object[] { "id", aid, "uid", vid };
		Response response = service
				.getWebservice("api/Activity/VoteSheet", params, EduWebService.Get);
		Logger.e("voteResult:", response.toString());
		if (response.isSuccess("200")) {
			try {
				// 变形投票结构
				JSONArray jaDatas = new JSONArray(response.getData());
				HashMap<String, String> bids = new HashMap<String, String>();
				for (int i = 0; i < jaDatas.length(); i++) {
					VoteEntity voteEntity = new VoteEntity();
					VoteOptionEntity optionEntity = new VoteOptionEntity();
					JSONObject jaData = jaDatas.getJSONObject(i);
					Logger.e("voteResult:::", jaData.toString());
					// Example: rows bid X (IsChoose 1) and bid X (IsChoose 0) give one entity with
					// two options, chosen and not chosen.
					if (bids.containsKey(jaData.optString("bid"))) {
						// 包含直接进行选项多赋值
						optionEntity.setCqoption(jaData.optString("cqoption"));
						optionEntity
								.setCqdetails(jaData.optString("cqdetails"));
						optionEntity.setCid(jaData.optString("cid"));
						optionEntity.setBid(jaData.optString("bid"));
						optionEntity.setCt(jaData.optInt("ct"));
						// optInt returns 0 when "IsChoose" is missing, so a missing flag reads as
						// not chosen.
						optionEntity.setChoose(jaData.optInt("IsChoose") != 0);
						for (int j = 0; j < ves.size(); j++) {
							if (ves.get(j).getBid()
									.equals(jaData.optString("bid"))) {
								ves.get(j).addOption(optionEntity);
							}
						}
					} else {
						// 不包含进行赋值
						bids.put(jaData.optString("bid"), "");
						voteEntity.setCADoNums(jaData.optString("CADoNums"));
						voteEntity.setAid(jaData.optString("aid"));
						voteEntity.setCatitle(jaData.optString("catitile"));
						voteEntity.setCastate(jaData.optString("castate"));
						voteEntity.setBid(jaData.optString("bid"));
						voteEntity.setCqcontent(jaData.optString("cqcontent"));
						voteEntity.setCAID(jaData.optString("CAID"));
						voteEntity.setCradio(jaData.optString("cradio"));
						voteEntity.setCindex(jaData.optString("cindex"));
						voteEntity.setCid(jaData.optString("cid"));
						voteEntity.setCqoption(jaData.optString("cqoption"));
						voteEntity.setCqdetails(jaData.optString("cqdetails"));
						voteEntity.setCqid(jaData.optString("cqid"));
						voteEntity.setCgid(jaData.optString("cgid"));
						voteEntity.setEid(jaData.optString("eid"));
						voteEntity.setCqoid(jaData.optString("cqoid"));
						voteEntity.setUid(jaData.optString("uid"));
						optionEntity.setCqoption(jaData.optString("cqoption"));
						optionEntity
								.setCqdetails(jaData.optString("cqdetails"));
						optionEntity.setCid(jaData.optString("cid"));
						optionEntity.setBid(jaData.optString("bid"));
						optionEntity.setCt(jaData.optInt("ct"));
						optionEntity.setChoose(jaData.optInt("IsChoose") != 0);
						voteEntity.addOption(optionEntity);
						ves.add(voteEntity);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ves;
	}

	/**
	 * 通过活动id 获取一个活动信息，消息的what为type
	 * 
	 */
	public void getEventEntityById(Handler handler, String cid, final int type) {
		Object[] params = new Object[] { "id", cid };
		Response response = service.getWebservice(
				"api/Activity/GetModelVoteQuestion", params, EduWebService.Post);
		Logger.e("enentbyid:", response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {

			try {
				EventEntity ee = new EventEntity();
				JSONArray ja = new JSONArray(response.getData());
				// Only the first element of the returned array becomes the EventEntity.
				JSONObject jo = ja.getJSONObject(0);
				ee.setAddTime(jo.optString("AddTime"));
				ee.setAddUser(jo.optString("AddUser"));
				ee.setAswerTime(jo.optString("AswerTime"));
				ee.setCADoNums(jo.optString("CADoNums"));
				ee.setCAendTime(jo.optString("CAendTime"));
				ee.setCARunTime(jo.optString("CARunTime"));
				ee.setCAState(jo.optString("CAState"));
				ee.setCATitile(jo.optString("CATitile"));
				ee.setCAType(jo.optString("CAType"));
				ee.setCGID(jo.optString("CGID"));
				ee.setCID(jo.optString("CID"));
				ee.setContent(jo.optString("Content"));
				ee.setCtid(jo.optString("Ctid"));
				ee.setID(jo.optString("ID"));
				msg.what = type;
				msg.obj = ee;
				// The message is sent inside the try block. A JSONException therefore sends
				// nothing to the handler, and the caller gets no reply.
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// A non-200 status always posts -1, whatever type the caller passed.
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * 修改活动状态
	 * 
	 */
	public void modifyEventState(Handler handler, String eid, String state,
			String datetime) {
		// The three arguments go out under "ID", "state" and "datetime". On success the handler
		// receives what 4.
		Object[] params = new Object[] { "ID", eid, "state", state, "datetime",
				datetime };
		Response response = service.getWebservice(
				"api/Activity/UpdateStartActivi", params, EduWebService.Post);
		Logger.e("修改活动状态:", response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 4;
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 删除活动
	 * 
	 */
	public void deleteEvent(Handler handler, String eid) {
		Object[] params = new Object[] { "id", eid };
		Response response = service.getWebservice(
				"api/Activity/DeleteActivity", params, EduWebService.Post);
		Logger.e("deleteEvent:", response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 3;
			handler.sendMessage(msg);
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);
		}
	}

	/**
	 * Posts cids as one "list" parameter and returns one VoteEntity per question. There is no
	 * handler, so failure shows up only as an empty or partial list.
	 */
	public List<VoteEntity> voteInfo(String cids) {
		List<VoteEntity> defaultData = new ArrayList<VoteEntity>();
		Object[] params = new Object[] { "list", cids };
		Response response = service.getWebservice(
				"api/Activity/C_VoteList", params, EduWebService.Post);
		Logger.e("voteInfo", response.toString());
		if (response.isSuccess("200")) {
			try {
				JSONArray jas = new JSONArray(response.getData());
				for (int i = 0; i < jas.length(); i++) {
					VoteEntity vo = new VoteEntity();
					JSONObject jo = jas.getJSONObject(i);
					vo.setCradio(jo.optString("Cradio"));
					vo.setCindex(jo.optString("CIndex"));
					vo.setID(jo.optString("ID"));
					vo.setCAID(jo.optString("CAID"));
					vo.setCqcontent(jo.optString("CQContent"));
					// getJSONArray throws when a question has no "list" array. That aborts the
					// rest of the loop, and only the questions already added are returned.
					JSONArray jaVo = jo.getJSONArray("list");
					for (int j = 0; j < jaVo.length(); j++) {
						VoteOptionEntity vp = new VoteOptionEntity();
						JSONObject job = jaVo.getJSONObject(j);
						// Keeps only options whose "CQID" matches the question's "ID".
						// Non-matching entries in the nested array are dropped.
						if (job.optString("CQID").equals(vo.getID())) {
							// The option's own "ID" is stored as its bid, and its "CQID" as its
							// cid.
							vp.setBid(job.optString("ID"));
							vp.setCid(job.optString("CQID"));
							vp.setCqoption(job.optString("CQOption"));
							vp.setCqdetails(job.optString("CQDetails"));
							vo.addOption(vp);
						}
					}
					defaultData.add(vo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defaultData;
	}

	/**
	 * Paging values go to the server unchanged. One Friend is built per row, and any failure
	 * yields an empty list.
	 */
	public List<Friend> getqzByUID(int currPage, int pageSize, String uid) {
		List<Friend> friends = new ArrayList<Friend>();
		Object[] params = new Object[] { "currPage", currPage, "pageSize",
				pageSize, "UID", uid };
		Response response = service.getWebservice(
				"api/Default1/getqzByUID", params, EduWebService.Get);
		if (response.isSuccess("200")) {
			try {
				JSONArray jas = new JSONArray(response.getData());
				for (int i = 0; i < jas.length(); i++) {
					JSONObject jo = jas.getJSONObject(i);
					Friend f = new Friend();
					f.setId(jo.optString("ID"));
					f.setCode(jo.optString("ICode"));
					f.setName(jo.optString("IContent"));
					f.setUid(jo.optString("IAddUser"));
					f.setUname(jo.optString("UName"));
					f.setNumber(jo.optInt("PeoCount"));
					friends.add(f);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return friends;
	}

	/**
	 * 申请加入圈子
	 * 
	 * @param handler
	 * @param uid
	 * @param gid
	 */
	public void SqJoinGroup(Handler handler, String uid, String gid) {
		// The uid argument is sent under "ICount" and gid under "UID". Success and failure both
		// post the server message, as what 1 and what -1.
		Object[] params = new Object[] { "ICount", uid, "UID", gid };
		Response response = service.getWebservice(
				"api/Default1/SqJoinGroup", params, EduWebService.Get);
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 1;
			msg.obj = response.getMessage();
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * 邀请加入圈子
	 * 
	 * @param handler
	 * @param uid
	 * @param gid
	 */
	public void InviteGroup(Handler handler, String uid, String gid) {
		// Same parameter mapping and what codes as SqJoinGroup, but calls the YqJoinGroup
		// endpoint.
		Object[] params = new Object[] { "ICount", uid, "UID", gid };
		Response response = service.getWebservice(
				"api/Default1/YqJoinGroup", params, EduWebService.Get);
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 1;
			msg.obj = response.getMessage();
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * 通过圈子id获取圈子信息
	 * @param gid
	 * @return
	 */
	public Friend getQzInfo(Handler handler, String gid){
		// Uses the two-argument getWebservice overload with a String array and no method constant,
		// unlike the other calls.
		String[] params = new String[]{"ID", gid};
		// Returns the Friend built from the first array element. In every other case it posts what
		// -1 to the handler and returns null, so callers must check for null.
		Response response = service.getWebservice("api/Default1/getqz", params);
		Logger.e("debug", "getqz:" + response.toString());
		if(response.isSuccess("200")){
			try {
				JSONArray jas = new JSONArray(response.getData());
				JSONObject jo = jas.getJSONObject(0);
				Friend f = new Friend();
				f.setId(jo.optString("ID"));
				f.setCode(jo.optString("ICode"));
				f.setName(jo.optString("IContent"));
				f.setUid(jo.optString("IAddUser"));
				f.setUname(jo.optString("UName"));
				// Fills in the date from "IAddTimes", which the list methods here do not read.
				f.setDate(jo.optString("IAddTimes"));
				f.setNumber(jo.optInt("PeoCount"));
				return f;
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = -1;
				// A parse failure posts this fixed text, asking the user to update the app,
				// instead of the server message.
				msg.obj = "解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}else{
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);
		}
		return null;
	}
	
	/**
	 * 解散圈子
	 * @param handler
	 * @param gid
	 */
	public void jsqz(Handler handler, String gid){
		Object[] params = new Object[]{"GID", gid};
		// On success the handler gets what 2 with fixed text meaning the circle was dissolved. A
		// failure gets what -2.
		Response response = service.getWebservice("api/Default1/jsqz", params, EduWebService.Get);
		Message msg = new Message();
		if(response.isSuccess("200")){
			msg.what = 2;
			msg.obj = "已解散圈子!";
		}else{
			msg.what = -2;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	public void Cmm(Handler handler, String gid, String id){
		// The id argument is sent under the key "Name".
		Object[] params = new Object[]{"GID", gid, "Name", id};
		Response response = service.getWebservice("api/Default1/Cmm", params, EduWebService.Get);
		Message msg = new Message();
		if(response.isSuccess("200")){
			// Success uses what 0, so a handler must treat 0 as a real result here, not as an
			// unset default.
			msg.what = 0;
			msg.obj = response.getMessage();
		}else{
			msg.what = -1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * Maps fewer fields than getqzByUID. The Friend objects built here have no id and no member
	 * count set.
	 */
	public List<Friend> getqzByCode(int currPage, int pageSize, String uCode){
		List<Friend> friends = new ArrayList<Friend>();
		Object[] params = new Object[] { "currPage", currPage, "pageSize",
				pageSize, "UCode", uCode };
		Response response = service.getWebservice(
				"api/Default1/getqzByUCode", params, EduWebService.Get);
		if (response.isSuccess("200")) {
			try {
				JSONArray jas = new JSONArray(response.getData());
				for (int i = 0; i < jas.length(); i++) {
					JSONObject jo = jas.getJSONObject(i);
					Friend f = new Friend();
					f.setCode(jo.optString("ICode"));
					f.setName(jo.optString("IContent"));
					f.setUid(jo.optString("IAddUser"));
					f.setUname(jo.optString("UName"));
					friends.add(f);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return friends;
	}
	
	/**
	 * 获取组织机构人员信息
	 * @param currPage
	 * @param pageSize
	 * @param ucode
	 * @return
	 */
	public List<User> getPeoListByCode(int currPage, int pageSize, String ucode){
		List<User> users = new ArrayList<User>();
		// Paging values are forwarded unchanged. Any failure yields an empty list, with no error
		// reported.
		Object[] params = new Object[]{"currPage", currPage, "pageSize", pageSize, "UCode", ucode};
		Response response = service.getWebservice("api/Default1/MyPeoListByPage", params, EduWebService.Get);
		if(response.isSuccess("200")){
			try {
				JSONArray jas = new JSONArray(response.getData());
				for(int i = 0; i<jas.length(); i++){
					JSONObject jo = jas.getJSONObject(i);
					User u = new User();
					u.setUCode(jo.optString("UCode"));
					u.setUName(jo.optString("UName"));
					u.setUID(jo.optString("UID"));
					u.setBmbj(jo.optString("bmbj"));
					u.setGXQM(jo.optString("GXQM"));
					u.setUserHead(jo.optString("UserHead"));
					users.add(u);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return users;
	}

	/**
	 * 获取圈子成员
	 * @param PageIndex
	 * @param PageSize
	 * @param gid
	 */
	public List<User> PeoLinkListByPages(int PageIndex, int PageSize, String gid){
		List<User> users = new ArrayList<User>();
		// PageIndex is sent under the key "currPage".
		Object[] params = new Object[] { "currPage", PageIndex, "pageSize",
				PageSize, "GID", gid };
		Response response = service.getWebservice(
				"api/Default1/PeoLinkListByPages", params, EduWebService.Get);
		if (response.isSuccess("200")) {
			try {
				JSONArray jas = new JSONArray(response.getData());
				for (int i = 0; i < jas.length(); i++) {
					JSONObject jo = jas.getJSONObject(i);
					User u = new User();
					u.setUID(jo.optString("IUserID"));
					u.setUName(jo.optString("Uname"));
					u.setAddDates(jo.optString("IAddTime"));
					u.setUserHead(jo.optString("UserHead"));
					// optInt gives 0 when "IIsCreater" is missing, so such rows get state 0.
					u.setState(jo.optInt("IIsCreater"));
					users.add(u);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return users;
	}
	
	/**
	 * 移除群成员
	 * @param handler
	 * @param uid
	 * @param gid
	 */
	public void removeMember(Handler handler, String uid, String gid){
		// Every failure posts what -2 with the server message.
		Object[] params = new Object[]{"UID", uid, "GID", gid};
		Response response = service.getWebservice("api/Default1/DelUser", params, EduWebService.Get);
		Message msg = new Message();
		if(response.isSuccess("200")){
			msg.what = 2;
			// On success obj carries the removed uid, so the handler can tell which member to
			// drop.
			msg.obj = uid;
		}else{
			msg.what = -2;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

}
