/*
 * Shows a chapter's video entry as a cover image plus the required study time, fetched on a worker
 * thread and applied by the handler. Tapping the cover opens the player for a result. On return,
 * the reported position is divided by 1000 and sent to the server together with the NID of the
 * loaded entity, again on a worker thread. entity and NID are shared by the handler, the click
 * listener and the position report, so they are filled only after a what 0 message arrives with a
 * non-null entity. Message codes: 0 for loaded (entity or null), -1 for failed with a dialog, -2
 * for a toast only.
 */
package cn.brirador.edu.zxkc;

import allen.frame.ActivityHelper;
import allen.frame.AllenManager;
import allen.frame.tools.Logger;
import allen.frame.tools.MsgUtils;
import allen.player.AllenNewPlayerActivity;
import allen.player.info.VideoInfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brirador.edu.R;
import cn.brirador.edu.data.EduDataHelper;
import cn.brirador.edu.entry.ZxkcZjxqEntity;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

public class ZjSpFragment extends Fragment {
    @BindView(R.id.tv_zj_sp)
    TextView tvZjSp;
    @BindView(R.id.iv_zj_sp)
    ImageView ivZjSp;
    @BindView(R.id.iv_video_play)
    ImageView ivVideoPlay;
    @BindView(R.id.tv_null_video)
    TextView tvNullVideo;
    private ActivityHelper helper;
    private SharedPreferences shared;
    Unbinder unbinder;
    private String onLineID ="",menuID="",UID="";
    /**
     * Stays null until a non-null entity arrives, and changePosition sends it as it stands.
     */
    private String NID;
    private EduDataHelper dataHelper = EduDataHelper.getInstance();
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // A null entity means the chapter has no video: the label and the play icon are
                // hidden and the empty-video text is shown, while the cover view is left
                // unchanged.
                case 0:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_SUCCES,"");
                    entity = (ZxkcZjxqEntity) msg.obj;
                    if(tvZjSp == null){
                        break;
                    }
                    if(entity == null){
                        tvZjSp.setVisibility(View.GONE);
                        ivVideoPlay.setVisibility(View.GONE);
                        tvNullVideo.setVisibility(View.VISIBLE);
                    }else {
                        NID = entity.getNID();
                        // With DBTime 30, for example, the label reads 学习达标时间:30分钟.
                        tvZjSp.setText("学习达标时间:" + entity.getDBTime()+"分钟");
                        // kc_default is shown while the cover loads and also replaces it if the
                        // load fails.
                        Glide.with(getActivity()).load(entity.getHFimg())
                                .placeholder(R.drawable.kc_default)
                                .error(R.drawable.kc_default)
                                .into(ivZjSp);
                    }

                    break;
                case -1:
                    helper.setLoadUi(ActivityHelper.PROGRESS_STATE_FAIL, "");
                    // Both -1 and -2 call toString on obj, so the data helper must send a message
                    // with these codes.
                    MsgUtils.showMDMessage(getActivity(),msg.obj.toString());
                    break;
                // Shows only a toast and leaves the loading state as it is.
                case -2:
                    MsgUtils.showLongToast(getActivity(),msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Written by the handler on the main thread and read by the click listener, so a tap before
     * the first load sees null.
     */
    private ZxkcZjxqEntity entity;

    public static ZjSpFragment getInstance(){
        ZjSpFragment fragment = new ZjSpFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zj_sp,container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new ActivityHelper(getActivity(),view);
        Logger.e("fragment","onViewCreated");
        shared = AllenManager.getInstance().getStoragePreference();
        init(view);
        addEvent(view);

    }

    private void init(View view) {
        onLineID = getActivity().getIntent().getStringExtra("OnLineID");
        menuID = getActivity().getIntent().getStringExtra("menuID");
        UID = helper.getSharedPreferences().getString(Constants.LOGIN_USER_ID,"");
        helper.setLoadUi(ActivityHelper.PROGRESS_STATE_START,"");
        loadData();
    }

    private void loadData() {
        new Thread(){
            @Override
            public void run() {
                // Unlike the position report, this request sends no user id.
                dataHelper.getMenuSp(handler,onLineID,menuID);
            }
        }.start();
    }

    private void addEvent(View view) {
        // Taps made before loading finishes, or on a chapter without a video, return early through
        // the null check.
        ivZjSp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no video loaded for this chapter
                if(entity == null){
                    return;
                }
                Intent intent = new Intent(getContext(), AllenNewPlayerActivity.class);
                intent.putExtra("allen_media_video",new VideoInfo(entity.getHFspName(),entity.getHFsp()));
                // Request code 100 is the only one that onActivityResult acts on.
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 100) {
            // getIntExtra falls back to 0 when the extra is missing, and the int widens to long;
            // for example, 125400 becomes 125 after the division.
            long position = data.getIntExtra("CurrentPos", 0);
            changePosition(position / 1000);
        }
    }

    /**
     * final lets the anonymous thread capture the value; it is sent as a decimal string built by
     * concatenation.
     */
    private void changePosition(final long second) {
        new Thread(){
            @Override
            public void run() {
                dataHelper.changeSpPosition(handler,onLineID,menuID,second+"",UID,NID);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
