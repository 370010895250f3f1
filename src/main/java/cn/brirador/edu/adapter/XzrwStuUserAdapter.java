/*
 * Fills a grid with the members of one student-side group, each cell showing the member's name and
 * an avatar loaded by Glide from getUserHead. XzrwStuAdapter creates one instance per row bind and
 * passes the group's user list to setDatas, and addData appends one member and refreshes.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.XzrwByStuEntity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class XzrwStuUserAdapter extends BaseAdapter{

    private Context mContext;

    public XzrwStuUserAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public class ViewHolder {
        public TextView tvUserName;
        public ImageView iv_icon;
    }

    private InnerClickListener listener;
    /**
     * Null until data is set, which getCount treats as an empty grid.
     */
    private List<XzrwByStuEntity.UserGroupInfoBean.UserListBean> mList;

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
        // Inflates and tags a cell only when no recycled view is given; otherwise the holder is
        // taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xzrw_user_item_layout, null);
            holder.tvUserName=(TextView)convertView.findViewById(R.id.tv_user_name);
            holder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_user_icon);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        XzrwByStuEntity.UserGroupInfoBean.UserListBean bean=mList.get(position);
        // Name and avatar are both set on every bind, so a recycled cell does not keep the
        // previous member's values.
        holder.tvUserName.setText(bean.getUname());
        // Glide shows a tenth-size thumbnail first, skips the fade-in and shows default_photo if
        // the load fails. Loading into the same view replaces the request the recycled cell had.
        Glide.with(mContext).load(bean.getUserHead()).thumbnail(0.1f).dontAnimate()
                .error(R.drawable.default_photo).into(holder.iv_icon);

        return convertView;
    }

    /**
     * Keeps the given list reference and redraws; null empties the grid.
     */
    public void setDatas(List<XzrwByStuEntity.UserGroupInfoBean.UserListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first append, so addData works without setDatas.
     */
    public void addData(XzrwByStuEntity.UserGroupInfoBean.UserListBean model) {
        if (mList == null)
            mList = new ArrayList<>();
        this.mList.add(model);
        notifyDataSetChanged();
    }

    public List<XzrwByStuEntity.UserGroupInfoBean.UserListBean> getDatas() {
        return mList;
    }

    public interface InnerClickListener{
        public void click(View v);
        public void longClick(View v);
    }

}
