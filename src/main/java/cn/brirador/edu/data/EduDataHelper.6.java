/*
 * Wraps the education back end's HTTP API. Each method builds a flat array of alternating
 * parameter names and values and sends it through the shared static web service with GET or POST.
 * It then either returns parsed entities or reports the outcome to an Android Handler. Success is
 * always judged by the response's isSuccess("200"), and data payloads are JSON arrays read with
 * org.json opt getters, so missing fields become empty strings or zero instead of throwing.
 * Handler results are encoded in Message.what (an operation-specific non-negative code on success,
 * a negative code on failure), with the server message or data in obj. Every call waits for the
 * Response before returning, so nothing here is asynchronous apart from the Handler delivery.
 */
package cn.brirador.edu.data;

import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.DiscussEntity;
import cn.brirador.edu.entry.EduMessage;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.SingleInInfoEntity;
import cn.brirador.edu.entry.Situation;
import cn.brirador.edu.entry.TestEventEntity;
import cn.brirador.edu.entry.TestOptionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduDataHelper {
	/**
	 * Shared by every instance and dereferenced by every method without a check, so it must be
	 * assigned before any call is made.
	 */
	private static EduWebService service;
	
	/**
	 * Sends a feedback entry (contact, name, text). Success posts what=0 with a fixed confirmation
	 * string rather than the server text. Failure posts what=-1 with the server's message.
	 */
	public void AddFeedBack(Handler handler,String qq,String username,String msg){
		// Entries alternate key then value, so the array length is always even: {"Lxfs", qq, ...}
		// sends Lxfs=qq, and so on.
		Object[] params={"Lxfs",qq,"Name",username,"YjText",msg};
		Response response = service.getWebservice("api/Default1/AddFeedBack", params, EduWebService.Get);
		Message msgGet = new Message();
		if(response.isSuccess("200")){
			msgGet.obj="提交成功";
			msgGet.what=0;
		}else{
			msgGet.obj=response.getMessage();
			msgGet.what=-1;
		}
		handler.sendMessage(msgGet);
	}
	
	/**
	 * Changes the password from the old value (ymm) to the new one (xmm). Both branches put the
	 * server message in obj, so the caller can show it either way, and what (0 or -1) is the only
	 * success signal.
	 */
	public void UpPwd(Handler handler,String UID,String aPwd,String nPwd){
		Object[] params={"UID",UID,"ymm",aPwd,"xmm",nPwd};
		Response response = service.getWebservice("api/Default1/UpPwd", params, EduWebService.Get);
		Message msgGet = new Message();
		if(response.isSuccess("200")){
			msgGet.obj=response.getMessage();
			msgGet.what=0;
		}else {
			msgGet.obj=response.getMessage();
			msgGet.what=-1;
		}
		handler.sendMessage(msgGet);
	}
	
	/**
	 * Sets a new password for an account code (UCode) rather than a user id, with the same 0/-1
	 * reporting as UpPwd.
	 */
	public void CSPwd(Handler handler,String id,String xmm){
		Object[] params={"UCode",id,"xmm",xmm};
		Response response = service.getWebservice("api/Default1/CSPwd", params, EduWebService.Get);
		Message msgGet = new Message();
		if(response.isSuccess("200")){
			msgGet.obj=response.getMessage();
			msgGet.what=0;
		}else{
			msgGet.obj=response.getMessage();
			msgGet.what=-1;
		}
		handler.sendMessage(msgGet);
	}
	
	/**
	 * Updates the GXQM field for the given UID and reports 0/-1 with the server message.
	 */
	public void UpMyPeoByUID(Handler handler,String id,String rename){
		Object[] params={"UID",id,"GXQM",rename};
		Response response = service.getWebservice("api/Default1/UpMyPeoByUID", params, EduWebService.Get);
		Message msgGet = new Message();
		if(response.isSuccess("200")){
			msgGet.obj=response.getMessage();
			msgGet.what=0;
		}else {
			msgGet.obj=response.getMessage();
			msgGet.what=-1;
		}
		handler.sendMessage(msgGet);
	}
	/**
	 *	获取所有的密保问题列表
	 * @return
	 */
	public List<Type> Getmb(){
		// Returns an empty list both on a non-200 response and on malformed JSON, so callers
		// cannot tell a failure from a genuinely empty list.
		List<Type> types = new ArrayList<Type>();
		Object[] params={};
		Response response = service.getWebservice("api/Default1/Getmb", params, EduWebService.Get);
		if(response.isSuccess("200")){
			try{
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Type t = new Type();
					// Server ID maps to id and SName maps to name; absent keys become empty
					// strings through optString.
					t.setId(json.optString("ID"));
					t.setName(json.optString("SName"));
					types.add(t);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	return types;
	}
	
	/**
	 * 根据用户账户获取密保问题列表
	 * @param user 用户账户
	 * @return
	 */
	public List<Type> GetMbByUID(String user){
		// Each Type carries the question in name and the stored answer in remark. Any answer check
		// against these entries therefore happens on the client side with this list.
		List<Type> quesList=new ArrayList<Type>();
		Object[] params={"UCode",user};
		Response response = service.getWebservice("api/Default1/GetMbByUID", params, EduWebService.Get);
		if(response.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Type q = new Type();
					q.setId(json.optString("ID"));
					q.setName(json.optString("Problem"));
					q.setRemark(json.optString("Answer"));
					quesList.add(q);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return quesList;
	}
	
	/**
	 * Saves three question/answer pairs (wt1/da1 to wt3/da3). This method reports what=1 on
	 * success and -2 on failure, unlike the 0/-1 used above, so a handler shared with other calls
	 * can tell them apart.
	 */
	public void InMb(Handler handler,String id,String problem1,String answer1,String problem2,String answer2,String problem3,String answer3){
		Object[] params={"UID",id,"wt1",problem1,"da1",answer1,"wt2",problem2,"da2",answer2,"wt3",problem3,"da3",answer3};
		Response response = service.getWebservice("api/Default1/InMb", params, EduWebService.Get);
		Message msgs=new Message();
		if(response.isSuccess("200")){
			msgs.what=1;
			msgs.obj=response.getMessage();
		}else {
			msgs.what=-2;
			msgs.obj=response.getMessage();
		}
		handler.sendMessage(msgs);
	}
	
	/**
	 * Returns only the first record, or null. The null is returned after a what=-1 message has
	 * already been sent to the handler, so callers should check for null and leave the error
	 * reporting to the handler.
	 */
	public Situation GetXXQKByUID(Handler handler,String userid){
		Object[] params={"UID",userid};
		Response response = service.getWebservice("api/Default1/GetXXQKByUID", params, EduWebService.Get);
		if(response.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(response.getData());
				// An empty array makes getJSONObject(0) throw JSONException. That lands in the
				// catch below, which sends the parse-error message and returns null.
				JSONObject json = array.getJSONObject(0);
				Situation situation = new Situation();
				situation.setUID(json.optString("UID"));
				situation.setUName(json.optString("UName"));
				// optInt yields 0 for a missing or non-numeric count, so absent statistics show as
				// zero rather than failing.
				situation.setQxSum(json.optInt("qxSum"));
				situation.setQdSum(json.optInt("qdSum"));
				situation.setZtSum(json.optInt("ztSum"));
				situation.setCdSum(json.optInt("cdSum"));
				situation.setBjSum(json.optInt("bjSum"));
				situation.setSjSum(json.optInt("sjSum"));
				situation.setJscs(json.optInt("jscs"));
				return situation;
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what=-1;
				msg.obj="解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}else{
			Message msg = new Message();
			msg.what=-1;
			msg.obj=response.getMessage();
			handler.sendMessage(msg);
		}
		return null;
	}
	
	/**
	 * 获得班级考勤信息
	 * @param pageIndex 页数
	 * @param pageSize	大小
	 * @param cid	班级id
	 * @param gjname 表名
	 * @return
	 */
	public List<Situation> GetXXQKByCID(int pageIndex,int pageSize,String cid,String gjname){
		List<Situation> situationList=new ArrayList<Situation>();
		// The int page values are boxed into the Object array alongside the strings; gjname,
		// currPage, pageSize and CID are sent as named.
		Object[] params={"gjname",gjname,"currPage",pageIndex,"pageSize",pageSize,"CID",cid};
		Response response = service.getWebservice("api/Default1/GetXXQKByCID", params, EduWebService.Get);
		if(response.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Situation situation = new Situation();
					situation.setUID(json.optString("UID"));
					situation.setUName(json.optString("UName"));
					situation.setQxSum(json.optInt("qxSum"));
					situation.setQdSum(json.optInt("qdSum"));
					situation.setZtSum(json.optInt("ztSum"));
					situation.setCdSum(json.optInt("cdSum"));
					situation.setBjSum(json.optInt("bjSum"));
					situation.setSjSum(json.optInt("sjSum"));
					situation.setJscs(json.optInt("jscs"));
					situation.setNo(json.optString("UCode"));
					situationList.add(situation);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return situationList;
	}	

	/**
	 * Fetches one page of messages filtered by type, state, keyword (sent as Key) and user.
	 * Entries that fail to parse stop the loop, but rows already added are kept because the list
	 * is returned after the catch.
	 */
	public List<EduMessage> getMessages(int pageindex,int pagesize,
			String type,String state,String keyworld,String uid){
		List<EduMessage> messages=new ArrayList<EduMessage>();
			Object[] params={"currPage", pageindex,"pageSize", pagesize,"type", type,"state", state,
					"Key", keyworld,	"UID", uid};
			Response response = service.getWebservice("api/Default1/Message", params, EduWebService.Get);
			if(response.isSuccess("200")){
				try {
					JSONArray array = new JSONArray(response.getData());
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						EduMessage message = new EduMessage();
						message.setID(json.optString("ID"));
						message.setDates(json.optString("Dates"));
						message.setFbUID(json.optString("FbUID"));
						message.setUGID(json.optString("UGID"));
						message.setText(json.optString("Text"));
						message.setType(json.optInt("type"));
						message.setTypese(json.optString("typese"));
						message.setState(json.optInt("state"));
						// The server's Title field is stored through setStutas.
						message.setStutas(json.optString("Title"));
						message.setICount(json.optString("ICount"));
						message.setIAddUser(json.optString("IAddUser"));
						messages.add(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		return messages;
	}
	
	
	/**
	 * Loads one message by NID with the same field mapping as getMessages, reading only the first
	 * array element. On failure it sends what=-1 and returns null, so every caller must handle
	 * null.
	 */
	public EduMessage getMessagesById(Handler handler,String id,String uid){
		Object[] params={"NID",id,"UID",uid};
		Response response = service.getWebservice("api/Default1/GetNews", params, EduWebService.Get);
		if(response.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(response.getData());
				JSONObject json = array.getJSONObject(0);
				EduMessage message = new EduMessage();
				message.setID(json.optString("ID"));
				message.setDates(json.optString("Dates"));
				message.setFbUID(json.optString("FbUID"));
				message.setUGID(json.optString("UGID"));
				message.setText(json.optString("Text"));
				message.setType(json.optInt("type"));
				message.setTypese(json.optString("typese"));
				message.setState(json.optInt("state"));
				message.setStutas(json.optString("Title"));
				message.setICount(json.optString("ICount"));
				message.setIAddUser(json.optString("IAddUser"));
				return message;
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what=-1;
				msg.obj="解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}else{
			Message msg = new Message();
			msg.what=-1;
			msg.obj=response.getMessage();
			handler.sendMessage(msg);
		}
		return null;
	}
	
	/**
	 * Renames a message and reassigns it: mesSum goes as ICout and touser/tousername as
	 * JsUID/UName. Success posts what=2 with the server message, failure what=-1.
	 */
	public void UpdateTitle(Handler handler,String mesID,String mesTitle,String mesSum,String touser,String tousername,String newuser){
			Object[] params={"id",mesID,"Title",mesTitle,"ICout",mesSum,"JsUID",touser,"UName",tousername,"UID",newuser};
			Response response = service.getWebservice("api/Default1/UpdateTitle", params, EduWebService.Get);
			if(response.isSuccess("200")){
				Message msg = new Message();
				msg.what=2;
				msg.obj = response.getMessage();
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what=-1;
				msg.obj=response.getMessage();
				handler.sendMessage(msg);
			}
	}
	
	
	/**
	 * Pages through discussion entries for a class. DsType defaults to 1 and ImageUrl to an empty
	 * string when absent, so every entry has a usable type and a non-null URL.
	 */
	public List<DiscussEntity> getDiscussInfo(int pageindex,int pagesize,String cid){
		List<DiscussEntity> discusstInfo=new ArrayList<DiscussEntity>();
		Object[] params={"currPage",pageindex,"pageSize",pagesize,"cid",cid};
		Response response = service.getWebservice("api/Activity/GetPageC_DiscussList", params, EduWebService.Get);
		// Logs the whole response before the success check, so failed calls also appear in the
		// log.
		Logger.e("discussinfo:", response.toString());
		if(response.isSuccess("200")){
			try {
				JSONArray arr = new JSONArray(response.getData());
				for (int i = 0; i < arr.length(); i++) {
					JSONObject json = arr.getJSONObject(i);
					DiscussEntity discuss = new DiscussEntity();
					discuss.setAddTime(json.optString("AddTime"));
					discuss.setAddTimes(json.optString("addtimes"));
					discuss.setCaid(json.optString("CAID"));
					discuss.setContent(json.optString("Content"));
					discuss.setID(json.optString("ID"));
					discuss.setUclass(json.optString("Uclass"));
					discuss.setUid(json.optString("UID"));
					discuss.setUname(json.optString("Uname"));
					discuss.setDsType(json.optInt("DsType", 1));
					discuss.setImageUrl(json.optString("ImageUrl", ""));
					discusstInfo.add(discuss);
				}
			}  catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return discusstInfo;
	}
	
	/**
	 * Posts a reply to topic CAID, sending fileString as ImageBase with its FileName and DsType.
	 * Success sends an empty message with what=2, failure what=-2 with the server message.
	 */
	public void discussRevert(Handler handler,String topicId,String uid,String revertMsg,
			String fileString,String strFileName,String type){
		Object[] params={"CAID",topicId,"Content",revertMsg,"UID",uid,"ImageBase",fileString,"FileName",strFileName,"DsType",type};
		Response response = service.getWebservice("api/Activity/InserDiss", params, EduWebService.Post);
		Logger.e("revert:", response.toString());
		if(response.isSuccess("200")){
			handler.sendEmptyMessage(2);
		}else{
			Message msg = new Message();
			msg.obj=response.getMessage();
			msg.what=-2;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Posts the activity fields (title sent as CATitile, state, type, run time, end time, answer
	 * time, CGID) to AddVityty. Success sends an empty message with what=0, failure what=-2 with
	 * the server message.
	 */
	public void EditDiscuss(Handler handler,String mesID,String mesCID,String mesContent,String mesTitle,int mesCAState,int mesCAType,int mesCARunTime,String mesCAendTime,String touser,int aswerTime,String CGID){
			Object[] params={"ID",mesID,"CID",mesCID,"Content",mesContent,"CATitile",mesTitle,"CAState",mesCAState,"CAType",mesCAType,"CARunTime",mesCARunTime,"CAendTime",mesCAendTime,"AddUser",touser,"AswerTime",aswerTime,"CGID",CGID};
			Response response = service.getWebservice("api/Activity/AddVityty", params, EduWebService.Post);
			Logger.debug("addVote:", response.toString());
			if(response!=null){
				if(response.isSuccess("200")){
					handler.sendEmptyMessage(0);
				}else{
					Message msg = new Message();
					msg.what=-2;
					msg.obj=response.getMessage();
					handler.sendMessage(msg);
				}
			}
			
	}
	
	/**
	 * The server returns one row per question option. Rows are grouped by bid into one
	 * TestEventEntity per question, each holding all of its options in arrival order.
	 */
	public List<TestEventEntity> getClassTestInfo(String mesID){
		List<TestEventEntity> testEventList=new ArrayList<TestEventEntity>();
			Object[] params={"id",mesID};
			Response response = service.getWebservice("api/Activity/VoteTestQuestion", params, EduWebService.Post);
			Logger.e("TestInfo:", response.toString());
			if(response.isSuccess("200")){
				try {
					JSONArray arr = new JSONArray(response.getData());
					// Used only as a set of bids already seen; the stored value is never read.
					HashMap<String, String> map = new HashMap<String, String>();
					
					for (int i = 0; i < arr.length(); i++) {
						TestEventEntity mTestEvent=new TestEventEntity();
						TestOptionEntity opion = new TestOptionEntity();
						JSONObject json = arr.getJSONObject(i);
						// Example: rows (bid A, option 1), (A, option 2), (B, option 1) yield two
						// events. A gets options 1 and 2, and B gets option 1. For a repeated bid
						// the loop scans the list and appends the option to the event with that
						// bid.
						if (map.containsKey(json.optString("bid"))) {
							opion.setCqoption(json.optString("cqoption"));
							opion.setCqdetails(json.optString("cqdetails"));
							opion.setDid(json.optString("did"));
							opion.setBid(json.optString("bid"));
							// 有相同题目 添加选项
							for (int j = 0; j < testEventList.size(); j++) {
								if (testEventList.get(j).getBid().equals(json.optString("bid"))) {
									testEventList.get(j).addOption(opion);
								}
							}
						} else {
							// On the first row for a bid, the bid is recorded first so later rows
							// take the branch above. The event is then built from the
							// question-level columns. This row's own option is also attached,
							// otherwise the first option of every question would be lost.
							map.put(json.optString("bid"), "");
							// json解析
							
							mTestEvent.setAid(json.optString("aid"));
							mTestEvent.setCatitle(json.optString("catitile"));
							mTestEvent.setAswerTime(json.optString("AswerTime", ""));
							mTestEvent.setCastate(json.optString("castate"));
							mTestEvent.setBid(json.optString("bid"));
							mTestEvent.setCaid(json.optString("caid"));
							mTestEvent.setCtid(json.optString("ctid"));
							mTestEvent.setCindex(json.optString("cindex"));
							mTestEvent.setCid(json.optString("cid"));
							mTestEvent.setCtdetails(json.optString("CTDetails"));
							mTestEvent.setFraction(json.optString("Fraction"));
							mTestEvent.setCThard(json.optString("CTHard"));
							mTestEvent.setCTKowe(json.optString("CTKowe"));
							mTestEvent.setMultis(json.optString("Multis"));
							mTestEvent.setAnalysis(json.optString("Analysis"));
							mTestEvent.setDid(json.optString("did"));
							mTestEvent.setCqoption(json.optString("cqoption"));
							mTestEvent.setCqdetails(json.optString("cqdetails"));
							mTestEvent.setCqid(json.optString("cqid"));
							mTestEvent.setCgid(json.optString("cgid"));
							opion.setCqoption(json.optString("cqoption"));
							opion.setCqdetails(json.optString("cqdetails"));
							opion.setDid(json.optString("did"));
							opion.setBid(json.optString("bid"));
							mTestEvent.addOption(opion);
							testEventList.add(mTestEvent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			
		}
		return testEventList;
	}

	
	/**
	 * Submits a single answer (question, option, radio value, activity, muin flag, elapsed
	 * seconds). Success sends an empty message with what=1, failure what=-1 with the server
	 * message.
	 */
	public void commitTestAnswer(Handler handler,String mesUID,String mesCQID,String mesCQOID,String mesCRadio,String mesCAID,int mesMUin,int seconds){
		Object[] params={"UID",mesUID,"cqid",mesCQID,"CQOID",mesCQOID,"cradio",mesCRadio,"CAID",mesCAID,"muin",mesMUin,"seconds",seconds};
		Response response = service.getWebservice("api/Activity/VoteTextAnswer", params, EduWebService.Post);
		Logger.e("testAnswer:", response.toString());
		if(response.isSuccess("200")){
			handler.sendEmptyMessage(1);
		}else{
			Message msg =new Message();
			msg.obj=response.getMessage();
			msg.what=-1;
			handler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Saves a test activity through AddActivity. The options string goes as Option and mesNand as
	 * Viewes. Reports 0 on success or -1 with the server message.
	 */
	public void EditTest(Handler handler,String mesID,String mesCGID,String mesCID,String mesTitle,String mesOptions,String mseAswerTime,String mesNand){
		Object[] params={"id",mesID,"cgid",mesCGID,"cid",mesCID,"catitile",mesTitle,"Option",mesOptions,"AswerTime",mseAswerTime,"Viewes",mesNand};
		Response response = service.getWebservice("api/Activity/AddActivity", params, EduWebService.Post);
		Logger.e("editTEST", response.toString());
		if(response.isSuccess("200")){
			handler.sendEmptyMessage(0);
		}else{
			Message msg =new Message();
			msg.what=-1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Starts a sign-in session. On success what=0 carries the response data, not the message, in
	 * obj; failure is what=-1 with the message.
	 */
	public void singleInBegin(Handler handler,String CID,String pwd){
		Object[] params={"CID",pwd,"pwd",CID};
		Response response = service.getWebservice("api/Default1/QianDaoStart", params, EduWebService.Get);
		Logger.e("singleinBegin:", response.toString());
		Message msg = new Message();
		if(response.isSuccess("200")){
			msg.what = 0;
			msg.obj = response.getData();
		}else{
			msg.what=-1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	/**
	 * Submits one user's sign-in for session HID with the given password. Success is what=2 with
	 * obj left null, so the handler must not read obj for that code.
	 */
	public void singleIn(Handler handler,String pwd, String UID,String HID){
		Object[] params={"UID",UID,"HID",HID,"pwd",pwd};
		Response response = service.getWebservice("api/Default1/qiandaoTj", params, EduWebService.Get);
		Logger.e("singlein:", response.toString());
		Message msg = new Message();
		if(response.isSuccess("200")){
			msg.what=2;
		}else{
			msg.what=-1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
	}

	
	/**
	 * Asks for the current sign-in session id. Success posts what=3 with the raw data string in
	 * obj; failure is what=-1.
	 */
	public void getHID(Handler handler,String pwd){
		Object[] params={"CID",pwd};
		Response response = service.getWebservice("api/Default1/getQdHID", params, EduWebService.Get);
		Logger.e("getHID:", response.toString());
		Message msg = new Message();
		if(response.isSuccess("200")){
			msg.obj = response.getData();
			msg.what=3;
		}else{
			msg.obj = response.getMessage();
			msg.what=-1;
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * Ends a sign-in session of the given Type. Success sends an empty message with what=1,
	 * failure what=-2 with the server message.
	 */
	public void singleInEnd(Handler handler,String CID,String type){
		Object[] params={"CID",CID,"Type",type};
		Response response = service.getWebservice("api/Default1/QianDaoEndqd", params, EduWebService.Get);
		Logger.e("singleinEnd:", response.toString());
		if(response.isSuccess("200")){
			handler.sendEmptyMessage(1);
		}else{
			Message msg = new Message();
			msg.what=-2;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Abandons a sign-in session by POST. Nothing is sent to the handler in either case, so the
	 * caller gets no completion signal, and the outcome appears only in the log.
	 */
	public void singleInGiveUp(Handler handler,String CID){
		Object[] params={"CID",CID};
		Response response = service.getWebservice("api/Default1/QianDaoGiveUp", params, EduWebService.Post);
		Logger.e("singleinGiveUp:", response.toString());
		response.isSuccess("200");
	}
	
	/**
	 * Refreshes the sign-in list for a class, sending uid as HID. Counts (qdnum, zsnum) and the
	 * per-user type stay strings. On failure the method returns an empty list, and the handler is
	 * never messaged.
	 */
	public List<SingleInInfoEntity> isSingleinInfo(Handler handler,String cid, String uid){
		List<SingleInInfoEntity> singleinInfoList = new ArrayList<SingleInInfoEntity>();
		Object[] params={"CID",cid,"HID",uid};
		Response response = service.getWebservice("api/Default1/QianDaolstFresh", params, EduWebService.Get);
		Logger.e("IsSinglein:", response.toString());
		if(response.isSuccess("200")){
			try {
				JSONArray arr = new JSONArray(response.getData());
				for (int i = 0; i < arr.length(); i++) {
					JSONObject json = arr.getJSONObject(i);
					SingleInInfoEntity singleInInfo = new SingleInInfoEntity();
					singleInInfo.setQdnum(json.optString("qdnum"));
					singleInInfo.setZsnum(json.optString("zsnum"));
					singleInInfo.setUserHead(json.optString("userHead"));
					singleInInfo.setUname(json.optString("uname"));
					singleInInfo.setUID(json.optString("UID"));
					singleInInfo.setType(json.optString("type"));
					singleinInfoList.add(singleInInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return singleinInfoList;
	}
	
	// 举手
	public void handsUpBegin(Handler handler,String cid,String toid){
		// Starts a hands-up round by calling getWebservice without a method constant. Success
		// posts what=6 with the response data in obj; failure is what=-1 with the server message.
		Object[] params={"CID",cid,"Type",toid};
		Response response = service.getWebservice("api/Default1/JushouStart", params);
		Logger.e("handsUpBegin", response.toString());
		Message msg = new Message();
		if(response.isSuccess("200")){
			msg.what = 6;
			msg.obj = response.getData();
		}else{
			msg.what=-1;
			msg.obj = response.getMessage();
		}
		handler.sendMessage(msg);
		}
					
}
