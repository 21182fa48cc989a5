/*
 * Shows a paged list of orders fetched from the server, with pull-to-refresh and load-more, and
 * hides any order whose products have all been evaluated. Refresh and load-more adjust page and
 * call http, which sends an async GET tagged with flag 5640465. onSuccess parses the reply into
 * sublist, filters it with removeEvaluation, and then either builds a new adapter for page 1 or
 * notifies the existing one. page and sublist are shared by all these callbacks, and onError rolls
 * page back so a failed load-more can be retried. setHttpListener must be called before the
 * fragment resumes, because onResume and both callbacks call the listener without a null check.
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

public class Fragment5 extends Fragment implements OKhttpManager.HttpCallback {

    private View view=null;
    private ListView listView=null;
    private ImageView Not_List_Image=null;
    private SpringView springView=null;
    private OKhttpManager manager=new OKhttpManager(this);
    private AllOrderBean bean=null;
    /**
     * Current page number, starting at 1; load-more raises it before the request and onError
     * lowers it again on failure.
     */
    private int page=1;
    private OnHttpListener httplistener=null;
    private OrderFragmentListAdapater adapater=null;
    /**
     * Orders currently shown. On page 1 the list from the reply replaces it and is handed to the
     * adapter; later pages are appended to that same object, so notifyDataSetChanged shows them.
     */
    private List<AllOrderBean.RespBodyBean.SubsListBean> sublist=new ArrayList<AllOrderBean.RespBodyBean.SubsListBean>();
    private List<String> StrSublist=new ArrayList<String>();
    /**
     * Raw body of the last successful reply, kept so SetList can cut the subsList array out of it
     * as strings.
     */
    private  String  JsonString;
    private boolean initialized=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.listview_activity,null);
        init();
        return view;
    }
    private void init(){
        listView=(ListView) view.findViewById(R.id.listview_activity_listview);
        Not_List_Image=(ImageView)view.findViewById(R.id.list_not_image);
        Not_List_Image.setImageResource(R.drawable.not_evaluation_image);
        springView=(SpringView) view.findViewById(R.id.order_spring);
        springView.setHeader(new DefaultHeader(getContext()));
        springView.setFooter(new DefaultFooter(getContext()));
        springView.setMoveTime(3000);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override public void onRefresh() {
                // Resets to the first page. The adapter keeps its old list until the page-1 reply
                // replaces sublist and a new adapter is built.
                page=1;
                bean=null;
                sublist=new ArrayList<AllOrderBean.RespBodyBean.SubsListBean>();
                http();
            }
            @Override public void onLoadmore() {
                page++;
                http();
            }
        });
        initialized=true;
    }
    public boolean isInitialized(){
        return initialized;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 and discards the list built so far.
        page=1;
        sublist.clear();
        httplistener.start();
        http();

    }
    public void setpage(int page){
        this.page=page;
    }
    public void http(){

        // Page 1 starts from an empty list; later pages keep what is loaded and add to it.
        if(page==1){
            sublist.clear();
        }
        // Requests 20 orders per page with status -3; the trailing number is the flag that
        // onSuccess and onError match to this request.
        manager.doGetAsync(getActivity(),Declare.Production_Service+"/app/busi/subs?page="+page+"&pageSize=20&status=-3",5640465);
    }
    public void setHttpListener(OnHttpListener listener){
        this.httplistener=listener;
    }
    @Override
    public void onError(HttpInfo info, int flag) {
        springView.onFinishFreshAndLoad();
        httplistener.stop();
        // Only a failed load-more is rolled back. For example, if page 3 fails it goes back to 2,
        // so the next pull asks for 3 again.
        if(flag==5640465&&page>1){
            page--;
        }
        ToastFactory.showShort(getActivity(),"网络错误，请稍后再试");
    }
    @Override
    public void onSuccess(HttpInfo info, int flag) {
        springView.onFinishFreshAndLoad();
        httplistener.stop();
        switch (flag){
            case 5640465:
                try {
                    bean= GsonUtil.GsonToBean(info.getRetDetail(),AllOrderBean.class);
                    JsonString=info.getRetDetail();
                    // A later page that returns no orders leaves the list unchanged and only shows
                    // a toast; page is not lowered in that case.
                    if(page==1) {
                        sublist = bean.getRespBody().getSubsList();
                    }else if(page!=1&&bean.getRespBody().getSubsList().size()>0){
                        sublist.addAll(bean.getRespBody().getSubsList());
                    }else{
                        ToastFactory.showShort(getActivity(),"没有更多了");
                    }
                    // Filtering runs after merging, so an evaluated order never reaches the
                    // adapter. If none remain, the list view is hidden and the empty image is
                    // shown.
                    removeEvaluation();
                    if(sublist.size()>0){
                        springView.setVisibility(View.VISIBLE);
                        Not_List_Image.setVisibility(View.GONE);
                        SetList();
                    }else if(sublist.size()<1){
                        springView.setVisibility(View.GONE);
                        Not_List_Image.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    // Any parse or null failure is only logged, and the list stays as it was.
                    e.printStackTrace();
                }
                break;
                // A reply with any other flag triggers a fresh request for the current page.
                default:
                    http();
                    break;
        }
    }

    private void SetList(){
        // Only page 1 builds a new adapter, handing it both the parsed orders and each order's
        // JSON string taken from the raw reply; later pages just refresh it.
        if(page==1) {
            String StrSub=JSON_Tool.GetJsonString(JSON_Tool.GetJsonString(JsonString,"respBody"),"subsList");
            StrSublist=JSON_Tool.GetJsonArray(StrSub);
            adapater = new OrderFragmentListAdapater(getContext(), sublist, manager,StrSublist);
            listView.setAdapter(adapater);
        }else{
            adapater.notifyDataSetChanged();
        }
    }

    // drops orders whose products have all been evaluated
    private void removeEvaluation(){
        // Walks from the last index down so that removing an order does not shift the indices
        // still to be visited. With three orders where index 1 is fully evaluated, index 1 is
        // removed and the loop goes on to index 0.
        int subsize=sublist.size()-1;
        for(int i=subsize;i>=0;i--){
            int size=0;
            for(int j=0;j<sublist.get(i).getProdList().size();j++){
                if(sublist.get(i).getProdList().get(j).getAppraiseStatus()==1){
                    ++size;
                }
            }
            // An order is dropped when the count of products with appraiseStatus 1 equals its
            // product count. This also drops an order with an empty product list, since 0 equals
            // 0.
            if(size==sublist.get(i).getProdList().size()){
                sublist.remove(i);
            }
        }
    }
}
