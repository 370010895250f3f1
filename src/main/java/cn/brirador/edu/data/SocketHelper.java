/*
 * Builds command strings to be sent over the service's socket connection, and holds no state of
 * its own. Most methods put their arguments into a JSON envelope with a one-letter command code
 * under "int" and a nested parameter object under "data". They serialize it, pass the text through
 * EncryptUtils.escape and return it. exit is the one exception: it escapes a bare word instead of
 * an envelope. Sending the result is left to the caller.
 */
package cn.brirador.edu.data;

import allen.frame.tools.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketHelper {

    private static SocketHelper helper;
    /**
     * Lazily creates one shared instance on the first call. Because the class keeps no fields
     * besides this one, every instance builds the same strings.
     */
    public static SocketHelper getInstance(){
        if(helper==null){
            helper = new SocketHelper();
        }
        return helper;
    }

    /**
     * 关闭所有页面
     * @return
     */
    public String exit(){
       // Unlike every other builder, this escapes a plain word rather than a JSON envelope, so the
       // receiver has to accept both forms.
       return EncryptUtils.escape("ExitScreen");
    }

    /**
     * 选择班级和老师
     * @param CID
     * @param Teaid
     * @return
     */
    public String setClsAndTeacher(String CID,String Teaid){
       // This is the shape all envelope builders share. For example, setClsAndTeacher("3","7")
       // serializes to {"int":"T","data":{"CID":"3","Teaid":"7"}} before escaping, though
       // JSONObject may order the keys differently. A null argument removes its key from data
       // instead of writing null.
       JSONObject json =new JSONObject();
       try {
         json.put("int","T");
           JSONObject jo =new JSONObject();
           jo.put("CID",CID);
           jo.put("Teaid",Teaid);
         json.put("data",jo);
       }catch (JSONException e){
        e.printStackTrace();
       }
       return EncryptUtils.escape(json.toString());
    }

    /**
     * 屏幕页面打开在前台或关闭至后台
     * @param t     true打开 false 关闭
     * @return
     */
    public String screenUpDown(String t){
        JSONObject json =new JSONObject();
        try {
            json.put("int","D");
            JSONObject jo =new JSONObject();
            // t is passed as text, not a boolean, so the words "true" or "false" go out exactly as
            // the caller supplies them.
            jo.put("t",t);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }

    /**
     * 打开目录
     * @param CID
     * @param where
     * @param PID
     * @param GroupID
     * @return
     */
    public String openFolder(String CID,String where,String PID,String GroupID){
        JSONObject json =new JSONObject();
        try {
            json.put("int","Q");
            JSONObject jo =new JSONObject();
            jo.put("CID",CID);
            // states is always "1" here. It is not a parameter, unlike the other four fields.
            jo.put("states","1");
            jo.put("where",where);
            jo.put("PID",PID);
            jo.put("GroupID",GroupID);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }

    /**
     * 打开文件
     * @param id
     * @param t
     * @return
     */
    public String openFile(String id,String t){
        JSONObject json =new JSONObject();
        try {
            json.put("int","W");
            JSONObject jo =new JSONObject();
            // The "t" key also appears in screenUpDown and closeFile. Only the code under "int"
            // tells the receiver which command the value belongs to.
            jo.put("t",t);
            jo.put("id",id);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }

    /**
     * 关闭当前打开文件
     * @param t true 关闭  false 不关闭
     * @return
     */
    public String closeFile(String t){
        JSONObject json =new JSONObject();
        try {
            json.put("int","E");
            JSONObject jo =new JSONObject();
            jo.put("t",t);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }

    /**
     * 超市好的教学
     * @param ID
     * @param UID
     * @return
     */
    public String cshdjx(String ID,String UID){
        JSONObject json =new JSONObject();
        try {
            // This uses the same two-field payload pattern as setClsAndTeacher, but with code "R"
            // and the keys ID and UID.
            json.put("int","R");
            JSONObject jo =new JSONObject();
            jo.put("ID",ID);
            jo.put("UID",UID);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }


    /**
     * 投票问卷
     * @param ID
     * @return
     */
    public String tpwj(String ID){
        JSONObject json =new JSONObject();
        try {
            // The single-ID builders that follow (tpwj, taoLun, juShou, qianDao, xiaoZuRW) produce
            // identical payloads. They differ only in the letter under "int".
            json.put("int","Y");
            JSONObject jo =new JSONObject();
            jo.put("ID",ID);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }
    /***
     * 在线点名
     * @param UID
     * @return
     */
    public String zxdy(String UID){
        JSONObject json =new JSONObject();
        try {
            json.put("int","U");
            JSONObject jo =new JSONObject();
            // This payload uses the key UID rather than ID, unlike the neighbouring single-field
            // builders.
            jo.put("UID",UID);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }

    /**
     * 讨论留言
     * @param ID
     * @return
     */
    public String taoLun(String ID){
        JSONObject json =new JSONObject();
        try {
            json.put("int","I");
            JSONObject jo =new JSONObject();
            jo.put("ID",ID);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }


    /**
     * 随机举手
     * @param ID
     * @return
     */
    public String juShou(String ID){
        JSONObject json =new JSONObject();
        try {
            json.put("int","O");
            JSONObject jo =new JSONObject();
            jo.put("ID",ID);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }

    /**
     * 签到
     * @param ID
     * @return
     */
    public String qianDao(String ID){
        JSONObject json =new JSONObject();
        try {
            json.put("int","P");
            JSONObject jo =new JSONObject();
            jo.put("ID",ID);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }

    /**
     * 小组任务
     * @param ID
     * @return
     */
    public String xiaoZuRW(String ID){
        JSONObject json =new JSONObject();
        try {
            json.put("int","A");
            JSONObject jo =new JSONObject();
            jo.put("ID",ID);
            json.put("data",jo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }
    /**
     * 关闭页面/断开连接
     */
    public String closePage(){
        JSONObject json =new JSONObject();
        try {
            json.put("int","S");
            // data is an empty string here, not a nested object, so a receiver reading data as an
            // object must handle this case.
            json.put("data","");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return EncryptUtils.escape(json.toString());
    }
}
