/*
 * Turns a push message's JSON text into a screen to open. It reads the ID and content_type fields.
 * When the user is logged in, it starts the activity for that type with the ID and a few
 * type-specific fields as extras; when not logged in, it opens GuildActivity instead. Types 0, 1,
 * 7 and 8 also store the ID in storage preferences before opening ClassActivity. Each start sets
 * NEW_TASK, which Android requires when starting an activity from a non-Activity context.
 */
package cn.brirador.edu;

import allen.frame.AllenManager;
import allen.frame.tools.StringUtils;

import android.content.Context;
import android.content.Intent;

import cn.brirador.edu.cls.ClassActivity;
import cn.brirador.edu.stu.StuDetailActivity;
import cn.brirador.edu.user.UserMsgInfoActivity;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.zuoye.WorkActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushToActivity {

    /**
     * Used for every startActivity call, so it must stay valid while jpush runs.
     */
    private Context context;

    public JpushToActivity(Context context) {
        this.context = context;
    }

    /**
     * A null or empty message, text that fails to parse, or a missing content_type leaves
     * content_type empty and nothing is opened. Example: {"ID":"42","content_type":"6"} with a
     * logged-in user opens StuDetailActivity with id "42".
     */
    public void jpush(String message) {
        String classId = "", title = "", msg = "", className = "";
        if (StringUtils.notEmpty(message)) {
            String content_type = "";
            try {
                JSONObject jsonObject = new JSONObject(message);
                // optString yields an empty string for a missing key, so an empty ID is still
                // passed on as an extra.
                msg = jsonObject.optString("ID");
                content_type = jsonObject.optString("content_type");
            } catch (JSONException e) {

            }

            if (StringUtils.notEmpty(content_type)) {
                // Login state comes from the static Constants.Login.isLogin; a logged-in user with
                // a type outside 0 to 8 gets no screen at all.
                if (Constants.Login.isLogin) {
                    // Each branch parses the text again for its extra fields; here classId holds
                    // bkName and is sent as CName, while className holds CUID and is sent as CUID.
                    if ("0".equals(content_type) || "1".equals(content_type)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            classId = jsonObject.optString("bkName");
                            className = jsonObject.optString("CUID");
                        } catch (JSONException e) {

                        }
                        // commit writes the class ID synchronously, so it is stored before
                        // ClassActivity starts.
                        AllenManager.getInstance().getStoragePreference().edit().putString(Constants.CLASS_CID, msg).commit();
                        Intent intent = new Intent(context, ClassActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CID", msg);
                        intent.putExtra("CName", classId);
                        intent.putExtra("CUID", className);
                        context.startActivity(intent);
                    } else if ("2".equals(content_type) || "3".equals(content_type) || "4".equals(content_type)) {
                        Intent intent = new Intent(context, UserMsgInfoActivity.class);
                        intent.putExtra("id", msg);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if ("5".equals(content_type)) {
                        //作业
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            classId = jsonObject.optString("CName");
                            title = jsonObject.optString("Type");
                        } catch (JSONException e) {

                        }
                        Intent intent = new Intent(context, WorkActivity.class);
                        intent.putExtra("cid", msg);
                        intent.putExtra("title", classId);
                        // isTeacher is true only when Type is exactly "0"; a missing Type gives an
                        // empty string and so false.
                        intent.putExtra("isTeacher", title.equals("0")?true:false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if ("6".equals(content_type)) {
                        Intent intent = new Intent(context, StuDetailActivity.class);
                        intent.putExtra("id", msg);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else if ("7".equals(content_type)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            classId = jsonObject.optString("bkName");
                            className = jsonObject.optString("CUID");
                        } catch (JSONException e) {

                        }
                        AllenManager.getInstance().getStoragePreference().edit().putString(Constants.CLASS_CID, msg).commit();
                        Intent intent = new Intent(context, ClassActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CID", msg);
                        intent.putExtra("CName", classId);
                        intent.putExtra("CUID", className);
                        context.startActivity(intent);
                    }else if ("8".equals(content_type)) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            classId = jsonObject.optString("bkName");
                            className = jsonObject.optString("CUID");
                        } catch (JSONException e) {

                        }
                        AllenManager.getInstance().getStoragePreference().edit().putString(Constants.CLASS_CID, msg).commit();
                        Intent intent = new Intent(context, ClassActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("CID", msg);
                        intent.putExtra("CName", classId);
                        intent.putExtra("CUID", className);
                        context.startActivity(intent);
                    }
                } else {
                    //未登录
                    Intent intent = new Intent(context, GuildActivity.class);
                    // Without a login every recognized or unknown content_type leads back to the
                    // guide screen, with no push data passed along.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        }
    }
}
