/*
 * Shows a paged list of orders requested with status=2, 20 per page, with pull-to-refresh and
 * pull-up load-more. init binds the views but sends nothing, and onResume loads page one on every
 * resume. OKhttpManager reports back through onSuccess or onError with the request tag, and the
 * page counter decides whether a response replaces or extends sublist. sublist and StrSublist are
 * only cleared and refilled, never reassigned, so the adapter built once in SetList reads current
 * data after notifyDataSetChanged. Responses with any other tag, sent through the same manager
 * that the adapter receives, trigger a reload from page one.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.AllOrderBean;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.OrderFragmentListAdapater;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OnHttpListener;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class Fragment3 extends Fragment implements OKhttpManager.HttpCallback {

    private View view = null;
    private ListView listView = null;
    private ImageView Not_List_Image = null;
    private SpringView springView = null;
    /**
     * Uses this fragment as its callback, so every response from this manager is handled below.
     */
    private OKhttpManager manager = new OKhttpManager(Fragment3.this);
    private AllOrderBean bean = null;
    /**
     * One-based page number for the query: reset by refresh and resume, raised by onLoadmore,
     * lowered again by onError after a failed load-more.
     */
    private int page = 1;
    /**
     * Must be set before onCreateView, because init calls start on it; each response callback
     * calls stop.
     */
    private OnHttpListener httplistener = null;
    private OrderFragmentListAdapater adapater = null;
    /**
     * Same list object for the fragment's life, handed to the adapter when it is built.
     */
    private List<AllOrderBean.RespBodyBean.SubsListBean> sublist = new ArrayList<>();
    private String JsonString;//传给适配器的json字符串
    /**
     * Same list object for the fragment's life, filled from the first page's order strings.
     */
    private List<String> StrSublist = new ArrayList<>();//用来存放sublist的json字符串


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.listview_activity, null);
        // Runs after view is assigned, since it looks up all child views inside it.
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page each time the fragment resumes, including the first time
        // after onCreateView.
        page = 1;
        http();
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.listview_activity_listview);
        Not_List_Image = (ImageView) view.findViewById(R.id.list_not_image);
        Not_List_Image.setImageResource(R.drawable.not_send_shop);
        springView = (SpringView) view.findViewById(R.id.order_spring);
        springView.setHeader(new DefaultHeader(getContext()));
        springView.setFooter(new DefaultFooter(getContext()));
        springView.setMoveTime(3000);
        // Started once here; resume loads do not start it again.
        httplistener.start();

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes onSuccess clear and refill the lists in place.
                page = 1;
                http();
            }

            @Override
            public void onLoadmore() {
                // Example: page goes from 1 to 2, and a failed request sets it back to 1.
                page += 1;
                http();

            }
        });
    }

    private void http() {
        // Example: page 1 gives page=1&pageSize=20&status=2, and the tag routes the reply to the
        // parsing case.
        manager.doGetAsync(getActivity(), Declare.Production_Service + "/app/busi/subs?page=" + page + "&pageSize=20&status=2", 0x561111);
    }


    public void setHttpListener(OnHttpListener httplistener) {
        this.httplistener = httplistener;
    }

    @Override
    public void onSuccess(HttpInfo info, int Type) {
        // Animations end before parsing, so they stop even if parsing throws.
        springView.onFinishFreshAndLoad();
        httplistener.stop();
        switch (Type) {
            case 0x561111:
                try {
                    // Parsing comes before any list change, so a parse failure changes nothing.
                    bean = GsonUtil.GsonToBean(info.getRetDetail(), AllOrderBean.class);
                    JsonString = info.getRetDetail();
                    // The first page replaces the list, and later non-empty pages append to it.
                    // The adapter holds sublist, so it is refilled rather than replaced.
                    if (page == 1) {
                        sublist.clear();
                        sublist.addAll(bean.getRespBody().getSubsList());
                    } else if (page != 1 && bean.getRespBody().getSubsList().size() > 0) {
                        sublist.addAll(bean.getRespBody().getSubsList());
                    } else {
                        // Any empty later page shows the no-more toast, and loaded orders stay
                        // visible.
                        ToastFactory.showShort(getActivity(), "没有更多了");
                    }
                    // Example: 0 orders on the first page leaves sublist empty after the clear, so
                    // the empty image replaces the list.
                    if (sublist.size() > 0) {
                        springView.setVisibility(View.VISIBLE);
                        Not_List_Image.setVisibility(View.GONE);
                        SetList();
                    } else {
                        springView.setVisibility(View.GONE);
                        Not_List_Image.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Failures are only printed; no message is shown.
                    e.printStackTrace();
                }
                break;
            default:
                // Any other tag (a cancel or confirm from the adapter) issues the list request
                // again from the first page, which replaces the list.
                page = 1;
                http();
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int Type) {
        // A failed request ends the pull animation and the listener too, and a failed load-more
        // leaves the page counter on the last page loaded.
        springView.onFinishFreshAndLoad();
        httplistener.stop();
        if (Type == 0x561111 && page > 1) {
            page -= 1;
        }
        ToastFactory.showShort(getActivity(), "网络错误，请稍后再试");
    }

    private void SetList() {
        if (page == 1) {//判断是否第一页
            String StrSub = JSON_Tool.GetJsonString(JSON_Tool.GetJsonString(JsonString, "respBody"), "subsList");//获取subsList的json字符串
            // Cleared in place so an adapter built earlier sees the new first-page strings.
            StrSublist.clear();
            StrSublist.addAll(JSON_Tool.GetJsonArray(StrSub));//存放每个subs的json字符串
            // The adapter is created at the first non-empty load and then reused.
            if (adapater == null) {
                adapater = new OrderFragmentListAdapater(getContext(), sublist, manager, StrSublist);
                listView.setAdapter(adapater);
            } else {
                adapater.notifyDataSetChanged();
            }
        } else {
            // Later pages only notify the adapter about the entries appended to sublist.
            adapater.notifyDataSetChanged();
        }
    }


}
