/*
 * Wraps calls to a remote web API through the shared static service: each method names an endpoint
 * path and passes its parameters as a flat array of alternating key and value entries, then
 * receives a Response. Methods that return lists parse the Response data as a JSON array only when
 * the code is "200" and build one entity per element. They return an empty list on any other code
 * and a partial list if parsing fails midway. Action methods report the outcome to the caller's
 * Handler through Message.what codes and put the server message in obj on failure. getWebservice
 * returns its Response directly, so each method blocks its calling thread until the request
 * finishes.
 */
package cn.brirador.edu.data;
import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.SharedFileEntity;
import cn.brirador.edu.entry.TestBankEntity;
import cn.brirador.edu.entry.VoteOptionEntity;
import cn.brirador.edu.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no state of their own; every method reads only its arguments and the static
 * service field, so any instance behaves the same.
 */
public class EduDataHelper {
	/**
	 * Shared by all instances and dereferenced directly by every method, so it must refer to a
	 * service before the first call.
	 */
	private static EduWebService service;


	/**
	 * 获取个人文件夹下面的文件
	 * @param handler
	 * @return
	 */
	public List<SharedFileEntity> personalFile(Handler handler, String UID, String serch){
		String method = "api/Default1/GetPersonFile";
		List<SharedFileEntity> list = new ArrayList<SharedFileEntity>();
		// The pair array maps to UID=UID and serch=serch; both keys are sent even when serch is
		// empty, unlike recycleBin, which drops serch in that case.
		Response response = service.getWebservice(method, new String[] {"UID", UID, "serch", serch});
		Logger.e("==personFile==", response.toString());
		// Only code "200" counts as success; any other code yields an empty list and posts nothing
		// to the Handler, so the caller sees the same result as an empty folder.
		if(response!=null && response.getCode().equals("200")){
            // If element k throws JSONException the loop stops, but elements 0 to k-1 stay in the
            // list and are returned.
            try {
            	JSONArray array = new JSONArray(response.getData());
            	Logger.e("==array==", array.toString());
	            for (int i = 0; i < array.length(); i++) {
	            	JSONObject json = array.getJSONObject(i);
	            	SharedFileEntity entity = new SharedFileEntity();
	            	// Name, FID, PID and image fall back to "" when absent; the single-argument
	            	// optString calls also give "" for a missing key, and the optInt calls give 0.
	            	entity.setFName(json.optString("FName", ""));
	            	entity.setID(json.optString("ID"));
	            	entity.setFID(json.optString("FID", ""));
	            	entity.setUrl(json.optString("Url"));
	            	entity.setFClass(json.optString("FClass"));
	            	// Upload time and adder come from SQDate and SQName here, while
	            	// personalCollect and recycleBin fill the same setters from other keys.
	            	entity.setUpTime(json.optString("SQDate"));
	            	entity.setAddUser(json.optString("SQName"));
	            	entity.setPID(json.optString("PID", ""));
	            	entity.setF_ImageBase64(json.optString("F_ImageBase64", ""));
	            	entity.setAddTime(json.optString("AddTime"));
	            	entity.setFileIp(json.optString("FileIp"));
	            	entity.setFSize(json.optInt("FSize"));
	            	
	            	entity.setFtpIP(json.optString("ftpip"));
	            	entity.setFtpName(json.optString("ftpname"));
	            	entity.setFtpPwd(json.optString("ftppwd"));
	            	entity.setLastDate(json.optString("LastDate"));
	            	entity.setLayer(json.optString("Layer"));
	            	entity.setMD5(json.optString("MD5"));
	            	// Rante is converted by getfileRantes before storing rather than kept as the
	            	// raw string.
	            	entity.setRante(getfileRantes(json.optString("Rante")));
	            	entity.setSort(json.optInt("Sort"));
	            	entity.setState(json.optInt("State"));
	            	entity.setXnml(json.optString("Xnml"));
	            	entity.setUrls(json.optString("Urls"));
	            	entity.setUrlXz(json.optString("UrlXZ"));
	            	list.add(entity);
	            }
            } catch (JSONException e) {
				e.printStackTrace();
            }
		}
		return list;
	}
	/**
	 * 获取个人收藏
	 * @param handler
	 * @param UID
	 * @param serch
	 * @return
	 */
	public List<SharedFileEntity> personalCollect(Handler handler, String UID, String serch){
		String method = "api/Default1/GetCollectionFile";
		List<SharedFileEntity> list = new ArrayList<SharedFileEntity>();
		// The user key is lower-case uid for this endpoint but UID in personalFile; each
		// endpoint's spelling is sent exactly as written.
		Response response = service.getWebservice(method, new String[] {"uid", UID, "serch", serch});
		Logger.e("个人收藏列表：", response.toString());
		if(response!=null && response.getCode().equals("200")){
            try {
	            JSONArray array = new JSONArray(response.getData());
	            for (int i = 0; i < array.length(); i++) {
	            	JSONObject json = array.getJSONObject(i);
	            	SharedFileEntity entity = new SharedFileEntity();
	            	entity.setFName(json.optString("FName", ""));
	            	entity.setID(json.optString("ID"));
	            	entity.setFID(json.optString("FID", ""));
	            	// Upload time for collected files comes from AddTimes, and the adder from
	            	// AddUser.
	            	entity.setUpTime(json.optString("AddTimes"));
	            	entity.setUrl(json.optString("Url"));
	            	entity.setF_ImageBase64(json.optString("F_ImageBase64"));
	            	entity.setAddTime(json.optString("AddTime"));
	            	entity.setAddUser(json.optString("AddUser"));
	            	entity.setFClass(json.optString("FClass"));
	            	entity.setFileIp(json.optString("FileIp"));
	            	entity.setFSize(json.optInt("FSize"));
	            	
	            	entity.setFtpIP(json.optString("ftpip"));
	            	entity.setFtpName(json.optString("ftpname"));
	            	entity.setFtpPwd(json.optString("ftppwd"));
	            	entity.setLastDate(json.optString("LastDate"));
	            	entity.setLayer(json.optString("Layer"));
	            	entity.setMD5(json.optString("MD5"));
	            	entity.setPID(json.optString("PID", ""));
	            	entity.setRante(getfileRantes(json.optString("Rante")));
	            	entity.setSort(json.optInt("Sort"));
	            	entity.setState(json.optInt("State"));
	            	entity.setXnml(json.optString("Xnml"));
	            	entity.setUrls(json.optString("Urls"));
	            	entity.setUrlXz(json.optString("UrlXZ"));
	            	
	            	list.add(entity);
	            }
            } catch (JSONException e) {
				e.printStackTrace();
            }
		}
		return list;
	}
	/**
	 * 收藏
	 * @param handler
	 * @param uid
	 * @param id
	 * @param name
	 */
	public void forCollection(Handler handler, String uid, String id, String name){
		Response response = service.getWebservice("api/Default1/GetCollectionFile", 
				new Object[] {"UID", uid, "ID", id, "Name", name});
		Logger.e("collection:", response.toString());
		// Success posts an empty message with what 2; any other result posts what -5 with the
		// server message as obj.
		if(response.isSuccess("200")){
			handler.sendEmptyMessage(2);
		}else{
			Message msgs = new Message();
			msgs.obj = response.getMessage();
			msgs.what = -5;
			handler.sendMessage(msgs);
		}
	}
	
	/**
	 * 获取回收站
	 * @param handler
	 * @return
	 */
	public List<SharedFileEntity>  recycleBin(Handler handler, String uid, String serch){
		String method = "api/Default1/GetRecycleFile" ;
		List<SharedFileEntity> list = new ArrayList<SharedFileEntity>();
		// serch is left out entirely when StringUtils.empty reports it empty: serch "" sends
		// {"uid", uid}, while serch "doc" sends {"uid", uid, "serch", "doc"}.
		String[] param = StringUtils.empty(serch) ? new String[] {"uid", uid} : new String[] {"uid", uid, "serch", serch};
		Response response = service.getWebservice(method, param);
		if(response!=null && response.getCode().equals("200")){
            try {
	            JSONArray array = new JSONArray(response.getData());
	            for (int i = 0; i < array.length(); i++) {
	            	JSONObject json = array.getJSONObject(i);
	            	SharedFileEntity entity = new SharedFileEntity();
	            	entity.setFName(json.optString("FName", ""));
	            	entity.setID(json.optString("ID"));
	            	entity.setFID(json.optString("FID", ""));
	            	// Recycled entries take their time from UpTime and never set Urls or UrlXz, so
	            	// those keep whatever SharedFileEntity starts with.
	            	entity.setUpTime(json.optString("UpTime"));
	            	entity.setUrl(json.optString("Url"));
	            	entity.setF_ImageBase64(json.optString("F_ImageBase64"));
	            	entity.setAddTime(json.optString("AddTime"));
	            	entity.setAddUser(json.optString("AddUser"));
	            	entity.setFClass(json.optString("FClass"));
	            	entity.setFileIp(json.optString("FileIp"));
	            	entity.setFSize(json.optInt("FSize"));
	            	
	            	entity.setFtpIP(json.optString("ftpip"));
	            	entity.setFtpName(json.optString("ftpname"));
	            	entity.setFtpPwd(json.optString("ftppwd"));
	            	entity.setLastDate(json.optString("LastDate"));
	            	entity.setLayer(json.optString("Layer"));
	            	entity.setMD5(json.optString("MD5"));
	            	entity.setPID(json.optString("PID", ""));
	            	entity.setRante(getfileRantes(json.optString("Rante")));
	            	entity.setSort(json.optInt("Sort"));
	            	entity.setState(json.optInt("State"));
	            	entity.setXnml(json.optString("Xnml"));
	            	
	            	list.add(entity);
	            }
            } catch (JSONException e) {
				e.printStackTrace();
            }
		}
		return list;
	}
	/**
	 *恢复
	 * @param handler
	 * @param id
	 */
	public void restore(Handler handler, String id){
		Response response = service.getWebservice("api/Default1/Hy", 
						new Object[] {"ID", id});
		Logger.e("restore", response.toString());
		// Posts what 5 on success and -5 with the message otherwise, the same codes remove uses,
		// so a Handler shared by both cannot tell which call finished.
		if(response.isSuccess("200")){
			handler.sendEmptyMessage(5);
		}else{
			Message msgs = new Message();
			msgs.obj = response.getMessage();
			msgs.what = -5;
			handler.sendMessage(msgs);
		}
	}
	/**
	 * 移除收藏
	 * @param handler
	 * @param id
	 * @param uid
	 * @param fClass
	 */
	public void remove(Handler handler, String id, String uid, String fClass){
		// The favourite is identified by ID, UID and FClass together, all three sent on one
		// request.
		Response response = service.getWebservice("api/Default1/DelSC", 
				new Object[] {"ID", id, "UID", uid, "FClass", fClass});
		Logger.e("restore", response.toString());
		if(response.isSuccess("200")){
			handler.sendEmptyMessage(5);
		}else{
			Message msgs = new Message();
			msgs.obj = response.getMessage();
			msgs.what = -5;
			handler.sendMessage(msgs);
		}
	}
	
	/**
	 * 根据id获取fid
	 * @param handler 
	 * @param fid
	 */
	public void getFid(Handler handler, String fid){
		Response response = service.getWebservice("api/Default1/getPFID",
							new String[]{"FID", fid});
		Logger.e("==getFid===", response.toString());
		// Nothing is posted when the response is null; otherwise success sends what 4 with the raw
		// data string in obj, and failure sends -4 with the server message.
		if(response!=null){
			Message msg = new Message();
			if(response.getCode().equals("200")){
				msg.obj = response.getData();
				msg.what = 4;
				handler.sendMessage(msg);
			}else{
				msg.obj = response.getMessage();
				msg.what = -4;
				handler.sendMessage(msg);
			}
		}
	}
	
	// 下载文件
	public void downLoad(Handler handler, String url, String xmnl, String id,
			String fname, String uname) {
		// The Response is only written to the log; no Message is posted and nothing is returned,
		// so callers get no completion signal from this method.
		Response response = service.getWebservice("api/Default1/DownloadFile",
				new String[] { "url", url, "xmnl", xmnl, "id", id, "fname",
						fname, "uname", uname });
		Logger.e("==download==", response.toString());
	}
	
	/**
	 * 题库
	 */
	public List<TestBankEntity> getTestBankByPage(int currPage, int pageSize, String kc, String fz, String ssname, String UID) {
		String method = "api/Default1/C_TestbankListByPages";
		List<TestBankEntity> list = new ArrayList<TestBankEntity>();
		// Page numbers are sent as strings via String.valueOf; currPage 2 with pageSize 20 goes
		// out as "2" and "20".
		Response response = service
				.getWebservice(method, new String[] { "currPage",
						String.valueOf(currPage), "pageSize",
						String.valueOf(pageSize), "kc", kc, "fz", fz, "ssname",
						ssname, "UID", UID });
		Logger.e("TestBank:", response.toString());
		if (response != null && response.getCode().equals("200")) {
			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					TestBankEntity entity = new TestBankEntity();
					entity.setID(json.optString("ID", ""));
					// The ID fields come from the plural keys CIDs and CQIDs, while the JSON
					// fields named CID and CQID supply the class name and group name.
					entity.setCID(json.optString("CIDs", ""));
					entity.setCQID(json.optString("CQIDs", ""));
					entity.setClsName(json.optString("CID", ""));
					entity.setGroupName(json.optString("CQID", ""));
					entity.setCTDetails(json.optString("CTDetails", ""));
					entity.setFraction(json.optString("Fraction", ""));
					entity.setCTHard(json.optString("CTHard", ""));
					entity.setCTKowe(json.optString("CTKowe", ""));
					entity.setMultis(json.optString("Multiss", ""));
					entity.setAnalysis(json.optString("Analysis", ""));
					entity.setAddUser(json.optString("AddUser", ""));
					entity.setAddTime(json.optString("AddTime", ""));
					
					// Sort has no explicit default, and every entry starts unchecked so a
					// selection UI begins empty.
					entity.setSort(json.optString("Sort"));
					entity.setChecked(false);
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 出题
	 */
	public void addTestQuestion(Handler handler, String CID, String CQID, String CTDetails,
			String Fraction, String CTHard, String CTKowe,String Multis,
			String Analysis, String UID, String Multiss, String Sort){
		// Multis is sent under its own name while Multiss goes under the key xxs; success posts
		// what 5 with the data in obj, and failure posts -1 with the message.
		Response response = service.getWebservice("api/Default1/AddShitiS", new String[] { 
				"CID", CID, "CQID", CQID, "CTDetails", CTDetails, "Fraction", Fraction, "CTHard", CTHard,
				"CTKowe", CTKowe, "Multis", Multis, "Analysis", Analysis, "UID", UID, 
				"xxs", Multiss, "Sort", Sort});
		Logger.e("addTest", response.toString());
		Message message = new Message();
		if(response.getCode().equals("200")){
			message.what = 5;
			message.obj = response.getData();
			handler.sendMessage(message);
		}else{
			message.what = -1;
			message.obj = response.getMessage();
			handler.sendMessage(message);
		}
	}
	/**
	 * 编辑题目
	 */
	public void editTestQuestion(Handler handler, String ID, String CID, String CQID, String CTDetails, 
			String Fraction, String CTHard, String CTKowe, String Multis, 
			String Analysis, String Multiss, String Sort){
		// This is the only call here that passes EduWebService.Post as a third argument; it sends
		// no UID, and success posts what 5 without a payload.
		Response response = service.getWebservice("api/Default1/UpShitiS", new String[] { 
				"ID", ID, "CID",CID, "CQID", CQID, "CTDetails", CTDetails, "Fraction", Fraction, "CTHard", CTHard,
				"CTKowe", CTKowe, "Multis", Multis, "Analysis", Analysis, 
				"xxs", Multiss, "Sort", Sort}, EduWebService.Post);
		Logger.e("editTest", response.toString());
		Message message = new Message();
		if(response.getCode().equals("200")){
			message.what = 5;
			handler.sendMessage(message);
		}else{
			message.what = -1;
			message.obj = response.getMessage();
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 删除题目
	 */
	public void delTestQuestion(Handler handler, String ID){
		// Success posts what 4, a different code from add and edit, so the Handler can tell a
		// delete from them; failure posts -1 with the message.
		Response response = service.getWebservice("api/Default1/DelShiti", new String[] { "ID", ID});
		Logger.e("deleteTest", response.toString());
		Message message = new Message();
		if(response.getCode().equals("200")){
			message.what = 4;
			handler.sendMessage(message);
		}else{
			message.what = -1;
			message.obj = response.getMessage();
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 根据ID获取题目
	 */
	public List<VoteOptionEntity> getTestQuestionByID(Handler handler, String ID) {
		String method = "api/Default1/GetShitByID";
		List<VoteOptionEntity> list = new ArrayList<VoteOptionEntity>();
		Response response = service.getWebservice(method, new String[] { "ID", ID });
		Logger.e("testOption:", response.toString());
		// Success posts nothing, and the caller uses the returned list; failure posts what -1 and
		// still returns an empty list.
		if (response.isSuccess("200")) {
			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					VoteOptionEntity entity = new VoteOptionEntity();
					entity.setID(json.optString("ID", ""));
					entity.setBid(json.optString("CQID", ""));
					entity.setCqoption(json.optString("COPtion", ""));
					entity.setCqdetails(json.optString("COContent", ""));
					// An option is marked correct only when ISYES reads exactly "1"; "0", "" or a
					// missing key all give false.
					entity.setYes(json.optString("ISYES", "").equals("1"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Message message = new Message();
			message.obj =  response.getMessage();
			message.what = -1;
			handler.sendMessage(message);
		}
		return list;
	}
	
	/**
	 * 获取成员列表
	 * @param currPage
	 * @param pageSize
	 * @param CID
	 * @param gjname
	 * @return
	 */
	public List<MemberEntity> getMemberList(int currPage, int pageSize, String CID, String gjname){
		List<MemberEntity> list = new ArrayList<MemberEntity>();
		// Uses a null check together with isSuccess("200"); this method logs nothing and posts no
		// failure message, so an error looks like an empty page.
		Response response = service.getWebservice("api/Default1/C_MemberByPage", 
				new String[]{"currPage", String.valueOf(currPage), "pageSize", 
				String.valueOf(pageSize), "CID", CID, "gjname", gjname});
		if(response!=null && response.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					MemberEntity entity = new MemberEntity();
					entity.setID(json.optString("ID"));
					entity.setAddTime(json.optString("AddTime"));
					entity.setAddType(json.optString("AddType"));
					entity.setCID(json.optString("CID"));
					entity.setIsZujiao(json.optString("IsZujiao"));
					entity.setUID(json.optString("UID"));
					entity.setUName(json.optString("UName"));
					// UClass defaults to 3 when the key is missing or not numeric; every other
					// member field defaults to "".
					entity.setUClass(json.optInt("UClass", 3));
					// The head icon comes from the UserHead key.
					entity.setHeadIcon(json.optString("UserHead"));
					entity.setUCode(json.optString("UCode", ""));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 删除成员
	 * @param handler
	 * @param id
	 * @param cid
	 */
	public void deleteMember(Handler handler, String id, String cid){
		String method = "api/Default1/Delcy";
		// source is always sent as the literal "Android"; when the response is non-null, success
		// posts what 1 and failure posts -1 with the message.
		Response response = service.getWebservice(method,
				new String[] {"ID", id, "CID", cid, "source", "Android"});
		Logger.e("delete:", response.toString());
		if(response!=null){
			Message message = new Message();
			if(response.isSuccess("200")){
				message.what = 1;
				handler.sendMessage(message);
			}else{
				message.what = -1;
				message.obj = response.getMessage();
				handler.sendMessage(message);
			}
		}
	}
	/**
	 * 更改职务
	 * @param handler
	 * @param id
	 * @param cid
	 */
	public void changeRole(Handler handler, String id, String cid){
		String method = "api/Default1/Upjs";
		// Sends the same parameters as deleteMember and posts the same 1 and -1 codes; only the
		// endpoint differs, so a shared Handler cannot tell the two apart.
		Response response = service.getWebservice(method,
				new String[] {"ID", id, "CID", cid, "source", "Android"});
		Logger.e("role:", response.toString());
		if(response!=null){
			Message message = new Message();
			if(response.isSuccess("200")){
				message.what = 1;
				handler.sendMessage(message);
			}else{
				message.what = -1;
				message.obj = response.getMessage();
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * 获取socket服务器地址
	 * @param handler
	 */
	public void getSocketHost(Handler handler){
		String method = "api/Default1/GetSocketAddress";
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		// The empty array means the request carries no parameters.
		Response response = service.getWebservice(method, new String[] {});
		Logger.e("getSocketAddress:", response.toString());
		// A Message is always posted: what 4 with the data string on success, or -1 with the
		// server message otherwise.
		Message message = new Message();
		if(response.isSuccess("200")){
			message.obj = response.getData();
			message.what = 4;
		}else{
			message.obj = response.getMessage();
			message.what = -1;
		}
		handler.sendMessage(message);
	}
	/**
	 * 获取班级列表
	 * @param uid
	 * @return
	 */
	public List<ClassEntry> getClassList(String uid,String ssname, int currpage,int pagesize){
		String method = "api/Default1/GetBkByUID";
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		// The ssname argument is sent under the key gjname, and the parameters go out in a
		// different order from the method signature (page, size, UID, gjname).
		Response response = service.getWebservice(method
				, new String[]{"currPage", String.valueOf(currpage), 
						"pageSize", String.valueOf(pagesize),"UID",uid,"gjname",ssname});
		Logger.e("cls:", response.toString());
		if(response.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(response.getData());
				for(int i = 0; i < array.length(); i++){
					ClassEntry entity = new ClassEntry();
					JSONObject json = array.getJSONObject(i);
					entity.setCid(json.optString("CID"));
					entity.setCname(json.optString("C_Name"));
					entity.setIcon(json.optString("C_Icon"));
					entity.setState(json.optInt("C_State"));
					entity.setPepno(json.optInt("StudentNum"));
					// ClassName passes through Constants.changenull here, while getMyselfClassList
					// stores it as returned.
					entity.setGrade(Constants.changenull(json.optString("ClassName")));
					entity.setCUID(json.optString("C_UID"));
					// Both CUID and Tid are filled from the same C_UID key.
					entity.setTid(json.optString("C_UID"));
					entity.setCulr(json.optString("C_Culr"));
					entity.setCulrid(json.optString("C_CulrID"));
					entity.setKcID(json.optString("KCID"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 获取个人加入的班级列表
	 * @param uid
	 * @return
	 */
	public List<ClassEntry> getMyselfClassList(String uid){
		String method = "api/Default1/GetBkByUIDMyself";
		List<ClassEntry> list = new ArrayList<ClassEntry>();
		// Sends only UID with no paging parameters, so every joined class comes back in a single
		// response.
		Response response = service.getWebservice(method
				, new String[]{"UID",uid});
		Logger.e("cls:", response.toString());
		if(response.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(response.getData());
				for(int i = 0; i < array.length(); i++){
					ClassEntry entity = new ClassEntry();
					JSONObject json = array.getJSONObject(i);
					entity.setCid(json.optString("CID"));
					entity.setCname(json.optString("C_Name"));
					entity.setIcon(json.optString("C_Icon"));
					entity.setState(json.optInt("C_State"));
					entity.setPepno(json.optInt("StudentNum"));
					// ClassName is stored as returned here, without the Constants.changenull step
					// that getClassList applies.
					entity.setGrade(json.optString("ClassName"));
					entity.setCUID(json.optString("C_UID"));
					entity.setTid(json.optString("C_UID"));
					entity.setCulr(json.optString("C_Culr"));
					entity.setCulrid(json.optString("C_CulrID"));
					entity.setKcID(json.optString("KCID"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
}
