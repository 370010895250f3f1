/*
 * Binds student-side group entries to rows, each showing the group name and a member grid driven
 * by a nested XzrwStuUserAdapter. It follows the same flow as XzrwAdapter. Data enters through
 * setDatas or addData, and getView binds the row at a position. Taps on two text fields become
 * Message objects sent to the constructor's Handler, with what set to 1 or 2, arg1 set to the
 * position and obj set to the bean.
 */
package cn.brirador.edu.adapter;

import allen.frame.widget.XGridView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.XzrwByStuEntity;

import java.util.ArrayList;
import java.util.List;

public class XzrwStuAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Receives the tap messages built in getView; the meaning of what 1 and 2 is left to whoever
     * handles them.
     */
    private Handler handler;

    public XzrwStuAdapter(Context mContext, Handler handler) {
        this.mContext = mContext;
        this.handler = handler;
    }

    /**
     * getView sets text only on tvGroupName, so tvPl, tvLspf and tvZyfj keep the text from the
     * layout.
     */
    public class ViewHolder {
        public TextView tvGroupName,tvPl,tvLspf,tvZyfj;
        public XGridView xgvUser;
    }

    /**
     * Null until data is set, which getCount reports as zero rows.
     */
    private List<XzrwByStuEntity.UserGroupInfoBean> mList;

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
        // Inflates and tags a new row only when no recycled view is given; reused rows get their
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xzrw_stu_item_layout, null);
            holder.tvGroupName=(TextView)convertView.findViewById(R.id.tv_group_name);
            holder.tvPl=(TextView)convertView.findViewById(R.id.tv_pl);
            holder.tvLspf=(TextView)convertView.findViewById(R.id.tv_lspf);
            holder.tvZyfj=(TextView)convertView.findViewById(R.id.tv_zyfj);
            holder.xgvUser=(XGridView)convertView.findViewById(R.id.xgv_xz);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        XzrwByStuEntity.UserGroupInfoBean bean=mList.get(position);
        holder.tvGroupName.setText(bean.getGName());

        // A fresh member adapter for each bind keeps a recycled row from showing the previous
        // group's members.
        XzrwStuUserAdapter userAdapter=new XzrwStuUserAdapter(mContext);
        holder.xgvUser.setAdapter(userAdapter);
        userAdapter.setDatas(bean.getUserList());

        // Reattached on every bind so a recycled row sends its current position. The bean is
        // fetched from mList at tap time.
        holder.tvPl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg=new Message();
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
     * Keeps the caller's list reference and redraws; null empties the list.
     */
    public void setDatas(List<XzrwByStuEntity.UserGroupInfoBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Lazily creates the list so addData works with no prior setDatas.
     */
    public void addData(XzrwByStuEntity.UserGroupInfoBean model) {
        if (mList == null)
            mList = new ArrayList<XzrwByStuEntity.UserGroupInfoBean>();
        this.mList.add(model);
        notifyDataSetChanged();
    }

    public List<XzrwByStuEntity.UserGroupInfoBean> getDatas() {
        return mList;
    }


}
