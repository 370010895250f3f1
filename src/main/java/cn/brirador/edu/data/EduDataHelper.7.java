/*
 * Wraps one shared web-service client with a method per classroom action: hand-raising, sign-in
 * records and states, replies, dynamics, type lists, test answers, favourites and shortcut menu
 * entries. Each method packs its arguments into a name/value array, calls service.getWebservice on
 * one endpoint and treats the Response as successful when isSuccess("200") holds. Action methods
 * report only through a Handler Message, whose what code marks the outcome and whose obj holds the
 * Response data or message. List methods parse the JSON array in the Response data into entities
 * and return them; some also message the handler on failure. Every method waits for getWebservice
 * to return, and JSON errors are printed and swallowed, so callers get a shorter or empty list
 * instead of an exception.
 */
package cn.brirador.edu.data;

import allen.frame.entry.Type;
import allen.frame.tools.EncryptUtils;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.HandsUpEntity;
import cn.brirador.edu.entry.HandsUpTJEntity;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.SignInRecordEneity;
import cn.brirador.edu.entry.SignInTypeEntity;
import cn.brirador.edu.entry.TestAnswerInfoEntity;
import cn.brirador.edu.entry.TestAnswerOptionEntity;
import cn.brirador.edu.entry.TestAnswerStateEntity;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data helper: methods that call the web service for hand-raising, sign-in,
 * test answers, favourites and dynamics, then turn the JSON replies into
 * entities or messages for a handler.
 */
public class EduDataHelper {
    /**
     * Shared by every instance and every method, so all requests in this class go through the same
     * client and its setup.
     */
    private static EduWebService service;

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

}
