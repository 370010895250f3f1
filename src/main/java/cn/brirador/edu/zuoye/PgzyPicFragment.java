/*
 * Shows one image in a PhotoView that can be zoomed and rotated. getInstance stores the image URL
 * in the fragment's arguments. onViewCreated reads it back, encodes it, turns it into a full
 * address with Constants.getFullUrl and loads it with Glide. Tapping the picture closes the host
 * activity.
 */
package cn.brirador.edu.zuoye;

import allen.frame.tools.DownLoadNewHelper;
import allen.frame.widget.PhotoView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brirador.edu.R;
import cn.brirador.edu.utils.Constants;

import com.bumptech.glide.Glide;

public class PgzyPicFragment extends Fragment {
    /**
     * The URL goes into the arguments bundle, so it survives when the framework recreates the
     * fragment.
     */
    public static PgzyPicFragment getInstance(String url) {
        PgzyPicFragment fm = new PgzyPicFragment();
        Bundle bd = new Bundle();
        bd.putString("url", url);
        fm.setArguments(bd);
        return fm;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.security_pic_item_laoyut, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default is used when no "url" argument is present, so the value is never null.
        String imgUrl = getArguments().getString("url", "");
        imgUrl = DownLoadNewHelper.doEncoderUrlStr(imgUrl);
        PhotoView pic = (PhotoView) view.findViewById(R.id.pic);
        // The layout also contains a fab menu, which this screen hides.
        view.findViewById(R.id.fab_menu).setVisibility(View.GONE);
        pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pic.enable();
        pic.enableRotate();
        // The load drawable shows until the image arrives; mis_default_error replaces it if
        // loading fails.
        Glide.with(this).load(Constants.getFullUrl(imgUrl))
                .thumbnail(Glide.with(this).load(R.drawable.load))
                .fitCenter().dontAnimate()
                .error(R.drawable.mis_default_error)
                .into(pic);
        pic.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only taps on the picture are handled.
            switch (v.getId()) {
                case R.id.pic:
                    getActivity().finish();
                    break;
            }
        }
    };
}
