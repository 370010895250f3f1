package cn.brirador.edu.data;

import allen.frame.AllenManager;
import allen.frame.entry.Type;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.Logger;
import allen.frame.tools.StringUtils;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.FileAttribEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.SharedFileEntity;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.utils.Constants;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jalrinix.util.Constant;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
			String Unionid = getWechartUnionid(openid, access_token);
			return Unionid;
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

			String Unionid = jsonObject.optString("unionid");
			return Unionid;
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
	
}
