/*
 * Binds teacher-side group entries to list rows, one row per UserGroupInfoBean. Each row nests a
 * file list and a member grid, and each of those gets its own child adapter. Data enters through
 * setDatas or addData, which both refresh the list, and getView reads mList at the requested
 * position. Taps on two text fields of a row are not handled here. They are forwarded as Message
 * objects to the Handler given in the constructor, with what set to 1 or 2, arg1 set to the row
 * position and obj set to the row's bean.
 */
package cn.brirador.edu.adapter;

import allen.frame.widget.XGridView;
import allen.frame.widget.XListView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.XzrwByTeacherEntity;

import java.util.ArrayList;
import java.util.List;

public class XzrwAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Receives the row tap messages built in getView; this adapter only sends to it and never
     * reads from it.
     */
    private Handler handler;

    public XzrwAdapter(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;
    }

    /**
     * Caches a row's child views after the first inflate, so recycled rows skip the findViewById
     * lookups.
     */
    public class ViewHolder {
        public TextView tvGroupName,tvPl,tvLspf,tvZyfj;
        public XListView xlvFile;
        public XGridView xgvUser;
    }

    /**
     * Null until setDatas or addData runs, and getCount treats null as zero rows. setDatas stores
     * the caller's list reference, so later changes to that list show on the next refresh.
     */
    private List<XzrwByTeacherEntity.UserGroupInfoBean> mList;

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
        // A null convertView means there is no recycled row to reuse, so the layout is inflated
        // and the holder is stored as its tag; otherwise the holder stored earlier is read back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xzrw_item_layout, null);
            holder.tvGroupName=(TextView)convertView.findViewById(R.id.tv_group_name);
            holder.tvPl=(TextView)convertView.findViewById(R.id.tv_pl);
            holder.tvLspf=(TextView)convertView.findViewById(R.id.tv_lspf);
            holder.tvZyfj=(TextView)convertView.findViewById(R.id.tv_zyfj);
            holder.xlvFile=(XListView)convertView.findViewById(R.id.xlv_fj);
            holder.xgvUser=(XGridView)convertView.findViewById(R.id.xgv_xz);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        XzrwByTeacherEntity.UserGroupInfoBean bean=mList.get(position);
        holder.tvGroupName.setText(bean.getGName());
        // A score of 0 shows the unscored label instead of a number; for example, 85 is shown as
        // 85 followed by the points suffix.
        holder.tvLspf.setText(bean.getNumber()==0?"未评分":(bean.getNumber()+"分"));
        // A new child adapter is built on every bind, so a recycled row never keeps the previous
        // row's files.
        XzrwFilesAdapter filesAdapter=new XzrwFilesAdapter(mContext);
        holder.xlvFile.setAdapter(filesAdapter);
        filesAdapter.setDatas(bean.getFilesUrl());
        // The count comes from the child adapter, so a null file list also counts as zero and
        // selects the label for no attachments.
        if(filesAdapter.getCount()==0){
            holder.tvZyfj.setText("作业附件:无");
        }else{
            holder.tvZyfj.setText("作业附件:");
        }

        XzrwUserAdapter userAdapter=new XzrwUserAdapter(mContext);
        holder.xgvUser.setAdapter(userAdapter);
        userAdapter.setDatas(bean.getUserList());

        // Listeners are set again on every bind; otherwise a recycled row would still send the
        // position of the row it showed before.
        holder.tvPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=new Message();
                // The bean is looked up again at tap time, so it reflects mList as it is when
                // tapped, not as it was when the row was bound.
                msg.obj=mList.get(position);
                msg.arg1=position;
                msg.what=1;
                handler.sendMessage(msg);
            }
        });

        holder.tvLspf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=new Message();
                msg.obj=mList.get(position);
                msg.arg1=position;
                msg.what=2;
                handler.sendMessage(msg);
            }
        });


        return convertView;
    }

    /**
     * Replaces the whole list and redraws; passing null leaves the view empty.
     */
    public void setDatas(List<XzrwByTeacherEntity.UserGroupInfoBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so appending works before any setDatas call.
     */
    public void addData(XzrwByTeacherEntity.UserGroupInfoBean model) {
        if (mList == null)
            mList = new ArrayList<XzrwByTeacherEntity.UserGroupInfoBean>();
        this.mList.add(model);
        notifyDataSetChanged();
    }

    public List<XzrwByTeacherEntity.UserGroupInfoBean> getDatas() {
        return mList;
    }


}
