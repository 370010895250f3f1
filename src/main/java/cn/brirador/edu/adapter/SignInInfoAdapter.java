/*
 * Fills one sign-in row per SignInTypeEntity through CommonAdapter's ViewHolder. Each row shows
 * the user name, class name, head image and student code, plus a status text and colour chosen
 * from the entity's type code.
 */
package cn.brirador.edu.adapter;

import android.content.Context;

import cn.brirador.edu.R;
import cn.brirador.edu.entry.SignInTypeEntity;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.ViewHolder;

public class SignInInfoAdapter extends CommonAdapter<SignInTypeEntity>{
    /**
     * layoutId is passed unchanged to CommonAdapter.
     */
    public SignInInfoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SignInTypeEntity entity,final int position) {
        holder.setText(R.id.tv_user_name,entity.getuName());
        holder.setText(R.id.tv_cls_name,entity.getcName());
        holder.setImageByUrl(R.id.civ_user_head_icon,entity.getHeadicon());
        holder.setText(R.id.tv_xuehao,entity.getuCode());
        // Codes "0" to "5" map to fixed status texts. Only "1" uses text_normal_color and the rest
        // use text_red_color; for example, "3" gives "迟到" in red. Any other code sets neither text
        // nor colour, leaving the status view as it was. The type must not be null.
        String flag = entity.getType();
        if(flag.equals("0")){
            holder.setText(R.id.tv_sign_in_type,"未签到");
            holder.setTextColorRes(R.id.tv_sign_in_type,R.color.text_red_color);
        }else if(flag.equals("1")) {
            holder.setText(R.id.tv_sign_in_type, "已签到");
            holder.setTextColorRes(R.id.tv_sign_in_type,R.color.text_normal_color);
        }else if(flag.equals("2")) {
            holder.setText(R.id.tv_sign_in_type, "早退");
            holder.setTextColorRes(R.id.tv_sign_in_type,R.color.text_red_color);
        }else if(flag.equals("3")){
            holder.setText(R.id.tv_sign_in_type,"迟到");
            holder.setTextColorRes(R.id.tv_sign_in_type,R.color.text_red_color);
        }else if(flag.equals("4")) {
            holder.setText(R.id.tv_sign_in_type, "病假");
            holder.setTextColorRes(R.id.tv_sign_in_type,R.color.text_red_color);
        }else if(flag.equals("5")) {
            holder.setText(R.id.tv_sign_in_type, "事假");
            holder.setTextColorRes(R.id.tv_sign_in_type,R.color.text_red_color);
        }
    }
}
