/*
 * Shows the user's points record as a list with pull-to-refresh and paged load-more. Every request
 * POSTs a JSON body with page and pageSize to /cxxact/scorelist. Flag 528657 marks a first-page or
 * refresh reply, which replaces the list. Flag 533026 marks a load-more reply, which is appended.
 * The page field holds the last page asked for: onRefresh resets it to 1, onLoadMoreRequested
 * raises it and onError winds it back. A refresh switches load-more off until its reply lands, and
 * a load-more switches pull-to-refresh off until its reply lands.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.IntegralRecordBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.IntegralRecordAdapter;
import com.sec.freshfood.utils.CustomLoadMoreView;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRecordFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OKhttpManager.HttpCallback {
    private SwipeRefreshLayout swipeLayout;
    private IntegralRecordAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private OKhttpManager oKhttpManager;
    private IntegralRecordBean bean;
    /**
     * Pages are numbered from 1 and hold pageSize rows; the field is shared by the first load,
     * refresh and load-more.
     */
    private int page = 1;
    private int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_integral_record, null);
        oKhttpManager = new OKhttpManager(this);
        swipeLayout = view.findViewById(R.id.integral_record_swipeLayout);
        mRecyclerView = view.findViewById(R.id.integral_record_recyclerView);
        // The first load uses the refresh flag 528657, so its reply replaces the list and
        // re-enables load-more, just like a pull-to-refresh.
        doHttpRequest();
        initAdapter();
        initPullToRefresh();
        return view;
    }

    private void doHttpRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException from put is only printed, and the request is still sent with whatever
        // the body holds.
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxact/scorelist", jsonObject, 528657);
    }

    private void initAdapter() {
        mAdapter = new IntegralRecordAdapter(getActivity());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // With a pre-load number of 3, load-more is triggered when the list scrolls to within 3
        // items of its end, rather than only at the very last row.
        mAdapter.setPreLoadNumber(3);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initPullToRefresh() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Passing mRecyclerView lets the adapter watch that list's scrolling to decide when to
        // call onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        mAdapter.setLoadMoreView(customLoadMoreView);
    }

    private void getRefreshData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxact/scorelist", jsonObject, 528657);
    }

    private void getLoadMoreData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Flag 533026 routes the reply to the appending branch of onSuccess and to the page-rewind
        // branch of onError.
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxact/scorelist", jsonObject, 533026);

    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, whatever depth load-more had reached.
        page = 1;
        // Load-more is switched off so that no page can be appended while the list is being
        // replaced. Both onSuccess and onError switch it back on for flag 528657.
        mAdapter.setEnableLoadMore(false);
        getRefreshData();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request and lowered again in onError, so a failed page is
        // asked for again.
        page++;
        // Pull-to-refresh is switched off while a page loads, and it is switched back on in both
        // onSuccess and onError for flag 533026.
        swipeLayout.setEnabled(false);
        getLoadMoreData();
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        switch (flag) {
            case 524288:
                bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralRecordBean.class);
                if ((bean.getRespHeader().getResultCode() == 0) && bean.getRespBody() != null) {
                    // success
                    mAdapter.setNewData(bean.getRespBody().getScoreExchangeList());
                }else{
                    ToastFactory.showShort(getActivity(), "暂无数据");
                }
                break;

            case 528657:
                bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralRecordBean.class);
                if ((bean.getRespHeader().getResultCode() == 0) && bean.getRespBody() != null) {
                    // success
                    mAdapter.setNewData(bean.getRespBody().getScoreExchangeList());
                }else{
                    ToastFactory.showShort(getActivity(), "暂无数据");
                }
                swipeLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
                break;

            case 533026:
                bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralRecordBean.class);
                // A page counts as loaded only when it holds at least one row. Example with 23
                // records: page 3 brings 3 rows, which are appended, and page 4 brings none, so
                // loadMoreEnd(false) shows the end-of-list footer.
                if ((bean.getRespHeader().getResultCode() == 0) && bean.getRespBody() != null
                        && bean.getRespBody().getScoreExchangeList() != null && (bean.getRespBody().getScoreExchangeList().size() > 0)) {
                    // success
                    mAdapter.addData(bean.getRespBody().getScoreExchangeList());
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                swipeLayout.setEnabled(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        ToastFactory.showShort(getActivity(), "网络错误，请稍后再试");
        switch (flag) {
            case 528657:
                // The rows shown stay, so page again counts their pages.
                page = (mAdapter.getData().size() + pageSize - 1) / pageSize;
                swipeLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
                break;

            case 533026:
                // The page did not arrive, so the next load-more asks for it again.
                page--;
                // loadMoreFail shows the adapter's failed footer in place of the loading footer.
                mAdapter.loadMoreFail();
                swipeLayout.setEnabled(true);
                break;

            default:
                break;
        }
    }
}
