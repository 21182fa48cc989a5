/*
 * Lists the user's points records in a paged RecyclerView, with pull-to-refresh and load-more.
 * Three request methods post the same page and pageSize body to the score-detail endpoint and
 * differ only in their tag: 3346705 for the first load, 3351074 for refresh and 3355443 for
 * load-more. onSuccess and onError switch on that tag. The page field is shared. Refresh sets it
 * to 1, load-more increments it before sending, and the error branches restore it. Refresh
 * disables load-more and load-more disables the swipe gesture, and each is turned back on when its
 * own answer or error arrives.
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
import com.sec.freshfood.Bean.IntegralDetailsBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.IntegralDetailsAdapter;
import com.sec.freshfood.utils.CustomLoadMoreView;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailsFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OKhttpManager.HttpCallback {
    private RecyclerView mRecyclerView;
    private OKhttpManager oKhttpManager;
    private SwipeRefreshLayout swipeLayout;
    /**
     * One-based page sent with every request. It starts at 1, so the first load asks for page 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private IntegralDetailsAdapter mAdapter;
    /**
     * Holds the last parsed answer from any of the three requests and is overwritten by each one.
     */
    private IntegralDetailsBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_integral_record, null);
        oKhttpManager = new OKhttpManager(this);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.integral_record_swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.integral_record_recyclerView);

        doHttpRequest();
        // initAdapter must come before initPullToRefresh, which registers the load-more listener
        // on mAdapter.
        initAdapter();
        initPullToRefresh();

        return view;
    }

    /**
     * Sends the first load with the current page, which is 1 when the view is first created.
     */
    private void doHttpRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxact/scoredetail", jsonObject, 3346705);
    }

    private void getRefreshData() {     //刷新请求的数据方法
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxact/scoredetail", jsonObject, 3351074);
    }

    private void getLoadMoreData() {    //加载更多请求的数据方法
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxact/scoredetail", jsonObject, 3355443);
    }

    private void initPullToRefresh() {   //下拉刷新
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));  //设置下拉刷新进度条的颜色
        mAdapter.setOnLoadMoreListener(IntegralDetailsFragment.this, mRecyclerView);  //上拉加载
        mAdapter.setLoadMoreView(new CustomLoadMoreView());   //加载更多页面设置
    }

    private void initAdapter() {
        mAdapter = new IntegralDetailsAdapter(getActivity());
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // Load-more is triggered when the list is scrolled to within 2 rows of its end.
        mAdapter.setPreLoadNumber(2);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Load more stays off until the refresh is answered. Case 3351074 or onError turns it back
        // on.
        mAdapter.setEnableLoadMore(false);
        getRefreshData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        // Refresh is blocked until the page arrives, so page cannot be reset during the request.
        // Case 3355443 or onError re-enables it.
        swipeLayout.setEnabled(false);
        getLoadMoreData();
    }

    @Override
    public void onSuccess(HttpInfo info, int status) {
        switch (status) {
            case 3346705:
                bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralDetailsBean.class);
                if (bean.getRespHeader().getResultCode() == 0 && bean.getRespBody() != null) {
                    // The first page replaces any rows in the adapter. A failed result code only
                    // shows a toast, and the list stays as it was.
                    mAdapter.setNewData(bean.getRespBody().getScoreList());
                } else {
                    ToastFactory.showShort(getActivity(), "暂无数据");
                }
                break;

            case 3351074:
                bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralDetailsBean.class);
                if (bean.getRespHeader().getResultCode() == 0 && bean.getRespBody() != null) {
                    // Replaces the rows with page 1. Rows that earlier load-mores appended are
                    // dropped.
                    mAdapter.setNewData(bean.getRespBody().getScoreList());
                } else {
                    ToastFactory.showShort(getActivity(), "暂无数据");
                }
                swipeLayout.setRefreshing(false);
                // Load-more is turned back on here, on both the success and the server-error path.
                mAdapter.setEnableLoadMore(true);
                break;

            case 3355443:
                bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralDetailsBean.class);
                // A non-zero result code or a missing list is treated the same as an empty page, and
                // load more ends.
                if (bean.getRespHeader().getResultCode() == 0 && bean.getRespBody() != null
                        && bean.getRespBody().getScoreList() != null && bean.getRespBody().getScoreList().size() > 0) {
                    mAdapter.addData(bean.getRespBody().getScoreList());
                    mAdapter.loadMoreComplete();
                } else {
                    // A server error is shown to the user as end-of-list, not as a failed load.
                    // The false argument keeps the end footer visible.
                    mAdapter.loadMoreEnd(false);
                }
                // The swipe gesture is enabled again on every answer to a load-more.
                swipeLayout.setEnabled(true);
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int status) {
        // The toast appears for every failed request, including the first load. That case falls
        // through the switch and changes no state.
        ToastFactory.showShort(getActivity(), "网络错误，请稍后再试");
        switch (status) {
            case 3351074:
                // The rows shown stay, so page again counts their pages.
                page = (mAdapter.getData().size() + pageSize - 1) / pageSize;
                swipeLayout.setRefreshing(false);
                mAdapter.setEnableLoadMore(true);
                break;

            case 3355443:
                // The page did not arrive, so the next load-more asks for it again.
                page--;
                mAdapter.loadMoreFail();
                swipeLayout.setEnabled(true);
                break;
        }
    }
}
