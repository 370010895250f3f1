/*
 * Wraps each education web service call in one method. Each method builds an alternating
 * name/value parameter array, calls the shared service with GET or POST, and checks for the "200"
 * success code. Read-style methods parse the reply's data string with org.json into entities. They
 * either return a list or post an Android Message whose what code tells the handler which
 * operation finished. Write-style methods post only a status code and usually the server's message
 * text. Every method returns or sends only after the service call completes, and nothing is kept
 * between calls.
 */
package cn.brirador.edu.data;

import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.XzrwByTeacherEntity;
import cn.brirador.edu.entry.XzrwPlEntity;
import cn.brirador.edu.entry.ZxkcEntity;
import cn.brirador.edu.entry.ZxkcZjxqEntity;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls the education web service for teaching activities, activity comments,
 * online courses and course videos, turns the JSON replies into entities and
 * either returns them or sends a result message to the handler.
 */
public class EduDataHelper {
    /**
     * Static, so every instance of this class shares one service object. Every method reads it, so
     * it must be set before any call.
     */
    private static EduWebService service;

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
}
