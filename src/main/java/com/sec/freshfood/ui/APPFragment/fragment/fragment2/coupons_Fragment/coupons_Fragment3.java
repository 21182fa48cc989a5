/*
 * Shows the coupon list for segment 2 of the mycoupon endpoint. onCreateView inflates the shared
 * list layout, sets the no-coupons image and starts an asynchronous GET answered through this
 * fragment's HttpCallback methods. onSuccess parses the reply into My_conuponsBean. A nonzero
 * result code shows the server's message. Otherwise the rules go to a Coupons_adapter, or the list
 * is swapped for the image when none come back. onError only toasts a network error.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.coupons_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.My_conuponsBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.Coupons_adapter;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.util.List;

public class coupons_Fragment3 extends Fragment implements OKhttpManager.HttpCallback {
    private View view = null;
    private ListView listview_coupons ;
    private OKhttpManager oKhttpManager ;
    private My_conuponsBean conuponsBean ;
    private ImageView imageView = null ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.listview_activity,null);
        imageView  = (ImageView) view.findViewById(R.id.list_not_image);
        imageView.setImageResource(R.drawable.no_coupons);
        listview_coupons = (ListView) view.findViewById(R.id.listview_activity_listview);
        oKhttpManager = new OKhttpManager(this) ;
        // Segment 2 chooses this fragment's coupon list; the adapter is later built with the same
        // number.
        String url = Declare.Production_Service + "/cxxact/mycoupon/2";
        oKhttpManager.doGetAsync(getActivity(),url,0);
        return view;
    }

    @Override
    public void onSuccess(HttpInfo info, int flage) {
        conuponsBean = GsonUtil.GsonToBean(info.getRetDetail(),My_conuponsBean.class);
        // A result code of 0 means success; anything else stops here after showing the server's
        // message.
        if (conuponsBean.getRespHeader().getResultCode() != 0) {
            ToastFactory.showShort(getActivity(), conuponsBean.getRespHeader().getMessage());
            return;
        }
        List<My_conuponsBean.RespBodyBean.CouponRuleListBean> list = conuponsBean.getRespBody().getCouponRuleList();
        // Zero rules switch the screen to the placeholder image by hiding the ListView and showing
        // the image.
        if (list.size() > 0){
            setAdapter(list);
        }else {
            imageView.setVisibility(View.VISIBLE);
            listview_coupons.setVisibility(View.GONE);
        }
    }
    private void setAdapter(List<My_conuponsBean.RespBodyBean.CouponRuleListBean> list){
        // The value 2 passed here matches the URL segment requested in onCreateView.
        Coupons_adapter adapter= new Coupons_adapter(getActivity(),list,2);
        listview_coupons.setAdapter(adapter);
    }
    @Override
    public void onError(HttpInfo info, int flage) {
        ToastFactory.showShort(getActivity(),"网络错误，请稍后再试");
    }
}
