/*
 * Backs a ListView of vote options in an editor. Each row shows the option label, its details
 * rendered from HTML with images loaded through GlideImageGetter, and a button that marks or
 * unmarks the option as an answer. The adapter itself is the click and long-click listener for
 * each row's details and answer views, and passes those events unchanged to one
 * InnerClickListener, which finds the row from the position stored in the view's tag. The option
 * list can be replaced, added to, or read back with getDatas.
 */
package cn.brirador.edu.adapter;

import allen.frame.tools.StringUtils;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.VoteOptionEntity;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选项表容器适配器
 */
public class EditOptionAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    private List<VoteOptionEntity> mList;
    private Context mContext;
    /**
     * onClick and onLongClick call this directly, so it must be set through setViewClickListener
     * before any row is tapped.
     */
    private InnerClickListener listener;

    public EditOptionAdapter(Context context) {
        mContext = context;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row and its cached holder are reused when ListView passes one; a new row is
        // inflated only when convertView is null.
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.edit_option_item_layout, null);
            holder.tvOption = view.findViewById(R.id.tv_vote_option);
            holder.tvOptionInfo = view.findViewById(R.id.tv_vote_option_info);
            holder.tvSetAnswer = view.findViewById(R.id.tv_set_answer);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //临时设tag，回调使用
        holder.tvOptionInfo.setTag(position);
        holder.tvSetAnswer.setTag(position);
        //赋值
        holder.tvOption.setText(mList.get(position).getCqoption());
        // Empty details clear the text so a recycled row does not keep an earlier option's
        // details.
        if (StringUtils.notEmpty(mList.get(position).getCqdetails())) {
            holder.tvOptionInfo.setText(Html.fromHtml(mList.get(position).getCqdetails(), new GlideImageGetter(mContext, holder.tvOptionInfo), null));
        } else {
            holder.tvOptionInfo.setText("");
        }
        //设置答案按钮状态
        if (mList.get(position).isYes()) {
            holder.tvSetAnswer.setText("取消答案");
            holder.tvSetAnswer.setBackground(mContext.getDrawable(R.drawable.shape_yellow_btn_bg));
        } else {
            holder.tvSetAnswer.setText("设为答案");
            holder.tvSetAnswer.setBackground(mContext.getDrawable(R.drawable.shape_blue_btn_bg));
        }
        //添加监听器
        holder.tvOptionInfo.setOnClickListener(this);
        holder.tvSetAnswer.setOnClickListener(this);
        holder.tvOptionInfo.setOnLongClickListener(this);
        return view;
    }

    public class ViewHolder {
        public TextView tvOption, tvOptionInfo, tvSetAnswer;
    }

    //为adapter设置数据的方法
    public void setDatas(List<VoteOptionEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    //为adapter添加一个新数据的方法
    public void addData(VoteOptionEntity entity) {
        // The list is created on the first add, so addData works before setDatas; otherwise the
        // entity is added straight into the list given to setDatas, which getDatas also returns.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(entity);
        notifyDataSetChanged();
    }

    public List<VoteOptionEntity> getDatas() {
        return mList;
    }

    public void setViewClickListener(InnerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.click(v);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.longClick(v);
        // Returning false leaves the long press unconsumed, so the view's click handler can also
        // fire when the finger lifts.
        return false;
    }

    public interface InnerClickListener {
        void click(View v);

        void longClick(View v);
    }

}
