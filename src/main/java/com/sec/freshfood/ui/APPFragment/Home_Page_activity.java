/*
 * Builds the shop's home page as a fragment: a pull-to-refresh product list whose header holds a
 * banner, an icon grid, an activity list and two optional activity buttons, plus a title bar that
 * fades as the list scrolls. Data arrives through a chain of asynchronous requests: each reply in
 * onSuccess is parsed into a bean and, if its result code is "0", triggers the next request, so
 * products, activity pictures, banner, grid icons and activity buttons load in that order. The
 * host activity must supply its handler, title-bar views, cart icon and root layout through the
 * public setters before replies, scrolling or add-to-cart taps arrive. Taps open product pages,
 * web views, login or chat screens, and several paths pass data through static fields in Declare.
 */
package com.sec.freshfood.ui.APPFragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Home_Page_Activity_Button_Bean;
import com.sec.freshfood.Bean.Home_Page_Banner_Click_Bean;
import com.sec.freshfood.Bean.Home_page_activity_picBean;
import com.sec.freshfood.Bean.Home_page_bannerBean;
import com.sec.freshfood.Bean.Home_page_eight_Button_Bean;
import com.sec.freshfood.Bean.Home_page_listViewBean;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Constants;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Adapater.Home_GirdVIew_Adapter;
import com.sec.freshfood.ui.APPFragment.Adapater.home_activity_adapater;
import com.sec.freshfood.ui.APPFragment.Adapater.home_sp_adapater;
import com.sec.freshfood.ui.APPFragment.Date.addListener;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.SignInActivity;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.DataUI.MyDrawable;
import com.sec.freshfood.ui.DataUI.TransparencyCountrol;
import com.sec.freshfood.ui.LoginActivity;
import com.sec.freshfood.ui.RongLog.ConversationActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.ui.html.WebView_Activity;
import com.sec.freshfood.utils.GlideUtils;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the product adapter's add-to-cart listener (addCart), as the callback for that
 * adapter's handler messages (handleMessage), and as the receiver of every HTTP reply, which is
 * routed by its request flag.
 */
public class Home_Page_activity extends Fragment implements addListener, Handler.Callback, OKhttpManager.HttpCallback {

    private View view = null;
    private View listheardview = null;
    private LayoutInflater inflater = null;
    private GridView gridView = null;
    private List<String> imageList = new ArrayList<String>();
    private List<Integer> bannerlist = new ArrayList<Integer>();
    private TextView store_name_Text = null;
    private Banner banner = null;
    private RelativeLayout layout = null;
    private RelativeLayout GoodCard = null;
    private RelativeLayout RLL = null;
    private TextView address_text = null;
    private TextView rebText = null;
    private TextView Modify_textView = null;
    private ListView discountListView = null;
    private ListView groupListView = null;
    /**
     * Icon beans for the grid; click handling reads this list by the clicked position.
     */
    private List<Home_page_eight_Button_Bean.RespBodyBean.IconListBean> buttonList;
    private List<Home_page_activity_picBean.RespBodyBean.ActivityBean> activityBeanList;
    /**
     * Product rows shown by the main list; the same list object is given to the adapter, so rows
     * appended here appear after notifyDataSetChanged.
     */
    private List<Home_page_listViewBean.RespBodyBean.RstProdListBean> GoodsList;
    // 路径测量类
    private PathMeasure mPathMeasure;
    // 当前点的坐标值
    private float[] mCurrentPosition = new float[2];
    //主线程           hander
    private Handler handler = new Handler(this);
    /**
     * Handler of the host activity, set through setHandler. It is sent arg1 1 before each
     * home-data request, arg1 2 when the banner reply arrives, arg1 HttpUtil.InterNet_Error on
     * failures, and what MainActivity.CART_CHANGED on add-to-cart. Only onCreateView and Flash
     * check it for null; reply, error and cart paths use it directly.
     */
    private Handler ActivityHandler = null;
    private SpringView spring2;
    private ImageView Qr_code, search_image, address_image1, address_image2;
    private LinearLayout address_backLayout;
    private float scale = 0;
    private float Alpha = 0;
    private OKhttpManager oKhttpManager = null;
    private Home_page_listViewBean listViewBean;
    private Home_page_activity_picBean activity_picBean;
    /**
     * Selects how SetUI treats a product reply: above 4 it builds a fresh adapter, otherwise it
     * appends. It starts at 5, onRefresh resets it to 5, and load-more sets it to the current list
     * size.
     */
    private int page = 5;
    private Home_page_bannerBean bannerBean;
    private home_sp_adapater listadapater2 = null;
    private Home_Page_Activity_Button_Bean activity_button_bean;
    private Home_page_eight_Button_Bean eight_bean;
    private Home_Page_Banner_Click_Bean banner_click_bean;
    private LinearLayout IvSFLL = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The header layout is inflated separately because init adds it as a header row of
        // groupListView; the banner, grid and activity list all live inside it.
        view = inflater.inflate(R.layout.home_page_activity, null);
        this.inflater = LayoutInflater.from(getActivity());
        listheardview = this.inflater.inflate(R.layout.home_page_headrview_activity, null);
        // Every reply for requests made through this manager comes back to onSuccess or onError
        // with the flag passed at request time.
        oKhttpManager = new OKhttpManager(this);
        init();
        if (ActivityHandler != null) {
            Message message = new Message();
            message.arg1 = 1;
            ActivityHandler.sendMessage(message);
        }
        // The product request asks for index 0 with page size 100, so all rows arrive at once;
        // load-more only reveals rows already held, and no further page is requested.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", 0);
            jsonObject.put("pagesize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // First link of the request chain; its reply, flagged GET_HOME_PAGE_DATA, starts the
        // activity-picture request in onSuccess.
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.get_home_page_data), jsonObject, Constants.GET_HOME_PAGE_DATA);
        return view;
    }


    //初始化数据
    private void init() {
        // Most widgets are looked up in the header view; only the spring container and the outer
        // product list come from the main layout.
        gridView = (GridView) listheardview.findViewById(R.id.home_page_gridview1);
        spring2 = (SpringView) view.findViewById(R.id.homg_page_spring);
        banner = (Banner) listheardview.findViewById(R.id.home_page_banner1);
        discountListView = (ListView) listheardview.findViewById(R.id.home_page_activity_discountList1);
        groupListView = (ListView) view.findViewById(R.id.home_page_activity_groupList);
        Modify_textView = (TextView) listheardview.findViewById(R.id.home_page_activity_modify_address1);
        store_name_Text = (TextView) listheardview.findViewById(R.id.Home_page_activity_stores_name1);
        IvForetaste = (ImageView) listheardview.findViewById(R.id.IvForetaste);
        IvShark = (ImageView) listheardview.findViewById(R.id.IvShark);
        IvSFLL = (LinearLayout) listheardview.findViewById(R.id.IvSF_LL);
        // The two activity buttons start hidden and unclickable, and only Activity_Button_Control,
        // run after the activity-button reply, can show them.
        IvForetaste.setVisibility(View.GONE);
        IvShark.setVisibility(View.GONE);
        IvForetaste.setClickable(false);
        IvShark.setClickable(false);
        spring2.setHeader(new DefaultHeader(getContext()));
        spring2.setFooter(new DefaultFooter(getContext()));
        spring2.setMoveTime(3000);
        // The header goes in here, before SetUI sets the adapter, which older platform versions
        // require. Because of it, item positions in groupListView are shifted by one.
        groupListView.addHeaderView(listheardview);
        groupListView.requestDisallowInterceptTouchEvent(true);//设置嵌套的listview的的父ListView不再抢焦点
        spring2.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 5 makes the SetUI run triggered by this refresh build a new
                // adapter instead of appending to the old list.
                page = 5;
                Flash();
            }

            @Override
            public void onLoadmore() {
                // Before the first product reply there is no list to show more of.
                if (GoodsList == null) {
                    return;
                }
                page = GoodsList.size();
                if (page == GoodsList.size()) {
                    ToastFactory.showShort(getActivity(), "已全部加载");
                }
                listadapater2.setLoding(page);
                listadapater2.notifyDataSetChanged();
            }
        });
        //摇一摇,试吃活动监听
        IvForetaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both activity buttons need a login; without one the tap opens the login screen
                // instead of the activity.
                if (LastLoginInfo.IS_LOGIN) {
                    StartActivity("分享集攒赢试吃");
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        IvShark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LastLoginInfo.IS_LOGIN) {
                    StartActivity("摇一摇");
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the shared store name on every resume, so a store changed on another screen
        // shows on return; the null check covers a resume with no view built.
        if (store_name_Text != null) {
            store_name_Text.setText(Declare.Stores_name);
        }
    }

    /**
     * Repeats the request that onCreateView makes, restarting the whole reply chain; it does not
     * touch page, so callers set it first when a fresh list is wanted.
     */
    public void Flash() {
        if (ActivityHandler != null) {
            Message message = new Message();
            message.arg1 = 1;
            ActivityHandler.sendMessage(message);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("index", 0);
            jsonObject.put("pagesize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.get_home_page_data), jsonObject, Constants.GET_HOME_PAGE_DATA);
    }

    /**
     * 动态设置ListView的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // Each row is built and measured with unspecified size so its natural height is known
            // without layout.
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Sums row heights plus one divider between each pair; three rows of 200 px with a 2
            // px divider give 600 + 2 × 2 = 604 px, so the nested list is tall enough to show
            // every row inside the header.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            marginParams.setMargins(0, 0, 0, 0);
            listView.setLayoutParams(params);
        }
    }

    /**
     * Needs bannerBean and listViewBean from the banner and product replies; it fills the banner,
     * wires the address link and banner clicks, then builds or extends the product list.
     */
    @TargetApi(23)
    private void SetUI() {
        Modify_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("查看门店");
            }
        });
        // Cleared first so a refresh replaces the banner images instead of appending to the
        // previous ones.
        imageList.clear();
        for (int i = 0; i < bannerBean.getRespBody().getBannerList().size(); i++) {
            imageList.add(bannerBean.getRespBody().getBannerList().get(i).getIconIntroPic());
        }
        banner.setImages(imageList);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                Declare.DroidHtml_Title = false;
                // The index used is the banner's click position minus one, so position 1 opens the
                // first banner entry.
                if (bannerBean.getRespBody().getBannerList().get(position - 1).getIconTypeId() == 3) {
                    // Type 3 banners with a non-empty icon URL open the icon's description picture
                    // address in the HTML activity with isApp and isTab appended; type 3 with an
                    // empty icon URL does nothing.
                    if (bannerBean.getRespBody().getBannerList().get(position - 1).getIconUrl().length() > 0) {
                        bundle.putString("url", bannerBean.getRespBody().getBannerList().get(position - 1).getIconDescpPic() + "?isApp=1&isTab=1");
                        Intent intent = new Intent(getActivity(), DroidHtmlActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // Other banner types fetch the icon's detail by id; the reply is handled under
                    // GET_HOME_PAGE_BANNER_CLICK in onSuccess.
                    JSON_Tool.jsonPutBuild b = new JSON_Tool.jsonPutBuild();
                    b.put("iconId", bannerBean.getRespBody().getBannerList().get(position - 1).getIconId());
                    oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxnewapp/icondetail", b.getJson(), Constants.GET_HOME_PAGE_BANNER_CLICK);
                }
            }

        });
        // With page at 5 or more, the product list and adapter are rebuilt from the reply and the
        // adapter starts with 5.
        if (page > 4) {
            GoodsList = listViewBean.getRespBody().getRstProdList();
            listadapater2 = new home_sp_adapater(getActivity(), GoodsList, handler);
            listadapater2.setListener(this);
            listadapater2.setLoding(5);
            groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the header view added in init, so product rows start at 1;
                    // position 3 opens GoodsList index 2.
                    if (position < 1) {
                        return;
                    }
                    String url = Declare.Production_Service + "/pages/prod/static/" + GoodsList.get(position - 1).getProdId() + ".html?3.version=" + GoodsList.get(position - 1).getLastUpdate() + "?isApp=1&isTab=1";
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    Declare.DroidHtml_Title = false;
                    Intent intent = new Intent(getActivity(), DroidHtmlActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            groupListView.setAdapter(listadapater2);
        } else {
            // Append path, reached only when page is 4 or less; it requires an adapter and list
            // already built by an earlier pass, and a missing body shows the completion toast and
            // skips listener setup.
            if (listViewBean.getRespBody() != null) {
                GoodsList.addAll(listViewBean.getRespBody().getRstProdList());
                listadapater2.notifyDataSetChanged();
            } else {
                ToastFactory.showShort(getActivity(), "已全部加载");
                listadapater2.notifyDataSetChanged();
                return;
            }
        }
        // The scroll listener is set again on every pass; the new one replaces the old.
        initListeners();
    }

    /**
     * Runs on the grid-icon reply and needs eight_bean; the icon list it reads is kept in
     * buttonList for the click handler.
     */
    private void setGridView() {
        buttonList = eight_bean.getRespBody().getIconList();
        Home_GirdVIew_Adapter gridviewadapater = new Home_GirdVIew_Adapter(getActivity(), buttonList);
        gridView.setAdapter(gridviewadapater);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The icon name is tested before the type id, so a name containing the sign-in or
                // customer-service text decides the action whatever its type.
                if (buttonList.get(position).getIconName().contains("签到")) {
                    // Sign-in needs both the login flag and a non-empty trace id; either missing
                    // sends the user to login.
                    if (LastLoginInfo.IS_LOGIN && LastLoginInfo.LL_TRACEID.length() > 0) {
                        startActivity(new Intent(getActivity(), SignInActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                } else if (buttonList.get(position).getIconName().contains("客服")) {
                    // Chat opens only when the chat client reports an earlier login; otherwise a
                    // toast asks the user to log in again.
                    if (ChatClient.getInstance().isLoggedInBefore()) {
                        Intent intent = new IntentBuilder(getActivity())
                                .setTargetClass(ConversationActivity.class)
                                .setServiceIMNumber("KEFU_IM_NUMBER_PLACEHOLDER")
                                .setShowUserNick(true)
                                .build();
                        startActivity(intent);
                    } else {
                        ToastFactory.showShort(getContext(), "进入客服失败，请重新登录");
                    }
                } else {
                    // Type 1 passes the icon's picture and products through static fields in
                    // Declare to the activity screen, type 2 opens the icon description as a URL,
                    // type 3 opens the icon URL; any other type id does nothing.
                    switch (buttonList.get(position).getIconTypeId()) {
                        case 1:
                            Declare.Home_Page_IconDescpPic = buttonList.get(position).getIconDescpPic();
                            Declare.home_page_prodlistbean = buttonList.get(position).getProdList();
                            StartActivity("活动");
                            break;
                        case 2:
                            StartHTML_WebViewActivity(buttonList.get(position).getDescp(), buttonList.get(position).getIconName());
                            break;
                        case 3:
                            //开启webview
                            String url = "";
                            // Only URLs on the shop server's host are passed on, with isApp=1
                            // added. For any other host an empty url is opened.
                            if (buttonList.get(position).getIconUrl().contains(Uri.parse(Declare.Production_Service).getHost())) {
                                url = buttonList.get(position).getIconUrl() + "?isApp=1";
                            }
                            StartWebViewActivity(url);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the HTML activity with the shared title flag set to true, where the product, activity
     * and banner paths set it to false before opening the same screen.
     */
    private void StartWebViewActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Declare.DroidHtml_Title = true;
        Intent intent = new Intent(getActivity(), DroidHtmlActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void StartHTML_WebViewActivity(String url, String Name) {
        Intent intent = new Intent(getActivity(), WebView_Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", Name);
        startActivity(intent);
    }

    /**
     * Runs on the banner reply after SetUI, using the activity-picture reply received earlier in
     * the chain.
     */
    private void Set_Activity_UI() {
        activityBeanList = activity_picBean.getRespBody().getActivity();
        home_activity_adapater adapater = new home_activity_adapater(getActivity(), activityBeanList);
        discountListView.setAdapter(adapater);
        // Resized after the adapter is set, because the height is computed from that adapter's
        // rows.
        setListViewHeightBasedOnChildren(discountListView);
        discountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked activity's id is put into the activity list page address, which is
                // then opened in the HTML activity.
                int goodsId = activityBeanList.get(position).getActId();
                String url = Declare.Production_Service + "/pages/prod/activity/list.html?actId=" + goodsId + "?isApp=1&isTab=1";
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Declare.DroidHtml_Title = false;
                Intent intent = new Intent(getActivity(), DroidHtmlActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Stores the host activity's title-bar views; SetTitle and SetTitleState use them on every
     * scroll event, so this must be called before the list can scroll.
     */
    public void SetHead_title(RelativeLayout Layout, ImageView qr_code, ImageView positioning_image, ImageView positioning_image2, ImageView Search, LinearLayout Address_BackGround_layout, TextView address_name_text) {
        layout = Layout;
        Qr_code = qr_code;
        address_image1 = positioning_image;
        address_image2 = positioning_image2;
        search_image = Search;
        address_backLayout = Address_BackGround_layout;
        address_text = address_name_text;
    }

    private void initListeners() {
        // 监听ListView滚动
        groupListView
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem,
                                         int visibleItemCount,
                                         int totalItemCount) {
                        //当滚动的距离<=0的时候，还没滚动
                        SetTitle(getScrollY());
                    }
                });
    }

    //列表滚动的距离
    public int getScrollY() {
        // Estimates the scroll distance from the first visible child, counting each row above it
        // as that child's height.
        View c = groupListView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = groupListView.getFirstVisiblePosition();
        int top = c.getTop();

        // With first visible position 2, a child 150 px tall and its top at -40, the result is 40
        // + 2 × 150 = 340.
        return -top + firstVisiblePosition * c.getHeight();
    }

    private void SetTitle(int y) {
        try {
            // Three bands: at 0 or less the bar is transparent with white text; from 1 to 300 the
            // bar's alpha grows with y; beyond 300 it is opaque with darker icons and black text.
            if (y <= 0) {
                layout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                SetTitleState(true);
            } else if (y > 0 && y <= 300) {
                // Alpha rises linearly over the first 300 px: y = 150 gives scale 0.5 and alpha
                // 127.5, which the int cast makes 127.
                scale = (float) y / 300;
                Alpha = (255 * scale);
                layout.setBackgroundColor(Color.argb((int) Alpha, 255, 255, 255));
                // The alpha is published to a shared static field only inside this middle band;
                // the other bands leave it at its last value.
                TransparencyCountrol.main_head_transparency = Alpha;
                Qr_code.setImageResource(R.drawable.qr_code_image);
                Qr_code.setBackgroundResource(R.drawable.main_select_layout_background);
                address_image1.setImageResource(R.drawable.address);
                address_image2.setImageResource(R.drawable.down_arrow1);
                address_backLayout.setBackgroundResource(R.drawable.main_select_layout_background);
                search_image.setImageResource(R.drawable.search_image);
                search_image.setBackgroundResource(R.drawable.main_select_layout_background);
            } else {
                // Past 300 px the bar is fully opaque white and the alternate icon and background
                // set is used.
                layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                Qr_code.setImageResource(R.drawable.qrcode3x);
                Qr_code.setBackgroundResource(R.drawable.main_select_layout_background2);
                address_image1.setImageResource(R.drawable.location_3x);
                address_image2.setImageResource(R.drawable.sanjiao_n3x);
                address_backLayout.setBackgroundResource(R.drawable.main_select_layout_background3);
                search_image.setImageResource(R.drawable.search_n3x);
                search_image.setBackgroundResource(R.drawable.main_select_layout_background2);
                SetTitleState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the chosen text colour in a shared static flag as well as applying it, so other code
     * can read the current state.
     */
    public void SetTitleState(boolean whiteText) {
        if (whiteText) { //渐变，文字颜色设置白色
            TransparencyCountrol.main_head_Countrol_textColor = true;
            address_text.setTextColor(Color.WHITE);
        } else {
            TransparencyCountrol.main_head_Countrol_textColor = false;
            address_text.setTextColor(Color.BLACK);
        }
    }

    /**
     * The cart icon addCart uses as the animation target.
     */
    public void setGoodsCartItem(RelativeLayout goodsCartItem) {
        GoodCard = goodsCartItem;
    }

    /**
     * The layout addCart adds the flying image to; its window position is the origin for the start
     * height.
     */
    public void setRLL(RelativeLayout rll) {
        RLL = rll;
    }

    /**
     * Opens the shared screen, passing only the given title as an extra.
     */
    private void StartActivity(String Activity_Name) {
        Intent intent = new Intent(getActivity(), Public2_Activity.class);
        intent.putExtra("title", Activity_Name);
        startActivity(intent);
    }

    public void setHandler(Handler activityhandler) {
        ActivityHandler = activityhandler;
    }

    private ImageView IvForetaste;
    private ImageView IvShark;

    /**
     * Called by the product adapter when an item is added to the cart; needs setRLL,
     * setGoodsCartItem and setHandler to have been called.
     */
    @Override
    public void addCart(int position, final SimpleDraweeView img) {
        int[] parent = new int[2];
        RLL.getLocationInWindow(parent);
        //商品view 所在控件坐标
        int[] startLoc = new int[2];
        img.getLocationInWindow(startLoc);
        int[] endLoc = new int[2];
        GoodCard.getLocationInWindow(endLoc);//购物车图标
        //添加购物车操作
        Message message = new Message();
        // The cart-change message is sent before the animation starts, so the host is told even
        // though the ball is still flying.
        message.what = MainActivity.CART_CHANGED;
        ActivityHandler.sendMessage(message);
        //获取小球
        final ImageView goods = new ImageView(getActivity().getApplicationContext());
        goods.setImageDrawable(img.getDrawable());
        //设置小球大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        //添加小球到父布局
        RLL.addView(goods, params);
        float x1 = startLoc[0];

        // The start height is made relative to RLL by subtracting its window top; the start x and
        // the cart coordinates stay in window coordinates.
        float y1 = startLoc[1] - parent[1];

        //购物车所在imageview 与动画小球开始动画的 位置距离
        float x4 = endLoc[0];
        float y4 = endLoc[1];
        int Parent_margi = GoodCard.getWidth();
        Parent_margi = Parent_margi / 3;
        // The end point is shifted right by a third of the cart icon's width; a 90 px icon moves
        // it 30 px.
        float x2 = x4 + Parent_margi;
        float y2 = y4;
        //构造贝塞尔曲线
        final Path path = new Path();
        path.moveTo(x1, y1);
        // The control point sits halfway across at the start height, so the ball flies level first
        // and then bends toward the cart. Start (300, 700) and end (830, 1700) give control point
        // (565, 700).
        path.quadTo((x1 + x2) / 2, y1, x2, y2);
        mPathMeasure = new PathMeasure(path, false);
        // Animates a distance along the path from 0 to its full length over one second at constant
        // speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取运动的距离
                float value = (Float) animation.getAnimatedValue();
                // Converts the current distance into x and y on the path, which then become the
                // ball's translation.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                //设置小球的位置
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the flight ends, the ball is removed from RLL and the product's image is
                // hidden.
                RLL.removeView(goods);
                img.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Handles messages from the product adapter: an Add_Not_shop arg1 shows the text carried in
     * obj, and an InterNet_Error what is forwarded to the host activity as arg1.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == HttpUtil.Add_Not_shop) {
            ToastFactory.showShort(getActivity(), msg.obj + "");
        } else if (msg.what == HttpUtil.InterNet_Error) {
            Message message = new Message();
            message.arg1 = HttpUtil.InterNet_Error;
            ActivityHandler.sendMessage(message);
        }
        // Returning false lets the handler's own message handling run after this callback.
        return false;
    }

    /**
     * Each case handles one reply and starts the next request, giving the order products, activity
     * pictures, banner, grid icons, activity buttons; the banner-click case answers banner taps
     * and starts nothing.
     */
    @Override
    public void onSuccess(HttpInfo info, int flag) {
        switch (flag) {
            case Constants.GET_HOME_PAGE_DATA:
                try {
                    listViewBean = GsonUtil.GsonToBean(info.getRetDetail(), Home_page_listViewBean.class);
                } catch (Exception e) {
                    ToastFactory.showShort(getActivity(), "系统错误，请联系客服。");
                }
                // String.valueOf makes the comparison with "0" work whatever type the result code
                // has; any other code sends InterNet_Error to the host and ends the chain here.
                if ("0".equals(String.valueOf(listViewBean.getRespHeader().getResultCode()))) {
                    JSON_Tool.jsonPutBuild b = new JSON_Tool.jsonPutBuild();
                    b.put("channel", "2");
                    // Next link: the activity-picture request, whose reply has flag
                    // GET_ACTIVITY_PIC.
                    oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.get_home_page_activity_pic), Constants.GET_ACTIVITY_PIC);
                } else {
                    Message message = new Message();
                    message.arg1 = HttpUtil.InterNet_Error;
                    ActivityHandler.sendMessage(message);
                }

                break;
            case Constants.GET_ACTIVITY_PIC:
                try {
                    activity_picBean = GsonUtil.GsonToBean(info.getRetDetail(), Home_page_activity_picBean.class);
                } catch (Exception e) {
                    ToastFactory.showShort(getActivity(), "系统错误，请联系客服。");
                }
                if ("0".equals(String.valueOf(activity_picBean.getRespHeader().getResultCode()))) {
                    oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.get_home_page_banner), Constants.GET_HOME_PAGE_BANNER);
                } else {
                    Message message = new Message();
                    message.arg1 = HttpUtil.InterNet_Error;
                    ActivityHandler.sendMessage(message);
                }
                break;
            case Constants.GET_HOME_PAGE_BANNER:
                // The host is sent arg1 2 and the grid-icon request starts before the banner reply
                // is parsed, so the grid and activity buttons load whether or not the banner
                // succeeds.
                Message messsage = new Message();
                messsage.arg1 = 2;
                ActivityHandler.sendMessage(messsage);
                //请求按钮图标
                oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.get_home_page_banner2), Constants.GET_HOME_PAGE_EIGHT);
                try {
                    bannerBean = GsonUtil.GsonToBean(info.getRetDetail(), Home_page_bannerBean.class);
                } catch (Exception e) {
                    ToastFactory.showShort(getActivity(), "系统错误，请联系客服。");
                }
                // The UI is built only on this reply, because it is the first point where the
                // product, activity-picture and banner beans have all arrived.
                if ("0".equals(String.valueOf(bannerBean.getRespHeader().getResultCode()))) {
                    SetUI();
                    Set_Activity_UI();
                } else {
                    Message message = new Message();
                    message.arg1 = HttpUtil.InterNet_Error;
                    ActivityHandler.sendMessage(message);
                }
                break;
            case Constants.GET_HOME_PAGE_EIGHT:
                try {
                    // The activity-button request starts only if parsing the icon reply did not
                    // throw; setGridView below runs either way.
                    eight_bean = GsonUtil.GsonToBean(info.getRetDetail(), Home_page_eight_Button_Bean.class);
                    oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.get_home_page_activity_button), Constants.GET_HOME_PAGE_Activity_Button);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setGridView();
                break;
            case Constants.GET_HOME_PAGE_Activity_Button:
                try {
                    // Parsing and applying the activity buttons share one try, so a parse failure
                    // leaves the buttons in the hidden state set by init.
                    activity_button_bean = GsonUtil.GsonToBean(info.getRetDetail(), Home_Page_Activity_Button_Bean.class);
                    Activity_Button_Control();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.GET_HOME_PAGE_BANNER_CLICK:
                banner_click_bean = GsonUtil.GsonToBean(info.getRetDetail(), Home_Page_Banner_Click_Bean.class);
                // A non-empty description opens as a web page titled with the icon name; otherwise
                // the icon's picture and product list go into static fields in Declare and the
                // activity screen is opened.
                if (banner_click_bean.getRespBody().getIconDetail().getDescp().length() > 0) {
                    StartHTML_WebViewActivity(banner_click_bean.getRespBody().getIconDetail().getDescp(), banner_click_bean.getRespBody().getIconDetail().getIconName());
                } else {
                    Declare.Home_Page_IconDescpPic = banner_click_bean.getRespBody().getIconDetail().getIconDescpPic();
                    Declare.home_page_prodlistbean2 = banner_click_bean.getRespBody().getIconDetail().getProdList();
                    StartActivity("活动");
                }
                break;
        }
    }

    /**
     * Every failed request, whatever its flag, is reported the same way to the host activity.
     */
    @Override
    public void onError(HttpInfo info, int flag) {
        Message message = new Message();
        message.arg1 = HttpUtil.InterNet_Error;
        ActivityHandler.sendMessage(message);
    }

    public void setRebText(TextView textView) {
        rebText = textView;
    }

    /**
     * Shows or hides the shake and tasting buttons from the reply; closed buttons get a
     * placeholder image with rounded corners.
     */
    private void Activity_Button_Control() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stay_tuned);
        MyDrawable myDrawable = new MyDrawable(bitmap);
        myDrawable.setRound(25);
        // The container is hidden only when both buttons report 0; values other than 0 and 1 leave
        // it visible.
        if (activity_button_bean.getRespBody().getShake().getIsOpen() == 0 && activity_button_bean.getRespBody().getTaste().getIsOpen() == 0) {
            IvSFLL.setVisibility(View.GONE);
        } else {
            IvSFLL.setVisibility(View.VISIBLE);
        }
        if (activity_button_bean.getRespBody().getShake().getIsOpen() == 1) {
            IvShark.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImageView(getActivity(), activity_button_bean.getRespBody().getShake().getImgUrl(), IvShark, 5);
            IvShark.setClickable(true);
        } else {
            // A closed shake button stays INVISIBLE, keeping its space, while a closed tasting
            // button below is set to GONE and frees its space.
            IvShark.setVisibility(View.INVISIBLE);
            IvShark.setClickable(false);
            IvShark.setImageDrawable(myDrawable);
        }
        if (activity_button_bean.getRespBody().getTaste().getIsOpen() == 1) {
            IvForetaste.setVisibility(View.VISIBLE);
            GlideUtils.loadRoundImageView(getActivity(), activity_button_bean.getRespBody().getTaste().getImgUrl(), IvForetaste, 5);
            IvForetaste.setClickable(true);
        } else {
            IvForetaste.setVisibility(View.GONE);
            IvForetaste.setClickable(false);
            IvForetaste.setImageDrawable(myDrawable);
        }
    }

}
