/*
 * Lists the gifts returned by the getmygift endpoint with path 2, in a RecyclerView wrapped in a
 * pull-to-refresh SpringView, and swaps in a placeholder image when the list comes back empty.
 * onCreateView inflates and binds the views through init without sending anything. onResume then
 * posts the request, and so does each pull-down. onSuccess and onError end the refresh animation,
 * then rebuild the rows or show a toast.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.Gift_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.MyGiftBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.Gift_adapater;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.util.List;

public class Gift_Fragment3 extends Fragment implements OKhttpManager.HttpCallback{

    private ImageView NotList_Image;
    private View view;
    private MyGiftBean bean;
    private SpringView springView=null;
    private Gift_adapater adapater;
    private RecyclerView Rv=null;


    /**
     * Created with this fragment as its callback; responses to http are delivered to onSuccess or
     * onError.
     */
    private OKhttpManager manager=new OKhttpManager(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.recyclerview_activity,null);
        init();
        // The first request waits for onResume, which runs after this view is returned.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // springView is assigned only in init, so this guard stops a request before the views are
        // bound.
        if (springView!=null){
            http();
        }
    }

    /**
     * 装载数据
     * @param list
     */
    private void setList(List<MyGiftBean.RespBodyBean.CxxUserGiftListBean> list){
        // The list must not be null. When it is empty, the placeholder is shown and the refresh
        // container is hidden.
        if (list.size()>0){
            NotList_Image.setVisibility(View.GONE);
            springView.setVisibility(View.VISIBLE);
            // Each load installs a new adapter and layout manager, replacing whatever rows were
            // there. Type 2 corresponds to the /2 path posted by http.
            adapater=new Gift_adapater(getActivity(),list);
            adapater.setType(2);
            adapater.notifyDataSetChanged();
            Rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            Rv.setAdapter(adapater);
        }else {
            NotList_Image.setVisibility(View.VISIBLE);
            springView.setVisibility(View.GONE);

        }
    }

    /**
     * post 请求
     */
    private void http(){
        JSON_Tool.jsonPutBuild builder=new JSON_Tool.jsonPutBuild();
        // One request for page 1 with up to 1000 gifts. onLoadmore does nothing, so later pages
        // are never fetched.
        builder.put("page",1)
                .put("pageSize",1000);

        // Needs getActivity() to be non-null, meaning the fragment is attached. Neither callback
        // reads the flag 1.
        manager.doPostAsync(getActivity().getApplicationContext(), Declare.Production_Service+"/app/cxxuser/getmygift/2"
                ,builder.getJson(),1);
    }

    private void init(){
        springView= (SpringView) view.findViewById(R.id.order_spring);
        NotList_Image= (ImageView) view.findViewById(R.id.list_not_image);
        Rv= (RecyclerView) view.findViewById(R.id.listview_activity_RecyclerView);
        NotList_Image.setImageResource(R.drawable.not_expired_image);

        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                http();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    @Override
    public void onSuccess(HttpInfo Info, int flag) {
        if (Info.getRetDetail()!=null){
            // Gson maps the body onto MyGiftBean, and the header's result code decides between
            // loading the list and showing the server's message.
            bean= GsonUtil.GsonToBean(Info.getRetDetail(),MyGiftBean.class);
            // Called before the result code check so the pull-down animation finishes on either
            // branch.
            springView.onFinishFreshAndLoad();
            if (bean.getRespHeader().getResultCode()==0){
                setList(bean.getRespBody().getCxxUserGiftList());
            }else {
                ToastFactory.showShort(getActivity(),bean.getRespHeader().getMessage());
            }

        }
    }

    /**
     * Failed requests keep the rows shown, close the refresh header and show a toast.
     */
    @Override
    public void onError(HttpInfo Info, int flag) {
        springView.onFinishFreshAndLoad();
        ToastFactory.showShort(getActivity(),"网络错误，请稍后再试");
    }
}
