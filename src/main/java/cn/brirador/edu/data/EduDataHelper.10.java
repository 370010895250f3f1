/*
 * Wraps the evaluation endpoints of a remote web service. Each method packs its arguments into an
 * Object array of alternating keys and values, calls the shared EduWebService in Get mode, and
 * treats the Response as successful only when isSuccess("200") holds. Query methods parse the
 * returned data as JSON into entity objects and return an empty list when the call fails. Methods
 * that change data report back by sending a Message to the caller's Handler, with what -1 and the
 * server message in obj on failure. The only shared state is the static service, and no call order
 * is required.
 */
package cn.brirador.edu.data;

import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.CommonEntity;
import cn.brirador.edu.entry.EstInfoEntity;
import cn.brirador.edu.entry.EstScoreEntity;
import cn.brirador.edu.entry.EstStuEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.TchEstTchEntity;
import cn.brirador.edu.entry.ThJdEstInfoEntity;
import cn.brirador.edu.entry.ZlcPfEntity;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduDataHelper {

	/**
	 * Static, so every instance sends its requests through this one service object.
	 */
	private static EduWebService service;

	/**
	 * Builds blank scoring rows for a new student evaluation: each criterion from XspjgetRecod
	 * gets Score "0" and an empty ESCID, so the form starts unscored. Missing keys become ""
	 * through optString. A JSONException ends the loop, and the list keeps the rows parsed before
	 * it, so a malformed entry gives a partial result rather than an exception.
	 */
	public List<EstInfoEntity> getStuEstTchRecod(Handler han, String EOID, String type){
		List<EstInfoEntity> list = new ArrayList<EstInfoEntity>();
		Object[] params = new Object[] { "id",EOID,"Type",type};
		Response res = service.getWebservice("api/Evaluate/XspjgetRecod", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					EstInfoEntity entity = new EstInfoEntity();
					entity.setERCID(obj.optString("ERCID"));
					entity.setERCName(obj.optString("ERCName"));
					entity.setERCMaxValue(obj.optString("ERCMaxValue"));
					entity.setERCProportion(obj.optString("ERCProportion"));
					entity.setScore("0");
					entity.setESCID("");
					list.add(entity);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Same parsing as getStuEstTchRecod, but ESCID and Score are read from XspjgetScore, so a
	 * saved evaluation can be shown with its existing scores.
	 */
	public List<EstInfoEntity> getStuEstTchscore(Handler han, String EOID){
		List<EstInfoEntity> list = new ArrayList<EstInfoEntity>();
		Object[] params = new Object[] { "id",EOID};
		Response res = service.getWebservice("api/Evaluate/XspjgetScore", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					EstInfoEntity entity = new EstInfoEntity();
					entity.setERCID(obj.optString("ERCID"));
					entity.setERCName(obj.optString("ERCName"));
					entity.setERCMaxValue(obj.optString("ERCMaxValue"));
					entity.setERCProportion(obj.optString("ERCProportion"));
					entity.setESCID(obj.optString("ESCID"));
					entity.setScore(obj.optString("Score"));
					list.add(entity);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Saves a student evaluation through XspjEdit. Success sends what 1 with no obj. Failure sends
	 * what -1 with the server message. uCode is sent under both "uid" and "UCode", tId goes out as
	 * "inputTeaID" and ccId as "inputESID". AddType is always "Android".
	 */
	public void EditXSPJ(Handler han, String sum, String score ,String recod ,String cId, String tId, String ccId, String eTm, String uCode, String uName, String rId, String beiz, String pjzb){
		Object[] params = new Object[] { "inputSum",sum,"inputScore",score,"inputRecod",recod,"inputCID",cId,
				"inputTeaID",tId,"inputESID",ccId,"uid",uCode,"UCode",uCode,
				"UName",uName,"RID",rId,"beiz",beiz,"pjzb",pjzb,"AddType","Android" };
		Response res = service.getWebservice("api/Evaluate/XspjEdit", params,EduWebService.Get);
		Message mess = new Message();
		if (res.isSuccess("200")) {
			mess.what = 1;
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		// sendMessage queues the message, and the Handler runs it on its own looper thread. The
		// caller's UI code therefore sees the result there, not on the thread that ran this
		// request.
		han.sendMessage(mess);
	}
	
	/**
	 * Deletes a student evaluation by id through XspjDelete. It uses the same reply codes as
	 * EditXSPJ: 1 on success, and -1 with the server message on failure.
	 */
	public void DeleteXSPJ(Handler han, String eoId, String uId, String uCode, String uName, String rId){
		Object[] params = new Object[] { "id",eoId,"UID",uId,"UCode",uCode,
				"UName",uName,"RID",rId };
		Response res = service.getWebservice("api/Evaluate/XspjDelete", params,EduWebService.Get);
		Message mess = new Message();
		if (res.isSuccess("200")) {
			mess.what = 1;
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		han.sendMessage(mess);
	}
	
	/**
	 * Fetches one page of teacher evaluations for the "ty" filter from Queryjspx. ESID is filled
	 * from the "ETID" key, and the begin time from "BeginTime".
	 */
	public List<EstStuEntity> TchEstStuIng(Handler han, int currPage, int pageSize, String uid, String className, String teacherName, String ty){
		List<EstStuEntity> list = new ArrayList<EstStuEntity>();
		Object[] params = new Object[] { "currPage",currPage,"pageSize",pageSize,"uid",uid,
				"classname",className,"teaname",teacherName,"ty",ty };
		Response res = service.getWebservice("api/Evaluate/Queryjspx", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					EstStuEntity entity = new EstStuEntity();
					entity.setC_UID(obj.optString("C_UID"));
					entity.setCID(obj.optString("CID"));
					entity.setC_Name(obj.optString("C_Name"));
					entity.setID(obj.optString("ID"));
					entity.setGrName(obj.optString("GrName"));
					entity.setERID(obj.optString("ERID"));
					entity.setERTitle(obj.optString("ERTitle"));
					entity.setERBeginTime(obj.optString("BeginTime"));
					// When "EREndTimes" is absent, optString returns "--" instead of "", so the
					// list shows a dash for a missing end time.
					entity.setEREndTime(obj.optString("EREndTimes", "--"));
					entity.setAddTime(obj.optString("AddTime"));
					entity.setESID(obj.optString("ETID"));
					entity.setSumScore(obj.optString("Score"));
					entity.setEditTime(obj.optString("EditTime"));
					entity.setPfType(obj.optString("PfType"));
					entity.setBeiz(obj.optString("beiz"));
					entity.setPjzb(obj.optString("pjzb"));
					list.add(entity);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Mirrors TchEstStuIng against QueryjspxOld, without the ty filter. It reads the end time from
	 * "EndTime", still defaulting to "--". C_UID is filled from "ETID" here, so C_UID and ESID
	 * hold the same value in this list.
	 */
	public List<EstStuEntity> TchEstStuEnd(Handler han, int currPage, int pageSize, String uid, String className, String teacherName){
		List<EstStuEntity> list = new ArrayList<EstStuEntity>();
		Object[] params = new Object[] { "currPage",currPage,"pageSize",pageSize,"uid",uid,
				"classname",className,"teaname",teacherName };
		Response res = service.getWebservice("api/Evaluate/QueryjspxOld", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					EstStuEntity entity = new EstStuEntity();
					entity.setC_UID(obj.optString("ETID"));
					entity.setCID(obj.optString("CID"));
					entity.setC_Name(obj.optString("C_Name"));
					entity.setID(obj.optString("ID"));
					entity.setGrName(obj.optString("GrName"));
					entity.setERID(obj.optString("ERID"));
					entity.setERTitle(obj.optString("ERTitle"));
					entity.setERBeginTime(obj.optString("BeginTime"));
					entity.setEREndTime(obj.optString("EndTime", "--"));
					entity.setAddTime(obj.optString("AddTime"));
					entity.setESID(obj.optString("ETID"));
					entity.setSumScore(obj.optString("Score"));
					entity.setEditTime(obj.optString("EditTime"));
					entity.setPfType(obj.optString("PfType"));
					entity.setBeiz(obj.optString("beiz"));
					entity.setPjzb(obj.optString("pjzb"));
					list.add(entity);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Blank criterion rows for a teacher evaluation, taken from JspxgetRecod. As in
	 * getStuEstTchRecod, Score starts at "0" and ESCID is empty.
	 */
	public List<EstInfoEntity> getTchEstStuRecod(Handler han, String ETID, String type){
		List<EstInfoEntity> list = new ArrayList<EstInfoEntity>();
		Object[] params = new Object[] { "id",ETID,"Type",type};
		Response res = service.getWebservice("api/Evaluate/JspxgetRecod", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					EstInfoEntity entity = new EstInfoEntity();
					entity.setERCID(obj.optString("ERCID"));
					entity.setERCName(obj.optString("ERCName"));
					entity.setERCMaxValue(obj.optString("ERCMaxValue"));
					entity.setERCProportion(obj.optString("ERCProportion"));
					entity.setScore("0");
					entity.setESCID("");
					list.add(entity);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Sends the ETID as "id" to XspjgetScore, the same endpoint that getStuEstTchscore uses. Both
	 * methods parse the reply identically, ESCID and Score included.
	 */
	public List<EstInfoEntity> getTchEstStuscore(Handler han, String ETID){
		List<EstInfoEntity> list = new ArrayList<EstInfoEntity>();
		Object[] params = new Object[] { "id",ETID};
		Response res = service.getWebservice("api/Evaluate/XspjgetScore", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					EstInfoEntity entity = new EstInfoEntity();
					entity.setERCID(obj.optString("ERCID"));
					entity.setERCName(obj.optString("ERCName"));
					entity.setERCMaxValue(obj.optString("ERCMaxValue"));
					entity.setERCProportion(obj.optString("ERCProportion"));
					entity.setESCID(obj.optString("ESCID"));
					entity.setScore(obj.optString("Score"));
					list.add(entity);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Saves a teacher evaluation through JspxEdit. It differs from EditXSPJ only in the endpoint
	 * and two keys: tId goes out as "inputClassID" and ccId as "inputETID". The reply codes are
	 * the same: 1 on success, -1 with the message on failure.
	 */
	public void EditJSPX(Handler han, String sum, String score ,String recod ,String cId, String tId, String ccId, String eTm, String uCode, String uName, String rId, String beiz, String pjzb){
		Object[] params = new Object[] { "inputSum",sum,"inputScore",score,"inputRecod",recod,"inputCID",cId,
				"inputClassID",tId,"inputETID",ccId,"uid",uCode,"UCode",uCode,
				"UName",uName,"RID",rId,"beiz",beiz,"pjzb",pjzb,"AddType","Android" };
		Response res = service.getWebservice("api/Evaluate/JspxEdit", params,EduWebService.Get);
		Message mess = new Message();
		if (res.isSuccess("200")) {
			mess.what = 1;
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		han.sendMessage(mess);
	}
	
	/**
	 * Deletes a teacher evaluation through JspxDelete and uses the same reply codes as DeleteXSPJ.
	 */
	public void DeleteJSPX(Handler han, String eoId, String uId, String uCode, String uName, String rId){
		Object[] params = new Object[] { "id",eoId,"UID",uId,"UCode",uCode,
				"UName",uName,"RID",rId };
		Response res = service.getWebservice("api/Evaluate/JspxDelete", params,EduWebService.Get);
		Message mess = new Message();
		if (res.isSuccess("200")) {
			mess.what = 1;
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		han.sendMessage(mess);
	}
	
	/**
	 * Pages through Querythjd. The argument names differ from the wire keys: TeacherName is sent
	 * as "name", PJstate as "ty" and TchState as "typeid". The JSON "Score" field lands in
	 * SumScore. Like the other list methods, it returns an empty list when the status is not
	 * "200".
	 */
	public List<TchEstTchEntity> getThjdList(String BID, String TeacherName, 
			String PJstate, String Uid, String TchState, int currPage, int pageSize){
		List<TchEstTchEntity> list = new ArrayList<TchEstTchEntity>();
		Object[] params = new Object[] { "BID",BID,"name",TeacherName,"ty",PJstate,"currPage",currPage,"pageSize",
				pageSize,"uid",Uid,"typeid",TchState };
		Response res = service.getWebservice("api/Evaluate/Querythjd", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					TchEstTchEntity entity = new TchEstTchEntity();
					entity.setUID(obj.optString("UID"));
					entity.setUName(obj.optString("UName"));
					entity.setUCode(obj.optString("UCode"));
					entity.setEOID(obj.optString("EOID"));
					entity.setSumScore(obj.optString("Score"));
					entity.setAddTime(obj.optString("AddTime"));
					entity.setCID(obj.optString("CID"));
					entity.setGrName(obj.optString("GrName"));
					entity.setPjzb(obj.optString("pjzb"));
					entity.setKeNum(obj.optString("KeNum"));
					entity.setKeCont(obj.optString("KeCont"));
					entity.setKeTime(obj.optString("KeTime"));
					entity.setFjUrl(obj.optString("FjUrl"));
					entity.setBeiz(obj.optString("beiz"));
					entity.setBjName(obj.optString("BjName"));
					list.add(entity);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Loads an option list from QuerySleepList with no parameters. It maps "BID" to ID, "StName"
	 * to Name and "State" to State, so callers can use the returned ID as the BID argument of
	 * getThjdList.
	 */
	public List<CommonEntity> getXl(){
		List<CommonEntity> list = new ArrayList<CommonEntity>();
		Object[] params = new Object[] {};
		Response res = service.getWebservice("api/Evaluate/QuerySleepList", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					CommonEntity ct = new CommonEntity();
					ct.setID(obj.optString("BID"));
					ct.setName(obj.optString("StName"));
					ct.setState(obj.optString("State"));
					list.add(ct);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Pages through ZlcpfListByPages, filtering by name under the "txtName" key. Every field is
	 * copied as a string, including Sum, so numeric handling is left to the caller.
	 */
	public List<ZlcPfEntity> getZlcPfList(String name, String uid, int currPage, int pageSize){
		List<ZlcPfEntity> list = new ArrayList<ZlcPfEntity>();
		Object[] params = new Object[] { "txtName",name,"currPage",currPage,"pageSize",pageSize,
				"uid", uid};
		Response res = service.getWebservice("api/Evaluate/ZlcpfListByPages", params,EduWebService.Get);
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					ZlcPfEntity entity = new ZlcPfEntity();
					entity.setAddTimes(obj.optString("AddTimes"));
					entity.setBeiz(obj.optString("beiz"));
					entity.setBID(obj.optString("BID"));
					entity.setBPjUID(obj.optString("BPjUID"));
					entity.setCID(obj.optString("CID"));
					entity.setID(obj.optString("ID"));
					entity.setPjUID(obj.optString("PjUID"));
					entity.setState(obj.optString("State"));
					entity.setSum(obj.optString("Sum"));
					list.add(entity);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Adds a rating through AddZlcpfs. The cid argument is sent as "ID", while "BID" and "CID" are
	 * always empty strings. Unlike the edit methods, success sends what 0 with the raw response
	 * data in obj, so the handler can read what the server returned.
	 */
	public void AddZlcPf(Handler han, String cid, String pUid, String bpUid, String sum, String beiz){
		Object[] params = new Object[] { "ID",cid,"PjUID",pUid,"BPjUID",bpUid,"BID","",
				"CID","","Sum",sum , "beiz", beiz ,"AddType","Android" };
		Response res = service.getWebservice("api/Evaluate/AddZlcpfs", params,EduWebService.Get);
		// Logs the response data before the status is checked, so failed calls are logged too.
		Logger.e("添加质量处评分：", res.getData());
		Message mess = new Message();
		if (res.isSuccess("200")) {
			mess.what = 0;
			mess.obj = res.getData();
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		han.sendMessage(mess);
	}
	
	/**
	 * Deletes a rating by id through DelZlcpf. Success sends what 1, and failure sends what -1
	 * with the message.
	 */
	public void DeleteZlcpf(Handler han, String cid){
		Object[] params = new Object[] { "id",cid };
		Response res = service.getWebservice("api/Evaluate/DelZlcpf", params,EduWebService.Get);
		Message mess = new Message();
		if (res.isSuccess("200")) {
			mess.what = 1;
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		han.sendMessage(mess);
	}
	
	/**
	 * Reads one peer or supervisor evaluation from ThJdgetScore as a single JSON object rather
	 * than an array. The entity is returned in every case, so on failure the caller gets an entity
	 * with no fields set. SumScore and State use optInt, which gives 0 when the key is absent or
	 * not numeric.
	 */
	public ThJdEstInfoEntity getTHJDScore(Handler han, String EOID, String CID, String PjUID, String typeid){
		ThJdEstInfoEntity entity = new  ThJdEstInfoEntity();
		Object[] params = new Object[] { "typeid",typeid,"id",EOID,"cid",
				CID,"uid",PjUID };
		Response res = service.getWebservice("api/Evaluate/ThJdgetScore", params,EduWebService.Get);
		Message mess = new Message();
		if (res.isSuccess("200")) {
			JSONObject obj;
			try {
				obj = new JSONObject(res.getData());
				entity.setECID(obj.optString("ECID"));
				entity.setEEID(obj.optString("EEID"));
				entity.setECName(obj.optString("ECName"));
				entity.setECMaxValue(obj.optString("ECMaxValue"));
				entity.setECProportion(obj.optString("ECProportion"));
				entity.setEOID(obj.optString("EOID"));
				entity.setEvaluator(obj.optString("Evaluator"));
				entity.setEvaluatorB(obj.optString("EvaluatorB"));
				entity.setSumScore(obj.optInt("SumScore"));
				entity.setAddTime(obj.optString("AddTime"));
				entity.setKeTime(obj.optString("KeTime"));
				entity.setState(obj.optInt("State"));
				
				// "Scores" is read as a string and parsed again. If the key is absent, optString
				// gives "" and new JSONArray throws. The catch then leaves Scores unset, while the
				// top-level fields stay filled.
				List<EstScoreEntity> slist = new ArrayList<EstScoreEntity>();
				JSONArray jsArr = new JSONArray(obj.optString("Scores"));
				JSONObject sobj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					sobj = jsArr.getJSONObject(i);
					EstScoreEntity s = new EstScoreEntity();
					s.setEOSID(sobj.optString("EOSID"));
					s.setEOID(sobj.optString("EOID"));
					s.setECID(sobj.optString("ECID"));
					s.setECName(sobj.optString("ECName"));
					s.setECMaxValue(sobj.optInt("ECMaxValue"));
					s.setECProportion(sobj.optInt("ECProportion"));
					s.setECSort(sobj.optInt("ECSort"));
					s.setScore(sobj.optInt("Score"));
					s.setBeiz(sobj.optString("beiz"));
					slist.add(s);
				}
				// what 0 is only assigned here, after the whole object and its score list have
				// parsed.
				entity.setScores(slist);
				mess.what = 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		han.sendMessage(mess);
		return entity;
	}
	
	/**
	 * Fetches criterion rows from ThJdgetRecod for a new peer or supervisor evaluation. EOID is
	 * sent under the "typeid" key. Only ECID, EEID, name, max value and proportion are filled, so
	 * these rows carry no score or EOSID. It returns the list and also sends a Message.
	 */
	public List<EstScoreEntity> getTHJDRecod( Handler han, String EOID, String type){
		List<EstScoreEntity> list = new ArrayList<EstScoreEntity>();
		Object[] params = new Object[] { "typeid",EOID,"Type",type};
		Response res = service.getWebservice("api/Evaluate/ThJdgetRecod", params,EduWebService.Get);
		Message mess = new Message();
		if (res.isSuccess("200")) {
			JSONArray jsArr;
			try {
				jsArr = new JSONArray(res.getData());
				JSONObject obj;
				for( int i=0 ; i< jsArr.length() ; i++ ) { 
					obj = jsArr.getJSONObject(i);
					EstScoreEntity s = new EstScoreEntity();
					s.setECID(obj.optString("ECID"));
					s.setEEID(obj.optString("EEID"));
					s.setECName(obj.optString("ECName"));
					s.setECMaxValue(obj.optInt("ECMaxValue"));
					s.setECProportion(obj.optInt("ECProportion"));
					list.add(s);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Set after the try block, so any successful status yields what 3, even if parsing
			// stopped early and the list is short.
			mess.what = 3;
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		han.sendMessage(mess);
		return list;
	}

	/**
	 * Submits a peer or supervisor evaluation through AddThJd. ccid is sent as "UID", pjuid as
	 * "pjUID" and bjId as "BJID", with eoids passed through unchanged as "EOIDs". On success the
	 * handler gets what 4 with the raw response data in obj. On failure it gets what -1 with the
	 * message, and the response data is logged in both cases.
	 */
	public void AddThjd(Handler han,String sum, String score, String ccid, String cid, String pjzb, 
			 String eoids, String keNum, String keCont, String keTime, 
			 String typid, String pjuid, String ucode, String uname, String rid, String beiz, String bjId){
		Object[] params = new Object[] { "inputSum",sum,"inputScore",score,"UID",ccid,"CID",cid,
				"pjzb",pjzb,"EOIDs",eoids,"KeNum",keNum,
				"KeCont",keCont,"KeTime",keTime,"typeid",typid,"pjUID",pjuid,
				"UCode",ucode,"UName",uname,"RID",rid,"beiz",beiz,
				"BJID",bjId,"AddType","Android" };
		
		Response res = service.getWebservice("api/Evaluate/AddThJd", params,EduWebService.Get);
		Logger.e("添加同行互评/督导评教：", res.getData());
		Message mess = new Message();
		if (res.isSuccess("200")) {
			mess.what = 4;
			mess.obj = res.getData();
		} else {
			mess.what = -1;
			mess.obj = res.getMessage();
		}
		han.sendMessage(mess);
	}
}
