/*
 * Renders evaluation items as rows with a name and a score. Type "1" adds a SeekBar and any other
 * type a star RatingBar. The weighted total in an external TextView is kept in step with every
 * edit. Edits from either control write the new score string back into the shared EstInfoEntity
 * list, so getDatas returns edited scores. isGoing decides whether the controls accept input.
 * getView needs tvScore, isGoing and type from the four-argument constructor, plus a list from
 * setDatas.
 */
package cn.brirador.edu.adapter;

import allen.frame.widget.RatingBar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.EstInfoEntity;

import java.math.BigDecimal;
import java.util.List;

public class StuEstScoreAdapter extends BaseAdapter {
    private List<EstInfoEntity> mList;
    private Context mContext;
    private TextView tvScore;
    private boolean isGoing;
    private String type;
    public StuEstScoreAdapter(Context mContext, List<EstInfoEntity> list){
        this.mContext=mContext;
        this.mList=list;
    }
    public StuEstScoreAdapter(Context mContext, TextView tvScore,boolean isGoing,String type){
        this.mContext=mContext;
        this.tvScore=tvScore;
        this.isGoing=isGoing;
        this.type=type;
    }
    @Override
    public int getCount() {
        return mList==null?0:mList.size();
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
        ViewHolder viewHolder=null;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.est_score_item_layout,null);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.seek= (SeekBar) convertView.findViewById(R.id.seek);
            viewHolder.score= (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.rating=(RatingBar) convertView.findViewById(R.id.rating);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        if(type.equals("1")){
            viewHolder.seek.setVisibility(View.VISIBLE);
            viewHolder.rating.setVisibility(View.GONE);
            setSeekBarClickable(viewHolder.seek);
            // Maximum and score arrive as strings parsed with Integer.valueOf, so a non-integer
            // value throws NumberFormatException. setMax runs before setProgress so the progress
            // is clamped to this item's maximum, not the previous one.
            viewHolder.seek.setMax(Integer.valueOf(mList.get(position).getERCMaxValue()));
            viewHolder.seek.setProgress(Integer.valueOf(mList.get(position).getScore()));
        }else{
            viewHolder.seek.setVisibility(View.GONE);
            viewHolder.rating.setVisibility(View.VISIBLE);
            viewHolder.rating.setIsClick(isGoing);
            // A score of 90 shows 5 stars and 60 shows 2. Scores below 40 give a negative mark.
            int max = Integer.valueOf(mList.get(position).getERCMaxValue());
            // star mark = (score - 40) / 10
            viewHolder.rating.setStarMark((Float.valueOf(mList.get(position).getScore())-40)/10,false);
        }
        viewHolder.name.setText(mList.get(position).getERCName());
        viewHolder.score.setText(mList.get(position).getScore());
        final ViewHolder holder=viewHolder;
        // Both listeners are replaced on every getView, so the captured position and holder refer
        // to the row now shown on a recycled view.
        viewHolder.rating.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark, boolean isChange) {
                // Only changes flagged isChange are stored. The inverse formula gives mark 3.5 ->
                // 75 and mark 5 -> 90, rounded to a whole number. A mark of 0 or less stores "0"
                // rather than 40.
                if(isChange){
                    int max=Integer.valueOf(mList.get(position).getERCMaxValue());
                    if(mark>0){
                        float _value=mark*10+40;
                        holder.score.setText(""+Math.round(_value));
                        mList.get(position).setScore(""+Math.round(_value));
                    }else{
                        holder.score.setText("0");
                        mList.get(position).setScore("0");
                    }
                    String sum= sum();
                    tvScore.setText(sum);
                }

            }
        });
        viewHolder.seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the setProgress call made while binding, so binding never
                // rewrites the list or the total.
                if(fromUser){
                    holder.score.setText(""+progress);
                    mList.get(position).setScore(progress+"");
                    tvScore.setText(sum());
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return convertView;
    }
    // weighted total: sum of score * proportion / 100
    private String sum(){
        // Each score and proportion string is parsed as a BigDecimal. Dividing by 100 always
        // terminates, so it never throws. Scores 80 and 90 with proportions 30 and 70 give 24 + 63
        // = 87.0.
        BigDecimal d=new BigDecimal(0);
        for(int i=0;i<mList.size();i++){
            d=d.add(new BigDecimal(mList.get(i).getScore()).multiply(new BigDecimal(mList.get(i).getERCProportion())).divide(new BigDecimal(100)));
        }
        // Rounds half up to one decimal place, so 86.25 becomes 86.3.
        return ""+d.setScale(1,BigDecimal.ROUND_HALF_UP);
    }
    public void setDatas(List<EstInfoEntity> list){
        this.mList=list;
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, including scores edited in place, or null before setDatas.
     */
    public List<EstInfoEntity> getDatas(){
        return mList;
    }
    /**
     * All four flags follow isGoing, so a read-only seek bar neither reacts to taps nor takes
     * focus.
     */
    private void setSeekBarClickable(SeekBar seek) {
        seek.setClickable(isGoing);
        seek.setEnabled(isGoing);
        seek.setSelected(isGoing);
        seek.setFocusable(isGoing);
    }
    class ViewHolder{
        public TextView name;
        public TextView score;
        public SeekBar seek;
        public RatingBar rating;
    }
}
