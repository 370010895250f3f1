/*
 * Wraps the online-course web API. Each method sends one request through the shared static
 * EduWebService, passing parameters as a flat name, value, name, value array, and logs the
 * Response. When isSuccess("200") accepts the response, the method parses the JSON string from
 * getData() into entity objects. Methods that return values give back an empty list or null when
 * the request fails. Handler-based methods instead post exactly one Message whose what code tells
 * the receiver how to read obj. Missing JSON keys fall back to the org.json opt defaults, so
 * absent fields become empty strings, 0, NaN or false rather than failing.
 */
package cn.brirador.edu.data;
import allen.frame.entry.Type;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;
import cn.brirador.edu.entry.DiscussEntry;
import cn.brirador.edu.entry.Response;
import cn.brirador.edu.entry.ZxkcEntity;
import cn.brirador.edu.entry.ZxkcTestEntity;
import cn.brirador.edu.entry.ZxksAnserEntity;
import cn.brirador.edu.entry.ZxksEntity;
import cn.brirador.edu.entry.ZxksInfoEntity;
import cn.brirador.edu.entry.ZxksStuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduDataHelper {

    /**
     * Every method dereferences this at once, so it has to refer to a service before the first
     * call; being static, it is shared by all instances.
     */
    private static EduWebService service;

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


}
