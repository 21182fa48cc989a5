/*
 * Shows the reviews recorded for one gift. The gift arrives as the serializable "Extra" argument,
 * and its image and name fill the header. Its type, name and id are then posted to the evaluation
 * record endpoint. On a zero result code the returned comment list is shown in the RecyclerView
 * through AppraiseHistoryAdapater; otherwise the server's message is shown as a toast.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.AppraiseHsitroyBean;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.MyGiftBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.AppraiseHistoryAdapater;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

public class AppraiseHistoryFragment extends Fragment implements OKhttpManager.HttpCallback {

    private View view = null;
    /**
     * Created with this fragment as its callback, so replies come back to onSuccess or onError.
     */
    private OKhttpManager manager = new OKhttpManager(this);
    private SimpleDraweeView simpleDraweeView = null;
    private TextView nameTv = null;
    private MyGiftBean.RespBodyBean.CxxUserGiftListBean bean = null;
    private AppraiseHsitroyBean appraiseHsitroyBean = null;
    private AppraiseHistoryAdapater adapater = null;
    private RecyclerView Rcv = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.appraisehistory_activity,null);
        init();
        http();
        return view;
    }

    private void init(){
        simpleDraweeView = (SimpleDraweeView)view.findViewById(R.id.appraisehistory_Shop_Image);
        nameTv = (TextView) view.findViewById(R.id.appraisehistory_shopName_Tv);
        Rcv = (RecyclerView) view.findViewById(R.id.appraisehistory_Rv);
        // The "Extra" argument must hold the gift bean, because both init and http read it.
        bean = (MyGiftBean.RespBodyBean.CxxUserGiftListBean) getArguments().getSerializable("Extra");
        simpleDraweeView.setImageURI(bean.getGiftimgUrl());
        nameTv.setText(bean.getGiftName());
    }


    private void http(){
        JSON_Tool.jsonPutBuild builds = new JSON_Tool.jsonPutBuild();
        builds.put("srcType",bean.getType()).put("prodName",bean.getGiftName()).put("giftId",bean.getId());
        // The request code is passed back as flag, which the callbacks here do not check.
        manager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxuser/evaluationrecord", builds.getJson(), 0x1102);
    }

    @Override
    public void onSuccess(HttpInfo Info, int flag) {
        // The reply text is parsed as AppraiseHsitroyBean, and a zero result code in its header
        // means success.
        appraiseHsitroyBean = GsonUtil.GsonToBean(Info.getRetDetail(),AppraiseHsitroyBean.class);
        if(appraiseHsitroyBean.getRespHeader().getResultCode() == 0){
            setList();
        }else {
            ToastFactory.showShort(getActivity(),appraiseHsitroyBean.getRespHeader().getMessage());
        }
    }

    @Override
    public void onError(HttpInfo Info, int flag) {

    }

    /**
     * Each run sets a vertical list layout and a new adapter over the returned comments.
     */
    private void setList(){
        Rcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapater = new AppraiseHistoryAdapater(getActivity(),appraiseHsitroyBean.getRespBody().getCxxTasteCommentList());
        Rcv.setAdapter(adapater);
    }
}
