package cn.brirador.edu.data;

import allen.frame.AllenManager;
import allen.frame.entry.Type;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;
import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.BkFileEntity;
import cn.brirador.edu.entry.BkPlanEntity;
import cn.brirador.edu.entry.BkjlEntity;
import cn.brirador.edu.entry.BuMenEntity;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.ClassEventEntity;
import cn.brirador.edu.entry.ClassEventTypeEntity;
import cn.brirador.edu.entry.ClassGroupEntity;
import cn.brirador.edu.entry.ClassInfoEntity;
import cn.brirador.edu.entry.ClassKcEntry;
import cn.brirador.edu.entry.ClassResEntity;
import cn.brirador.edu.entry.ClsWeekEntity;
import cn.brirador.edu.entry.Comment;
import cn.brirador.edu.entry.CommonEntity;
import cn.brirador.edu.entry.DataListTree;
import cn.brirador.edu.entry.DiscussEntity;
import cn.brirador.edu.entry.DiscussEntry;
import cn.brirador.edu.entry.EduMessage;
import cn.brirador.edu.entry.EstEntity;
import cn.brirador.edu.entry.EstInfoEntity;
import cn.brirador.edu.entry.EstLanuchEntity;
import cn.brirador.edu.entry.EstMenuEntity;
import cn.brirador.edu.entry.EstScoreEntity;
import cn.brirador.edu.entry.EstStuEntity;
import cn.brirador.edu.entry.EstTchEntity;
import cn.brirador.edu.entry.EstTypeEntity;
import cn.brirador.edu.entry.EventEntity;
import cn.brirador.edu.entry.FileAttribEntity;
import cn.brirador.edu.entry.Friend;
import cn.brirador.edu.entry.HandsUpEntity;
import cn.brirador.edu.entry.HandsUpTJEntity;
import cn.brirador.edu.entry.HomeworkEntity;
import cn.brirador.edu.entry.KCEntity;
import cn.brirador.edu.entry.LivePushEntity;
import cn.brirador.edu.entry.MajorEntity;
import cn.brirador.edu.entry.MemberEntity;
import cn.brirador.edu.entry.MessageEntity;
import cn.brirador.edu.entry.NotifyEntity;
import cn.brirador.edu.entry.QhPjEntry;
import cn.brirador.edu.entry.QhPjZb;
import cn.brirador.edu.entry.QhpjHisEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.SharedFileEntity;
import cn.brirador.edu.entry.SignInRecordEneity;
import cn.brirador.edu.entry.SignInTypeEntity;
import cn.brirador.edu.entry.SingleInInfoEntity;
import cn.brirador.edu.entry.Situation;
import cn.brirador.edu.entry.StudyEntry;
import cn.brirador.edu.entry.TchEstTchEntity;
import cn.brirador.edu.entry.TestAnswerInfoEntity;
import cn.brirador.edu.entry.TestAnswerOptionEntity;
import cn.brirador.edu.entry.TestAnswerStateEntity;
import cn.brirador.edu.entry.TestBankEntity;
import cn.brirador.edu.entry.TestEventEntity;
import cn.brirador.edu.entry.TestOptionEntity;
import cn.brirador.edu.entry.ThJdEstInfoEntity;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.entry.VoteEntity;
import cn.brirador.edu.entry.VoteOptionEntity;
import cn.brirador.edu.entry.VoteResultEntity;
import cn.brirador.edu.entry.WorkEntity;
import cn.brirador.edu.entry.WorkInfoEntity;
import cn.brirador.edu.entry.WorkUpdateFileEntity;
import cn.brirador.edu.entry.XiaoZuFangAnEntity;
import cn.brirador.edu.entry.XzUserEntity;
import cn.brirador.edu.entry.XzcyInfoEntity;
import cn.brirador.edu.entry.XzfaInfoEntity;
import cn.brirador.edu.entry.XzrwByStuEntity;
import cn.brirador.edu.entry.XzrwByTeacherEntity;
import cn.brirador.edu.entry.XzrwEntity;
import cn.brirador.edu.entry.XzrwPlEntity;
import cn.brirador.edu.entry.ZlcPfEntity;
import cn.brirador.edu.entry.ZxkcEntity;
import cn.brirador.edu.entry.ZxkcTestEntity;
import cn.brirador.edu.entry.ZxkcZjxqEntity;
import cn.brirador.edu.entry.ZxksAnserEntity;
import cn.brirador.edu.entry.ZxksEntity;
import cn.brirador.edu.entry.ZxksInfoEntity;
import cn.brirador.edu.entry.ZxksStuEntity;
import cn.brirador.edu.utils.Constants;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jalrinix.util.Constant;
import org.jalrinix.util.HttpUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园平台数据访问接口
 */
/**
 * 数据通信帮助主类
 *
 */
public class EduDataHelper {
	private Gson gson = new Gson();
	private static EduWebService service;
	private static EduDataHelper helper;
	private EduDataHelper() {
		service = new EduWebService();
	}
	public static EduDataHelper getInstance() {
		if (helper == null) {
			final String url = AllenManager.getInstance()
					.getStoragePreference().getString(Constants.SERVER_URL, Constants.url);

			AllenManager.getInstance().getStoragePreference().edit()
					.putString(Constant.SERVER_URL, url)
					.commit();
			helper = new EduDataHelper();

		} else {
			final String url = AllenManager.getInstance()
					.getStoragePreference()
					.getString(Constants.SERVER_URL, "");

			service.changeUrl(url);
		}
		return helper;
	}
	private void saveUserInfo(User user){
		AllenManager.getInstance().getStoragePreference().edit()
				.putString(Constants.LOGIN_USER_ID, user.getUID())
				.putString(Constants.LOGIN_USER_ZH, user.getUCode())
				.putString(Constants.LOGIN_USER_NAME, user.getUName())
				.putString(Constants.LOGIN_USER_ICON, user.getUserHeads())
				.putString(Constants.LOGIN_USER_GXQM, user.getGXQM())
				.putInt(Constants.LOGIN_USER_MMXG, user.getMmxg())
				.putString(Constants.LOGIN_USER_RID, user.getRID())
				.putBoolean(Constants.IS_LOGINING, true)
				.putInt(Constants.LOGIN_USER_ROLE, user.getUClass())
				.putString(Constants.EDU_ROLE, user.getSchoolMenu())
				.putString(Constants.JPUSHTAG, user.getJpushqz()).commit();
		Logger.e("debug", "rid:" + user.getRID());
	}
	public List<Type> getSsList(String url){
		List<Type> data = new ArrayList<>();
		Response response = new EduWebService(url).getWebservice(
				"api/Type/GetProvince",
				new String[] {});
		Logger.e("debug", "GetProvince:" + response.toString());
		if (response.isSuccess("200")) {

			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);

					Type menu = new Type();
					menu.setId(object.optString("proID"));

					String typename=StringUtils.null2Empty(object.optString("proName")).replaceAll("省","").replaceAll("市","").replaceAll("自治区","").replaceAll("特别行政区","").replaceAll("壮族","").replaceAll("回族","").replaceAll("维吾尔","");
					
					menu.setName(typename);

					data.add(menu);

				}
			} catch (Exception e) {

				e.printStackTrace();

			}

		}
		return data;
	}
	
	/**
	 * 获取学校
	 * 
	 */
	public List<Type> getSchoolList(int currPage,int pageSize,String provinceid,String name,String schoolurl) {
		List<Type> data = new ArrayList<>();
		Response response = new EduWebService(schoolurl).getWebservice(
				"api/Type/GetControl",
				new String[] { "currPage",String.valueOf(currPage),"pageSize",String.valueOf(pageSize),"ID",provinceid,"where",name });
		Logger.e("debug", "GetControl:" + response.toString());
		if (response.isSuccess("200")) {

			try {
				JSONArray array = new JSONArray(response.getData());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);

					Type menu = new Type();
					menu.setId(object.optString("ID"));

					menu.setName(object.optString("SName"));
					menu.setRemark(object.optString("SUrl"));

					data.add(menu);

				}
			} catch (Exception e) {

				e.printStackTrace();

			}

		}
		return data;
	}	
	public void loagin(final Handler handler, String username, String pwd,
			String token,String schoolid) {

		String md5pwd = EncryptUtils.MD5Encoder(pwd);

		Response response = service
				.getWebservice("api/Default1/Logins", new String[] {
						"strUser", username, "strPwd", md5pwd, "Key", token,
						"Type", schoolid });
		Logger.e("debug", "Logins:" + response.toString());
		if (response.isSuccess("200")) {

			try {
				JSONArray array = new JSONArray(response.getData());
				JSONObject object = array.getJSONObject(0);
				User user = new User();
				user = gson.fromJson(object.toString(), User.class);

				saveUserInfo(user);

				Logger.e("debug", user.toString());

				handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Message msg=new Message();
				msg.what=-1;
				msg.obj="解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();

			}

		} else {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);

		}
	}
	public void YkAdd(final Handler handler, String yk, String name,
			String pwd) {

		String md5pwd = EncryptUtils.MD5Encoder(pwd);

		Response response = service.getWebservice("api/Default1/YkAdd",
				new String[] { "ykUcode", yk, "ykName", name, "ykmm", md5pwd });
		Logger.e("debug", "Logins:" + response.toString());
		if (response.isSuccess("200")) {

			try {
				JSONArray array = new JSONArray(response.getData());
				JSONObject object = array.getJSONObject(0);
				User user = new User();
				user = gson.fromJson(object.toString(), User.class);

				saveUserInfo(user);
				Logger.e("debug", user.toString());

				handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = "解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();

			}

		} else {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);

		}
	}
	public void sysloagin(final Handler handler, String username) {
		Response response = service.getWebservice("api/Default1/getPeoByUID",
				new String[] { "UID", username });
		Logger.e("debug", "Logins:" + response.toString());
		if (response.isSuccess("200")) {

			try {
				JSONArray array = new JSONArray(response.getData());
				JSONObject object = array.getJSONObject(0);
				User user = new User();
				user = gson.fromJson(object.toString(), User.class);
				saveUserInfo(user);
				Logger.e("debug", user.toString());

				handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = "解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();

			}

		} else {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);

		}
	}
	public void ykLogin(final Handler handler, String strUser) {
		Response response = service.getWebservice("api/Default1/LoginsYK",
				new String[] { "strUser", strUser });
		Logger.e("debug", "Logins:" + response.toString());
		if (response.isSuccess("200")) {

			try {
				JSONArray array = new JSONArray(response.getData());
				JSONObject object = array.getJSONObject(0);
				User user = new User();
				user = gson.fromJson(object.toString(), User.class);
				saveUserInfo(user);
				Logger.e("debug", user.toString());

				handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = "解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();

			}

		} else {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);

		}
	}
	public void threelogin(final Handler handler, String num) {
		Response response = service.getWebservice("api/Default1/LoginsBH",
				new String[] { "strUser", num });
		Logger.e("debug", "Logins:" + response.toString());
		if (response.isSuccess("200")) {

			try {
				JSONArray array = new JSONArray(response.getData());
				JSONObject object = array.getJSONObject(0);
				User user = new User();
				user = gson.fromJson(object.toString(), User.class);
				saveUserInfo(user);
				Logger.e("debug", user.toString());
				handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = "解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();

			}

		} else {
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);

		}
	}
	public void SMLogin(final Handler handler, String id, String tag) {

		Response response = service.getWebservice("api/Default1/SMLogin",
				new String[] { "ID", id, "UserID", tag });
		Logger.e("debug", "Logins:" + response.toString());
		Message msg = new Message();
		if (response.isSuccess("200")) {
			msg.what = 0;
			msg.obj = "确认登录";
		} else {
			msg.what = -1;
			msg.obj = response.getMessage();

		}

		handler.sendMessage(msg);
	}
	// 微信登录
	public String Wechart(String code) {
		if (StringUtils.empty(code)) {
			return "";
		}
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ Constants.WX.appid + "&secret=" + Constants.WX.AppSecret
				+ "&code=" + code + "&grant_type=authorization_code";

		HttpUtils openApi = new HttpUtils();

		String access_token = openApi.okhttpget(url);
		try {
			JSONObject jsonObject = new JSONObject(access_token);
			access_token = jsonObject.optString("access_token");
			String openid = jsonObject.optString("openid");
			return getWechartUnionid(openid, access_token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	public String getWechartUnionid(String openid, String accesstoken) {

		if (StringUtils.empty(openid) || StringUtils.empty(accesstoken)) {
			return "";
		}
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ accesstoken + "&openid=" + openid;

		HttpUtils openApi = new HttpUtils();

		String userinfo = openApi.okhttpget(url);
		try {
			JSONObject jsonObject = new JSONObject(userinfo);

			return jsonObject.optString("unionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	public User getUserInfo(final Handler handler, String uid){
		Response response = service.getWebservice("api/Default1/getPeoByUID",
				new String[] { "UID", uid });
		Logger.e("debug", "getPeoByUID:" + response.toString());
		if (response.isSuccess("200")) {

			try {
				JSONArray array = new JSONArray(response.getData());
				JSONObject object = array.getJSONObject(0);
				User user = new User();
				user = gson.fromJson(object.toString(), User.class);
				saveUserInfo(user);
				Logger.e("debug", user.toString());

				return user;

			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = -1;
				msg.obj = "解析错误，请更新应用!";
				handler.sendMessage(msg);
				e.printStackTrace();
				return null;
			}

		}
		Message msg = new Message();
		msg.what = -1;
		msg.obj = response.getMessage();
		handler.sendMessage(msg);
		return null;
	}
	public void QQVXBD(final Handler handler, String UID, String key,
			String type) {

		Response response = service.getWebservice("api/Default1/QQVXBD",
				new String[] { "UID", UID, "Key", key, "Type", type });
		Logger.e("debug", "Logins:" + response.toString());
		if (response.isSuccess("200")) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = type;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = -2;
			msg.obj = response.getMessage();
			handler.sendMessage(msg);
		}
	}
	public List<SharedFileEntity> getSheardFile(Handler handler, String FID,
			String UID, String Search,String UClass) {
		List<SharedFileEntity> list = new ArrayList<SharedFileEntity>();

		Response response = service.getWebservice("api/Default1/QueryFileSeacher",
				new String[]{"FID",FID,"UID",UID,"Search",Search,"UClass",UClass});
		Logger.e("=====getSearch====", response.toString());
		if(response!=null&&response.getCode().equals("200")){
			try {
				JSONObject object=new JSONObject(response.getData());
				JSONArray data=object.getJSONArray("data");
				String[] rantes;
				for(int i=0;i<data.length();i++){
					JSONObject obj=data.getJSONObject(i);
					Logger.e("obj", obj.optString("FName",""));
					SharedFileEntity file=new SharedFileEntity();			
					file.setFName(obj.optString("FName", ""));
					Logger.e("obj", file.getFName());
					file.setID(obj.optString("ID"));
					file.setFID(obj.optString("FID",""));
					file.setUpTime(obj.optString("UpTime"));
					file.setUrl(obj.optString("Url"));
				
					file.setF_ImageBase64(obj.optString("F_ImageBase64"));
					file.setAddTime(obj.optString("AddTime"));
					file.setAddUser(obj.optString("AddUser"));
					file.setFClass(obj.optString("FClass"));
					file.setFileIp(obj.optString("FileIp"));
					file.setFSize(obj.optInt("FSize"));
					file.setFtpIP(obj.optString("ftpip"));
					file.setFtpName(obj.optString("ftpname"));
					file.setFtpPwd(obj.optString("ftpname"));
					file.setLastDate(obj.optString("LastDate"));
					file.setLayer(obj.optString("Layer"));
					file.setMD5(obj.optString("MD5"));
					file.setPID(obj.optString("PID",""));
					// 文件权限
					if (UID.equals("AFB7F037-6A09-4209-83B2-2E465B87262B")&& file.getFClass().equals("file")) {
						file.setRante(new String[] { "1", "1", "1", "1", "1",
								"1", "1", "1", "1" });
					} else {
						
						file.setRante(getfileRantes(obj.optString("Rante")));

					}
					file.setSort(obj.optInt("Sort"));
					file.setState(obj.optInt("State"));
					file.setXnml(obj.optString("Xnml"));
					file.setUrls(obj.optString("Urls"));
					file.setUrlXz(obj.optString("UrlXZ"));
					list.add(file);
				}
				rantes=getfileRantes(object.optString("Rante"));
				Logger.e("rante", object.optString("Rante"));
				Message msg=new Message();
				msg.obj=rantes;
				msg.what=20;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}	
	private String[] getfileRantes(String rante){
		if (StringUtils.empty(rante)) {
			return new String[] { "0", "0", "0", "0","0", "0", "0", "0", "0"};
		} else {
			return rante.split(",");
		}
	}
	public void attrib(Handler handler,String id){
		Response response = service.getWebservice("api/Default1/SX",
				new String[]{"FID",id});
		Logger.e("attrib:", response.toString());
		if (response != null && response.getCode().equals("200")) {
			try {
				JSONArray array=new JSONArray(response.getData());
				if(array.length()>0){
					JSONObject object=array.getJSONObject(0);
					FileAttribEntity attribEntity=new FileAttribEntity();
					attribEntity.setAddName(object.optString("AddName"));
					attribEntity.setAddTime(object.optString("AddTimes"));
					attribEntity.setAddUser(object.optString("AddUser"));
					attribEntity.setF_ImageBase64(object.optString("F_ImageBase64"));
					attribEntity.setFClass(object.optString("FClass"));
					attribEntity.setFileIP(object.optString("FileIp"));
					attribEntity.setFName(object.optString("FName"));
					attribEntity.setFSize(object.optInt("FSize"));
					attribEntity.setFtpIP(object.optString("FtpIp"));
					attribEntity.setFtpName(object.optString("ftpname"));
					attribEntity.setFtpPwd(object.optString("ftppwd"));
					attribEntity.setID(object.optString("ID"));
					attribEntity.setFID(object.optString("FID"));
					attribEntity.setLastDate(object.optString("LastDates"));
					attribEntity.setLayer(object.optString("Layer"));
					attribEntity.setMD5(object.optString("MD5"));
					attribEntity.setPID(object.optString("PID"));
					attribEntity.setSort(object.optInt("Sort"));
					attribEntity.setState(object.optInt("State"));
					attribEntity.setUpTime(object.optString("UpTimes"));
					attribEntity.setUrl(object.optString("Url"));
					attribEntity.setXnml(object.optString("Xnml"));
					Message message=new Message();
					message.obj=attribEntity;
					message.what=1;
					handler.sendMessage(message);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
	}
	
	public void reName(Handler handler,String fid,String FName,String PIDS,String ftpip,
			String fname,String text,String UID){
		Response response = service.getWebservice("api/Default1/Cmm",
				new String[]{"FID",fid,"FName",FName,"PIDS",PIDS,"ftpip",ftpip,
				"fname",fname,"text",text,"UID",UID});
		Logger.e("=====rename====", response.toString());
	if(response!=null){
		if(response.getCode().equals("200")){
			handler.sendEmptyMessage(3);
		}else{
			Message msg=new Message();
			msg.obj=response.getMessage();
			msg.what=-3;
			handler.sendMessage(msg);
		}
	}
	}
	
	public void delete(Handler handler,String fid,String UID,String PID){
		Response response = service.getWebservice("api/Default1/Del",
				new String[]{"FID",fid,"UID",UID,"PID",PID});
		Logger.e("=====delete====", response.toString());
		if(response!=null){
			if(response.getCode().equals("200")){
				handler.sendEmptyMessage(2);
			}else{
				Message msg=new Message();
				msg.obj=response.getMessage();
				msg.what=-3;
				handler.sendMessage(msg);
			}
		}
	}
	
	public void xjwenjian(Handler handler,String PID,String FName,String UID,String UName,String text){
		Response response = service.getWebservice("api/Default1/XJ",
				new Object[]{"PID",PID,"FName",FName,"UID",UID,
				"UName",UName,"text",text});
		Logger.e("新建文件夹：", response.toString());
		if(response!=null){
			if(response.getCode().equals("200")){
				handler.sendEmptyMessage(3);
			}else{
				Message msg=new Message();
				msg.obj=response.getMessage();
				msg.what=-3;
				handler.sendMessage(msg);
			}
		}
		
	}
	public void upload(Handler handler,String pid,String uid,String fclass,long fsize,String file,String fname,String uname){
	
		Response response = service.getWebservice("api/Upload/UploadFile",
				new Object[]{"PID",pid,"uid",uid,"FClass",fclass,"FSize",fsize,
				"File",file,"FName",fname,"Uname",uname},EduWebService.Post);
		Logger.e("上传共享文件:", response.toString());
		  if(response!=null){
			  
			  if(response.getCode().equals("200")){
					handler.sendEmptyMessage(3);
				}else{
					Message msg=new Message();
					msg.obj=response.getMessage();
					msg.what=-3;
					handler.sendMessage(msg); 
				}
		  }
	}
	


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

    // #region 挙手

    public void getHandsUpHid(Handler handler, String cid) {
        // Asks the server for the HID tied to a CID. Success sends what 5 with the Response data,
        // and failure sends what -1 with the Response message. The array lists parameter names and
        // values in alternating order, the form every call in this class uses.
        Object[] objs = {"CID", cid};
        Response response = service.getWebservice("api/Default1/getJSHID", objs);

        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 5;
            msg.obj = response.getData();
        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
        }
        // The message is the only result of this method, so a caller that never handles code 5
        // never sees the HID.
        handler.sendMessage(msg);

    }

    public void handsUp(Handler handler, String uid, String hid) {
        // Submits a hand-raise for user UID under an HID such as the one getHandsUpHid delivers.
        // Success sends what 7 with the Response data, and failure sends -1 with the message. The
        // full response is logged first, whatever the outcome.
        Object[] objs = {"UID", uid, "HID", hid};
        Response response = service.getWebservice("api/Default1/jushouTj",
                objs);
        Logger.e("handsUp", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 7;
            msg.obj = response.getData();

        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
        }
        handler.sendMessage(msg);

    }

    /**
     * Fetches the current hand-raise list for a CID and HID and maps each array element to a
     * HandsUpEntity. There is no handler here, so a failed request and an empty reply both return
     * an empty list. A key missing from an element becomes an empty string through optString.
     */
    public List<HandsUpEntity> getHandsUpInfo(String cid, String hid) {
        List<HandsUpEntity> result = new ArrayList<HandsUpEntity>();
        Object[] objs = {"CID", cid, "HID", hid};
        Response response = null;

        response = service.getWebservice("api/Default1/JushoulstFresh", objs);
        if (response.isSuccess("200")) {

            try {
                // A JSONException stops the loop, whether the data is not an array or an element
                // is not an object. Entities built before it stay in the returned list. For
                // example, if the second of three elements is not an object, the list holds one
                // entity.
                JSONArray jsonlist = new JSONArray(response.getData());
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject json = jsonlist.getJSONObject(i);
                    HandsUpEntity sn = new HandsUpEntity();

                    sn.setJsnum(json.optString("jsnum"));
                    sn.setPrefid(json.optString("Prefid"));
                    sn.setUID(json.optString("UID"));
                    sn.setUname(json.optString("uname"));
                    sn.setUserHead(json.optString("userHead"));
                    sn.setZsnum(json.optString("zsnum"));
                    result.add(sn);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends the give-up request for a CID. Unlike getHandsUpHid and handsUp, success carries the
     * Response message rather than its data, with what 8.
     */
    public void handsUpGiveUp(Handler handler, String cid) {

        Object[] objs = {"CID", cid};
        Response response = service.getWebservice(
                "api/Default1/JushouGiveUp", objs);
        Logger.e("handsUpGiveUp", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 8;
            msg.obj = response.getMessage();

        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
        }
        handler.sendMessage(msg);

    }

    /**
     * Ends the hand-raise round for a CID; success sends what 1 with the Response message. Code 1
     * is also used by deleteSignIn and modifySignInType, so a handler shared among them cannot
     * tell from what alone which call finished.
     */
    public void handsUpEnd(Handler handler, String cid) {

        Object[] objs = {"CID", cid};
        Response response = service.getWebservice(
                "api/Default1/JushouEndqd", objs);
        Logger.e("handsUpEnd", response.toString());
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
     * Uploads a user's head image by POST, with the file content and its name sent as ordinary
     * parameters. It uses its own codes: 21 with the Response data on success and -21 with the
     * message on failure, so a handler can tell it apart from the -1 failures of other calls.
     */
    public void UploadUserHead(Handler handler, String uid, String file,
            String filename) {
        Object[] objs = {"UID", uid, "file", file, "FileName", filename};

        Response response = service.getWebservice(
                "api/Default1/UploadUserHead", objs, EduWebService.Post);
        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 21;
            msg.obj = response.getData();
        } else {
            msg.what = -21;
            msg.obj = response.getMessage();
        }
        handler.sendMessage(msg);
    }

    // #endregion

    // #region 记录

    /**
     * 获取签到记录数据
     *
     */

    public List<SignInRecordEneity> getSignInRecord(Handler handler,
            String cid, int currPage, int pageSize) {
        // Pages through the sign-in records of a CID, with currPage and pageSize sent as ints.
        // Success returns the parsed list and sends no message. Failure sends what -1 with the
        // Response message and returns the empty list, so the caller reads the list and the
        // handler reacts only to errors.
        List<SignInRecordEneity> result = new ArrayList<SignInRecordEneity>();
        Object[] objs = {"currPage", currPage, "pageSize", pageSize, "CID", cid};
        Response response = service.getWebservice(
                "api/Default1/GetHSignInMationByPage", objs,
                EduWebService.Get);
        Logger.e("record:", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            try {
                JSONArray jsonlist = new JSONArray(response.getData());
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject json = jsonlist.getJSONObject(i);
                    SignInRecordEneity sn = new SignInRecordEneity();
                    sn.setHID(json.optString("HID"));
                    sn.setAttendance(json.optString("Attendance"));
                    sn.setCID(json.optString("CID"));
                    sn.setFTime(json.optString("FTime"));
                    sn.setQdpwd(json.optString("QdPwd"));
                    sn.setState(json.optString("State"));
                    // SJQD and YQD are read with optInt, so a missing or non-numeric value becomes
                    // 0. The other fields stay strings and are empty when absent.
                    sn.setSjqd(json.optInt("SJQD"));
                    sn.setYqd(json.optInt("YQD"));
                    result.add(sn);
                }

            } catch (JSONException e) {
                // A parse error is only printed, and no message is sent, so the handler hears
                // nothing and the caller receives whatever was parsed before the error.
                e.printStackTrace();
            }
        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
            handler.sendMessage(msg);
        }
        return result;
    }

    /**
     * 删除签到
     *
     */
    public void deleteSignIn(Handler handler, String id) {
        // Deletes the sign-in with the given ID. Success sends what 1 with no obj, and failure
        // sends -1 with the Response message.
        Object[] objs = {"ID", id};
        Response response = service.getWebservice(
                "api/Default1/DeleHSignIn", objs, EduWebService.Get);
        Logger.e("deleSignIn:", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
            handler.sendMessage(msg);
        }
    }

    // #endregion

    // #region 签到

    /**
     * 获取所有学生签到状态
     *
     */
    public List<SignInTypeEntity> getSignInType(Handler handler, String hid,
            int currPage, int pageSize, String seacher) {
        // Pages through the students of one sign-in HID, with the Seacher text passed through
        // unchanged as a filter. Like getSignInRecord, it messages the handler only on failure.
        List<SignInTypeEntity> result = new ArrayList<SignInTypeEntity>();
        Object[] objs = {"currPage", currPage, "pageSize", pageSize, "HID", hid,
                "Seacher", seacher};
        Response response = service.getWebservice(
                "api/Default1/GetSignInstudentByPage", objs,
                EduWebService.Get);
        Logger.e("signInType:", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            try {
                JSONArray jsonlist = new JSONArray(response.getData());
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject json = jsonlist.getJSONObject(i);
                    SignInTypeEntity st = new SignInTypeEntity();
                    st.setHid(json.optString("HID"));
                    st.setCid(json.optString("CID"));
                    st.setCtime(json.optString("CTime"));
                    st.setId(json.optString("ID"));
                    st.setType(json.optString("Type"));
                    st.setUid(json.optString("UID"));
                    st.setuName(json.optString("UName"));
                    st.setHeadicon(json.optString("UserHead"));
                    st.setcName(json.optString("CName"));
                    st.setuCode(json.optString("UCode"));
                    // Every entity starts unchecked, so selection state is cleared on each load
                    // and does not carry over from an earlier page.
                    st.setChecked(false);
                    result.add(st);
                }

            } catch (Exception e) {
                // This catch takes any Exception, not only JSONException, so a runtime failure
                // inside the loop also ends parsing early and returns the entities built so far.
                e.printStackTrace();
            }
        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
            handler.sendMessage(msg);
        }
        return result;
    }

    /***
     * 更改学生签到状态
     *
     */
    public void modifySignInType(Handler handler, String id, String type,
            String hid) {
        // Sets the sign-in Type of one record ID within HID. Success sends what 1 without obj, and
        // failure sends -1 with the message.
        Object[] objs = {"ID", id, "Type", type, "HID", hid};

        Response response = service.getWebservice("api/Default1/UpQdType",
                objs, EduWebService.Get);
        Logger.e("modifySignInType:", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 1;
        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
        }
        handler.sendMessage(msg);

    }

    // #endregion

    // #region 提问

    /**
     * 回复老师提问（多情景化提问）
     *
     */
    public void AddI_Reply(Handler handler, String idmid, String replayContent,
            String toUserId, String uname, String uid) {
        // Sends a reply to a question by GET, with the reply text, the target user, the sender
        // name and the UID. Both outcomes carry the Response message in obj, so only what tells
        // them apart: 0 for success and -1 for failure.
        Object[] objs = {"IDMID", idmid, "IReplayContent", replayContent,
                "to_userid", toUserId, "uname", uname, "UID", uid};
        Response response = service.getWebservice("api/Default1/AddI_Reply",
                objs, EduWebService.Get);
        Message msg = new Message();
        if (response.isSuccess("200")) {

            msg.what = 0;
            msg.obj = response.getMessage();

        } else {

            msg.what = -1;
            msg.obj = response.getMessage();

        }
        handler.sendMessage(msg);
    }

    // #endregion

    // #region 动态
    /**
     * 获取课件类别
     *
     * @param uid
     */
    public List<Type> getKjtypes(String uid) {
        // Builds the type list with two fixed entries first, ids "2" and then "1", followed by
        // what the server returns for the UID. On failure or a parse error the caller still gets
        // those two entries.
        List<Type> lists = new ArrayList<Type>();
        Object[] objs = {"UID", uid};
        // Same endpoint and parsing as getQztypes; the only difference is the two leading entries
        // added above.
        Response response = service.getWebservice("api/Default1/getqzByUID",
                objs, EduWebService.Get);
        lists.add(new Type("2", "所有人"));
        lists.add(new Type("1", "仅自己"));
        if (response.isSuccess("200")) {
            try {
                JSONArray jsonList = new JSONArray(response.getData());
                for (int i = 0; i < jsonList.length(); i++) {
                    Type type = new Type();
                    JSONObject json = jsonList.getJSONObject(i);
                    type.setId(json.optString("ID"));
                    type.setName(json.optString("IContent"));
                    lists.add(type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return lists;

    }

    /**
     * 获取情景化类别
     *
     * @param uid
     */
    public List<Type> getQztypes(String uid) {
        // Returns the types for a UID, read from the ID and IContent keys. The list is empty on
        // failure, and no handler is told.
        List<Type> lists = new ArrayList<Type>();
        Object[] objs = {"UID", uid};
        Response response = service.getWebservice("api/Default1/getqzByUID",
                objs, EduWebService.Get);
        if (response.isSuccess("200")) {
            try {
                JSONArray jsonList = new JSONArray(response.getData());
                for (int i = 0; i < jsonList.length(); i++) {
                    Type type = new Type();
                    JSONObject json = jsonList.getJSONObject(i);
                    type.setId(json.optString("ID"));
                    type.setName(json.optString("IContent"));
                    lists.add(type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return lists;

    }

    /**
     * 获取班课
     *
     * @param uid
     */
    public List<Type> getBktypes(String uid) {
        // Maps courses to Type using CID as id and C_Name as name, not the ID and IContent keys of
        // the two methods above. The list is empty on failure.
        List<Type> lists = new ArrayList<Type>();
        Object[] objs = {"UID", uid};
        Response response = service.getWebservice(
                "api/Default1/GetBkByUIDTwo", objs, EduWebService.Get);
        if (response.isSuccess("200")) {
            try {
                JSONArray jsonList = new JSONArray(response.getData());
                for (int i = 0; i < jsonList.length(); i++) {
                    Type type = new Type();
                    JSONObject json = jsonList.getJSONObject(i);
                    type.setId(json.optString("CID"));
                    type.setName(json.optString("C_Name"));
                    lists.add(type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return lists;

    }

    /**
     * Uploads a file by POST and returns the Response data on success. Failure returns an empty
     * string and sends nothing, so callers must check for empty before using the result.
     */
    public String StudyUpload(String file, String fileName) {
        Object[] objs = {"file", file, "FileName", fileName};
        Response response = service.getWebservice(
                "api/Default1/StudyUpload", objs, EduWebService.Post);
        if (response.isSuccess("200")) {
            return response.getData();

        }
        return "";
    }

    public void SendDynamic(Handler handler, String fjsrc, String tpsrc,
            String biaoqian, String content, String lookSo, String type,
            String upUrl, String uid, String uName) {
        // Sends every field of a dynamic as GET parameters in one request. The result comes back
        // as what 0 or -1, both with the Response message.
        Object[] objs = {"fjsrc", fjsrc, "tpsrc", tpsrc, "biaoqian",
                biaoqian, "content", content, "LookSo", lookSo, "Type",
                type, "upUrl", upUrl, "UID", uid, "UName", uName};
        Response response = service.getWebservice(
                "api/Default1/SendDynamic", objs, EduWebService.Get);
        Message msg = new Message();
        if (response.isSuccess("200")) {

            msg.what = 0;
            msg.obj = response.getMessage();

        } else {

            msg.what = -1;
            msg.obj = response.getMessage();

        }
        handler.sendMessage(msg);
    }

    // #endregion

    // #region 测试活动

    /**
     * 获取测试活动回答状况
     *
     * @param handler
     * @param id
     * @return
     */
    public List<TestAnswerStateEntity> getTestAnswerState(Handler handler,
            String id) {
        // Loads the answer states of a test activity id. A message always goes to the handler.
        // Failure sends what -1 with the Response message. Success sends a Message whose what
        // keeps its default 0 and whose obj is empty. The message is sent before the list is
        // returned, so a handler on another thread may run before the caller holds the list.
        List<TestAnswerStateEntity> lists = new ArrayList<TestAnswerStateEntity>();
        Object[] objs = {"id", id};
        Response response = service.getWebservice(
                "api/Activity/TestList", objs, EduWebService.Get);
        Logger.e("测试活动回答状况：", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            try {
                JSONArray jsonlist = new JSONArray(response.getData());
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject json = jsonlist.getJSONObject(i);
                    TestAnswerStateEntity tass = new TestAnswerStateEntity();
                    tass.setCode(json.optString("code"));
                    tass.setId(json.optString("id"));
                    // A missing minut becomes "--" instead of the empty string the other fields
                    // get.
                    tass.setMinut(json.optString("minut", "--"));
                    tass.setName(json.optString("name"));
                    // setNumber reads the key numder, not number.
                    tass.setNumber(json.optString("numder"));
                    tass.setTij(json.optString("tij"));
                    tass.setUid(json.optString("uid"));
                    lists.add(tass);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
        }
        handler.sendMessage(msg);
        return lists;
    }

    /**
     * 获取测试活动解析情况
     *
     * @param handler
     * @param uid
     * @param id
     * @return
     */
    public List<TestAnswerInfoEntity> getTestAnswerInfo(Handler handler,
            String uid, String id) {
        // Loads the per-question analysis for user uid in activity id, with the same always-send
        // messaging and ordering as getTestAnswerState.
        List<TestAnswerInfoEntity> lists = new ArrayList<TestAnswerInfoEntity>();
        Object[] objs = {"id", id, "uid", uid};
        Response response = service.getWebservice(
                "api/Activity/GetListJiexi", objs, EduWebService.Get);
        Logger.e("测试活动个人解析：", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            try {
                JSONArray jsonlist = new JSONArray(response.getData());
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject json = jsonlist.getJSONObject(i);
                    TestAnswerInfoEntity taif = new TestAnswerInfoEntity();
                    List<TestAnswerOptionEntity> taoes = new ArrayList<TestAnswerOptionEntity>();

                    taif.setId(json.optString("ID"));
                    taif.setCoption(json.optString("coption"));
                    taif.setCid(json.optString("CID"));
                    taif.setCqid(json.optString("CQID"));
                    // CTDetails and Analysis pass through EncryptUtils.unescape before they are
                    // stored; all other fields are kept as received.
                    taif.setCtdetails(EncryptUtils.unescape(json.optString("CTDetails")));
                    taif.setFraction(json.optString("Fraction"));
                    taif.setCthard(json.optString("CTHard"));
                    taif.setCtkowe(json.optString("CTKowe"));
                    taif.setMultis(json.optString("Multis"));
                    taif.setMultiss(json.optString("Multiss"));
                    taif.setAnalysis(EncryptUtils.unescape(json.optString("Analysis")));
                    taif.setAddUser(json.optString("AddUser"));
                    taif.setAddTime(json.optString("AddTime"));
                    // The options come from this element's own C_Optionchild array; see
                    // getAnswerByJson.
                    taoes = getAnswerByJson(json);
                    taif.setC_option(taoes);
                    lists.add(taif);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
        }
        handler.sendMessage(msg);
        return lists;
    }

    /**
     * Turns the C_Optionchild array of one question into option entities. getJSONArray throws when
     * the key is missing or is not an array. That exception is caught here, so the question gets
     * an empty option list and the outer loop in getTestAnswerInfo goes on to the next question.
     */
    private List<TestAnswerOptionEntity> getAnswerByJson(JSONObject json) {
        List<TestAnswerOptionEntity> taoes = new ArrayList<TestAnswerOptionEntity>();
        try {
            JSONArray jsons = json.getJSONArray("C_Optionchild");
            for (int i = 0; i < jsons.length(); i++) {
                JSONObject js = jsons.getJSONObject(i);
                TestAnswerOptionEntity taoe = new TestAnswerOptionEntity();
                taoe.setCocontent(js.optString("COContent"));
                taoe.setId(js.optString("ID"));
                taoe.setCqid(js.optString("CQID"));
                taoe.setCoption(js.optString("COPtion"));
                // ISYES is kept as a string; this method does not interpret it.
                taoe.setIsyes(js.optString("ISYES"));
                taoes.add(taoe);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return taoes;
    }

    // #endregion

    // #region 收藏

    /**
     * 添加网络收藏
     *
     * @param handler
     * @param uid
     * @param title
     * @param url
     * @param text
     */
    public void addNetCollect(Handler handler, String uid, String title,
            String url, String text) {
        // Saves a web favourite by POST with a title, URL and text. Success sends what 0 with no
        // obj, and failure sends -1 with the message.
        Object[] objs = {"UID", uid, "Title", title, "Url", url, "Text",
                text};
        Response response = service.getWebservice(
                "api/Default1/PostSaveUmessage", objs, EduWebService.Post);
        Logger.e("添加网络收藏：", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 0;
        } else {
            msg.what = -1;
            msg.obj = response.getMessage();
        }
        handler.sendMessage(msg);
    }

    // #endregion

    // #region 挙手记录

    /**
     * 获取单次统计
     *
     * @param cid
     * @param hid
     * @param currPage
     * @param pageSize
     */
    public List<HandsUpTJEntity> getOnceHandsUpCount(String cid, String hid,
            int currPage, int pageSize) {
        // Pages through the hand-raise counts of one HID within a CID. No handler is involved, so
        // a failure and an empty page both return an empty list.
        List<HandsUpTJEntity> lists = new ArrayList<HandsUpTJEntity>();
        Object[] objs = {"CID", cid, "HID", hid, "currPage", currPage,
                "pageSize", pageSize};
        Response response = service.getWebservice(
                "api/Default1/GetClassCPartByPageFirst", objs,
                EduWebService.Get);
        Logger.e("单次举手统计：", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            try {
                JSONArray jsonlist = new JSONArray(response.getData());
                for (int i = 0; i < jsonlist.length(); i++) {
                    JSONObject json = jsonlist.getJSONObject(i);
                    HandsUpTJEntity hutj = new HandsUpTJEntity();
                    hutj.setJscs(json.optString("jscs"));
                    hutj.setUID(json.optString("UID"));
                    hutj.setUName(json.optString("UName"));
                    lists.add(hutj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return lists;
    }

    /**
     * 获取总举手统计
     *
     * @param cid
     * @param currPage
     * @param pageSize
     */
    public List<HandsUpTJEntity> getAllHandsUpCount(String cid, int currPage,
            int pageSize) {
        // Same mapping as getOnceHandsUpCount, but over the whole CID with no HID, from a
        // different endpoint.
        List<HandsUpTJEntity> lists = new ArrayList<HandsUpTJEntity>();
        Object[] objs = {"CID", cid, "currPage", currPage, "pageSize",
                pageSize};
        Response response = service.getWebservice(
                "api/Default1/GetClassCPartByPage", objs,
                EduWebService.Get);
        Logger.e("总举手统计：", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            try {
                JSONArray jsons = new JSONArray(response.getData());
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject json = jsons.getJSONObject(i);
                    HandsUpTJEntity hutj = new HandsUpTJEntity();
                    hutj.setJscs(json.optString("jscs"));
                    hutj.setUID(json.optString("UID"));
                    hutj.setUName(json.optString("UName"));
                    lists.add(hutj);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return lists;
    }

    // #endregion

    /**
     * 添加文件到快捷菜单
     *
     * @param handler
     * @param uid
     * @param fid
     */
    public void add2Fast(Handler handler, String uid, String fid) {
        List<TestAnswerOptionEntity> lists = new ArrayList<TestAnswerOptionEntity>();
        // Adds file FID to the shortcut menu of UID. Success sends what 6 with no obj, and failure
        // sends -5 with the message.
        Object[] objs = {"FID", fid, "UID", uid};
        Response response = service
                .getWebservice("api/Default1/KJCD", objs, EduWebService.Get);
        Logger.e("添加文件到快捷菜单：", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 6;
        } else {
            msg.obj = response.getMessage();
            msg.what = -5;
        }
        handler.sendMessage(msg);
    }

    /**
     * 移除快捷菜单
     *
     * @param handler
     * @param id
     */
    public void removeFast(Handler handler, String id) {
        List<TestAnswerOptionEntity> lists = new ArrayList<TestAnswerOptionEntity>();
        // Removes the shortcut entry with this ID. Success sends what 5, the same code
        // getHandsUpHid uses. Failure sends the same -5 as add2Fast, so a shared handler can tell
        // these cases apart only by which call it made.
        Object[] objs = {"ID", id};
        Response response = service.getWebservice(
                "api/Default1/DelKJCD", objs, EduWebService.Get);
        Logger.e("移除快捷菜单：", response.toString());
        Message msg = new Message();
        if (response.isSuccess("200")) {
            msg.what = 5;
        } else {
            msg.obj = response.getMessage();
            msg.what = -5;
        }
        handler.sendMessage(msg);
    }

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
					// Only items whose type code (Multiss) is "0" or "1" carry options; for any other
					// value the option list stays empty.
					if (entity.getMultiss().equals("0")
							|| entity.getMultiss().equals("1")) {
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

    /**
     * Deletes by bid, sending the from argument under the key type. Success posts what 3 with no
     * obj, and failure posts -1 with the server message.
     */
    public void delBk(final Handler handler, String bid, String from, String uid) {
        // Entries alternate key then value, so each field added here takes two slots.
        Object[] par = {"ID", bid, "type", from, "UID", uid};
        Response re = service.getWebservice("api/Beike/Delete",
                par, EduWebService.Post);
        Logger.e("debug", re.toString());
        // A message is sent on both branches, so the handler always gets exactly one callback for
        // each call.
        Message msg = new Message();
        if (re.isSuccess("200")) {
            msg.what = 3;
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * The cid argument goes out under UID and bid under key. This returns one ClassEntry per array
     * element. A failed call gives an empty list, and a parse error part-way keeps the entries
     * built before it. For example, if element 2 is not an object, elements 0 and 1 are returned.
     */
    public List<ClassEntry> getCls(String cid, String bid) {
        List<ClassEntry> list = new ArrayList<ClassEntry>();
        Object[] par = {"UID", cid, "key", bid};
        Response re = service.getWebservice("api/Beike/GetClassInfo",
                par, EduWebService.Get);
        Logger.e("beike", re.toString());
        if (re.isSuccess("200")) {
            try {
                JSONArray ar = new JSONArray(re.getData());
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject obj = ar.getJSONObject(i);
                    ClassEntry en = new ClassEntry();
                    // optString gives an empty string for a missing field, so fields are blank
                    // rather than null.
                    en.setCid(obj.optString("CID"));
                    en.setCname(obj.optString("C_Name"));
                    en.setCulr(obj.optString("C_Culr"));
                    en.setCno(obj.optString("C_Numer"));
                    list.add(en);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;

    }


    /**
     * Returns the classes for one ID, each with a checked flag. Failure behaves as in getCls: the
     * list is empty, or holds the entries parsed before an error.
     */
    public List<KCEntity> getBkBj(String bid, String cid) {
        List<KCEntity> list = new ArrayList<KCEntity>();
        Object[] par = {"ID", bid, "CID", cid};
        Response re = service.getWebservice("api/Beike/GetClass",
                par, EduWebService.Get);
        Logger.e("beike", re.toString());
        if (re.isSuccess("200")) {
            try {
                JSONArray ar = new JSONArray(re.getData());
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject obj = ar.getJSONObject(i);
                    KCEntity en = new KCEntity();
                    en.setBid(obj.optString("BID"));
                    en.setCname(obj.optString("C_Name"));
                    // optInt yields 0 when C_State is absent or not numeric. Only an explicit 1
                    // marks the entry checked, and 0, 2 or a missing field all leave it unchecked.
                    int checked = obj.optInt("C_State");
                    if (checked == 1) {
                        en.setChecked(true);
                    } else {
                        en.setChecked(false);
                    }

                    list.add(en);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Success posts what 1 with no obj, and failure posts -1 with the server message.
     */
    public void addBkKc(final Handler handler, String name, String id) {
        Object[] par = { "Lname", name, "UID", id };
        Response re = service.getWebservice("api/Beike/AddBek_Lesson",
                par, EduWebService.Post);
        Logger.e("debug", re.toString());
        Message msg = new Message();
        if (re.isSuccess("200")) {
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * The id argument goes under ID, uid under UID and bkbj under BID. Success posts what 1 and
     * failure -1.
     */
    public void addOrUploadBkBj(final Handler handler, String name, String id, String uid, String cid, String bkbj) {
        Object[] par = {"CName", name, "UID", uid, "ID", id, "CID", cid, "BID", bkbj};
        Response re = service.getWebservice("api/Beike/AddOrUpdateClass",
                par, EduWebService.Post);
        Logger.e("debug", re.toString());
        Message msg = new Message();
        if (re.isSuccess("200")) {
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends the nine content fields in one POST. Unlike the other writes, success posts what 0 and
     * also carries the server message in obj.
     */
    public void addOrUploadBk(final Handler handler, String id, String kcid, String bkmc, String bjnl,
                              String jxfs, String jxmb, String jxzd, String nydc, String sjdc) {
        Object[] par = {"ID", id, "LesID", kcid, "Title", bkmc, "section", bjnl, "TearchType", jxfs,
                "target", jxmb, "Focus", jxzd, "Diff", nydc, "Play", sjdc};
        Response re = service.getWebservice("api/Beike/ADDConentdiff",
                par, EduWebService.Post);
        Logger.e("debug", re.toString());
        Message msg = new Message();
        if (re.isSuccess("200")) {
            msg.what = 0;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Failure uses -2 rather than -1, so a handler shared with the other write calls can tell an
     * upload failure apart. Success posts what 1 with the server message.
     */
    public void uploadBkFile(final Handler handler, String fileSize,
                             String fileName, String type, String id, String fileUrl) {
        Object[] par = {"Size", fileSize, "CName", fileName, "Cext", type, "SID", id, "file", fileUrl};
        Response re = service.getWebservice("api/Beike/UploadFile",
                par, EduWebService.Post);
        Logger.e("debug", re.toString());
        Message msg = new Message();
        if (re.isSuccess("200")) {
            msg.what = 1;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        } else {
            msg.what = -2;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        }

    }

    /**
     * Lists the users for a GID, keeping only UID, UName and UCode. It returns an empty list on
     * failure, or the users parsed before a parse error.
     */
    public List<User> bkjoinPeo(String id) {
        List<User> list = new ArrayList<User>();
        Object[] par = {"GID", id};
        Response re = service.getWebservice("api/Default1/BkjoinPeo",
                par, EduWebService.Get);
        Logger.e("debug", re.toString());
        if (re.isSuccess("200")) {
            try {
                JSONArray ar = new JSONArray(re.getData());
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject obj = ar.getJSONObject(i);
                    User user = new User();
                    user.setUID(obj.optString("UID"));
                    user.setUName(obj.optString("UName"));
                    user.setUCode(obj.optString("UCode"));
                    list.add(user);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Fetches one page of plans for a class. currPage and pageSize go into the array as ints,
     * while most other values in this class are strings.
     */
    public List<XiaoZuFangAnEntity> getXiaozuFanganList(int currPage, int pageSize, String bjid) {
        List<XiaoZuFangAnEntity> list = new ArrayList<XiaoZuFangAnEntity>();
        Object[] par = {"currPage", currPage, "pageSize", pageSize, "CID", bjid};
        Response re = service.getWebservice("api/Activity/GetStuFzByPage",
                par, EduWebService.Get);
        Logger.e("debug", re.toString());
        if (re.isSuccess("200")) {
            try {
                JSONArray ar = new JSONArray(re.getData());
                int size = ar.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = ar.getJSONObject(i);
                    XiaoZuFangAnEntity en = new XiaoZuFangAnEntity();
                    en.setAddTimes(obj.optString("AddTimes"));
                    en.setCID(obj.optString("CID"));
                    en.setFaId(obj.optString("FaID"));
                    en.setFaName(obj.optString("FaName"));
                    list.add(en);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Unlike the other deletes, this one uses GET with a lowercase id key. Success posts what 1
     * and failure -1.
     */
    public void delFa(final Handler handler, String faId) {
        Object[] par = {"id", faId};
        Response re = service.getWebservice("api/Activity/DeleFa",
                par, EduWebService.Get);
        Logger.e("debug", re.toString());
        Message msg = new Message();
        if (re.isSuccess("200")) {
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds a two-level tree. Each top-level element becomes an XzfaInfoEntity header paired with
     * the XzcyInfoEntity members read from its FzData array.
     */
    public List<DataListTree<XzfaInfoEntity, XzcyInfoEntity>> getXiaozuInfoList(String faId) {
        List<DataListTree<XzfaInfoEntity, XzcyInfoEntity>> list = new ArrayList<DataListTree<XzfaInfoEntity, XzcyInfoEntity>>();
        Object[] par = {"FaID", faId};
        Response re = service.getWebservice("api/Activity/GetFzByFaID",
                par, EduWebService.Get);
        Logger.e("debug", re.toString());
        if (re.isSuccess("200")) {
            try {
                JSONArray ar = new JSONArray(re.getData());
                int size = ar.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = ar.getJSONObject(i);
                    XzfaInfoEntity entity = new XzfaInfoEntity();
                    entity.setFaID(obj.optString("FaID"));
                    entity.setFaName(obj.optString("FaName"));
                    entity.setFzID(obj.optString("FzID"));
                    entity.setFzName(obj.optString("FzName"));
                    // Unlike the opt calls, getJSONArray throws when FzData is missing or not an
                    // array. The catch then ends the loop, so groups already added stay in the
                    // result and later ones are dropped.
                    JSONArray ar1 = obj.getJSONArray("FzData");
                    List<XzcyInfoEntity> list1 = new ArrayList<XzcyInfoEntity>();
                    for (int j = 0; j < ar1.length(); j++) {
                        JSONObject cyobj = ar1.getJSONObject(j);
                        XzcyInfoEntity en = new XzcyInfoEntity();
                        en.setUID(cyobj.optString("UID"));
                        en.setUCode(cyobj.optString("UCode"));
                        en.setUName(cyobj.optString("UName"));
                        en.setUserHead(cyobj.optString("UserHead"));
                        list1.add(en);
                    }
                    // A group is added only after all of its members parse, so an error inside
                    // FzData never leaves a half-filled group in the list.
                    list.add(new DataListTree<XzfaInfoEntity, XzcyInfoEntity>(entity, list1));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * bjid is sent under CID and fzid under NoUID. The list is empty on failure.
     */
    public List<XzUserEntity> getCyList(String bjid, String fzid) {
        List<XzUserEntity> list = new ArrayList<XzUserEntity>();
        Object[] par = {"CID", bjid, "NoUID", fzid};
        Response re = service.getWebservice("api/Activity/FzPeoLinkListByPages", par, EduWebService.Get);
        Logger.e("debug", re.toString());
        if (re.isSuccess("200")) {
            try {
                JSONArray ar = new JSONArray(re.getData());
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject obj = ar.getJSONObject(i);
                    XzUserEntity en = new XzUserEntity();
                    // The choose flag always starts false. It is not read from the reply.
                    en.setChoose(false);
                    en.setUCode(obj.optString("UCode"));
                    en.setUID(obj.optString("UID"));
                    en.setUName(obj.optString("UName"));
                    en.setUserHead(obj.optString("UserHead"));
                    list.add(en);


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * bjid goes under FaID, cid under CID, fzmc under FaName and cys under Fzxx. Success posts
     * what 4 with the server message, and failure posts -1.
     */
    public void addOrUploadFz(final Handler handler, String bjid, String cid, String fzmc, String cys) {
        Object[] par = {"FaID", bjid, "CID", cid, "FaName", fzmc, "Fzxx", cys};
        Response re = service.getWebservice("api/Activity/AddStuFzS",
                par, EduWebService.Post);
        Logger.e("debug", re.toString());
        Message msg = new Message();
        if (re.isSuccess("200")) {
            msg.what = 4;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends all task settings in one POST. The gid argument is sent under the key type, and xzz
     * under UserGroupIDs.
     */
    public void addXzrw(final Handler handler, String uid, String acid, String cgid, String cid,
                        String rwmc, String qkms, String rwms, String lsfs, String rwzz, String dfgz,
                        String xzfs, String xzdx, String xzz, String gid) {
        Object[] par = {"UID", uid, "C_AcitvityID", acid, "CGID", cgid, "CID", cid, "JTItle",
                rwmc, "Answer_Context", qkms, "JobContext", rwms, "LastTime", lsfs,
                "Job_DivideType", rwzz, "Job_GradeType", dfgz, "Ztype", xzfs,
                "Zcount", xzdx, "UserGroupIDs", xzz, "type", gid};
        Response re = service.getWebservice("api/Activity/AddJob",
                par, EduWebService.Post);
        Logger.e("debug", re.toString());
        Message msg = new Message();
        if (re.isSuccess("200")) {
            msg.what = 3;
            // On success obj holds re.getData() rather than the message, so the handler receives
            // the reply's data payload.
            msg.obj = re.getData();
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = re.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Posts what 0 with an XzrwEntity built from the first element of the returned array. Any
     * further elements are ignored.
     */
    public void getXzrwInfo(final Handler handler, String cid) {
        Object[] par = {"C_AID", cid};
        Response re = service.getWebservice("api/Activity/QueryModel",
                par, EduWebService.Get);
        Logger.e("debug", re.toString());
        // A new Message starts with what 0 and obj null. If parsing throws after a successful
        // reply, those defaults are sent, so a handler seeing what 0 must check obj for null
        // before casting.
        Message msg = new Message();
        if (re.isSuccess("200")) {
            try {
                JSONArray ar = new JSONArray(re.getData());
                // An empty array makes getJSONObject(0) throw. That lands in the catch and
                // produces the what 0, null obj case.
                JSONObject obj = ar.getJSONObject(0);
                XzrwEntity entity = new XzrwEntity();
                // The explicit empty-string default is the same value optString returns for a
                // missing key.
                entity.setAnswer_Context(obj.optString("Answer_Context", ""));
                entity.setZtype(obj.optString("Ztype"));
                entity.setC_activityID(obj.optString("C_ActivityID"));
                entity.setCid(obj.optString("CID"));
                // Files is stored as a plain string. The separate Filess array below supplies the
                // parsed teacher file list.
                entity.setFiles(obj.optString("Files"));
                entity.setGid(obj.optString("GID"));
                entity.setJob_DivideType(obj.optString("Job_DivideType"));
                entity.setJob_GradeType(obj.optString("Job_GradeType"));
                entity.setJobContext(obj.optString("JobContext"));
                entity.setJtitle(obj.optString("JTItle"));
                entity.setLastTimestring(obj.optString("LastTimestring"));
                entity.setZcount(obj.optString("Zcount"));
                entity.setCgname(obj.optString("CGName"));
                List<WorkUpdateFileEntity> list3 = new ArrayList<WorkUpdateFileEntity>();
                // Filess is required. getJSONArray throws if it is absent, which discards the
                // whole entity even though its fields were already set.
                JSONArray ar1 = obj.getJSONArray("Filess");
                for (int i = 0; i < ar1.length(); i++) {
                    JSONObject ff = ar1.getJSONObject(i);
                    WorkUpdateFileEntity f = new WorkUpdateFileEntity();
                    f.setFileName(ff.optString("FileName"));
                    f.setUrl(ff.optString("FileUrl"));
                    f.setId(ff.optString("ID"));
                    list3.add(f);
                }
                // The file list is attached before obj is assigned, so a posted entity always has
                // its full list.
                entity.setTeacherFiles(list3);
                msg.obj = entity;
                msg.what = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            msg.obj = re.getMessage();
            msg.what = -1;
        }
        // sent even when parsing failed
        handler.sendMessage(msg);
    }


    /**
     * id is sent under CAID and jid under UID. Here the reply data is a single JSON object, not an
     * array.
     */
    public void getDataByStudent(final Handler handler, String id, String jid) {
        Object[] par = {"CAID", id, "UID", jid};
        Response re = service.getWebservice("api/Activity/GetStudentView",
                par, EduWebService.Get);
        Logger.e("debug", re.toString());
        Message msg = new Message();
        if (re.isSuccess("200")) {
            try {
                // The top-level object holds the data object, the IsLastDate and ISpf flags, and
                // the StuFiles, TeacherFiles and UserGroupInfo arrays.
                JSONObject ar = new JSONObject(re.getData());

                XzrwByStuEntity entity = new XzrwByStuEntity();
                // getJSONObject throws if data is missing, and the handler then receives what 0
                // with obj null.
                JSONObject obj = ar.getJSONObject("data");

                XzrwByStuEntity.DataBean bean = new XzrwByStuEntity.DataBean();

                bean.setContext(obj.optString("Context"));
                bean.setJTItle(obj.optString("JTItle"));
                bean.setCGID(obj.optString("CGID"));
                bean.setCGName(obj.optString("CGName"));
                bean.setUserGroupIDs(obj.optString("UserGroupIDs"));
                // type, Job_DivideType, Job_GradeType, Ztype and Zcount are read with optInt, so
                // missing or non-numeric values become 0. IsLast defaults to false.
                bean.setType(obj.optInt("type"));
                bean.setGID(obj.optString("GID"));
                bean.setUID(obj.optString("UID"));
                bean.setJID(obj.optString("JID"));
                bean.setC_ActivityID(obj.optString("C_ActivityID"));
                bean.setJobContext(obj.optString("JobContext"));
                bean.setJob_DivideType(obj.optInt("Job_DivideType"));
                bean.setJob_GradeType(obj.optInt("Job_GradeType"));
                bean.setLastTime(obj.optString("LastTime"));
                bean.setLastTimestring(obj.optString("LastTimestring"));
                bean.setIsLast(obj.optBoolean("IsLast"));
                bean.setAnswer_Context(obj.optString("Answer_Context"));
                bean.setCID(obj.optString("CID"));
                bean.setZtype(obj.optInt("Ztype"));
                bean.setZcount(obj.optInt("Zcount"));

                entity.setData(bean);
                // These two flags come from the top level, not from the data object.
                entity.setIsLastDate(ar.optBoolean("IsLastDate"));
                entity.setISpf(ar.optBoolean("ISpf"));

                // StuFiles, TeacherFiles, UserGroupInfo and each group's UserList are all required
                // arrays. If any one is missing, parsing stops and the message goes out with what
                // 0 and obj null.
                JSONArray ar1 = ar.getJSONArray("StuFiles");
                List<XzrwByStuEntity.FilesBean> list1 = new ArrayList<XzrwByStuEntity.FilesBean>();

                for (int i = 0; i < ar1.length(); i++) {
                    JSONObject obFile = ar1.getJSONObject(i);
                    XzrwByStuEntity.FilesBean bean1 = new XzrwByStuEntity.FilesBean();
                    bean1.setFileName(obFile.optString("FileName"));
                    bean1.setFileUrl(obFile.optString("FileUrl"));
                    bean1.setID(obFile.optString("ID"));
                    list1.add(bean1);
                }
                entity.setStuFiles(list1);

                // Parsed the same way as StuFiles into its own list, so student and teacher files
                // are never mixed.
                JSONArray ar2 = ar.getJSONArray("TeacherFiles");
                List<XzrwByStuEntity.FilesBean> list2 = new ArrayList<XzrwByStuEntity.FilesBean>();

                for (int i = 0; i < ar2.length(); i++) {
                    JSONObject obFile = ar2.getJSONObject(i);
                    XzrwByStuEntity.FilesBean bean1 = new XzrwByStuEntity.FilesBean();
                    bean1.setFileName(obFile.optString("FileName"));
                    bean1.setFileUrl(obFile.optString("FileUrl"));
                    bean1.setID(obFile.optString("ID"));
                    list2.add(bean1);
                }
                entity.setTeacherFiles(list2);


                // Each group carries a GID and a GName plus a nested UserList. Each user in that
                // list also repeats the GID and GName.
                JSONArray ar3 = ar.getJSONArray("UserGroupInfo");
                List<XzrwByStuEntity.UserGroupInfoBean> list3 = new ArrayList<XzrwByStuEntity.UserGroupInfoBean>();
                for (int i = 0; i < ar3.length(); i++) {
                    JSONObject obFz = ar3.getJSONObject(i);
                    XzrwByStuEntity.UserGroupInfoBean bean1 = new XzrwByStuEntity.UserGroupInfoBean();
                    bean1.setGID(obFz.optString("GID"));
                    bean1.setGName(obFz.optString("GName"));

                    JSONArray ar4 = obFz.getJSONArray("UserList");
                    List<XzrwByStuEntity.UserGroupInfoBean.UserListBean> list4 = new ArrayList<XzrwByStuEntity.UserGroupInfoBean.UserListBean>();
                    for (int j = 0; j < ar4.length(); j++) {
                        XzrwByStuEntity.UserGroupInfoBean.UserListBean bean2 = new XzrwByStuEntity.UserGroupInfoBean.UserListBean();
                        JSONObject obUser = ar4.getJSONObject(j);
                        bean2.setAdddate(obUser.optString("Adddate"));
                        bean2.setContext(obUser.optString("Context"));
                        bean2.setUname(obUser.optString("Uname"));
                        bean2.setUserHead(obUser.optString("UserHead"));
                        bean2.setUcode(obUser.optString("Ucode"));
                        bean2.setGID(obUser.optString("GID"));
                        bean2.setGName(obUser.optString("GName"));
                        bean2.setUID(obUser.optString("UID"));
                        list4.add(bean2);
                    }

                    // A group's user list is attached before the group is added, so list3 never
                    // holds a group without its users.
                    bean1.setUserList(list4);

                    list3.add(bean1);
                }
                entity.setUserGroupInfo(list3);

                // obj and what 0 are set only after every part has parsed. An entity is therefore
                // posted only when complete.
                msg.obj = entity;
                msg.what = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            msg.obj = re.getMessage();
            msg.what = -1;
        }
        // sent even when parsing failed
        handler.sendMessage(msg);


    }

	/**
	 * 获取任务信息详情
	 * 
	 * @param handler
	 * @param ActivityId
	 *            任务ID
	 */
	public void getDataByTeacher(Handler handler, String ActivityId) {
		// Parameter arrays alternate name and value, so "CAID" is the query name and ActivityId is
		// its value.
		Object[] params = new Object[] { "CAID", ActivityId };
		Response response = service.getWebservice(
				"api/Activity/GetTeacherView", params, EduWebService.Get);
		Logger.e("debug", response.toString());
		Message message = new Message();
		// Only a "200" reply is parsed. Any other reply sends what = -1 with the server message as
		// obj.
		if (response.isSuccess("200")) {
			try {
				XzrwByTeacherEntity entity = new XzrwByTeacherEntity();
				// The data string is a JSON object holding the division type, a "data" detail
				// object, and the "TeacherFiles" and "UserGroupInfo" arrays. getJSONObject and
				// getJSONArray throw if their key is missing, which aborts the whole parse.
				JSONObject jsonObject = new JSONObject(response.getData());

				// Read first because it decides below which layout the UserGroupInfo rows use.
				// optInt yields 0 when the key is absent, and 0 falls into the group branch.
				entity.setJob_DivideType(jsonObject
						.optInt("Job_DivideType"));
				// 获得详情数据data
				JSONObject jsonObject2 = jsonObject.getJSONObject("data");
				// optString fills a missing key with an empty string and optInt fills it with 0,
				// so absent detail fields never stop parsing.
				XzrwByTeacherEntity.DataBean data = new XzrwByTeacherEntity.DataBean();
				data.setAnswer_Context(jsonObject2.optString("Answer_Context"));
				data.setC_ActivityID(jsonObject2.optString("C_ActivityID"));
				data.setCGID(jsonObject2.optString("CGID"));
				data.setCGName(jsonObject2.optString("CGName"));
				data.setCID(jsonObject2.optString("CID"));
				data.setContext(jsonObject2.optString("Context"));
				data.setGID(jsonObject2.optString("GID"));
				data.setJTItle(jsonObject2.optString("JTItle"));
				data.setJobContext(jsonObject2.optString("JobContext"));
				data.setJob_GradeType(jsonObject2.optInt("Job_GradeType"));
				data.setLastTimestring(jsonObject2.optString("LastTimestring"));
				data.setZtype(jsonObject2.optInt("Ztype"));
				data.setZcount(jsonObject2.optInt("Zcount"));
				entity.setData(data);
				// 任务相关附件
				List<XzrwByTeacherEntity.FilesBean> fileList = new ArrayList<>();
				// Teacher attachments, each reduced to name, URL and ID. An empty array gives an
				// empty list.
				JSONArray filesList = jsonObject.getJSONArray("TeacherFiles");
				for (int i = 0; i < filesList.length(); i++) {
					JSONObject obj = filesList.getJSONObject(i);
					XzrwByTeacherEntity.FilesBean files = new XzrwByTeacherEntity.FilesBean();
					files.setFileName(obj.optString("FileName"));
					files.setFileUrl(obj.optString("FileUrl"));
					files.setID(obj.optString("ID"));
					fileList.add(files);
				}
				entity.setTeacherFiles(fileList);

				// 获取个人或小组完成情况
				List<XzrwByTeacherEntity.UserGroupInfoBean> groupEntities = new ArrayList<>();
				JSONArray groups = jsonObject.getJSONArray("UserGroupInfo");

				// 若是个人
				if (entity.getJob_DivideType() == 1) {
					for (int i = 0; i < groups.length(); i++) {
						XzrwByTeacherEntity.UserGroupInfoBean ugi = new XzrwByTeacherEntity.UserGroupInfoBean();
						XzrwByTeacherEntity.UserGroupInfoBean.UserListBean userlistEntity = new XzrwByTeacherEntity.UserGroupInfoBean.UserListBean();
						JSONObject obj = groups.getJSONObject(i);
						ugi.setContext(obj.optString("Context"));
						ugi.setAdddate(obj.optString("Adddate"));
						ugi.setNumber(obj.optInt("Number"));
						// The explicit empty default covers a personal row that has no group name.
						ugi.setGName(obj.optString("GName", ""));
						ugi.setGID(obj.optString("GID"));
						ugi.setUcode(obj.optString("Ucode"));
						ugi.setUname(obj.optString("Uname"));
						ugi.setUserHead(obj.optString("UserHead"));

						// 个人赋值操作
						// userList
						List<XzrwByTeacherEntity.UserGroupInfoBean.UserListBean> userlist = new ArrayList<>();
						// A personal row still gets a one-element user list copied from its own
						// Ucode, Uname and UserHead. Consumers can then read users the same way in
						// both layouts.
						userlistEntity.setUcode(obj.optString("Ucode"));
						userlistEntity.setUname(obj.optString("Uname"));
						userlistEntity.setUserHead(obj
								.optString("UserHead"));
						userlist.add(userlistEntity);
						ugi.setUserList(userlist);

						// filesList
						List<XzrwByTeacherEntity.FilesBean> fileList_in = new ArrayList<>();
						// The personal layout names its file array "FileList". A row without it
						// throws and ends the whole parse.
						JSONArray filesList_in = obj.getJSONArray("FileList");
						for (int i1 = 0; i1 < filesList_in.length(); i1++) {
							XzrwByTeacherEntity.FilesBean files_in = new XzrwByTeacherEntity.FilesBean();
							JSONObject obj_in = filesList_in.getJSONObject(i1);
							files_in.setFileName(obj_in.optString("FileName"));
							files_in.setFileUrl(obj_in.optString("FileUrl"));
							files_in.setID(obj_in.optString("ID"));
							fileList_in.add(files_in);
						}
						ugi.setFilesUrl(fileList_in);
						groupEntities.add(ugi);
					}
					entity.setUserGroupInfo(groupEntities);
				} else {
					// 若是组
					for (int i = 0; i < groups.length(); i++) {
						XzrwByTeacherEntity.UserGroupInfoBean ugi = new XzrwByTeacherEntity.UserGroupInfoBean();
						JSONObject obj = groups.getJSONObject(i);
						ugi.setContext(obj.optString("Context"));
						ugi.setAdddate(obj.optString("Adddate"));
						ugi.setNumber(obj.optInt("Number"));
						ugi.setGID(obj.optString("GID"));
						ugi.setGName(obj.optString("GName", ""));

						// userList
						List<XzrwByTeacherEntity.UserGroupInfoBean.UserListBean> userlist = new ArrayList<>();
						// Each member of the group becomes one UserListBean. In this layout the
						// row itself carries no Ucode, Uname or UserHead.
						JSONArray userlist_in = obj.getJSONArray("UserList");
						for (int i1 = 0; i1 < userlist_in.length(); i1++) {
							XzrwByTeacherEntity.UserGroupInfoBean.UserListBean userlistEntity = new XzrwByTeacherEntity.UserGroupInfoBean.UserListBean();
							JSONObject obj_in = userlist_in.getJSONObject(i1);
							userlistEntity.setUcode(obj_in.optString("Ucode"));
							userlistEntity.setUname(obj_in.optString("Uname"));
							userlistEntity.setUserHead(obj_in
									.optString("UserHead"));
							userlist.add(userlistEntity);
						}
						ugi.setUserList(userlist);

						// filesList
						List<XzrwByTeacherEntity.FilesBean> fileList_in = new ArrayList<>();
						// The group layout names its file array "FilesUrl" rather than "FileList".
						// Both end up stored through setFilesUrl.
						JSONArray filesList_in = obj.getJSONArray("FilesUrl");
						for (int i1 = 0; i1 < filesList_in.length(); i1++) {
							XzrwByTeacherEntity.FilesBean files_in = new XzrwByTeacherEntity.FilesBean();
							JSONObject obj_in = filesList_in.getJSONObject(i1);
							files_in.setFileName(obj_in.optString("FileName"));
							files_in.setFileUrl(obj_in.optString("FileUrl"));
							files_in.setID(obj_in.optString("ID"));
							fileList_in.add(files_in);
						}
						ugi.setFilesUrl(fileList_in);
						groupEntities.add(ugi);
					}
					entity.setUserGroupInfo(groupEntities);
				}
				// Set only after every array has parsed. If any earlier step throws, the catch
				// only prints the trace, and the message is sent with obj still unset.
				message.obj = entity;
				message.what = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			message.obj = response.getMessage();
			message.what = -1;
		}
		// Sent on every path, including parse failure, so the handler gets exactly one message per
		// call.
		handler.sendMessage(message);
	}

	/**
	 * 删除任务附件
	 * 
	 * @param handler
	 * @param ID
	 */
	public void delXzrwFJ(Handler handler, String ID) {
		// The reply body is ignored. Success posts what = 1 with no obj, and failure posts -1 with
		// the server message.
		Object[] params = new Object[] { "id", ID };
		Response response = service.getWebservice("api/Activity/DelfzFJ",
				params, EduWebService.Get);
		Logger.e("debug", response.toString());
		Message message = new Message();
		if (response.isSuccess("200")) {
			message.what = 1;
		} else {
			message.what = -1;
			message.obj = response.getMessage();
		}
		handler.sendMessage(message);
	}

	/**
	 * 上传任务附件
	 * 
	 * @param handler
	 * @param JID
	 * @param File
	 * @param FileName
	 * @param UClass
	 * @param UID
	 */
	public void uploadXzrwFJ(Handler handler, String JID, String File,
			String FileName, String UClass, String UID) {
		// Sent by POST with the file passed as a String value under "file". Success posts what =
		// 6.
		Object[] params = new Object[] { "JID", JID, "file", File, "FileName",
				FileName, "UClass", UClass, "UID", UID };
		Response response = service.getWebservice("api/Activity/Upload",
				params, EduWebService.Post);
		Logger.e("debug", response.toString());
		Message message = new Message();
		if (response.isSuccess("200")) {
			message.what = 6;
		} else {
			message.obj = response.getMessage();
			message.what = -1;
		}
		handler.sendMessage(message);
	}

	/**
	 * 获取任务评论
	 * 
	 * @param CAID
	 *            活动id
	 * @param BUID
	 *            班级id
	 * @param GID
	 *            小组ID
	 */
	public List<XzrwPlEntity> getXzrwPl(String CAID, String BUID, String GID) {
		// The list is returned to the caller, not sent through a handler. It comes back empty on a
		// non-200 reply, and holds only the comments parsed before any error.
		List<XzrwPlEntity> commentslist = new ArrayList<>();
		Object[] params = new Object[] { "CAID", CAID, "BUID", BUID, "GID", GID };
		Response response = service.getWebservice(
				"api/Activity/GetJobCommtentList", params, EduWebService.Get);
		Logger.e("debug", response.toString());
		if (response.isSuccess("200")) {
			try {
				// Here the data string is a JSON array with one object per comment, and every
				// field is copied as a string.
				JSONArray commentsList = new JSONArray(response.getData());
				for (int i = 0; i < commentsList.length(); i++) {
					JSONObject jsonObject = commentsList.getJSONObject(i);
					XzrwPlEntity comments = new XzrwPlEntity();
					comments.setAddDates(jsonObject.optString("AddDates"));
					comments.setBUID(jsonObject.optString("BUID"));
					comments.setCommentType(jsonObject.optString("CommentType"));
					comments.setContext(jsonObject.optString("Context"));
					comments.setGID(jsonObject.optString("GID"));
					comments.setID(jsonObject.optString("ID"));
					comments.setImageUrl(jsonObject.optString("ImageUrl"));
					comments.setUcode(jsonObject.optString("Ucode"));
					comments.setUID(jsonObject.optString("UID"));
					comments.setUname(jsonObject.optString("Uname"));
					comments.setUserHead(jsonObject.optString("UserHead"));
					commentslist.add(comments);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return commentslist;
	}

	/**
	 * 添加任务评论
	 * 
	 * @param handler
	 * @param UID
	 *            用户id
	 * @param Context
	 *            评论内容
	 * @param ImageUrl
	 *            评论图片
	 * @param CommentType
	 *            评论分类
	 * @param C_ActivityID
	 *            活动id
	 * @param GID
	 *            小组id
	 * @param BUID
	 *            班级id
	 */
	public void AddXzrwPl(Handler handler, String UID, String Context,
			String ImageUrl, String CommentType, String C_ActivityID,
			String GID, String BUID) {
		// Success posts what = 0 and failure posts -1, both carrying the server message. This
		// method does not log the reply.
		Object[] params = new Object[] { "UID", UID, "Context", Context,
				"ImageUrl", ImageUrl, "CommentType", CommentType,
				"C_ActivityID", C_ActivityID, "GID", GID, "BUID", BUID };
		Response response = service.getWebservice(
				"api/Activity/C_Job_Comment", params, EduWebService.Post);
		Message message = new Message();
		if (response.isSuccess("200")) {
			message.what = 0;
			message.obj = response.getMessage();
		} else {
			message.what = -1;
			message.obj = response.getMessage();
		}
		handler.sendMessage(message);
	}

	/**
	 * 删除任务评论
	 * 
	 * @param handler
	 * @param ID
	 */
	public void DelXzrwPl(Handler handler, String ID) {
		// Success uses what = 2, distinct from the 0 used when adding a comment, so one handler
		// can tell the two results apart.
		Object[] params = new Object[] { "ID", ID };
		Response response = service.getWebservice(
				"api/Activity/DeleteJobCommtent", params, EduWebService.Get);
		Message message = new Message();
		if (response.isSuccess("200")) {
			message.what = 2;
			message.obj = response.getMessage();
		} else {
			message.what = -1;
			message.obj = response.getMessage();
		}
		handler.sendMessage(message);
	}

	/**
	 * 教师评分
	 * 
	 * @param handler
	 * @param CAID
	 *            任务id
	 * @param UID
	 * @param ZID
	 *            成果id
	 * @param number
	 *            分数
	 */
	public void teacherPf(Handler handler, String CAID, String UID, String ZID,
			String number) {
		// The score travels as a string under "number". Success posts what = 4 with the server
		// message.
		Object[] params = new Object[] { "UID", UID, "CAID", CAID, "ZID", ZID,
				"number", number };
		Response response = service.getWebservice("api/Activity/TeacherPf",
				params, EduWebService.Get);
		Message message = new Message();
		if (response.isSuccess("200")) {
			message.what = 4;
			message.obj = response.getMessage();
		} else {
			message.what = -1;
			message.obj = response.getMessage();
		}
		handler.sendMessage(message);
	}

	/**
	 * 学生在线做作业
	 * 
	 * @param handler
	 * @param JID
	 *            任务ID
	 * @param UID
	 *            用户ID
	 * @param ZID
	 *            作业ID
	 * @param Context
	 *            答案
	 */
	public void stuDoWork(Handler handler, String JID, String UID, String ZID,
			String Context) {
		// POST carrying the answer text under "Context". Success posts what = 1 with the server
		// message.
		Object[] params = new Object[] { "UID", UID, "JID", JID, "ZID", ZID,
				"Context", Context };
		Response response = service.getWebservice(
				"api/Activity/WriteJobTest", params, EduWebService.Post);
		Message message = new Message();
		if (response.isSuccess("200")) {
			message.what = 1;
			message.obj = response.getMessage();
		} else {
			message.what = -1;
			message.obj = response.getMessage();
		}
		handler.sendMessage(message);
	}

	/**
	 * 资源的积分
	 * 
	 * @param handler
	 * @param UID
	 */
	public void zhiYuanJF(Handler handler, String UID) {
		// Success posts what = 2 with the server message as obj, and failure posts -1.
		Object[] params = new Object[] { "UID", UID };
		Response response = service.getWebservice("api/Default1/ziyuanJf",
				params, EduWebService.Get);
		Message message = new Message();
		if (response.isSuccess("200")) {
			message.what = 2;
			message.obj = response.getMessage();
		} else {
			message.what = -1;
			message.obj = response.getMessage();
		}
		handler.sendMessage(message);
	}

	/************************************* 在线课程 **************************************/
	// 在线课程分页查询
	public List<ZxkcEntity> getZxkcList(int page, int size, String Seacher) {
		// Page and size go out as strings through concatenation; for example, page 2 and size 10
		// become "2" and "10".
		List<ZxkcEntity> zxkcList = new ArrayList<>();
		Object[] params = new Object[] { "page", page + "", "size", size + "",
				"Seacher", Seacher };
		Response response = service.getWebservice(
				"api/OnlineCurr/QueryByPage", params, EduWebService.Get);
		Logger.e("debug", response.toString());
		if (response.isSuccess("200")) {
			try {
				// Data is an array of course objects. State is read as an int, 0 if missing, and
				// every other field as a string.
				JSONArray list = new JSONArray(response.getData());
				for (int i = 0; i < list.length(); i++) {
					JSONObject jsonObject = list.getJSONObject(i);
					ZxkcEntity e = new ZxkcEntity();
					e.setID(jsonObject.optString("ID"));
					e.setWhtea(jsonObject.optString("Whtea"));
					e.setTeaName(jsonObject.optString("teaName"));
					e.setSynopsis(jsonObject.optString("Synopsis"));
					e.setState(jsonObject.optInt("State"));
					e.setMemo(jsonObject.optString("memo"));
					e.setKCName(jsonObject.optString("KCName"));
					e.setKCID(jsonObject.optString("KCID"));
					e.setBcImgUrl(jsonObject.optString("BcImgUrl"));
					e.setAddUser(jsonObject.optString("AddUser"));
					e.setAddDate(jsonObject.optString("AddDate"));
					zxkcList.add(e);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return zxkcList;
	}

	// 我的在线课程列表
	public List<ZxkcEntity> getMyKcList(int page, int size, String Seacher,
			String UID) {
		// Same parsing as the course search. The extra UID goes to a different endpoint, which
		// answers with one user's courses.
		List<ZxkcEntity> zxkcList = new ArrayList<>();
		Object[] params = new Object[] { "page", page + "", "size", size + "",
				"Seacher", Seacher, "UID", UID };
		Response response = service.getWebservice(
				"api/OnlineCurr/StudentDyCurrByPage", params,
				EduWebService.Get);
		Logger.e("debug", response.toString());
		if (response.isSuccess("200")) {
			try {
				JSONArray list = new JSONArray(response.getData());
				for (int i = 0; i < list.length(); i++) {
					JSONObject jsonObject = list.getJSONObject(i);
					ZxkcEntity e = new ZxkcEntity();
					e.setID(jsonObject.optString("ID"));
					e.setWhtea(jsonObject.optString("Whtea"));
					e.setTeaName(jsonObject.optString("teaName"));
					e.setSynopsis(jsonObject.optString("Synopsis"));
					e.setState(jsonObject.optInt("State"));
					e.setMemo(jsonObject.optString("memo"));
					e.setKCName(jsonObject.optString("KCName"));
					e.setKCID(jsonObject.optString("KCID"));
					e.setBcImgUrl(jsonObject.optString("BcImgUrl"));
					e.setAddUser(jsonObject.optString("AddUser"));
					e.setAddDate(jsonObject.optString("AddDate"));
					zxkcList.add(e);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return zxkcList;
	}

	//根据课程的KCID 查询视频目录
	public List<Type> getZxkcMenus(String KCID){
		// Builds a two-level menu in which each top-level Type holds its "children" entries as its
		// list. The list is empty on a non-200 reply.
		List<Type> list=new ArrayList<>();
		Object[] params = new Object[] {"KCID",KCID};
        Response response = service.getWebservice("api/OnlineCurr/QueryKC_Menu", params, EduWebService.Get);
        Logger.e("debug", response.toString());
        if(response.isSuccess("200")){
            try {
                JSONArray array = new JSONArray(response.getData());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Type t = new Type();
                    t.setId(obj.optString("id"));
                    t.setName(obj.optString("name"));
					// getJSONArray throws when an entry has no children array. The catch outside
					// the loop then ends parsing, and the list keeps only the entries added before
					// it.
					JSONArray array1 = obj.getJSONArray("children");
					t.setList(getZxkcMenuItems(array1));
                    list.add(t);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		return list;
	}

	/**
	 * Converts child entries and also keeps each pid. A bad element is caught inside the loop and
	 * skipped, so the remaining children still load.
	 */
	private ArrayList<Type> getZxkcMenuItems(JSONArray array){
		ArrayList<Type> items=new ArrayList<>();
		for(int i=0;i<array.length();i++){
			try {
				JSONObject object=array.getJSONObject(i);
				Type t=new Type();
				t.setId(object.optString("id"));
				t.setName(object.optString("name"));
				t.setPid(object.optString("pid"));
				items.add(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * api/OnlineCurr/GetMenuVideo GET 获得视频目录点击 返回此目录的视频
	 *
	 * @param handler
	 * @param onlineID 在线课程的KCID
	 * @param MenuID   视频的ZJID
	 */
	public void getMenuSp(Handler handler, String onlineID, String MenuID) {
		// MenuID is sent alongside the course ID to pick one menu entry's video.
		Object[] params = new Object[]{"onlineID", onlineID, "MenuID", MenuID};
		Response response = service.getWebservice("api/OnlineCurr/GetMenuVideo", params, EduWebService.Get);
		Logger.e("GetMenuVideo", response.toString());
		Message message = new Message();
		if (response.isSuccess("200")) {
			try {
				// Data is an array, but only its first element becomes the entity. An empty array
				// throws at index 0, and the catch lets the message go out with no entity.
				JSONArray array = new JSONArray(response.getData());
				JSONObject jsonObject = array.getJSONObject(0);
				ZxkcZjxqEntity entity = new ZxkcZjxqEntity();
				entity.setID(jsonObject.optString("ID"));
				entity.setKCID(jsonObject.optString("KCID"));
				entity.setZJID(jsonObject.optString("ZJID"));
				entity.setFjContent(jsonObject.optString("FjContent"));
				// DBTime gets an explicit empty-string default when absent.
				entity.setDBTime(jsonObject.optString("DBTime",""));
				entity.setHFimg(jsonObject.optString("HFimg"));
				entity.setHFsp(jsonObject.optString("HFsp"));
				entity.setHFspName(jsonObject.optString("HFspName"));
				entity.setHFimgName(jsonObject.optString("HFimgName"));
				entity.setNID(jsonObject.optString("NID"));
				message.what = 0;
				message.obj = entity;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			message.obj = response.getMessage();
			message.what = -1;
		}
		handler.sendMessage(message);
	}

	/**
	 * 提交视频播放进度
	 * @param handler
	 * @param ID
	 * @param ZJID
	 * @param LookTimes
	 * @param UID
	 * @param NID
	 */
	public void changeSpPosition(Handler handler,String ID,String ZJID,String LookTimes,String UID,String NID){
		// ID goes out under "onlineID", and "Source" is always "Android". Failure uses what = -2
		// instead of -1, so the handler can tell a progress-report failure from a load failure.
		Object[] params = new Object[]{"onlineID", ID,"ZJID",ZJID,"LookTimes", LookTimes,"Source","Android","UID",UID,"NID",NID};
		Response response = service.getWebservice("api/OnlineCurr/ChangeUserLookTime", params, EduWebService.Get);
		Logger.e("GetMenuVideo", response.toString());
		Message message = new Message();
		if (response.isSuccess("200")) {
			// Success posts what = 1 with no obj.
			message.what=1;
		}else {
			message.obj = response.getMessage();
			message.what = -2;
		}
		handler.sendMessage(message);
	}

	/**
	 * 获取目录知识
	 * @param handler
	 * @param ID
	 * @param MenuID
	 * @param UID
	 */
	public void getMenuNr(Handler handler,String ID,String MenuID,String UID){
		Object[] params = new Object[]{"onlineID", ID,"MenuID", MenuID,"UID",UID};
		Response response = service.getWebservice("api/OnlineCurr/GetMenuKg", params, EduWebService.Get);
		Logger.e("GetMenuKg", response.toString());
		Message message = new Message();
		if (response.isSuccess("200")) {
			try {
				// Unlike the video call, the data here is a single JSON object, and only the ID
				// fields and FjContent are copied.
				JSONObject object=new JSONObject(response.getData());
				ZxkcZjxqEntity entity = new ZxkcZjxqEntity();
				entity.setID(object.optString("ID"));
				entity.setKCID(object.optString("KCID"));
				entity.setZJID(object.optString("ZJID"));
				entity.setFjContent(object.optString("FjContent"));
				message.what = 0;
				message.obj = entity;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			message.obj = response.getMessage();
			message.what = -1;
		}
		handler.sendMessage(message);
	}

	/**
	 * 获取目录资料
	 * @param ID
	 * @param MenuID
	 */
	public List<ZxkcZjxqEntity> getMenuZl(String ID,String MenuID){
		// The list is returned directly. It stays empty on a non-200 reply and is partial if an
		// element fails to parse.
		List<ZxkcZjxqEntity> list=new ArrayList<>();
		Object[] params = new Object[]{"onlineID", ID,"MenuID", MenuID};
		Response response = service.getWebservice("api/OnlineCurr/GetMenuFileList", params, EduWebService.Get);
		Logger.e("GetMenuFileList", response.toString());
		Message message = new Message();
		if (response.isSuccess("200")) {
			try {
				// Builds one entity per file, copying its class, name, URL and OfficeUrl as
				// strings.
				JSONArray array=new JSONArray(response.getData());
				for(int i=0;i<array.length();i++){
					JSONObject object=array.getJSONObject(i);
					ZxkcZjxqEntity entity = new ZxkcZjxqEntity();
					entity.setID(object.optString("ID"));
					entity.setKCID(object.optString("KCID"));
					entity.setZJID(object.optString("ZJID"));
					entity.setFClass(object.optString("FClass"));
					entity.setFName(object.optString("FName"));
					entity.setFUrl(object.optString("FUrl"));
					entity.setOfficeUrl(object.optString("OfficeUrl"));
					list.add(entity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

    //在线测试获取错题
    public List<ZxkcTestEntity> getWrongList(String onlineID, String zjid, String uid) {
        // Names and values alternate in the array, so each value must follow its key; the keys
        // here are the query names the endpoint reads.
        Response r = service.getWebservice("api/OnlineCurr/QueryExerciseList", new Object[]{
                "onlineID", onlineID, "ZJID", zjid, "UID", uid
        }, EduWebService.Get);
        Logger.e("QueryExerciseList", r.toString());
        List<ZxkcTestEntity> list=new ArrayList<>();
        ZxkcTestEntity r1;
        // Any non-success response returns the empty list, so to a caller a failed request looks
        // the same as having no wrong answers.
        if (r.isSuccess("200")) {

            try {
                // The payload is a JSON array of question objects, and each becomes one
                // ZxkcTestEntity in the order the server sent them.
                JSONArray j=new JSONArray(r.getData());
                for (int i=0;i<j.length();i++){
                    JSONObject json=j.getJSONObject(i);
                    r1=new ZxkcTestEntity();
                    r1.setCTDetails(json.optString("CTDetails"));
                    r1.setMultis(json.optString("Multis"));
                    r1.setCTHard(json.optString("CTHard"));
                    r1.setCoption(json.optString("coption"));
                    r1.setCQIDs(json.optString("CQIDs"));
                    r1.setCIDs(json.optString("CIDs"));

                    list.add(r1);

                }


        }catch (Exception e){
                // A parse error ends the loop, so the returned list holds only the entries built
                // before the bad element.
                e.printStackTrace();
            }
        }
        return list;
    }

    //获取在线测试菜单的下一个和选项
    public void getMenuLx(Handler handler, String onlineID, String zjid, String kcid, int page) {
        // Fetches one question of the exercise bank, selected by Page, and posts it to handler:
        // what 1 with a ZxkcTestEntity, -2 if parsing failed, or -1 with the server message.
        Response r = service.getWebservice("api/OnlineCurr/QueryNextExerciseBank", new Object[]{
                "onlineID", onlineID, "ZJID", zjid, "KCID", kcid, "Page", page

        }, EduWebService.Get);

        Logger.e("QueryNextExerciseBank", r.toString());
        Message msg = new Message();
        if (r.isSuccess("200")) {
            try {
                JSONObject json = new JSONObject(r.getData());
                ZxkcTestEntity lx = new ZxkcTestEntity();
                lx.setAddTime(json.optString("AddTime"));
                lx.setUserBankID(json.optString("UserBandID"));
                lx.setUname(json.optString("Uname"));
                // optInt gives 0 when Sort, Multiss, Fraction or CTHards is missing, so 0 cannot
                // be told apart from an absent value.
                lx.setSort(json.optInt("Sort"));
                lx.setMultiss(json.optInt("Multiss"));
                lx.setMultis(json.optString("Multis"));
                lx.setID(json.optString("ID"));
                lx.setFraction(json.optInt("Fraction"));
                lx.setCTKowe(json.optString("CTKowe"));

                lx.setCTHards(json.optInt("CTHards"));
                lx.setCTHard(json.optString("CTHard"));
                lx.setCTDetails(json.optString("CTDetails"));
                lx.setCQIDs(json.optString("CQIDs"));
                lx.setCQID(json.optString("CQID"));
                lx.setCoption(json.optString("Coption"));
                lx.setCIDs(json.optString("CIDs"));
                lx.setCID(json.optString("CID"));
                lx.setAnalysis(json.optString("Analysis"));
                lx.setAddUser(json.optString("AddUser"));

                // getJSONArray throws when C_Optionchild is absent, which jumps to the catch and
                // reports what -2 rather than delivering a question with no options.
                JSONArray ary = json.getJSONArray("C_Optionchild");
                List<ZxkcTestEntity.COptionchildBean> l = new ArrayList<>();

                for (int i = 0; i < ary.length(); i++) {
                    JSONObject js = ary.getJSONObject(i);
                    ZxkcTestEntity.COptionchildBean jn = new ZxkcTestEntity.COptionchildBean();
                    jn.setCOContent(js.optString("COContent"));
                    jn.setISYES(js.optInt("ISYES"));
                    jn.setID(js.optString("ID"));
                    jn.setCQID(js.optString("CQID"));
                    jn.setCOPtion(js.optString("COPtion"));
                    // Every option starts unchecked, so selection state is local and always begins
                    // empty; ISYES from the server is kept alongside it.
                    jn.setChecked(false);
                    l.add(jn);

                }
                lx.setC_Optionchild(l);
                // obj and what are set only after the whole question, options included, is built,
                // so a failure part way through never delivers a half-filled entity.
                msg.obj = lx;
                msg.what = 1;

            } catch (Exception e) {
                e.printStackTrace();
                msg.what = -2;
            }


        } else {
            msg.what = -1;
            msg.obj = r.getMessage();
        }
        // One message is sent per call, whichever branch ran.
        handler.sendMessage(msg);
    }

    //判断在线测试选择是否正确
    public void getTestIsYes(Handler handler, String oid, String Options, String Bankid, String uid) {
        // Sends the user's chosen options for one bank question and reports the verdict under what
        // 2, or what -1 with the server message.
        Response r = service.getWebservice("api/OnlineCurr/ReoBankIsYes", new Object[]{
                "onlineID", oid, "UserOptions", Options, "Bankid", Bankid, "UID", uid
        }, EduWebService.Get);
        Logger.e("ReoBankIsYes", r.toString());
        Message msg = new Message();
        if (r.isSuccess("200")) {
            try {
                JSONObject j = new JSONObject(r.getData());
                Type r1 = new Type();
                // The server's yes field is stored as text in the Type remark and not turned into
                // a boolean here, so the receiver decides how to read it.
                r1.setRemark(j.optString("yes"));
                msg.what = 2;
                msg.obj = r1;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            msg.obj = r.getMessage();
            msg.what = -1;
        }
        handler.sendMessage(msg);
    }


    /**
     * 获取在线课程信息
     */
    public  ZxkcEntity GetOnlineModel(String onlineID, String uid, String ucode, String cid) {
        // Loads one online course's details. It returns null both on a non-success response and on
        // a JSON error, so callers must check for null.
        Response r = service.getWebservice("api/OnlineCurr/GetOnlineModel", new Object[]{
                "OnlineID", onlineID, "UID", uid, "UCode", ucode, "CID", cid}, EduWebService.Get);
        Logger.e("debug", r.toString());
        if (r.isSuccess("200")) {
            try {
                JSONObject json = new JSONObject(r.getData());
                ZxkcEntity z = new ZxkcEntity();
                z.setID(json.optString("ID"));
                z.setKCID(json.optString("KCID"));
                z.setKCName(json.optString("KCName"));
                z.setBcImgUrl(json.optString("BcImgUrl"));
                z.setSynopsis(json.optString("Synopsis"));
                z.setTeaName(json.optString("teaName"));
                // optDouble yields NaN, not 0, when JD is missing, so arithmetic on the progress
                // value would carry NaN through.
                z.setJD(json.optDouble("JD"));
                z.setMemo(json.optString("Memo"));
                z.setStudyFun(json.optString("StudyFun"));
                // optBoolean is false when ThisUserIsdy is absent or cannot be read as a boolean.
                z.setThisUserIsdy(json.optBoolean("ThisUserIsdy"));
                z.setCID(json.optString("CID"));
                return z;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return null;
    }




    /**
     * 获取当前考试列表
     */
    public List<ZxksEntity> getKsList(String onlineid) {
        // Returns the exams of one course directly rather than through a Handler; failure or a
        // parse error gives an empty or partly filled list.
        Response r = service.getWebservice("api/OnlineCurr/QueryExamList", new Object[]{"OnlineID",
                onlineid}, EduWebService.Get);
        Logger.e("QueryExamList", r.toString());
        ZxksEntity entity;
        List<ZxksEntity> mlist = new ArrayList<>();
        Message msg = new Message();
        if (r.isSuccess("200")) {
            try {
                JSONArray arry = new JSONArray(r.getData());
                for (int k = 0; k < arry.length(); k++) {
                    JSONObject json = arry.getJSONObject(k);
                    entity = new ZxksEntity();
                    entity.setAddDate(json.optString("AddDate"));
                    // TotoSource is read as a double, so a missing score becomes NaN, while State
                    // and ExamType default to 0.
                    entity.setTotoSource(json.optDouble("TotoSource"));
                    entity.setTitle(json.optString("Title"));
                    entity.setState(json.optInt("State"));
                    entity.setStartTimeString(json.optString("StartTimeString"));
                    entity.setStartTime(json.optString("StartTime"));
                    entity.setOnlineID(json.optString("OnlineID"));
                    entity.setID(json.optString("ID"));
                    entity.setGroupIn(json.optString("GroupIn"));
                    entity.setExamType(json.optInt("ExamType"));
                    entity.setExam_SourceStr(json.optString("Exam_SourceStr"));
                    entity.setExam_Difficulty(json.optString("Exam_Difficulty"));
                    entity.setEndTimeString(json.optString("EndTimeString"));
                    entity.setEndTime(json.optString("EndTime"));
                    entity.setCID(json.optString("CID"));
                    entity.setAddUser(json.optString("AddUser"));
                    mlist.add(entity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mlist;
    }

    /**
     * 获取考试信息
     */
    public void getKsInfo(Handler handler, String oid, String examid, String cid, String uid) {
        // Source is always sent as "Android"; the other pairs name the course, exam and student
        // whose paper is fetched.
        Response r = service.getWebservice("api/OnlineCurr/StudentExam", new Object[]{
                "OnlineID", oid, "ExamID", examid, "KCID", cid, "UID", uid, "Source", "Android"
        }, EduWebService.Get);
        Logger.e("StudentExam", r.toString());
        Message msg = new Message();
        JSONArray ay;
        JSONObject j;
        if (r.isSuccess("200")) {
            try {
                JSONObject json = new JSONObject(r.getData());
                Logger.e("StudentExam.data", r.getData());
                ZxksInfoEntity mt = new ZxksInfoEntity();
                // The response has two parts, data holding the questions and ExamModel holding the
                // exam header, and a missing part aborts the whole parse.
                ay = json.getJSONArray("data");
                List<ZxksInfoEntity.DataBean> mlist = new ArrayList<>();
                ZxksInfoEntity.DataBean jsd;
                for (int i = 0; i < ay.length(); i++) {
                    j = ay.getJSONObject(i);
                    jsd = new ZxksInfoEntity.DataBean();

                    jsd.setAnalysis(j.optString("Analysis"));
                    jsd.setUserBankID(j.optString("UserBankID"));
                    jsd.setID(j.optString("ID"));
                    jsd.setMultis(j.optString("Multis"));
                    jsd.setFraction(j.optString("Fraction"));
                    jsd.setCTKowe(j.optString("CTKowe"));
                    jsd.setCTHard(j.optString("CTHard"));
                    jsd.setCTDetails(j.optString("CTDetails"));
                    // HaveFinish and each option's checked flag are local state that start false;
                    // they are not read from the server.
                    jsd.setHaveFinish(false);
                    ZxksInfoEntity.DataBean.COptionchildBean ch;
                    // Options are nested per question, so every question object must carry its own
                    // C_Optionchild array.
                    JSONArray ch2 = j.getJSONArray("C_Optionchild");
                    List<ZxksInfoEntity.DataBean.COptionchildBean> ch3 = new ArrayList<>();
                    for (int l = 0; l < ch2.length(); l++) {
                        JSONObject ch4 = ch2.getJSONObject(l);
                        ch = new ZxksInfoEntity.DataBean.COptionchildBean();
                        ch.setCOContent(ch4.optString("COContent"));
                        ch.setID(ch4.optString("ID"));
                        ch.setCOPtion(ch4.optString("COPtion"));
                        ch.setChecked(false);
                        ch3.add(ch);
                    }
                    jsd.setC_Optionchild(ch3);
                    mlist.add(jsd);
                }
                mt.setData(mlist);
                ZxksInfoEntity.ExamModelBean ev;
                j = json.getJSONObject("ExamModel");
                ev = new ZxksInfoEntity.ExamModelBean();
                ev.setEndTimeString(j.optString("EndTimeString"));
                ev.setTotoSource(j.optString("TotoSource"));
                ev.setTitle(j.optString("Title"));
                ev.setStartTimeString(j.optString("StartTimeString"));
                ev.setOnlineID(j.optString("OnlineID"));
                ev.setID(j.optString("ID"));
                // Endmit is read as a double and becomes NaN if absent.
                ev.setEndmit(j.optDouble("Endmit"));
                mt.setExamModel(ev);
                msg.obj = mt;
                msg.what = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A failure with code 400 is posted as what -2 and any other failure as what -1, both
            // carrying the server message, so the receiver can handle the two differently.
            if (r.getCode().equals("400")) {
                msg.what = -2;
                msg.obj = r.getMessage();
            } else {
                msg.what = -1;
                msg.obj = r.getMessage();
            }
        }
        handler.sendMessage(msg);

    }

    /**
     * 交卷
     */
    public void getJiaoJuan(Handler handler, String oid, String examid, String cid, String uid, JSONArray ary) {
        // Submits the answers as a POST. The caller builds the JSONArray and it is passed in
        // unchanged as BankList.
        Response r = service.getWebservice("api/OnlineCurr/Exam_submit", new Object[]{
                "OnlineID", oid, "ExamID", examid, "KCID", cid, "UID", uid, "BankList", ary
        }, EduWebService.Post);
        Logger.e("Exam_submit", r.toString());
        Message msg = new Message();
        if (r.isSuccess("200")) {
            try {
                // On success, what 1 carries the server's message text rather than any parsed
                // data.
                msg.what = 1;
                msg.obj = r.getMessage();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            msg.what = -1;
            msg.obj = r.getMessage();
        }
        handler.sendMessage(msg);
    }

    /**
     * 根据考试ID获取考试学生
     */
    public List<ZxksStuEntity> getZxksStudents(Handler handler, String id, String name) {
        // Lists the students of one exam, filtered by name under the key Seacher as spelled here.
        // On success the same list is both posted as what 0 and returned, so a caller may use
        // either.
        Response r = service.getWebservice("api/OnlineCurr/QueryExam_UserAllList", new Object[]{"ExamID",
                id, "Seacher", name}, EduWebService.Get);
        Logger.e("QueryExam_UserAllList：", r.toString());
        ZxksStuEntity st;
        JSONObject j;
        List<ZxksStuEntity> mlist = new ArrayList<>();
        Message msg = new Message();
        if (r.isSuccess("200")) {
            try {
                JSONArray arry = new JSONArray(r.getData());
                for (int k = 0; k < arry.length(); k++) {
                    j = arry.getJSONObject(k);
                    st = new ZxksStuEntity();
                    st.setAddTime(j.optString("AddTime"));
                    st.setUName(j.optString("UName"));
                    st.setUID(j.optString("UID"));
                    st.setUcode(j.optString("Ucode"));
                    // ProcMinute, IsOk and DScource are ints defaulting to 0 when missing.
                    st.setProcMinute(j.optInt("ProcMinute"));
                    st.setOnline_ExamID(j.optString("Online_ExamID"));
                    st.setIsOk(j.optInt("IsOk"));
                    st.setID(j.optString("ID"));
                    st.setDScource(j.optInt("DScource"));
                    st.setAddTimeString(j.optString("AddTimeString"));

                    mlist.add(st);

                }
                msg.obj = mlist;
                msg.what = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            msg.what = -1;
            msg.obj = r.getMessage();
        }
        handler.sendMessage(msg);
        return mlist;
    }

    /**
     * 获取考试回答信息
     */
    public void getZxksAnswerInfo(Handler handler, String uid, String eid, String code, String oid) {
        // Fetches the marked paper of one student, giving for each question the student's option,
        // the correct option and the options list.
        Response r = service.getWebservice("api/OnlineCurr/StudentExamJiexi", new Object[]{"ExamID",
                eid, "UID", uid, "UCode", code, "OnlineID", oid}, EduWebService.Get);
        Logger.e("StudentExamJiexi：", r.toString());
        Message msg = new Message();
        JSONObject j;
        if (r.isSuccess("200")) {

            try {
                JSONObject o = new JSONObject(r.getData());
                ZxksAnserEntity entity = new ZxksAnserEntity();
                entity.setUname(o.optString("Uname"));
                ZxksAnserEntity.ListBean list;
                // List and each entry's BankOptions are read with getJSONArray, so a missing array
                // aborts the parse of the whole paper.
                JSONArray ay = o.getJSONArray("List");
                List<ZxksAnserEntity.ListBean> mlist = new ArrayList<>();
                for (int i = 0; i < ay.length(); i++) {
                    j = ay.getJSONObject(i);
                    list = new ZxksAnserEntity.ListBean();
                    list.setBankID(j.optString("BankID"));
                    list.setZhisd(j.optString("zhisd"));
                    list.setYesOption(j.optString("YesOption"));
                    list.setUOption(j.optString("UOption"));
                    list.setUID(j.optString("UID"));
                    list.setTitle(j.optString("Title"));
                    // Source and Dscource are parsed as ints and default to 0 when missing.
                    list.setSource(j.optInt("Source"));
                    list.setSort(j.optInt("Sort"));
                    list.setMultisString(j.optString("MultisString"));
                    list.setMultis(j.optString("Multis"));
                    list.setJiexi(j.optString("Jiexi"));
                    list.setDscource(j.optInt("Dscource"));
                    list.setCTHardString(j.optString("CTHardString"));
                    list.setCTHard(j.optString("CTHard"));
                    list.setCTdetails(j.optString("CTdetails"));
                    ZxksAnserEntity.ListBean.BankOptionsBean l;
                    JSONArray ba = j.getJSONArray("BankOptions");
                    List<ZxksAnserEntity.ListBean.BankOptionsBean> lb = new ArrayList<>();
                    for (int k = 0; k < ba.length(); k++) {
                        JSONObject bk = ba.getJSONObject(k);
                        l = new ZxksAnserEntity.ListBean.BankOptionsBean();
                        l.setCOContent(bk.optString("COContent"));
                        l.setISYES(bk.optInt("ISYES"));
                        l.setID(bk.optString("ID"));
                        l.setCQID(bk.optString("CQID"));
                        l.setCOPtion(bk.optString("COPtion"));
                        lb.add(l);
                    }
                    list.setBankOptions(lb);
                    mlist.add(list);
                }
                // The entity is posted as what 0 only once every question and option is parsed.
                entity.setList(mlist);
                msg.obj = entity;
                msg.what = 0;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            msg.obj = r.getMessage();
            msg.what = -1;
        }
        handler.sendMessage(msg);

    }


    /**
     * 获取本课程的讨论区
     *
     * @param p 页码
     * @param s 每页条数
     */
    public List<DiscussEntry> QueryDiscussListByOnlineID(int p, int s, String oid) {
        // Pages through the course discussion with p as the page number and s as the page size,
        // for example p 2 and s 10 for the second page of ten posts. Failure returns an empty
        // list.
        Response r = service.getWebservice("api/OnlineCurr/QueryDiscussListByOnlineID", new Object[]{
                "OnlineID", oid, "page", p, "size", s
        }, EduWebService.Get);
        Logger.e("debug", r.toString());
        List<DiscussEntry> list = new ArrayList<>();
        DiscussEntry entry;
        if (r.isSuccess("200")) {
            try {
                JSONArray ary = new JSONArray(r.getData());
                for (int i = 0; i < ary.length(); i++) {
                    JSONObject json = ary.getJSONObject(i);
                    entry = new DiscussEntry();
                    entry.setId(json.optString("ID"));
                    entry.setTitle(json.optString("Title"));
                    entry.setContent(json.optString("Content"));
                    // The server keys differ from the entity fields: CurrID fills zxkcid, FlaseUID
                    // fills uid and AddDateString fills date.
                    entry.setZxkcid(json.optString("CurrID"));
                    entry.setDate(json.optString("AddDateString"));
                    entry.setUid(json.optString("FlaseUID"));
                    entry.setUname(json.optString("UName"));
                    // replyCount is kept as a string, not parsed to a number.
                    entry.setReplayCount(json.optString("replyCount"));
                    list.add(entry);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 发布讨论
     */
    public void FlashDiscuss(Handler handler, String id, String uid,
                             String title, String content) {
        // Posts a new discussion for course id by user uid. Success sends what 0 with a fixed
        // confirmation text, and failure sends what -1 with the server's message.
        Response r = service.getWebservice("api/OnlineCurr/FlashDiscuss", new Object[]{
                "Source", "Android", "CurrID", id, "FlaseUID", uid,
                "Title", title, "Content", content
        }, EduWebService.Post);
        Logger.e("debug", r.toString());
        Message msg = new Message();
        if (r.isSuccess("200")) {
            msg.what = 0;
            msg.obj = "发布成功!";
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = r.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * 根据课程讨论ID获取本帖和留言
     */
    public Map<Integer, Object> getDisDetailAndComments(Handler handler, String id, String kcid) {
        // Loads one post and its replies. The post is stored in the map under key 0 and the result
        // built from replyList under key 1.
        Response r = service.getWebservice("api/OnlineCurr/KCforum_Exed", new Object[]{"DISID",
                id, "OnlineID", kcid}, EduWebService.Get);
        Map<Integer, Object> m = new HashMap<>();
        Logger.e("debug", r.toString());
        Message msg = new Message();
        if (r.isSuccess("200")) {
            try {
                JSONObject json = new JSONObject(r.getData());
                DiscussEntry entry = getDisObjectByJson(json.getJSONObject("DISModel"));
                m.put(0, entry);
                m.put(1, getDisCommentsByJson(json.getJSONArray("replyList")));
                // On success the map is returned and no message is sent, so the handler hears only
                // about failures.
                return m;
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = -1;
                msg.obj = "解析异常，请检查更新应用!";
                handler.sendMessage(msg);
                // A parse error and a failed request both post what -1 and return null, so callers
                // must check for null before reading the map.
                return null;
            }
        } else {
            msg.what = -1;
            msg.obj = r.getMessage();
            handler.sendMessage(msg);
            return null;
        }
    }

    /**
     * 删除我的讨论
     */
    public void removefourn(Handler handler, String id, String kid, String uid) {
        // Deletes a post, identified by fourniD, for user uid in course kid. Success posts what 1
        // with a fixed text, and failure posts what -1 with the server's message.
        Response r = service.getWebservice("api/OnlineCurr/Remove_fourn", new Object[]{
                "Source", "Android", "fourniD", id, "OnlineID", kid, "UID", uid
        }, EduWebService.Get);
        Logger.e("debug", r.toString());
        Message msg = new Message();
        if (r.isSuccess("200")) {
            msg.what = 1;
            msg.obj = "删除成功!";
            handler.sendMessage(msg);
        } else {
            msg.what = -1;
            msg.obj = r.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds the post from the DISModel object for getDisDetailAndComments. Unlike the discussion
     * list parser, it also reads UserHead into photo, but it does not read CurrID.
     */
    private DiscussEntry getDisObjectByJson(JSONObject json) {
        DiscussEntry entry = new DiscussEntry();
        entry.setId(json.optString("ID"));
        entry.setTitle(json.optString("Title"));
        entry.setContent(json.optString("Content"));
        entry.setUid(json.optString("FlaseUID"));
        entry.setUname(json.optString("UName"));
        entry.setDate(json.optString("AddDateString"));
        entry.setReplayCount(json.optString("replyCount"));
        entry.setPhoto(json.optString("UserHead"));
        return entry;
    }
	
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
