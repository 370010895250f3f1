/*
 * Page 0 of a course: loads the course (GetOnlineModel) for the signed-in user on a worker thread,
 * shows its introduction, study method and notes, and hands the loaded entity (or null) to the
 * OnLoadDataListener so the course screen can show the study progress or the enrol button.
 * reFresh loads it again after enrolling or cancelling.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.tools.StringUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxkcEntity;
import cn.brirador.edu.utils.Constants;

/**
 * Page 0 of a course screen. The view, the retry button and the listener all go through reFresh,
 * and each finished load runs handleMessage once on the main thread.
 */
public class ZxkcInfoFragment extends Fragment {
    /**
     * These are copied from the arguments in onViewCreated. A missing key gives "", so
     * GetOnlineModel always receives non-null ids.
     */
    private String onlineId, cId;
    private ActivityHelper helper;
    private AppCompatTextView synopsis, studyFun, memo;
    /**
     * The worker thread in reFresh writes this field and the handler reads it on the main thread.
     * Each load overwrites it, and null stands for a failed load.
     */
    private ZxkcEntity entry;
    private OnLoadDataListener loadDataListener;

    /**
     * The ids go into the arguments bundle rather than fields, so they come back when the system
     * recreates the fragment; onViewCreated reads them under the same two keys.
     */
    public static ZxkcInfoFragment init(String onlineId, String cId) {
        ZxkcInfoFragment fragment = new ZxkcInfoFragment();
        Bundle args = new Bundle();
        args.putString("onlineId", onlineId);
        args.putString("cId", cId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This is called after every load, with null when the load failed, so the host must handle
     * both cases.
     */
    public interface OnLoadDataListener {
        void result(ZxkcEntity entry);
    }

    public void setLoadDataListener(OnLoadDataListener listener) {
        this.loadDataListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zxkc_info_layout, container, false);
        // helper exists only from here on. reFresh's null check depends on this, so a call from
        // the host before the view is created does nothing.
        helper = new ActivityHelper(getActivity(), view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onlineId = getArguments().getString("onlineId", "");
        cId = getArguments().getString("cId", "");
        synopsis = (AppCompatTextView) view.findViewById(R.id.zxkc_synopsis);
        studyFun = (AppCompatTextView) view.findViewById(R.id.zxkc_study_fun);
        memo = (AppCompatTextView) view.findViewById(R.id.zxkc_memo);
        // The retry button on the failure view shows the progress state again and repeats the same
        // load.
        helper.setProgressClickListener(new ActivityHelper.OnProgressClickListener() {
            @Override
            public void onAgainClick(View v) {
                helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
                reFresh();
            }
        });
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START, "");
        reFresh();
    }

    public void reFresh() {
        // Before onCreateView, helper is null and there is no view to fill, so the reload is
        // skipped rather than throwing.
        if (helper == null) return;
        // The signed-in user's id and account are read on the calling thread before the worker
        // starts. Without a login both are "".
        final String uid = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID, "");
        final String ucode = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ZH, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the main thread. Its result is handed over only
                // through the field entry.
                entry = EduDataHelper.getInstance().GetOnlineModel(onlineId, uid, ucode, cId);
                // The message carries no data; handleMessage reads entry instead.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * A Handler made without a Looper binds to the thread that creates the fragment. That is the
     * main thread here, so the views are touched on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null result shows the failure state, whose retry button reloads through the
            // listener set in onViewCreated.
            if (entry == null) {
                helper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "加载失败!");
            } else {
                helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES, "");
                // null2Empty turns a missing field into empty text, so an old value never stays on
                // screen.
                synopsis.setText(StringUtils.null2Empty(entry.getSynopsis()));
                studyFun.setText(StringUtils.null2Empty(entry.getStudyFun()));
                memo.setText(StringUtils.null2Empty(entry.getMemo()));
            }
            // The listener runs after both branches, so the host learns of failures too. For
            // example, it can show the enrol button when entry is null.
            if (loadDataListener != null) loadDataListener.result(entry);
        }
    };
}
