/*
 * Lists the user's top-up records ten at a time, with pull-to-refresh and load-more from a
 * SpringView. The page field is shared state: refresh sets it to 1, load-more raises it, and
 * http() posts the current value. OKhttpManager calls back onSuccess or onError. A successful page
 * 1 builds a new adapter over the returned records, and later pages are appended to it. Any
 * failure steps page back, so the next load-more asks for the same page again.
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
import com.sec.freshfood.Bean.Top_Up_record_Bean;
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

public class My_Top_Up_record extends Fragment implements OKhttpManager.HttpCallback {
    private View view = null;
    /**
     * Created with this fragment as its callback; neither callback checks the request flag 11.
     */
    private OKhttpManager manager = new OKhttpManager(this);
    private ListView listview = null;
    private SpringView springView = null;
    private Top_Up_record_Bean bean = null;
    private ConsumptionAdapater adapater = null;
    private List<Top_Up_record_Bean.RespBodyBean.RecordsBean> list = new ArrayList<>();
    /**
     * One-based number of the last page requested.
     */
    private int page = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view  = inflater.inflate(R.layout.listview_activity, null);
        init();
        return view;
    }

    private void init() {
        this.listview = (ListView) view.findViewById(R.id.listview_activity_listview);
        this.springView = (SpringView) view.findViewById(R.id.order_spring);
        springView.setHeader(new DefaultHeader(getContext()));
        springView.setFooter(new DefaultFooter(getContext()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes SetLietAdapater rebuild the adapter instead of appending.
                page = 1;
                http();
            }

            @Override
            public void onLoadmore() {
                // The page number moves forward before the request is sent, and a failed request
                // moves it back. Until page 1 has built the adapter, page 1 is asked for again.
                if (adapater != null) {
                    page++;
                }
                http();
            }
        });
        http();
    }

    private void http() {
        // Posted as a bare {"page":n,"pageSize":10} object.
        JSONObject js = new JSONObject();
        try {
            js.put("page",page);
            js.put("pageSize",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        manager.doPostAsync(
                getContext(),
                Declare.Production_Service + "/app/ucard/record/paylist",
                js,
                11
        );
    }




    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Stops the header or footer animation on both outcomes.
        springView.onFinishFreshAndLoad();
        bean =  GsonUtil.GsonToBean(info.getRetDetail(),Top_Up_record_Bean.class);
        if (bean.getRespHeader().getResultCode() == 0){
            SetLietAdapater();
        }else {
            // Example: with pages 1 and 2 shown, load-more asks for 3; a failed reply brings page
            // back to 2. Page is never stepped below 1.
            if (page > 1) {
                page--;
            }
            ToastFactory.showShort(getContext(),bean.getRespHeader().getMessage());
        }

    }
    @Override
    public void onError(HttpInfo info, int flag) {
        springView.onFinishFreshAndLoad();
        if (page > 1) {
            page--;
        }
        ToastFactory.showLong(getContext(),"网络错误");
    }
    private void SetLietAdapater() {
        if(page == 1) {
            adapater = new ConsumptionAdapater(getContext());
            adapater.setImageId(R.drawable.top_up_record_item_image);
            // The list field now points at page 1's records, the list given to the adapter; later
            // pages add to it in place and then notify the adapter.
            list = bean.getRespBody().getRecords();
            adapater.setListS(list);
            adapater.setfh("+");
            listview.setAdapter(adapater);
        }else {
            list.addAll(bean.getRespBody().getRecords());
            adapater.notifyDataSetChanged();
        }
        // An empty page adds nothing and shows the all-loaded toast.
        if (bean.getRespBody().getRecords().size() < 1){
            ToastFactory.showShort(getContext(),"已加载全部");
        }
    }
}
