/*
 * Lists the options of a test question for reading only. Each row shows the option label and its
 * HTML content, and images in that content are fetched through a GlideImageGetter bound to the
 * row's TextView. The list starts null and is filled by setDatas or grown one option at a time by
 * addData. Each of these calls refreshes the list.
 */
package cn.brirador.edu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.TestAnswerOptionEntity;
import cn.brirador.edu.utils.HtmlImageUtil.GlideImageGetter;

import java.util.ArrayList;
import java.util.List;

public class TestInfoOptionAdapter extends BaseAdapter{
    private List<TestAnswerOptionEntity> mList;
    private Context mContext;
    public TestInfoOptionAdapter(Context context){
        this.mContext=context;
    }
    @Override
    public int getCount() {
        return (null==mList)?0:mList.size();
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
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.test_option_item_layout,null);
            viewHolder.tvOption= (TextView) convertView.findViewById(R.id.tv_test_option);
            viewHolder.tvOptionInfo= (TextView) convertView.findViewById(R.id.tv_test_option_info);
            viewHolder.cbOptionChoose= (CheckBox) convertView.findViewById(R.id.cb_test_choose);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The choice box is hidden on every row, whether new or recycled.
        viewHolder.cbOptionChoose.setVisibility(View.GONE);
        // Only an option whose getIsyes is exactly "1" gets the fixed suffix appended after its
        // rendered HTML. getIsyes must not return null.
        if(mList.get(position).getIsyes().equals("1")){
            viewHolder.tvOption.setText(mList.get(position).getCoption());
            // A new image getter is made on each bind, so images load into the TextView that
            // currently shows this option.
            viewHolder.tvOptionInfo.setText(new SpannableStringBuilder(Html.fromHtml(mList.get(position).getCocontent(), new GlideImageGetter(mContext,viewHolder.tvOptionInfo),null)).append("（正确答案）"));
        }else{
            viewHolder.tvOption.setText(mList.get(position).getCoption());
            viewHolder.tvOptionInfo.setText(Html.fromHtml(mList.get(position).getCocontent(), new GlideImageGetter(mContext,viewHolder.tvOptionInfo),null));
        }
        return convertView;
    }
    public void setDatas(List<TestAnswerOptionEntity> list){
        this.mList=list;
        notifyDataSetChanged();
    }
    /**
     * Creates the list on first use, so addData works before setDatas. After setDatas it appends
     * to the list that was passed in.
     */
    public void addData(TestAnswerOptionEntity entity){
        if(mList==null){
            mList=new ArrayList<>();
        }
        mList.add(entity);
        notifyDataSetChanged();
    }
    public class ViewHolder{
        public TextView tvOption;
        public TextView tvOptionInfo;
        public CheckBox cbOptionChoose;
    }
}
