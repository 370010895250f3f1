/*
 * Shows one image full-screen in a zoomable PhotoView and returns to the host activity when the
 * image is tapped. The image address comes from the "url" argument that getInstance stores. It is
 * encoded, expanded by Constants.getFullUrl and loaded with Glide. The up and down buttons write a
 * command built by TouPingHelper to the shared static TouPingService.socket. Replies from that
 * send come back through the fragment's Handler, which shows only error code -2.
 */
package cn.brirador.edu.stu;

import allen.frame.tools.DownLoadNewHelper;
import allen.frame.tools.MsgUtils;
import allen.frame.widget.PhotoView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brirador.edu.R;
import cn.brirador.edu.touping.TouPingHelper;
import cn.brirador.edu.touping.TouPingService;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class PicFragment extends Fragment {


    private FloatingActionButton fabDown;
    private FloatingActionButton fabUp;
    private FloatingActionsMenu fabMnu;

    private boolean isTouPing = false;

    /**
     * Keeps the address in the argument bundle rather than a field, because Android restores
     * arguments when it recreates the fragment.
     */
    public static PicFragment getInstance(String url) {
        PicFragment fragment = new PicFragment();
        Bundle bd = new Bundle();
        bd.putString("url", url);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.security_pic_item_laoyut, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing "url" argument falls back to an empty string, so the encoding and loading
        // below never receive null.
        String url = DownLoadNewHelper.doEncoderUrlStr(getArguments().getString("url", ""));
        PhotoView photoview = (PhotoView) view.findViewById(R.id.pic);
        // The flag comes from the hosting activity's launch intent, so every PicFragment in that
        // activity shares the same value.
        isTouPing = getActivity().getIntent().getBooleanExtra("isTouPing", false);
        fabMnu = (FloatingActionsMenu) view.findViewById(R.id.fab_menu);
        fabDown = (FloatingActionButton) view.findViewById(R.id.fab_down);
        fabUp = (FloatingActionButton) view.findViewById(R.id.fab_up);
        if (isTouPing) {
            fabMnu.setVisibility(View.VISIBLE);
        } else {
            fabMnu.setVisibility(View.GONE);
        }

        photoview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoview.enable();
        photoview.enableRotate();
        // While the real image loads, R.drawable.load is drawn as a thumbnail. If the load fails,
        // R.drawable.mis_default_error replaces it. dontAnimate stops a fade between the two.
        Glide.with(PicFragment.this)
                .load(Constants.getFullUrl(url))
                .thumbnail(Glide.with(PicFragment.this).load(R.drawable.load))
                .fitCenter()
                .dontAnimate()
                .error(R.drawable.mis_default_error)
                .into(photoview);
        photoview.setOnClickListener(picClickListener);

        // The toast always appears, but the command is sent only when the shared socket exists and
        // reports itself connected. Otherwise the click sends nothing and gives no error.
        fabUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgUtils.showLongToast(getActivity(), "up");
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("up"), handler);
                }
            }
        });

        fabDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgUtils.showLongToast(getActivity(), "down");
                if (TouPingService.socket != null && TouPingService.socket.isConnected()) {
                    TouPingService.socket.sendData(TouPingHelper.getInstance().upOrDown("down"), handler);
                }
            }
        });
    }

    /**
     * Result code 300 with fileType "img" is what the caller receives in onActivityResult once
     * finish closes the activity.
     */
    private View.OnClickListener picClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pic) {
                Intent intent = new Intent();
                intent.putExtra("fileType", "img");
                getActivity().setResult(300, intent);
                getActivity().finish();
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * sendData posts its outcome here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code -2 carries a message text in msg.obj. All other codes are ignored.
                case -2:
                    MsgUtils.showMDMessage(getActivity(), msg.obj.toString());
                    break;
            }
        }
    };
}
