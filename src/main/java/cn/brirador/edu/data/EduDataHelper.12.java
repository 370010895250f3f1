/*
 * Calls the shared EduWebService for the Beike, Activity and Default1 endpoints and turns each
 * reply into entities or Handler messages. Every method builds a key/value parameter array, calls
 * service.getWebservice, logs the Response and checks isSuccess("200"). Write methods post a
 * Message whose what code marks success with a per-method code of 0, 1, 3 or 4, or failure with -1
 * (-2 for upload) and the server message in obj. List readers return their list directly. It is
 * empty when the call fails. The two task-detail readers post a parsed entity instead. The result
 * is produced within the call itself, so the caller waits for the service reply, and no state is
 * kept between calls.
 */
package cn.brirador.edu.data;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.ClassEntry;
import cn.brirador.edu.entry.DataListTree;
import cn.brirador.edu.entry.KCEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.User;
import cn.brirador.edu.entry.WorkUpdateFileEntity;
import cn.brirador.edu.entry.XiaoZuFangAnEntity;
import cn.brirador.edu.entry.XzUserEntity;
import cn.brirador.edu.entry.XzcyInfoEntity;
import cn.brirador.edu.entry.XzfaInfoEntity;
import cn.brirador.edu.entry.XzrwByStuEntity;
import cn.brirador.edu.entry.XzrwEntity;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network calls for beike lessons, class groups, group activities and the related
 * work submissions. Each method sends a request through the shared service, parses
 * the JSON reply and reports the result to a Handler or returns it.
 */
public class EduDataHelper {
    /**
     * Static, so every EduDataHelper instance uses the same service. Each method dereferences it
     * without a null check, so it must be assigned before any method here runs.
     */
    private static EduWebService service;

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


}
