package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.AppraiseHsitroyBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.OtherUtils;

import java.util.List;

public class AppraiseHistoryAdapater extends BaseQuickAdapter<AppraiseHsitroyBean.RespBodyBean.CxxTasteCommentListBean, BaseViewHolder> {
    private Context context = null;

    public AppraiseHistoryAdapater(Context context, @Nullable List<AppraiseHsitroyBean.RespBodyBean.CxxTasteCommentListBean> data) {
        super(R.layout.appraisehitroy_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AppraiseHsitroyBean.RespBodyBean.CxxTasteCommentListBean item) {
        SimpleDraweeView SDV = helper.getView(R.id.peopleHeadImage_SidV);
        String HeadUrl = "";
        if (item.getUserHead() != null) {
            if (item.getUserHead().contains("http://")) {
                HeadUrl = item.getUserHead();
            } else {
                HeadUrl = Declare.Service + item.getUserHead().substring(1, item.getUserHead().length());
            }
        }
        SDV.setImageURI(HeadUrl);
        helper.setText(R.id.Str_Tv, "  " + item.getComment())
                .setText(R.id.Time_Tv, OtherUtils.getCouponsDate(item.getCreateTime()));

        SimpleDraweeView shopImage = helper.getView(R.id.Shop_Image_SidV);
        if (item.getImgUrl() != null) {
            shopImage.setVisibility(View.VISIBLE);
            String ImageUrl;
            if (item.getImgUrl().contains("http://")) {
                ImageUrl = item.getImgUrl();
            } else {
                // Unlike the avatar path, this path is joined whole, with no leading character
                // dropped.
                ImageUrl = Declare.Service + item.getImgUrl();
            }
            shopImage.setImageURI(ImageUrl);
        } else {
            // Hiding the view when there is no picture stops a recycled row from showing the
            // previous record's image.
            shopImage.setVisibility(View.GONE);


        }


    }


}
