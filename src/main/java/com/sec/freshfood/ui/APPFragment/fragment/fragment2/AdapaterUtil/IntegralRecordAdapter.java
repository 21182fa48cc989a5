/*
 * Binds the user's points-exchange records, showing for each row an image, a title, a status badge
 * and, when present, a validity date.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.IntegralRecordBean;
import com.sec.freshfood.R;
import com.sec.freshfood.utils.OtherUtils;

public class IntegralRecordAdapter extends BaseQuickAdapter<IntegralRecordBean.RespBodyBean.ScoreExchangeListBean,BaseViewHolder> {

    /**
     * Needed to resolve the badge drawables.
     */
    private Context mContext;
    public IntegralRecordAdapter(Context mContext) {
        super(R.layout.item_integral_record);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, IntegralRecordBean.RespBodyBean.ScoreExchangeListBean item) {
        SimpleDraweeView img = helper.getView(R.id.integral_record_img);
        SimpleDraweeView isUseImg =helper.getView(R.id.integral_record_isUse_img);
        img.setImageURI(item.getImgUrl());

        // Status 0 hides the badge, while 1 and 2 show it with the already_used or expired
        // drawable. Any other status leaves the badge as it was.
        if(item.getCouponStatus() == 0 ){
            isUseImg.setVisibility(View.GONE);
        }else if(item.getCouponStatus() == 1){
            isUseImg.setVisibility(View.VISIBLE);
            isUseImg.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.already_used));
        }else if(item.getCouponStatus() == 2){
            isUseImg.setVisibility(View.VISIBLE);
            isUseImg.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.expired));
        }

        helper.setText(R.id.item_integral_record_name,item.getTitle());
        // A zero expiration time skips writing the date, so the text view keeps its layout text or
        // its previous content.
        if(item.getExpirationTime() != 0){
            helper.setText(R.id.item_integral_record_indate,"有效期至： "+ OtherUtils.getCouponsDate(item.getExpirationTime()));
        }
    }
}
