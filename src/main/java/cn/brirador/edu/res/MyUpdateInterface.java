/*
 * Adapts the framework's update callbacks. Opening a downloaded file hands it to FileIntent with
 * the stored context. A download reports its outcome to the stored handler as message 10, 11 or
 * 12. Each constructor sets only one field, so openFile needs the Context constructor and downLoad
 * needs the Handler constructor.
 */
package cn.brirador.edu.res;

import allen.frame.tools.AppDialog;
import allen.frame.tools.DownLoadHelper;
import allen.frame.tools.FileIntent;
import allen.frame.tools.Logger;
import allen.frame.tools.UpdateInterface;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public  class MyUpdateInterface extends UpdateInterface {
    private Handler mHandler;
    private Context context;

    public MyUpdateInterface() {
    }

    public MyUpdateInterface(Handler handler) {
        this.mHandler = handler;
    }

    public MyUpdateInterface(Context context) {
        this.context = context;
    }

    @Override
    public void openFile(String fileUrl, String fileName) {
        super.openFile(fileUrl, fileName);
        Logger.e("debug", fileUrl);
        // fileUrl is used as a local path, wrapped in a File for the opener.
        FileIntent.openFile(context, new File(fileUrl));
    }

    @Override
    public void downLoad(AppDialog mAppDialog, String mAppHref, String fileName) {
        // 0: finished, 1: already started, otherwise: failed
        int downLoadFile = DownLoadHelper.getInstall().downLoadFile(mAppDialog, "download", mAppHref, fileName, 30 * 1000);
        // The mapping is result 0 to message 10 and result 1 to message 11; any other result, for
        // example -1, becomes message 12.
        if (downLoadFile == 0)
        {
            mHandler.sendEmptyMessage(10);
        }
        else if(downLoadFile==1)
        {
            mHandler.sendEmptyMessage(11);
        }
        else
        {
            mHandler.sendEmptyMessage(12);
        }
    }
}
