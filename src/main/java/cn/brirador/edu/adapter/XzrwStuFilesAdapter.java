/*
 * Lists a student-side group's attachments, showing image files as thumbnails and other files by
 * name, with the choice made from the extension through FileUtils.fileType. Tapping a name starts
 * ReadDocActivity with url, name and type extras. Tapping a thumbnail starts StuPicsActivity with
 * url, name and an empty describe. setDatas and addData fill the list and refresh it. Separately,
 * the class's own onClick and onLongClick forward views to an InnerClickListener set by
 * setViewClickListener, while getView attaches anonymous listeners of its own.
 */
package cn.brirador.edu.adapter;

import allen.frame.tools.FileUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.XzrwByStuEntity;
import cn.brirador.edu.res.ReadDocActivity;
import cn.brirador.edu.stu.StuPicsActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class XzrwStuFilesAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnLongClickListener{

    private Context mContext;

    public XzrwStuFilesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public class ViewHolder {
        public ImageView imageview;
        public TextView tvFileName;
    }

    /**
     * Null until data is set; getCount then reports zero rows.
     */
    private List<XzrwByStuEntity.FilesBean> mList;
    /**
     * Set only by setViewClickListener and called directly from onClick and onLongClick.
     */
    private InnerClickListener listener;

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder only when there is no recycled view to
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xzrw_file_item_layout, null);
            holder.tvFileName = (TextView) convertView.findViewById(R.id.textview);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final XzrwByStuEntity.FilesBean entity=mList.get(position);


        String fileName=mList.get(position).getFileName();
        // Text after the last dot, so photo.JPG gives JPG. Without a dot, lastIndexOf is -1, the
        // substring starts at 0 and the whole name is used.
        String type=fileName.substring(fileName.lastIndexOf(".")+1);
        // Visibility of both views is set each time, because a recycled row may last have shown
        // the other kind of file.
        if(FileUtils.fileType(type).equals("image")){
            holder.imageview.setVisibility(View.VISIBLE);
            holder.tvFileName.setVisibility(View.GONE);
            // Loads a tenth-size thumbnail first, skips the fade animation and falls back to
            // mis_default_error if loading fails.
            Glide.with(mContext).load(entity.getFileUrl()).thumbnail(0.1f).dontAnimate().
                    error(R.drawable.mis_default_error).into(holder.imageview);
        }else{
            holder.imageview.setVisibility(View.GONE);
            holder.tvFileName.setVisibility(View.VISIBLE);
            holder.tvFileName.setText(entity.getFileName());
        }

        // Each closure captures this row's entity, so a recycled view opens the file it currently
        // shows. Only the visible view of the pair can receive the tap.
        holder.tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, ReadDocActivity.class);
                intent.putExtra("url",entity.getFileUrl());
                intent.putExtra("name",entity.getFileName());
                // The type extra repeats the last-dot rule on the entity's name.
                intent.putExtra("type",entity.getFileName().substring(entity.getFileName().lastIndexOf(".")+1));
                mContext.startActivity(intent);
            }
        });

        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(mContext,StuPicsActivity.class);
                // The describe extra is always empty from here.
                in.putExtra("describe","");
                in.putExtra("url",entity.getFileUrl());
                in.putExtra("name",entity.getFileName());
                mContext.startActivity(in);
            }
        });

        return convertView;
    }

    /**
     * Stores the caller's list reference and redraws; null shows nothing.
     */
    public void setDatas(List<XzrwByStuEntity.FilesBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the list when needed, so appending works before setDatas.
     */
    public void addData(XzrwByStuEntity.FilesBean model) {
        if (mList == null)
            mList = new ArrayList<>();
        this.mList.add(model);
        notifyDataSetChanged();
    }

    public List<XzrwByStuEntity.FilesBean> getDatas() {
        return mList;
    }

    public void setViewClickListener(InnerClickListener listener){
        this.listener=listener;
    }

    public interface InnerClickListener{
        public void click(View v);
        public void longClick(View v);
    }

    @Override
    public void onClick(View view) {
        listener.click(view);
    }

    /**
     * Returns false, so the long press is reported as not consumed.
     */
    @Override
    public boolean onLongClick(View view) {
        listener.longClick(view);
        return false;
    }
}
