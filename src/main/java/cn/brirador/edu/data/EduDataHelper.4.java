/*
 * Wraps a set of education web-service endpoints (class messages, class details, class status,
 * resources, groups, activities, notices and app update info) behind plain methods. Each method
 * sends its arguments to the service as alternating name/value pairs and reads back a Response.
 * Query methods turn the Response's JSON data into entity lists or objects. Action methods instead
 * post the outcome to a caller-supplied Handler as a Message: a positive `what` code on a "200"
 * result, and a negative code usually carrying the server's message text. All calls run
 * synchronously on the calling thread, and Handler delivery is how results reach the receiving
 * thread.
 */
package cn.brirador.edu.data;

import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.ClassEventEntity;
import cn.brirador.edu.entry.ClassEventTypeEntity;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.ClassInfoEntity;
import cn.brirador.edu.entry.ClassResEntity;
import cn.brirador.edu.entry.HomeworkEntity;
import cn.brirador.edu.entry.MessageEntity;
import cn.brirador.edu.entry.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduDataHelper {
	/**
	 * Static, so it is shared by every instance and every call except getAppMation, which builds
	 * its own client for the URL it is given.
	 */
	private static EduWebService service;
	
	/**
	 * Returns a new list on every call. If the request does not succeed the list is empty. If
	 * parsing fails partway, the list keeps the entries added before the bad element.
	 */
	public List<MessageEntity> getMessage(String lyuid,String jsuid){
		List<MessageEntity> list = new ArrayList<MessageEntity>();
		Response r = service.getWebservice("api/Default1/getLy", new Object[]{"LYUID",lyuid,"JSUID",jsuid});
		Logger.e("留言:",r.toString());
		if (r!=null&&r.isSuccess("200")) {
			try {
				// Expects the data to be a JSON array with one object per message. The opt getters
				// leave missing fields as "" or 0 rather than failing.
				JSONArray array = new JSONArray(r.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);				
					MessageEntity entity = new MessageEntity();
					entity.setId(json.optString("ID"));
					entity.setJsUid(json.optString("JSUID"));
					entity.setLook(json.optInt("Look"));
					entity.setLyname(json.optString("lyname"));
					entity.setLyUid(json.optString("LyUID"));
					entity.setmDate(json.optString("MDates"));
					entity.setmText(json.optString("MText"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return list;
	}
	/**
	 * Reports only through the Handler: `what` 1 on success, or -1 with the server message as
	 * `obj`.
	 */
	public void leaveWord(final Handler h,String lyuid,String juid,String text,String cid){
		Response r = service.getWebservice("api/Default1/AddLy",new Object[]{"LYUID",lyuid,"JSUID",juid,"MText",text,"CID",cid});
		Logger.e("添加留言:",r.toString());
		Message message = new Message();
		if(r.isSuccess("200")){
			message.what = 1;
		}else{
			message.what = -1;
			message.obj = r.getMessage();
		}
		h.sendMessage(message);
	}
	
	public void deleteWord(final Handler h,String id){
		Response r = service.getWebservice("api/Default1/Delliuyan", new Object[]{"ID",id});
		Logger.e("撤销留言:",r.toString());
		Message message = new Message();
		if(r.isSuccess("200")){
			message.what = 1;
		}else{
			message.what = -1;
			message.obj = r.getMessage();
		}
		h.sendMessage(message);
	}
	
	/**
	 * Both posts the parsed entity to the Handler with `what` 0 and returns it. On a non-"200"
	 * result or a parse failure it returns null and posts nothing.
	 */
	public ClassInfoEntity getClassInfo(final Handler h,String cid){
		Response r = service.getWebservice("api/Default1/BkXq", 
				new String[]{"CID",cid});
		Logger.e("classInfo",r.toString());
		if(r!=null&&r.isSuccess("200")){
			 try {
				JSONArray jsonArry = new JSONArray(r.getData());
				// Only the first element of the returned array is used. An empty array makes
				// getJSONObject throw, which ends in the null return.
				JSONObject json = jsonArry.getJSONObject(0);
				ClassInfoEntity entity = new ClassInfoEntity();
				entity.setAddState(json.optString("AddState"));
				entity.setAddTime(json.optString("AddTime"));
				entity.setCArrange(json.optString("C_Arrange"));
				entity.setCCulr(json.optString("C_Culr"));
				entity.setCCulrID(json.optString("C_CulrID"));
				entity.setCIcon(json.optString("C_Icon"));
				entity.setCID(json.optString("CID"));
				entity.setCName(json.optString("C_Name"));
				entity.setCNumber(json.optString("C_Numer"));
				entity.setCSpeed(json.optString("C_Speed"));
				entity.setCState(json.optString("C_State"));
				entity.setCUID(json.optString("C_UID"));
				entity.setUName(json.optString("UName"));
				Message msg = new Message();
				msg.what =0;
				msg.obj = entity;
				h.sendMessage(msg);
				return entity;
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
		}
		return null;
	}
	
	/**
	 * 上传班级头像
	 * @param handler 消息处理
	 */
	public void UploadClassIcon(Handler handler,String uid,String cid,String file,String fileName){
		Response r = service.getWebservice("api/Default1/Upload", 
				new Object[]{"UID",uid,"CID",cid,"file",file,"FileName",fileName,"source","Android"},EduWebService.Post);
		Logger.e("Upload:", r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 4;
		}else{
			msg.what = -2;		
		}
		msg.obj=r.getMessage();
		handler.sendMessage(msg);
	}
	/**
	 * 获取开课状态
	 * @param handler
	 * @param cid
	 */
	public void getKs(Handler handler,String cid){
		// Here the data is a single JSON object, not an array.
		Response r = service.getWebservice("api/Classinfo/GetKs", new Object[]{"CID",cid},EduWebService.Get);
		Logger.e("GetKs:",r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			try {
				JSONObject json = new JSONObject(r.getData());
				msg.what = 7;
				// optInt yields 0 when "ks" is absent or not numeric, so a 0 status cannot be told
				// apart from a missing field. The value is boxed as an Integer in `obj`.
				msg.obj = json.optInt("ks");				
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure is reported with the same -7 code as a server failure, but with
				// a fixed text instead of the server message.
				msg.what = -7;
				msg.obj = "数据异常!";
			}
			
		}else{
			msg.what = -7;
			msg.obj = r.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * Success is `what` 8. Failure is -8, the same failure code endBk uses, so a shared handler
	 * cannot tell from `what` alone which call failed.
	 */
	public void startBk(Handler handler,String cid){
		Response r = service.getWebservice("api/Classinfo/AddKs", new Object[]{"CID",cid},EduWebService.Get);
		Logger.e("AddKs:",r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what=8;
		}else{
			msg.what = -8;
		}
		msg.obj = r.getMessage();
		handler.sendMessage(msg);
	}
	
	/**
	 * Success is `what` 9, which is how a handler tells an end from a start (8). Failure reuses
	 * -8.
	 */
	public void endBk(Handler handler,String cid){
		Response r = service.getWebservice("api/Classinfo/EndKs", new Object[]{"CID",cid},EduWebService.Get);
		Logger.e("EndKs:",r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what=9;
		}else{
			msg.what = -8;
		}
		msg.obj = r.getMessage();
		handler.sendMessage(msg);
	}
	
	//修改班级信息
	public void modifyClsInfo(Handler handler,String uid,String cid,String val,String type){
		// The val/type pair selects what is changed on the server side. This method only forwards
		// it and signals `what` 3 or -1.
		Response r = service.getWebservice("api/Default1/upSpeed",new Object[]{"UID",uid,"CID",cid,"val",val,"type",type,"source","Android"},EduWebService.Get);
		Logger.e("modifyClsInfo:",r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 3;
		}else{
			msg.what = -1;
			msg.obj = r.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	//修改班级资料
	public void modifyClsName(Handler handler,String uid,String cid,String name,String culr,String culrid){
		// Name and the C_Culr/C_CulrID pair are sent together in one GET request. Success is
		// signalled with `what` 0.
		Response r = service.getWebservice("api/Default1/upjbxx",new Object[]{"UID",uid,"CID",cid,"C_Name",name,"C_Culr",culr,"C_CulrID",culrid,"source","Android"},EduWebService.Get);
		Logger.e("modifyClsName:",r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 0;
		}else{
			msg.what = -1;
			msg.obj = r.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * Requests one page of resources: currpage and pagesize are sent as ints, the rest as filter
	 * strings. The method returns only that page's entries, empty on failure.
	 */
	public List<ClassResEntity> getClassRes(String cid,String states,String where,String create,int currpage,int pagesize,String gjname,String uid){
		List<ClassResEntity> list = new ArrayList<ClassResEntity>();
		Response r = service.getWebservice("api/ClassInfo/GetPageSourceList", new Object[]{"currPage",currpage,"pageSize",pagesize,"CID",cid,"states",states,"where",where,"create",create,"gjname",gjname,"UID",uid},EduWebService.Post);
		Logger.e("ClassRes:", r.toString());
		if(r!=null&&r.isSuccess("200")){
			
			try {
				JSONArray arry = new JSONArray(r.getData());		
				for (int i = 0; i < arry.length(); i++) {
					JSONObject json = arry.getJSONObject(i);
					ClassResEntity entity = new ClassResEntity();
					// The explicit "" default gives the same result as the one-argument optString
					// used on the following fields.
					entity.setAddTime(json.optString("AddTime",""));
					entity.setAddTimes(json.optString("addtimes",""));
					entity.setAddUser(json.optString("AddUser",""));
					entity.setBaseimg(json.optString("BaseImg",""));
					entity.setCext(json.optString("Cext"));
					entity.setCGID(json.optString("CGID"));
					entity.setCgsort(json.optString("cgsort"));
					entity.setCID(json.optString("CID"));
					entity.setCmd5(json.optString("CMd5"));
					entity.setCName(json.optString("C_Name"));
					entity.setCSKonwe(json.optString("CSKonwe"));
					entity.setCSLooks(json.optString("CSLooks"));
					entity.setCSMent(json.optString("CSMent"));
					entity.setCSSize(json.optString("CSSize"));
					entity.setCSUrl(json.optString("CSUrl"));
					entity.setCType(json.optString("C_Type"));
					entity.setId(json.optString("ID"));
					entity.setSCDowns(json.optString("CSDowns"));
					entity.setSize(json.optString("size"));
					entity.setStates(json.optString("States"));
					entity.setTxt(json.optString("txt"));
					entity.setCSUrlID(json.optString("CSUrlID"));
					entity.setDownloadUrl(json.optString("DownWordUrl"));
					// looktype is read as an int, defaulting to 0 when missing.
					entity.setLooktype(json.optInt("looktype"));				
					list.add(entity);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return list;
	}
	
	public void updateLook(Handler handler,String id,String uid,String type,String ip){
		// Always tags the request with AppMark "Android". The IP string is passed through
		// unchanged.
		Response r = service.getWebservice("api/ClassInfo/UpdateLook", new Object[]{"ID",id,"UID",uid,"Type",type,"IP",ip,"AppMark","Android"},EduWebService.Get);
		Logger.e("updateLook:", r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 0;
		}else{
			msg.what = -1;
			msg.obj = r.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	//网络上传
	public void uploadClsResByNetwork(Handler handler,String cid,String cname,String csurl,String cment,String konwe,String adduser,String states,String cgid){
		// Registers a resource that already has a URL, so no file content is sent. Success is
		// `what` 0, failure -1 with the message.
		Response r = service.getWebservice("api/ClassInfo/AddCsoruce", new Object[]{"CID",cid,"C_Name",cname,"CSUrl",csurl,"CSMent",cment,"CSKonwe",konwe,"AddUser",adduser,"states",states,"CGID",cgid},EduWebService.Post);
		Logger.e("uploadNetWork:", r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 0;
		}else{
			msg.what = -1;
			msg.obj = r.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	//资源发布
	public void ResRelease(Handler handler,String list){
		// `list` is a single pre-built string sent as one parameter. Its format is whatever the
		// endpoint expects; nothing here parses it.
		Response r = service.getWebservice("api/ClassInfo/ReleaseListSorcus", new Object[]{"list",list},EduWebService.Post);
		Logger.e("资源发布:", r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 3;
		}else{
			msg.what = -1;
			msg.obj = r.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	//资源库中上传
	public void uploadClsResByLib(Handler handler,String cid,String fmodel,String name,String url,String adduser,String states,String ment,String konwe,String cgid){
		// Same outcome codes as the network upload, but fmodel is also sent and the request goes
		// to the library endpoint.
		Response r = service.getWebservice("api/ClassInfo/AddServerlist", new Object[]{"CID",cid,"C_Name",name,"CSUrl",url,"AddUser",adduser,"states",states,"fmodel",fmodel,"CSMent",ment,"CSKonwe",konwe,"CGID",cgid},EduWebService.Post);
		Logger.e("upload:", r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 0;
		}else{
			msg.what = -1;
			msg.obj = r.getMessage();
		}
		handler.sendMessage(msg);
		
	}
	/**
	 * 获取班级分组
	 * @param cid
	 * @return
	 */
	public List<ClassGroupEntity> getClsGroup(String cid){
		List<ClassGroupEntity> list = new ArrayList<ClassGroupEntity>();
		// The parameter name here is lowercase "cid", unlike the "CID" used by most other calls.
		Response r = service.getWebservice("api/ClassInfo/GetGroupInfoList", new Object[]{"cid",cid},EduWebService.Post);
		Logger.e("group:", r.toString());
		if(r.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(r.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					ClassGroupEntity entity = new ClassGroupEntity();
					entity.setCGID(json.optString("CGID",""));
					entity.setCGSort(json.optInt("CGSort"));
					entity.setCID(json.optString("CID"));
					entity.setID(json.optString("ID"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

		}
		return list;
	}
	
	//得到课程分组
	public List<ClassGroupEntity> getKCGroup(String kcid){
		// Reuses ClassGroupEntity for course sections. "name" goes into CGID and "sort" into
		// CGSort, and CID is left unset.
		List<ClassGroupEntity> list = new ArrayList<ClassGroupEntity>();
		Response r = service.getWebservice("api/ClassInfo/GetCurrList", new Object[]{"KCID",kcid},EduWebService.Get);
		Logger.e("课程章节:", r.toString());
		if(r.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(r.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					ClassGroupEntity entity = new ClassGroupEntity();
					// Missing "sort" defaults to 0.
					entity.setCGSort(json.optInt("sort",0));
					entity.setCGID(json.optString("name"));
					entity.setID(json.optString("ID"));
					list.add(entity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return list;
	}
	
	
	/**
	 * CGSort is passed as a string, not an int. Sending an ID or an empty one is up to the caller;
	 * the server decides between insert and update.
	 */
	public void addOrEditGroup(Handler handler,String id,String cgid,String cid,String cgsort){
		Response r = service.getWebservice("api/ClassInfo/InsertOrUpdateGoup", 
				new Object[]{"ID",id,"CGID",cgid,"CID",cid,"CGSort",cgsort},EduWebService.Post);
		Logger.e("uploadGroup:", r.toString());
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 0;
			handler.sendMessage(msg);
		}else{
			msg.what = -1;
			msg.obj = r.getMessage();
			handler.sendMessage(msg);
		}
	}
	/**
	 * 删除组别
	 * @param handler
	 * @param id
	 */
	public void deleteGroup(Handler handler,String id){
		// Only success is reported, as an empty message with `what` 1. A failed result sends
		// nothing to the Handler.
		Response r =service.getWebservice("api/ClassInfo/DeleteGroup", new Object[]{"id",id},EduWebService.Post);
		Logger.e("deleteGroup:", r.toString());
		if(r.isSuccess("200")){
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * 删除班级资源/删除消息
	 * @param handler
	 * @param list
	 */
	public void deleteClsRes(Handler handler,String list){
		// Success is an empty message with `what` 2, the same code deleteNotice uses for its
		// success. Failure is -1 with the server message.
		Response r = service.getWebservice("api/ClassInfo/DeleteListSorcus", new Object[]{"list",list},EduWebService.Post);
		Logger.e("deleteRes:",r.toString());
		if(r!=null){
			if(r.isSuccess("200")){		
				handler.sendEmptyMessage(2);
			}else{
				Message msg = new Message();
				msg.obj = r.getMessage();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 班级资源上传
	 * @param handler
	 * @param file
	 * @param cid
	 * @param cname
	 * @param adduser
	 * @param cext
	 * @param states
	 * @param csize
	 * @param cment
	 * @param konwe
	 * @param cgid
	 */
	public void uploadRes(Handler handler,String file,String cid,String cname,String adduser,String cext,String states,int csize,
			String cment,String konwe,String cgid
		){
		// The file argument is passed as a string value alongside the metadata. CSSize is boxed
		// from int, and the request is sent as POST.
		Response r = service.getWebservice("api/ClassInfo/UploadFile", new Object[]{
				"file",file,
				"CID",cid,
				"states",states,
				"C_Name",cname,
				"AddUser",adduser,
				"Cext",cext,
				"CSSize",csize,
				"CSMent",cment,
				"CSKonwe",konwe,
				"CGID",cgid
				},EduWebService.Post);
		Logger.e("uploadRes==", r.toString());
		if(r!=null){
			Message msg = new Message();
			if(r.isSuccess("200")){
				msg.what = 0;
				handler.sendMessage(msg);
			}else{
				msg.what = -1;
				msg.obj = r.getMessage();
				handler.sendMessage(msg);
			}
		}
	}
	
	//获取班级活动
	public List<ClassEventEntity> getClassEvent(int currPage,int pageSize,String cid,String states,String where,String create,String uid,String gjname){
		// Paged like getClassRes but against the activity endpoint. Note that the UID and gjname
		// order here differs from the parameter list of getClassRes.
		List<ClassEventEntity> list = new ArrayList<ClassEventEntity>();
		Response r = service.getWebservice("api/Activity/GetPageActivityList", new Object[]{
			"currPage",currPage,
			"pageSize",pageSize,
			"CID",cid,
			"states",states,
			"where",where,
			"create",create,
			"UID",uid,
			"gjname",gjname
			},EduWebService.Post);
		Logger.e("classEvent===",r.toString());
		if(r.isSuccess("200")){
			try {
				JSONArray array = new JSONArray(r.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					ClassEventEntity entity = new ClassEventEntity();
					entity.setId(json.optString("ID"));
					entity.setAddTime(json.optString("addtimes"));
					entity.setAddUser(json.optString("AddUser"));
					entity.setAswerTime(json.optString("AswerTime"));
					entity.setCADoNums(json.optString("CADoNums"));
					entity.setCAendTime(json.optString("CAendTime"));
					// CARunTime, CAState and CAType are read as ints, so missing values become 0.
					// The title is read from the key "CATitile" exactly as spelled.
					entity.setCARunTime(json.optInt("CARunTime"));	
					entity.setCAState(json.optInt("CAState"));
					entity.setCATitle(json.optString("CATitile"));
					entity.setCAType(json.optInt("CAType"));
					entity.setCGID(json.optString("CGID"));
					entity.setCID(json.optString("CID"));
					entity.setContent(json.optString("Content"));
					entity.setViews(json.optInt("Viewes",0));
					entity.setIsAnswer(json.optInt("IsAnswer",0));
					// The "C_Prefid" field is stored as the entity's HID, with "" when it is
					// absent.
					entity.setHID(json.optString("C_Prefid",""));
					entity.setUrl(json.optString("url"));
					entity.setCgcode(json.optString("cgcode",""));
					list.add(entity);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return list;
	}
		
	/**
	 * Builds the fixed set of four activity types, IDs "1" to "4", locally with no network call. A
	 * fresh list is returned each time, so callers may modify it.
	 */
	public List<ClassEventTypeEntity> getClassEventType(){
		List<ClassEventTypeEntity> list = new ArrayList<ClassEventTypeEntity>();
		ClassEventTypeEntity entity1 = new ClassEventTypeEntity();
		ClassEventTypeEntity entity2 = new ClassEventTypeEntity();
		ClassEventTypeEntity entity3 = new ClassEventTypeEntity();
		ClassEventTypeEntity entity4 = new ClassEventTypeEntity();
		entity1.setID("1");
		entity1.setType("课后作业");
		entity2.setID("2");
		entity2.setType("问题答疑");
		entity3.setID("3");
		entity3.setType("调查问卷");
		entity4.setID("4");
		entity4.setType("课堂表现");
		list.add(entity1);
		list.add(entity2);
		list.add(entity3);
		list.add(entity4);
		return list;
	}	
	


	/**
	 * 删除通知
	 * @param handler 消息处理
	 * @param notice_id 通知ID
	 */
	public void deleteNotice(Handler handler,String notice_id){
		// Success is `what` 2 and failure -1 with the message. The parameters are passed as a
		// String array, not an Object array.
		Response r = service.getWebservice("api/Default1/DelTZ", new String[]{"ID",notice_id});
		Message msg = new Message();
		if(r.isSuccess("200")){
			msg.what = 2;
		}else{
			msg.what = -1;
			msg.obj = r.getMessage();
		}
		handler.sendMessage(msg);
	}
	
	public void addClass(Handler handler,String name,String culr,String speed,String arrange,String codelist,String uid){
		Response r = service.getWebservice("api/Default1/AddBk", new String[]{"C_Name",name,"C_Culr",culr,"C_Speed",speed,"C_Arrange",arrange,"codelists",codelist,"UID",uid});
		if(r!=null){
			r.isSuccess("200");
		}
	}
	
	//获得服务器升级数据
	public HashMap<String,String> getAppMation(String url){
		HashMap<String,String> map = new HashMap<String,String>();
		EduWebService ts = new EduWebService(url);
		Response r = ts.getWebservice("api/Type/getAppMation", null);
		if(r.isSuccess("200")){
			try {
				// Reads only the first array element into a map with the keys "version", "url" and
				// "info". It returns null, not an empty map, when the request or parsing fails.
				JSONArray array = new JSONArray(r.getData());
				JSONObject json = array.getJSONObject(0);
				map.put("version",json.optString("VersionNum"));
				map.put("url",json.optString("DownloadUrl")); 
				map.put("info",json.optString("UpCont"));
				return map;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	public void testPost(){
		service.getWebservice("api/ClassInfo/GetPageSourceList", new Object[]{
			"currPage",1,
			"pageSize",2,
			"CID","91225720-1069-4519-839d-adf92bcfc152",
			"states","0",
			"where",null,
			"create","1"
			},EduWebService.Post);
	}
	
	public List<HomeworkEntity> getHomework(){
		List<HomeworkEntity> list = new ArrayList<HomeworkEntity>();
		list.add(new HomeworkEntity());
		list.add(new HomeworkEntity());
		list.add(new HomeworkEntity());
		list.add(new HomeworkEntity());
		list.add(new HomeworkEntity());
		list.add(new HomeworkEntity());
		return list;
	}
	
}
