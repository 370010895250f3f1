/*
 * Backs an image-picking grid whose first cell is always an add tile and whose following cells
 * show the chosen image paths, each with a delete button. Grid position p maps to list index p-1
 * in getItem, while setFileChange, getPicUri and remove(int) take list indexes directly. Images
 * are loaded with Glide at a square size derived from the screen width and the column count.
 */
package cn.brirador.edu.adapter;

import allen.frame.AllenManager;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.brirador.edu.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ImageChoiceAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> list;

    /**
     * Side of one grid cell in pixels: screen width divided by the column count, e.g. 1080 / 4 =
     * 270. The column count must be non-zero.
     */
    final int mGridWidth;

    public ImageChoiceAdapter(Context context, int mColumncount) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize exists from API 13; older devices fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            mGridWidth = size.x / mColumncount;
        } else {
            mGridWidth = wm.getDefaultDisplay().getWidth() / mColumncount;
        }
    }

    public void setData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * position is a list index, not a grid position. A null file leaves the path in place but
     * still redraws.
     */
    public void setFileChange(int position, File file) {
        if (file != null) {
            list.set(position, file.getAbsolutePath());
        }
        notifyDataSetChanged();
    }
    public ArrayList<String> getData() {
        return this.list;
    }
    /**
     * Removes the first equal path only; a path that is not present changes nothing and skips the
     * redraw.
     */
    public void remove(String path) {
        if (list.contains(path)) {
            list.remove(path);
            notifyDataSetChanged();
        }
    }

    public Uri getPicUri(int position) {
        File file = new File(list.get(position));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mContext.getApplicationContext(), AllenManager.getInstance().getPackagename() + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public void remove(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The add tile is always counted, so a null or empty list still shows one cell.
        return this.list == null ? 1 : list.size()+1;
    }

    @Override
    public String getItem(int position) {

        return position == 0 ? null : list.get(position-1);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The add tile is inflated afresh each time rather than reusing convertView.
            convertView = mInflater.inflate(R.layout.stu_creat_pic_add_item_layout, parent, false);
        } else {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.stu_creat_pic_item_layout, parent, false);
                holder = new ViewHolder(convertView);
            } else
                holder = (ViewHolder) convertView.getTag();
            if (holder != null)
                holder.bindData(getItem(position));
        }
        return convertView;
    }


    class ViewHolder {
        ImageView image;
        ImageView delete;

        ViewHolder(View parent) {
            image = (ImageView) parent.findViewById(R.id.stu_creat_item_image);
            delete = (ImageView) parent.findViewById(R.id.stu_creat_item_delete);
            parent.setTag(this);
        }

        void bindData(final String path) {
            if (path == null) return;
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by path value, so with duplicate paths the first copy goes, not
                    // necessarily this cell.
                    remove(path);
                }
            });
            Glide.with(mContext)
                    .load(path)
                    .placeholder(R.drawable.mis_default_error)
                    .error(R.drawable.mis_default_error)
                    .override(mGridWidth, mGridWidth)
                    .centerCrop()
                    .into(image);
        }
    }
}
