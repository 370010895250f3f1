/*
 * Sends push start and stop requests for an id through one shared WebService and reports each
 * outcome to a caller's Handler as a Message. The single DataHelper and its WebService are created
 * together on first use.
 */
package org.jalrinix.util;

import allen.frame.AllenManager;
import allen.frame.tools.Logger;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

public class DataHelper {
    private static DataHelper helper;
    private static WebService service;
    private Gson gson = new Gson();

    private DataHelper(){
        service = new WebService();
    }

    /**
     * Only calls after the first refresh the service address from the stored server URL setting.
     * The first call relies on the WebService constructor for its address.
     */
    public static DataHelper getInstance(){
        if(helper == null){
            helper = new DataHelper();
        }else{
            //修改webservice路径
            service.changeUrl(AllenManager.getInstance().getStoragePreference()
                    .getString(Constant.SERVER_URL, Constant.url));
        }

        return helper;
    }



    /**
     * Posts the id to the start endpoint and turns the reply into a Message. On status "200", what
     * is 9 and obj holds the data; otherwise what is -1 and obj holds the message.
     */
    public void StartPush(Handler handler,String id){
        Response info;
        Object[] para={"id",id};
        info=service.getWebservice("api/EasyD/EasyStart",para,WebService.Post);
        Logger.e("debug",info.toString());
        Message msg=new Message();
        if(info.isSuccess("200")){
            msg.what = 9;
            msg.obj =info.getData();
        }else{
            msg.obj=info.getMessage();
            msg.what=-1;
        }
        handler.sendMessage(msg);
    }

    /**
     * Behaves like StartPush but targets the end endpoint, with the same 9 and -1 codes.
     */
    public void EndPush(Handler handler,String id){
        Response info;
        Object[] para={"id",id};
        info=service.getWebservice("api/EasyD/EasyEnd",para,WebService.Post);
        Logger.e("debug",info.toString());
        Message msg=new Message();
        if(info.isSuccess("200")){
            msg.what = 9;
            msg.obj =info.getData();
        }else{
            msg.obj=info.getMessage();
            msg.what=-1;
        }
        handler.sendMessage(msg);
    }
}
