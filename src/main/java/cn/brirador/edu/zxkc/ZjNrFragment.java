/*
 * Shows a chapter's rich-text content. After the view is created, it reads the course, menu and
 * chapter ids from the hosting activity's intent and the user id from stored preferences, then
 * fetches the content on a worker thread. The data helper replies through the handler: what 0
 * carries a ZxkcZjxqEntity whose HTML is rendered with images loaded by GlideImageGetter, and -1
 * marks a failed load. ButterKnife binds tvZjNr in onCreateView and clears it in onDestroyView,
 * and the handler writes to that field.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.AllenManager;
import allen.frame.tools.Logger;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxkcZjxqEntity;
import cn.brirador.edu.utils.Constants;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;

public class ZjNrFragment extends Fragment {
    @BindView(R.id.tv_zj_nr)
    TextView tvZjNr;
    private ActivityHelper helper;
    private SharedPreferences shared;
    Unbinder unbinder;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; worker threads reach the views only through messages to it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // The loading UI switches to success even when obj is null, and in that case the
                // text view keeps its current content.
                case 0:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    ZxkcZjxqEntity entity = (ZxkcZjxqEntity) msg.obj;
                    if(entity!=null && tvZjNr!=null) {
                        // GlideImageGetter resolves each img tag into the text view, and the null
                        // tag handler leaves unknown tags to the default handling.
                        tvZjNr.setText(Html.fromHtml(entity.getFjContent(), new GlideImageGetter(getActivity(),tvZjNr), null));
                    }
                    break;
                case -1:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "");
                    break;
            }
        }
    };
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    /**
     * These start empty, but init overwrites them; getStringExtra returns null for any extra the
     * intent lacks.
     */
    private String onLineID ="",menuID="",zjID="",UID="";

    /**
     * Takes no arguments, because every id is read from the activity's intent rather than from
     * fragment arguments.
     */
    public static ZjNrFragment getInstance(){
        ZjNrFragment fragment = new ZjNrFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zj_nr,container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // helper must exist before init, which uses it for preferences and the loading state.
        helper = new ActivityHelper(getActivity(),view);
        Logger.e("fragment","onViewCreated");
        shared = AllenManager.getInstance().getStoragePreference();
        init(view);
        addEvent(view);

    }

    private void init(View view) {
        onLineID = getActivity().getIntent().getStringExtra("OnLineID");
        menuID = getActivity().getIntent().getStringExtra("menuID");
        zjID = getActivity().getIntent().getStringExtra("zjID");
        // UID falls back to "" when no login user id has been stored.
        UID = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        loadData();
    }

    /**
     * Keeps the network call off the main thread; the result comes back only through handler.
     */
    private void loadData() {
        new Thread(){
            @Override
            public void run() {
                dataHelper.getMenuNr(handler,onLineID,menuID,UID);
            }
        }.start();
    }
    /**
     * Posts a study log entry for the current course and menu, with the given type and file id, on
     * a worker thread; the data helper gets the same handler as the content load.
     */
    private void studyVlog(String type,String fid){
        new Thread(){
            @Override
            public void run() {
                dataHelper.addStudyVlog(handler,onLineID,menuID,type,UID,fid);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tvZjNr through the generated binding, which throws if the bindings were already
        // cleared.
        unbinder.unbind();
    }

    private void addEvent(View view) {

    }
}
