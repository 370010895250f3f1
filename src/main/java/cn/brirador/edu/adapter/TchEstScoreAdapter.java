/*
 * Uses the same row scheme as the student score adapter, but over EstScoreEntity, whose score is
 * an int. Type "1" shows a SeekBar bounded by getECMaxValue, and any other type shows a star
 * RatingBar. Every user edit updates the entity in place and rewrites the weighted total in
 * tvScore. The controls are never enabled or disabled here, so they keep the layout's state.
 * getView needs tvScore and type from the three-argument constructor, plus a list from setDatas.
 */
package cn.brirador.edu.adapter;

import allen.frame.tools.Logger;
import allen.frame.widget.RatingBar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.EstScoreEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TchEstScoreAdapter extends BaseAdapter {
    private List<EstScoreEntity> mList;
    private Context mContext;
    private TextView tvScore;
    private String type;
    public TchEstScoreAdapter(Context mContext, List<EstScoreEntity> list){
        this.mContext=mContext;
        this.mList=list;
    }
    public TchEstScoreAdapter(Context mContext, TextView tvScore, String type){
        this.mContext=mContext;
        this.tvScore=tvScore;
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
            viewHolder.seek.setMax(Integer.valueOf(mList.get(position).getECMaxValue()));
            // The int score goes straight to setProgress. Because setMax ran first, SeekBar clamps
            // it to this item's maximum.
            viewHolder.seek.setProgress(mList.get(position).getScore());
        }else{
            viewHolder.seek.setVisibility(View.GONE);
            viewHolder.rating.setVisibility(View.VISIBLE);
            // A score of 80 shows 4 stars and 45 shows half a star. Scores below 40 give a
            // negative mark.
            int max = Integer.valueOf(mList.get(position).getECMaxValue());
            // star mark = (score - 40) / 10
            viewHolder.rating.setStarMark((Float.valueOf(mList.get(position).getScore())-40)/10,false);
        }
        viewHolder.name.setText(mList.get(position).getECName());
        viewHolder.score.setText(""+mList.get(position).getScore());
        final ViewHolder holder=viewHolder;
        // Both listeners are replaced on every getView, so a recycled view always writes to the
        // entity at its current position.
        viewHolder.rating.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark, boolean isChange) {
                if(isChange){
                    int max=Integer.valueOf(mList.get(position).getECMaxValue());
                    // Only flagged changes are stored. Mark 4 becomes 80 and mark 2.5 becomes 65
                    // after rounding. A mark of 0 or less stores 0.
                    if(mark>0){
                        float _value=mark*10+40;
                        holder.score.setText(""+Math.round(_value));
                        mList.get(position).setScore(Math.round(_value));
                    }else{
                        holder.score.setText("0");
                        mList.get(position).setScore(0);
                    }
                    Logger.e("score",""+mList.get(position).getScore());
                    String sum= sum();
                    tvScore.setText(sum);
                }

            }
        });
        viewHolder.seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the programmatic setProgress made while binding, so the list and
                // total change only on drags or taps.
                if(fromUser){
                    holder.score.setText(""+progress);
                    mList.get(position).setScore(progress);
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
        // Int scores convert to BigDecimal exactly, and dividing by 100 always terminates. Scores
        // 70 and 85 with proportions 40 and 60 give 28 + 51 = 79.0.
        BigDecimal d=new BigDecimal(0);
        for(int i=0;i<mList.size();i++){
            d=d.add(new BigDecimal(mList.get(i).getScore()).multiply(new BigDecimal(mList.get(i).getECProportion())).divide(new BigDecimal(100)));
        }
        return ""+d.setScale(1,BigDecimal.ROUND_HALF_UP);
    }
    public void setDatas(List<EstScoreEntity> list){
        this.mList=list;
        notifyDataSetChanged();
    }
    /**
     * When no list was set, an empty list is created and kept, so callers never receive null and
     * later getView calls see that same list.
     */
    public List<EstScoreEntity> getDatas(){
            if(mList==null){
                mList=new ArrayList<EstScoreEntity>();
            }
            return mList;
    }
    class ViewHolder{
        public TextView name;
        public TextView score;
        public SeekBar seek;
        public RatingBar rating;
    }

}
