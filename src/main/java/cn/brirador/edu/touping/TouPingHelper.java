/*
 * Builds the text commands sent over the casting socket. Apart from ExitScreen, every command is a
 * JSON object: its "int" key holds a one-letter command code, an optional "data" object holds the
 * arguments, and a "|" follows. sendData writes the string unchanged, so that character is what
 * separates one command from the next on the stream. The class keeps no state, so each call
 * returns a new string.
 */
package cn.brirador.edu.touping;

import allen.frame.tools.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TouPingHelper {
    /**
     * Shared instance, created lazily by getInstance on its first call.
     */
    private static TouPingHelper helper;

    /**
     * Any instance builds the same strings, because the class has no per-instance fields.
     */
    public static TouPingHelper getInstance() {
        if (helper == null) {
            helper = new TouPingHelper();
        }
        return helper;
    }

    /*
    退出投屏功能
     */
    public String ExitScreen() {
        // Unlike the other commands, this one is not JSON and carries no trailing "|". The plain
        // word is passed through EncryptUtils.escape before it is returned.
        String temp = "ExitScreen";
        return EncryptUtils.escape(temp);
    }

    /*设置班级教室
    data{CID,Teaid}
     */
    public String setClassAndTeacher(String CID, String Teaid) {
        // For CID "5" and Teaid "9" this yields text such as
        // {"int":"T","data":{"CID":"5","Teaid":"9"}}|. With org.json, a null argument removes that
        // key instead of storing a null, so the data object may carry fewer fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "T");
            JSONObject json = new JSONObject();
            json.put("CID", CID);
            json.put("Teaid", Teaid);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    关闭提醒
     */
    public String closePage() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Carries only the command code S and no data object, giving {"int":"S"}|.
            jsonObject.put("int", "S");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    指令发送方法
    向上或向下
     */
    public String upOrDown(String t) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "D");
            JSONObject json = new JSONObject();
            // The direction value t is passed through as given. Nothing limits it to particular
            // values.
            json.put("t", t);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    打开文件夹
    data{CID,states,where,PID,GroupID}
     */
    public String openFolder(String CID, String States, String ID, String keindof, String GroupID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "Q");
            JSONObject json = new JSONObject();
            json.put("CID", CID);
            json.put("states", States);
            // The parameter names differ from the keys they fill: States goes to states, ID goes
            // to where, and keindof goes to PID.
            json.put("where", ID);
            json.put("PID", keindof);
            json.put("GroupID", GroupID);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    打开文件
    type：文件类型 id：文件ID
     */
    public String openFile(String type, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "W");
            JSONObject json = new JSONObject();
            // type is stored under t and id under id. closeFile uses the same t key for the window
            // type.
            json.put("t", type);
            json.put("id", id);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    关闭文件窗口
     */
    public String closeFile(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "E");
            JSONObject json = new JSONObject();
            json.put("t", type);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    学生作答界面
    data{ID,UID}
     */
    public String studentTest(String ID, String UID) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Code R carries both ID and UID. The builders below each take a single identifier.
            jsonObject.put("int", "R");
            JSONObject json = new JSONObject();
            json.put("ID", ID);
            json.put("UID", UID);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    投票界面
     */
    public String toupiao(String ID) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Y, U, I, O, P and A each wrap one identifier. Only the letter differs between them,
            // plus the key name UID for U.
            jsonObject.put("int", "Y");
            JSONObject json = new JSONObject();
            json.put("ID", ID);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    执行答疑界面
     */
    public String zhixunDayi(String UID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "U");
            JSONObject json = new JSONObject();
            json.put("UID", UID);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    讨论界面
     */
    public String taolun(String ID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "I");
            JSONObject json = new JSONObject();
            json.put("ID", ID);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    举手界面
     */
    public String jushou(String ID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "O");
            JSONObject json = new JSONObject();
            json.put("ID", ID);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    签到界面
     */
    public String qiandao(String ID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "P");
            JSONObject json = new JSONObject();
            json.put("ID", ID);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }

    /*
    给小组任务界面
     */
    public String xiaozurenwu(String ID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("int", "A");
            JSONObject json = new JSONObject();
            json.put("ID", ID);
            jsonObject.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString() + "|";
    }
}
