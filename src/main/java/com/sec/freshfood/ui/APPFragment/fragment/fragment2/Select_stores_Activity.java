/*
 * Fetches the store list from the server, keeps the stores whose status is 1, and shows them in a
 * list. Tapping a store's name row or its arrow opens a web page with that store's position on a
 * map. onCreateView inflates the layout, and init finds the views and starts an asynchronous GET
 * whose reply comes back to onSuccess through the HttpCallback interface. onSuccess keeps the
 * parsed reply in the shared Declare.shop_bean, refills shopBeanList and attaches a new
 * storesAdapater, which reads that list for every row. A row tap records the store name in
 * Declare.Stores_name, then builds the map URL and launches DroidHtmlActivity.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Shop_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.utils.CxxLogUtil;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;

import java.util.ArrayList;
import java.util.List;

public class Select_stores_Activity extends Fragment implements OKhttpManager.HttpCallback{

    private  View       view           =     null;
    private  ImageView  NetError       =     null;
    private  SpringView springview     =     null;
    private  ListView   listView       =     null;
    private storesAdapater adapater    =     null;
/*   商家信息*/
    private List<Shop_Bean.RespBodyBean.ShopBean> shopBeanList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container plays no part in resolving the
        // root view's layout parameters.
        view = inflater.inflate(R.layout.listview_activity,null);
        init();
        return view;
    }

    private void init() {
        NetError         =     view.findViewById(R.id.list_not_image);
        springview       =     view.findViewById(R.id.order_spring);
        listView         =     view.findViewById(R.id.listview_activity_listview);
        //请求网络
        OKhttpManager okhttpManager = new OKhttpManager(this);
        // The id 10 comes back as the id argument of onSuccess and onError; neither method reads
        // it.
        okhttpManager.doGetAsync(getContext(), Declare.Production_Service+"/cxxact/cxxShops",10);
    }

    //OkHttp返回调用函数
    @Override
    public void onSuccess(HttpInfo info, int id) {
        CxxLogUtil.d(info.getRetDetail());
        // The full parsed reply, including stores of any status, is kept in the shared
        // Declare.shop_bean; only the filtered copy built below feeds the list.
        Declare.shop_bean  = GsonUtil.GsonToBean(info.getRetDetail(), Shop_Bean.class);
        //只显示已经开通的店铺
        shopBeanList.clear();
        for (int i=0; Declare.shop_bean.getRespBody().getShop().size()>i;i++){
            if (Declare.shop_bean.getRespBody().getShop().get(i).getStatus()==1){
                shopBeanList.add(Declare.shop_bean.getRespBody().getShop().get(i));
            }
        }
        // A fresh adapter is attached after each reply, so the ListView reads getCount again from
        // the refilled list.
        adapater = new storesAdapater();
        listView.setAdapter(adapater);
    }
    /**
     * A failed request changes nothing: the list stays empty on first load or keeps showing the
     * previous result.
     */
    @Override
    public void onError(HttpInfo info, int id) {
    }

    //跳转网页
    private void StartWebViewActivity(String url) {
        Bundle bundle = new Bundle();
        //告诉DroidHtmlActivity不显示Title
        Declare.DroidHtml_Title = false;
        bundle.putString("url",url);
        Intent intent = new Intent(getActivity(),DroidHtmlActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 处理沉浸式状态栏
    public void smoothSwitchScreen() {
        // 仅在 API 22 及以上
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The content root is padded by the system's status-bar height and the window is then
            // allowed to lay out under the status bar. The padding keeps the content below the bar
            // instead of behind it.
            ViewGroup rootView = getActivity().findViewById(android.R.id.content);
            int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            int statusBarHeight = getResources().getDimensionPixelSize(statusBarId);

            rootView.setPadding(0, statusBarHeight, 0, 0);

            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Row adapter over shopBeanList; each row shows the shop name in bold after a fixed prefix,
     * with the address below.
     */
    class storesAdapater extends BaseAdapter{
        private LayoutInflater inflater =null;
        public storesAdapater() {
            inflater = LayoutInflater.from(getActivity());
        }
        @Override
        public int getCount() {
            return shopBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are plain positions, so they shift whenever onSuccess refills the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            storesHoulder houlder = null;
            // A new row is inflated once and its four child views are cached in a storesHoulder
            // set as the tag. A recycled row takes the cached holder back and skips the
            // findViewById lookups.
            if (convertView == null){
                        convertView = inflater.inflate(R.layout.select_stores_list_item_activity,null);
                        houlder   = new storesHoulder();
                        houlder.stores_Name      =       convertView.findViewById(R.id.stores_name);
                        houlder.stores_Address   =       convertView.findViewById(R.id.stores_address);
                        houlder.store_Next       =       convertView.findViewById(R.id.stores_next);
                        houlder.stores_Next_Image  =     convertView.findViewById(R.id.store_next_image);
                        convertView.setTag(houlder);
            }else{
                        houlder = (storesHoulder) convertView.getTag();
            }
                        //设置可以数据

                        houlder.stores_Name.setText("优品超市 "+shopBeanList.get(position).getShopName());
                        houlder.stores_Name.getPaint().setFakeBoldText(true);
                        houlder.stores_Address.setText(shopBeanList.get(position).getAddress());

                        //地址监听
                        houlder.store_Next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelectStores(position);
                            }
                        });
                        // Both click targets get new listeners on every bind, so a recycled row
                        // always acts on its current position. For example, a row first bound to
                        // position 0 and later reused for position 7 calls SelectStores(7).
                        houlder.stores_Next_Image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SelectStores(position);
                            }
                        });
            return convertView;
        }



        /**
         * Stores the chosen shop name in the shared Declare.Stores_name before opening the map
         * page for the same index.
         */
        private void SelectStores(int i) {
            Declare.Stores_name = shopBeanList.get(i).getShopName();
            SelectBaiduMap(i);
        }

        /*跳转百度地图位置*/
        private void SelectBaiduMap(int i) {
            // The query values are joined straight from the shop fields as their string forms, in
            // the order shop name, address, longitude and latitude.
            String url      =   Declare.Production_Service+
                                            "/pages/search/address.html?shopName="+
                                            shopBeanList.get(i).getShopName()+
                                            "&address="+shopBeanList.get(i).getAddress()+
                                            "&longitude="+shopBeanList.get(i).getLongitude()+
                                            "&latitude="+shopBeanList.get(i).getLatitude();

            StartWebViewActivity(url);
        }

        /**
         * Caches the row's child views so getView can rebind a recycled row without looking them
         * up again.
         */
        class storesHoulder{
            TextView  stores_Name         =   null;
            TextView  stores_Address      =   null;
            TextView  store_Next          =   null;
            ImageView stores_Next_Image   =   null;
        }

    }
}
