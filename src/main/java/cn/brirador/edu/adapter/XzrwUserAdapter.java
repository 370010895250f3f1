/*
 * Fills a grid with the members of one teacher-side group, each cell showing the member's name and
 * a Glide-loaded avatar taken from getUserHead. XzrwAdapter builds one per row bind and passes
 * that group's user list to setDatas, and addData appends a single member and redraws.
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
import cn.brirador.edu.entry.XzrwByTeacherEntity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class XzrwUserAdapter extends BaseAdapter{

    private Context mContext;

    public XzrwUserAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public class ViewHolder {
        public TextView tvUserName;
        public ImageView iv_icon;
    }

    private InnerClickListener listener;
    /**
     * Null until data is set; getCount returns zero in that case.
     */
    private List<XzrwByTeacherEntity.UserGroupInfoBean.UserListBean> mList;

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
        // A cell is inflated and tagged only when there is no recycled view; reused cells get
        // their holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xzrw_user_item_layout, null);
            holder.tvUserName=(TextView)convertView.findViewById(R.id.tv_user_name);
            holder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_user_icon);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
       XzrwByTeacherEntity.UserGroupInfoBean.UserListBean bean=mList.get(position);
        // Both name and avatar are rewritten every bind, so reused cells never show stale members.
        holder.tvUserName.setText(bean.getUname());
        // Starts with a thumbnail at a tenth of full size, skips the animation and falls back to
        // default_photo on failure. The new load takes over the ImageView from any earlier
        // request.
        Glide.with(mContext).load(bean.getUserHead()).thumbnail(0.1f).dontAnimate()
                .error(R.drawable.default_photo).into(holder.iv_icon);

        return convertView;
    }

    /**
     * Stores the caller's list reference and redraws; null shows an empty grid.
     */
    public void setDatas(List<XzrwByTeacherEntity.UserGroupInfoBean.UserListBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use so a member can be appended before setDatas.
     */
    public void addData(XzrwByTeacherEntity.UserGroupInfoBean.UserListBean model) {
        if (mList == null)
            mList = new ArrayList<XzrwByTeacherEntity.UserGroupInfoBean.UserListBean>();
        this.mList.add(model);
        notifyDataSetChanged();
    }

    public List<XzrwByTeacherEntity.UserGroupInfoBean.UserListBean> getDatas() {
        return mList;
    }

    public interface InnerClickListener{
        public void click(View v);
        public void longClick(View v);
    }

}
