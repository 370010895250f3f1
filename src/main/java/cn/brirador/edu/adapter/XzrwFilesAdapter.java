/*
 * Shows one group's attachments as rows that are either an image thumbnail or a plain file name,
 * chosen from the file-name extension through FileUtils.fileType. Tapping a name opens
 * ReadDocActivity with the file's url, name and extension. Tapping a thumbnail opens
 * StuPicsActivity with the url, the name and an empty describe extra. Data arrives through
 * setDatas or addData, and both refresh the list. The class also implements click and long-click
 * callbacks that hand views to an InnerClickListener registered with setViewClickListener, while
 * getView attaches its own anonymous listeners to each row.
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
import cn.brirador.edu.entry.XzrwByTeacherEntity;
import cn.brirador.edu.res.ReadDocActivity;
import cn.brirador.edu.stu.StuPicsActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class XzrwFilesAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnLongClickListener{

    private Context mContext;

    public XzrwFilesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public class ViewHolder {
        public ImageView imageview;
        public TextView tvFileName;
    }

    /**
     * Null until data is set; getCount reports zero rows for null.
     */
    private List<XzrwByTeacherEntity.FilesBean> mList;
    /**
     * Assigned only through setViewClickListener; onClick and onLongClick call it directly.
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
        // Inflates a row and stores its holder only when there is no recycled view; otherwise the
        // holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xzrw_file_item_layout, null);
            holder.tvFileName = (TextView) convertView.findViewById(R.id.textview);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final XzrwByTeacherEntity.FilesBean entity=mList.get(position);


        String fileName=mList.get(position).getFileName();
        // The extension is the text after the last dot, so report.pdf gives pdf. A name with no
        // dot makes lastIndexOf return -1, so the whole name is used as the extension.
        String type=fileName.substring(fileName.lastIndexOf(".")+1);
        // Both views' visibility is set on every bind, because a recycled row may have been
        // showing the other kind of file.
        if(FileUtils.fileType(type).equals("image")){
            holder.imageview.setVisibility(View.VISIBLE);
            holder.tvFileName.setVisibility(View.GONE);
            // Glide shows a thumbnail at a tenth of full size first, skips the fade-in and uses
            // mis_default_error if the load fails.
            Glide.with(mContext).load(entity.getFileUrl()).thumbnail(0.1f).dontAnimate().
                    error(R.drawable.mis_default_error).into(holder.imageview);
        }else{
            holder.imageview.setVisibility(View.GONE);
            holder.tvFileName.setVisibility(View.VISIBLE);
            holder.tvFileName.setText(entity.getFileName());
        }


        // Listeners go on both views at every bind, but only the visible one can be tapped. Each
        // closure holds this row's entity, not the entity of the row the view showed before.
        holder.tvFileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, ReadDocActivity.class);
                intent.putExtra("url",entity.getFileUrl());
                intent.putExtra("name",entity.getFileName());
                // Recomputes the extension from the entity's name with the same last-dot rule used
                // for choosing the row type.
                intent.putExtra("type",entity.getFileName().substring(entity.getFileName().lastIndexOf(".")+1));
                mContext.startActivity(intent);
            }
        });

        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(mContext,StuPicsActivity.class);
                // The describe extra is always sent empty from this adapter.
                in.putExtra("describe","");
                in.putExtra("url",entity.getFileUrl());
                in.putExtra("name",entity.getFileName());
                mContext.startActivity(in);
            }
        });

        return convertView;
    }

    /**
     * Stores the given list reference and redraws; null shows no rows.
     */
    public void setDatas(List<XzrwByTeacherEntity.FilesBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so items can be appended before setDatas.
     */
    public void addData(XzrwByTeacherEntity.FilesBean model) {
        if (mList == null)
            mList = new ArrayList<XzrwByTeacherEntity.FilesBean>();
        this.mList.add(model);
        notifyDataSetChanged();
    }

    public List<XzrwByTeacherEntity.FilesBean> getDatas() {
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
     * Returns false, which reports the long press as not consumed by this handler.
     */
    @Override
    public boolean onLongClick(View view) {
        listener.longClick(view);
        return false;
    }
}
