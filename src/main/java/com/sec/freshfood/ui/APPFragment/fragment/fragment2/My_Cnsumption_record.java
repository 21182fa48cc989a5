/*
 * Shows the user's consumption records in a pull-to-refresh list that is fetched ten rows at a
 * time. init hooks the SpringView header and footer to http, which posts the current page number;
 * the reply comes back through the HttpCallback methods onSuccess and onError. A successful page 1
 * replaces the list and builds a new adapter, and later pages append to it. A failure on a later
 * page steps the page counter back, so the next load-more asks for that page again.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Cnsumption_Record_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.ConsumptionAdapater;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Cnsumption_record extends Fragment implements OKhttpManager.HttpCallback{

    private View view = null ;
    /**
     * Passes this fragment as the callback, so every reply to doPostAsync arrives in onSuccess or
     * onError below.
     */
    private OKhttpManager manager = new OKhttpManager(this) ;
    private ListView listview = null ;
    private Cnsumption_Record_Bean bean = null ;
    private ConsumptionAdapater adapater = null ;
    /**
     * Holds the rows the adapter shows. Page 1 replaces it with the response's own list, and later
     * pages add into that same object.
     */
    private List<Cnsumption_Record_Bean.RespBodyBean.RecordsBean> list = new ArrayList<>() ;
    private SpringView springView = null ;
    /**
     * 1-based page number sent with each request. It changes before the request goes out, and
     * goes back one when a later page's request fails.
     */
    private int page = 1 ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.listview_activity,null) ;

        init() ;

        return view;
    }

    private void init(){

        listview = (ListView) view.findViewById(R.id.listview_activity_listview);
        springView = (SpringView) view.findViewById(R.id.order_spring) ;
        springView.setHeader(new DefaultHeader(getContext()));
        springView.setFooter(new DefaultFooter(getContext()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

                // Going back to page 1 makes SetLietAdapater build a fresh adapter instead of
                // appending.
                page = 1 ;
                http() ;

            }

            @Override
            public void onLoadmore() {

                // Moves to the next page before asking, e.g. page 2 asks for records 11 to 20.
                // Until page 1 has built the adapter, page 1 is asked for again.
                if (adapater != null) {
                    page ++ ;
                }
                http();

            }
        });

        http() ;

    }

    // http请求 返回 消费记录
    private void http(){

        JSONObject jsonObject = new JSONObject() ;
        try {

            jsonObject.put("page",page) ;
            jsonObject.put("pageSize",10) ;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        manager.doPostAsync(getContext()
                , Declare.Production_Service+"/app/ucard/record/explist"
                , jsonObject
                ,11) ;
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {

        // Stops the header or footer spinner first, whatever the result code, so the list is free
        // for the next pull.
        springView.onFinishFreshAndLoad();
        bean = GsonUtil.GsonToBean(info.getRetDetail(),Cnsumption_Record_Bean.class) ;

        // A result code of 0 counts as success. Any other code leaves the list as it was and shows
        // the server's message.
        if(bean.getRespHeader().getResultCode() == 0){

            SetLietAdapater();

        } else {

            if (page > 1) {
                page -- ;
            }
            ToastFactory.showShort(getContext(),bean.getRespHeader().getMessage());

        }



    }

    @Override
    public void onError(HttpInfo info, int flag) {

        springView.onFinishFreshAndLoad();
        if (page > 1) {
            page -- ;
        }
        ToastFactory.showLong(getContext(),"网络错误") ;

    }

    // 设置ListView
    private void SetLietAdapater(){

        // Page 1 means a first load or a refresh, so the old adapter and rows are dropped.
        if (page == 1){

            adapater = new ConsumptionAdapater(getContext()) ;

            adapater.setImageId(R.drawable.consumption_item_image);
            list = bean.getRespBody().getRecords() ;
            adapater.setListC(list);
            adapater.setfh("-");
            listview.setAdapter(adapater);

        } else {

            // Later pages add into the list object handed to the adapter on page 1, then ask the
            // adapter to redraw.
            list.addAll(bean.getRespBody().getRecords()) ;
            adapater.notifyDataSetChanged();

        }

        // An empty page tells the user everything is loaded. On page 1 the list has already been
        // set to that empty result.
        if(bean.getRespBody().getRecords().size() < 1){

            ToastFactory.showShort(getContext(),"已加载全部");

        }

    }

}
