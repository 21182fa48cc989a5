package com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sec.freshfood.Bean.IntegralDetailsBean;
import com.sec.freshfood.R;
import com.sec.freshfood.utils.OtherUtils;

public class IntegralDetailsAdapter extends BaseQuickAdapter<IntegralDetailsBean.RespBodyBean.ScoreListBean,BaseViewHolder> {

    private Context mContext;
    public IntegralDetailsAdapter(Context mContext) {
        super(R.layout.item_integral_details);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralDetailsBean.RespBodyBean.ScoreListBean item) {

        String consumeType = "";
        // Types 4 and 5 share the same label. Any other type shows an empty label.
        switch (item.getType()){
            case 1 :
                consumeType = "消费积分";
                break;
            case 2:
                consumeType = "注册积分";
                break;
            case 3:
                consumeType = "签到积分";
                break;
            case 4:
                consumeType = "兑换积分";
                break;
            case 5:
                consumeType = "兑换积分";
                break;
            case 6:
                consumeType = "摇一摇积分";
                break;
        }
        helper.setText(R.id.integral_details_consume,consumeType);
        helper.setText(R.id.integral_details_getTime, OtherUtils.getDateString(item.getCreateTime()));

        //0,正常，1，赠送客户，2，消费客户
        TextView count = helper.getView(R.id.integral_details_count);
        // Clazz 1 adds points and clazz 2 deducts them; e.g. score 20 shows "+ 20" or a red "-
        // 20". Other values show the bare score and leave the flag unset.
        switch (item.getClazz()){
            case 1 :
                count.setText( "+ " + item.getScore());
                // The flag is written into the list item itself, and the colour check below reads
                // it back. For other clazz values it keeps its default, false.
                getData().get(helper.getLayoutPosition()).setRed(false);
                break;
            case 2:
                count.setText("- " + item.getScore());
                getData().get(helper.getLayoutPosition()).setRed(true);
                break;
            default:
                count.setText(String.valueOf(item.getScore()));
                break;
        }

        if(item.isRed()){
            count.setTextColor(Color.RED);
        }else{
            count.setTextColor(ContextCompat.getColor(mContext, R.color.content_main_color));
        }

    }
}
