/*
 * Shows the user's shopping cart in a pull-to-refresh list, keeps a running price total of the
 * selected items, and lets the user change quantities, delete items, pick a delivery address and
 * create an order. Cart pages of 20 are fetched one after another: flash_list sends a GET,
 * onSuccess parses the reply into goodsList, and AddList builds or refreshes the adapter,
 * recomputes the total and requests the next page until the page count derived from
 * Declare.Cart_conut is reached. The adapter reports quantity changes and other events back
 * through handleMessage, which issues the matching requests. State is shared with the rest of the
 * app through the static Declare lists and address fields, and with the host activity through
 * ActivityHandler.
 */
package com.sec.freshfood.ui.APPFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.ShopCart_DetailsBean;
import com.sec.freshfood.Bean.Shop_cart_AddressBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Constants;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Adapater.Shop_cart_list_adapater;
import com.sec.freshfood.ui.APPFragment.Date.GiftSelect_window;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.DataUI.Internet_Enable;
import com.sec.freshfood.utils.CxxLogUtil;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results arrive two ways: as Handler messages through handleMessage, and as OKhttpManager
 * callbacks, where each request passes a flag constant that onSuccess and onError receive back;
 * the order-creation PUT uses 33653000 as its flag.
 */
public class ShopCartFragment extends Fragment implements Handler.Callback, OKhttpManager.HttpCallback  {
    private View view = null;
    private LinearLayout titleLL = null;
    private ImageView Top = null;
    private TextView titleName = null;
    private TextView shop_cart_Text = null;
    private TextView all_money = null;
    private TextView all_money2 = null;
    private TextView delete_Item = null;
    private TextView SendOrderText = null;
    private CheckBox all_check = null;
    private CheckBox editro_text = null;
    private ListView listView = null;
    private SpringView springView = null;
    private Shop_cart_list_adapater cart_adapater = null;

    private Handler ActivityHandler = null;
    /**
     * Messages sent to this handler run handleMessage on the thread that created the fragment;
     * AddList passes it to the adapter so list rows can request quantity changes (what 12011) and
     * reloads (what 1203).
     */
    private Handler handler = new Handler(this);
    /**
     * Next page to request, starting at 1; flash_list sends it and AddList increments it after
     * each page, so once all pages are in it is one past page_alli.
     */
    public int page = 1;//页数
    /**
     * Stays 0 until the first cart reply sets it in AddList; the order button compares it with
     * page to tell whether every page has arrived.
     */
    public int page_alli = 0;
    private ImageView not_cart;//购物车空布局
    /**
     * One list instance for the whole lifetime of the view: page 1 replaces its contents and later
     * pages append, and it is the list given to the adapter and captured by the select-all click
     * listener.
     */
    List<ShopCart_DetailsBean.RespBodyBean.CartsBean> goodsList;//储存购物车的数据信息体

    /**
     * Set after a successful quantity change so the next page-1 reply reuses the existing adapter
     * instead of building a new one; cleared once that reply is handled.
     */
    private boolean modify_cart_boolen = false;
    /**
     * Acts as a guard so that only one cart-list request is in flight at a time. flash_list clears
     * it, and only a SHOP_CART_DETAILS response, onError or the InterNet_Error message sets it back
     * to true.
     */
    private boolean LodHttp = true;//判断返回访问是否失败
    private ShopCart_DetailsBean shopCart_detailsBean;//购物车数据bean
    private Shop_cart_AddressBean shop_cart_addressBean;
    /**
     * Used as the what code of the error message and as arg1 of the message forwarded to the host
     * activity.
     */
    private static int InterNet_Error = 1001;//网络错误消息
    private OKhttpManager mOkhttpManager;
    //礼物传递 声明
    private ImageView Gift_Image;
    private ImageView Gift_Prompting_Image;//是否有礼物
    private GiftSelect_window window = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // goodsList and mOkhttpManager must exist before init, because init ends in SetUI, which
        // calls flash_list at once and wires listeners that read goodsList.
        view = inflater.inflate(R.layout.shop_cart_activity, null);
        goodsList = new ArrayList<>();
        mOkhttpManager = new OKhttpManager(this);
        init();
        return view;
    }

    /**
     * 初始化
     */
    private void init() {

        // Created before SetUI runs, because SetUI attaches the gift icon and result listeners to
        // it.
        window = new GiftSelect_window(getActivity());

        //购物车页面Title设置
        titleLL = (LinearLayout) view.findViewById(R.id.shop_cart_title_layout);
        Top = (ImageView) titleLL.findViewById(R.id.title_activity_top_image);
        //首先先看下是否有可购商品
        not_cart = (ImageView) view.findViewById(R.id.cart_not_shop);
        // The empty-cart image stays hidden until a cart reply with no items reaches AddList.
        not_cart.setVisibility(View.GONE);

        Top.setVisibility(View.GONE);
        titleName = (TextView) titleLL.findViewById(R.id.title_activity_title);

        shop_cart_Text = (TextView) view.findViewById(R.id.shop_cart_address_text);

        springView = (SpringView) view.findViewById(R.id.shop_cart_list_springview);
        listView = (ListView) view.findViewById(R.id.shop_cat_listview);
        all_money = (TextView) view.findViewById(R.id.shop_cart_all_money_textview);
        all_money2 = (TextView) view.findViewById(R.id.shop_cart_all_money_textview2);
        SendOrderText = (TextView) view.findViewById(R.id.shop_cart_activity_send_Order);
        all_check = (CheckBox) view.findViewById(R.id.shop_cart_All_checkBox);
        editro_text = (CheckBox) view.findViewById(R.id.shop_cart_activity_editor_text);
        delete_Item = (TextView) view.findViewById(R.id.cart_delete_item);

        //礼物传递区域
        Gift_Image = (ImageView) view.findViewById(R.id.gift_image);
        Gift_Prompting_Image = (ImageView) view.findViewById(R.id.gift_prompting_Image);
        // The screen starts outside edit mode: delete button hidden, order button shown.
        editro_text.setChecked(false);
        delete_Item.setVisibility(View.GONE);
        SetUI();

    }

    /**
     * Returns null before onCreateView has run.
     */
    public TextView getTitleNameText() {
        return titleName;
    }

    /**
     * Returns null before onCreateView has run.
     */
    public CheckBox getEditro_text() {
        return editro_text;
    }

    private TextView rebText = null;

    /**
     * Requests the first cart page, then wires the gift popup, the pull-to-refresh container and
     * the order, address, edit and delete buttons.
     */
    private void SetUI() {
        flash_list();//初始化获取购物车的内容
        // Below Lollipop the order and delete buttons are forced to a quarter of the screen width,
        // e.g. a 720-pixel display gives 180 pixels; both views are given the same LayoutParams
        // object.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WindowManager wm1 = getActivity().getWindowManager();
            int width1 = wm1.getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) SendOrderText.getLayoutParams(); //取得当前按钮的参数值
            linearParams.width = width1 / 4;// 当控件的宽强制设成屏幕宽度的1/4
            SendOrderText.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
            delete_Item.setLayoutParams(linearParams);
        }

        //遍历礼物点击 弹框出来
        Gift_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.show();
            }
        });

        //礼物的点击事件
        window.setListener(new GiftSelect_window.CountrolListener() {
            @Override
            public void onResult(int alertid) {
                // 0 shows the gift badge, 1 hides it but keeps its space (INVISIBLE), and 2
                // refreshes the cart and reloads the gift data.
                switch (alertid) {
                    case 0://带数据过来，有礼物
                        Gift_Prompting_Image.setVisibility(View.VISIBLE);
                        break;
                    case 1://无礼物
                        Gift_Prompting_Image.setVisibility(View.INVISIBLE);
                        break;
                    case 2://点击后刷新....
                        springView.callFresh();
                        window.http();//初始化一下礼物的数据
                        break;
                }
            }
        });


        springView.setHeader(new DefaultHeader(getContext()));
        springView.setMoveTime(4000);

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging at 1 so the reply replaces goodsList; if a cart request
                // is already pending, flash_list does nothing.
                page = 1;
                titleName.setText("购物车（" + Declare.Cart_conut + "）");
                flash_list();
                // performClick toggles the edit box and then runs its click listener, which sees
                // it unchecked and restores normal mode.
                if (editro_text.isChecked()) {
                    editro_text.performClick();
                }

            }

            @Override
            public void onLoadmore() {
            // Further pages are fetched by AddList chaining requests, so a load-more pull only
            // leaves edit mode.
            if (editro_text.isChecked()){editro_text.performClick();}

            }
        });

        SendOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While pages are still arriving, page is at most page_alli; after the last one it
                // is page_alli + 1. Example: 45 items gives page_alli 3, and ordering opens once
                // page reaches 4. Before the first reply page_alli is 0, so this passes and the
                // empty goodsList check below applies.
                if (ShopCartFragment.this.page_alli >= page) {
                    ToastFactory.showShort(getActivity(), "商品还未加载完毕，请稍等。。。");
                } else {
                    if (Internet_Enable.isNetworkAvailable(getActivity())) {
                        if (goodsList.size() > 0) {

                            //判断是否有商品
                            if (Declare.Buy_Cart_Item_List.size() > 0) {

                                // An address of one character or less counts as none, and the user
                                // is prompted with a red hint on the address field instead.
                                if (Declare.Select_address.length() > 1) {//判断联系地址 存在,创建订单
                                    // Body is {"upcart": [{"cartId", "sum"}, ...]} built from the
                                    // selected items in Declare.Buy_Cart_Item_List, whose values
                                    // are strings; the reply comes back under flag 33653000.
                                    JSON_Tool.jsonPutBuild build = new JSON_Tool.jsonPutBuild();
                                    JSONArray array = new JSONArray();
                                    for (int p = 0; p < Declare.Buy_Cart_Item_List.size(); p++) {
                                        JSON_Tool.jsonPutBuild jsonPutBuild1 = new JSON_Tool.jsonPutBuild();
                                        jsonPutBuild1.put("cartId", Declare.Buy_Cart_Item_List.get(p).get("cartId"))
                                                .put("sum", Declare.Buy_Cart_Item_List.get(p).get("number"));
                                        array.put(jsonPutBuild1.getJson());
                                    }
                                    build.put("upcart", array);
                                    mOkhttpManager.doPutAsync(getActivity(), Declare.Production_Service + "/app/busi/cart", build.getJson(), 33653000);

                                } else {
                                    shop_cart_Text.setHint("请选择收货地址");
                                    shop_cart_Text.setHintTextColor(Color.RED);
                                }

                            } else {
                                ToastFactory.showShort(ShopCartFragment.this.getContext(), "请选择您要购买的商品");
                            }

                        } else {
                            ToastFactory.showShort(ShopCartFragment.this.getContext(), "您还未选购商品哦~");
                        }
                    } else {
                        ToastFactory.showShort(ShopCartFragment.this.getContext(), "检测到您未开启网络");
                    }


                }
            }
        });
        Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        shop_cart_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screen is opened from here; onResume shows Declare.Select_address on
                // the label when the user comes back.
                Declare.listItemClick = true;
                shop_cart_Text.setTextColor(getResources().getColor(R.color.color_333333));
                //地址点击进去
                Intent intent = new Intent(getActivity(), Public2_Activity.class);
                intent.putExtra("title", "我的收货地址");
                startActivity(intent);

            }

        });


        // All items start selected, matching AddList, which puts every loaded item into
        // Declare.Buy_Cart_Item_List.
        all_check.setChecked(true);
        editro_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode unchecks select-all and leaving it checks it again;
                // setChecked runs the checked-change listener set in AddList but not the
                // select-all click listener, so this code does not rebuild
                // Declare.Buy_Cart_Item_List.
                all_check.setChecked(!editro_text.isChecked());
                // The adapter exists only after the first cart reply with result code 0.
                if (cart_adapater != null) {
                    cart_adapater.SetItemCheckBox(all_check.isChecked()); //点击全选购物车的商品全部 选中或遍历失效
                }
                if (editro_text.isChecked()) {
                    Declare.Delete_Cart_Item_List.clear();
                    editro_text.setText("完成");
                    delete_Item.setVisibility(View.VISIBLE);
                    SendOrderText.setVisibility(View.GONE);
                } else {
                    editro_text.setText("编辑");
                    delete_Item.setVisibility(View.GONE);
                    SendOrderText.setVisibility(View.VISIBLE);
                }
            }
        });
        delete_Item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet_Enable.isNetworkAvailable(getActivity())) {
                    // When Declare.Delete_Cart_Item_List is empty the request still goes out, with
                    // cartIds as an empty array.
                    if (goodsList.size() <= 0) {
                        ToastFactory.showShort(getContext(), "您的购物车还没有商品");
                    } else {
                        // The buttons return to normal mode here, but editro_text itself is
                        // unchecked only by FlashAllChek once the delete reply arrives.
                        editro_text.setText("编辑");
                        delete_Item.setVisibility(View.GONE);
                        SendOrderText.setVisibility(View.VISIBLE);
                        titleName.setText("购物车（" + Declare.Cart_conut + "）");

                        JSONArray DelectCartItemArray = new JSONArray();
                        for (int i = 0; i < Declare.Delete_Cart_Item_List.size(); i++) {
                            DelectCartItemArray.put(Declare.Delete_Cart_Item_List.get(i)); //有多个
                        }
                        JSONObject jso = new JSONObject();
                        try {
                            jso.put("cartIds", DelectCartItemArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply is handled under SHOP_CART_DELETE_ITEM, which reloads from
                        // page 1 and tells the host activity the cart changed.
                        mOkhttpManager.doDeleteAsync(getActivity(), Declare.Production_Service + "/app/busi/cart", jso, Constants.SHOP_CART_DELETE_ITEM);
                    }

                } else {
                    ToastFactory.showShort(getContext(), "检测到您未开启网络");
                }


            }
        });

    }

    /**
     * Needs onCreateView to have run, since titleName is used without a null check.
     */
    public void setHeadTitle() {
        titleName.setText("购物车（" + Declare.Cart_conut + "）");
    }


    /**
     * Resets edit state and paging and reloads the cart; setChecked(false) does not run the edit
     * box click listener, so button visibility is not changed here.
     */
    private void FlashAllChek() {
        editro_text.setChecked(false);
        Declare.Delete_Cart_Item_List.clear();//清空数据
        page = 1;
        titleName.setText("购物车（" + Declare.Cart_conut + "）");
        flash_list();


    }


    public void setRebText(TextView rebText) {
        this.rebText = rebText;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen restarts paging at 1, so the reload replaces goodsList and the
        // order button stays blocked until it completes.
        page = 1;
        if (window != null) {

            window.http();
        }
        // titleName is null until onCreateView has run, which skips the reload before the views
        // exist; if the request from onCreateView is still pending, LodHttp makes this flash_list
        // do nothing.
        if (titleName != null) {
            if (LastLoginInfo.IS_LOGIN) {
                flash_list();
            }
            titleName.setText("购物车（" + Declare.Cart_conut + "）");
        }
        //如果选中了地址，就刷新在页面上
        if (!"".equals(Declare.Select_address)) {
            // Declare.Select_address is filled either by the address screen or by the
            // default-address lookup in onSuccess.
            shop_cart_Text.setText("配送至：" + Declare.Select_address);
        }
    }

    /**
     * 刷新数据
     */
    public void flash_list() {
        // A call made while a request is pending is dropped, not queued.
        if (LodHttp) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Pages hold 20 items, the same divisor AddList uses to compute page_alli.
                jsonObject.put("page", page);
                jsonObject.put("pageSize", 20);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mOkhttpManager != null) {
                // The JSON travels URL-encoded in the reqBody query parameter, for example
                // reqBody={"page":1,"pageSize":20} before encoding.
                String getShopCartDetailsUrl = Declare.Production_Service + "/app/busi/cart?reqBody=" + OtherUtils.toURLEncoded(jsonObject.toString());
                mOkhttpManager.doGetAsync(getActivity(), getShopCartDetailsUrl, Constants.SHOP_CART_DETAILS);
                // If mOkhttpManager is still null nothing is sent and LodHttp stays true.
                LodHttp = false;
            }

        }

    }


    /**
     * 上一个Activity 的handler
     *
     * @param Activityhandler
     */
    public void setHandler(Handler Activityhandler) {
        // Used without a null check for deletions, 1203 messages and errors, so it must be set
        // before any of those can happen.
        this.ActivityHandler = Activityhandler;
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Every message refreshes the title count from Declare.Cart_conut before its own handling.
        if (titleName != null) {//刷新商品数量
            titleName.setText("购物车（" + Declare.Cart_conut + "）");
        }

        // Handled like a successful delete: reset edit state, reload from page 1 and send
        // CART_CHANGED to the host.
        if (msg.what == 1203) {
            Message message = new Message();
            FlashAllChek();
            message.what = MainActivity.CART_CHANGED;
            ActivityHandler.sendMessage(message);

        }
        // Mirrors onError: toast, free the LodHttp guard, and forward arg1 InterNet_Error with
        // arg2 10000 to the host.
        if (msg.what == InterNet_Error) {
            ToastFactory.showShort(getActivity(), "网络请求出错");
            Message message = new Message();
            message.arg1 = InterNet_Error;
            LodHttp = true;//归位
            message.arg2 = 10000;//访问的ID 码
            ActivityHandler.sendMessage(message);
        }
        //商品数量变化请求
        if (msg.what == 12011) {
            // Quantity change from the adapter: the Bundle carries Sum as a string and CartId as
            // an int, which becomes a string before the PUT to /app/busi/cartnum; the reply
            // returns as SHOP_CART_AMEND_COUNT.
            Bundle bundle = msg.getData();
            String sum = bundle.getString("Sum");
            String cartId = "" + bundle.getInt("CartId");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cartId", cartId);
                jsonObject.put("sum", sum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = Declare.Production_Service + "/app/busi/cartnum";
            mOkhttpManager.doPutAsync(getActivity(), url, jsonObject, Constants.SHOP_CART_AMEND_COUNT);
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    /**
     * 载入数据
     *
     * @param cartsList            接收的beanDate
     * @param setAdapaterCountrol 是否新建适配器
     */
    private void AddList(final List<ShopCart_DetailsBean.RespBodyBean.CartsBean> cartsList, boolean setAdapaterCountrol) {
        // Every loaded item goes into the selected list, so each load starts with everything
        // selected and the total covering the whole cart.
        Buy_Cart_Item_ListAdd(cartsList);
        if (cartsList.size() < 1) {
            not_cart.setVisibility(View.VISIBLE);

        } else {
            not_cart.setVisibility(View.GONE);
        }
        // An item adds actPrice × sum when its activity price is positive, otherwise its
        // totalPrice. Example: actPrice 2.5 with sum 3 adds 7.5; an item with actPrice 0 and
        // totalPrice 12 adds 12.
        double all_double = 0;
        for (int i = 0; i < cartsList.size(); i++) {
            //原则梅花价，有活动价格，就选择活动价格
            if (cartsList.get(i).getActPrice() > 0) {
                all_double = all_double + cartsList.get(i).getActPrice() * cartsList.get(i).getSum();
            } else {
                all_double = all_double + cartsList.get(i).getTotalPrice();
            }
        }
        SetAllMoney(all_double);
        // true builds a new adapter and wires select-all; false keeps the existing adapter and
        // only reapplies the select-all state and redraws, so cart_adapater must already exist
        // from an earlier call.
        if (setAdapaterCountrol) {
            all_check.setChecked(true);
            cart_adapater = new Shop_cart_list_adapater(getActivity(), cartsList, all_check);
            all_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cart_adapater.notifyDataSetChanged();

                }
            });
            //全选点击
            all_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked rebuilds the selection from all of cartsList and recomputes the
                    // total with the same price rule; unchecked empties it and shows 0.00.
                    // cartsList is goodsList itself, so pages appended later are included.
                    if (all_check.isChecked()) {//全部选中
                        Declare.Buy_Cart_Item_List.clear();
                        double all_double = 0;
                        Buy_Cart_Item_ListAdd(cartsList);
                        for (int i = 0; i < Declare.Buy_Cart_Item_List.size(); i++) {
                            if (0 < cartsList.get(i).getActPrice()) {
                                all_double = all_double + cartsList.get(i).getActPrice() * cartsList.get(i).getSum();
                            } else {
                                all_double = all_double + cartsList.get(i).getTotalPrice();
                            }
                        }
                        SetAllMoney(all_double);
                    } else {//全部不选中
                        Declare.Buy_Cart_Item_List.clear();
                        SetAllMoney(0);
                    }
                    cart_adapater.SetItemCheckBox(all_check.isChecked());
                }
            });
            cart_adapater.setCombinedText(all_money, all_money2);
            cart_adapater.setAllCheckBox(all_check);
            cart_adapater.setHandler(handler);
            cart_adapater.set_editro_text(editro_text);
            listView.setAdapter(cart_adapater);
        } else {
            cart_adapater.SetItemCheckBox(all_check.isChecked());
            cart_adapater.notifyDataSetChanged();
        }


        //获取总页数
        double page_alli_s = GetDouble("" + Double.valueOf(Declare.Cart_conut) / 20.0);
        page_alli = (int) Math.ceil(page_alli_s);//向上取证

        // onSuccess set LodHttp back to true before calling AddList, so this request goes out.
        // With 3 pages the chain requests pages 2 and 3 and stops with page at 4.
        page = page + 1;
        if (page <= page_alli) {//还有商品可以刷新
            flash_list();
        }

    }

    /**
     * 把购物车中的全部商品添加到选中商品列表中
     *
     * @param cartsList 购物车数据bean
     */
    private void Buy_Cart_Item_ListAdd(List<ShopCart_DetailsBean.RespBodyBean.CartsBean> cartsList) {
        // Rebuilt from scratch; each entry maps cartId, totalPrice (the activity price when it is
        // non-zero, otherwise the line total) and number, all as strings.
        Declare.Buy_Cart_Item_List.clear(); //先将购票商品清空
        for (int i = 0; i < cartsList.size(); i++) {
            //把商品添加到 购票列表
            HashMap<String, String> cartmap = new HashMap<>();
            cartmap.put("cartId", "" + cartsList.get(i).getCartId());
            if (0 == cartsList.get(i).getActPrice()) {//没有活动价格
                cartmap.put("totalPrice", "" + cartsList.get(i).getTotalPrice());
            } else {//活动价格选择
                cartmap.put("totalPrice", "" + cartsList.get(i).getActPrice());
            }
            cartmap.put("number", "" + cartsList.get(i).getSum());
            Declare.Buy_Cart_Item_List.add(cartmap);
        }


    }

    /**
     * 设置总金额
     *
     * @param all_money
     */
    private void SetAllMoney(double all_money) {
        // The amount is rounded to cents and split into yuan and fraction.
        // Example: 2.0625 gives 206, which shows as "2" and ".06".
        int ic = (int) Math.round(all_money * 100);// 把数字乘以100，转换成整数
        double doubletoint = ic / 100.0;
        int myint = (int) doubletoint;
        int mydouble = ic % 100;
        this.all_money.setText(myint + "");
        // 分位不足两位时补零
        this.all_money2.setText("." + (mydouble < 10 && mydouble >= 0 ? "0" : "") + mydouble);
    }

    /**
     * Parses the text as a double and rounds it half-up to two decimals through BigDecimal, e.g.
     * 2.25 stays 2.25; only the page-count calculation calls it.
     */
    private Double GetDouble(String totalPrice) {
        double Preferential = Double.valueOf(totalPrice);
        BigDecimal b = new BigDecimal(Preferential);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//保存两位小数
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Every successful callback ends the refresh animation, whatever its flag; onError does
        // not.
        springView.onFinishFreshAndLoad();
        switch (flag) {
            case Constants.SHOP_CART_DETAILS:
                //购物车
                CxxLogUtil.d(info.getRetDetail());
                try {
                    // A body that cannot be parsed is logged, shown as a toast and treated as a
                    // null bean, so goodsList and the list are left as they were.
                    shopCart_detailsBean = GsonUtil.GsonToBean(info.getRetDetail(), ShopCart_DetailsBean.class);
                } catch (Exception e) {
                    CxxLogUtil.d(e.toString());
                    e.printStackTrace();
                    CxxLogUtil.d(e.getMessage());
                    ToastFactory.showShort(getActivity(), "网络错误，请联系客服解决！");
                    shopCart_detailsBean = null;
                }

                // Any response re-enables flash_list, including an unreadable one or one with a
                // non-zero result code.
                LodHttp = true;

                if (shopCart_detailsBean != null && shopCart_detailsBean.getRespHeader().getResultCode() == 0) {
                    // 刷新数据
                    if (page == 1) {
                        // Page 1 replaces the cached items and the selection, and
                        // modify_cart_boolen picks between reusing the adapter after a quantity
                        // change and building a new one; later pages append to goodsList and
                        // redraw with the existing adapter.
                        Declare.Buy_Cart_Item_List.clear();
                        goodsList.clear();
                        goodsList.addAll(shopCart_detailsBean.getRespBody().getCarts());
                        if (modify_cart_boolen) {
                            AddList(goodsList, false);
                            modify_cart_boolen = false;
                        } else {
                            AddList(goodsList, true);
                        }
                    } else {
                        goodsList.addAll(shopCart_detailsBean.getRespBody().getCarts());
                        AddList(goodsList, false);
                    }

                }
                //获取默认收货地址
                if (Declare.Select_address.length() < 1) {
                    // While no address is chosen, every cart reply, parsed or not, triggers a
                    // lookup of the default delivery address.
                    String getAddress = Declare.Production_Service + "/app/user/deli";
                    mOkhttpManager.doGetAsync(getActivity(), getAddress, Constants.GET_SHOP_ADDRESS);
                }
                break;

            case Constants.GET_SHOP_ADDRESS:
                //收货地址列表
                try {
                    // On a parse failure the toast is shown and the address fields are left
                    // untouched.
                    shop_cart_addressBean = GsonUtil.GsonToBean(info.getRetDetail(), Shop_cart_AddressBean.class);
                } catch (Exception e) {
                    ToastFactory.showShort(getActivity(), "网络错误，请联系客服解决！");
                    break;
                }

                if (shop_cart_addressBean != null && shop_cart_addressBean.getRespHeader().getResultCode() == 0) {
                    List<Shop_cart_AddressBean.RespBodyBean.ListBean> list = shop_cart_addressBean.getRespBody().getList();

                    // Each entry marked default overwrites the shared Declare address fields and
                    // the label, so with several defaults the last wins and with none nothing
                    // changes.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).isIsDefault()) {
                            Declare.Select_address = list.get(i).getConsignAddr().getAddr();
                            Declare.Select_address_phone = list.get(i).getConsignTel();
                            Declare.Select_address_name = list.get(i).getConsignName();
                            Declare.Select_address_id=""+list.get(i).getId();
                            shop_cart_Text.setText("配送至：" + Declare.Select_address);
                        }
                    }


                } else {
                    ToastFactory.showShort(getActivity(), "网络错误，请稍后再试");
                }
                break;
            case Constants.SHOP_CART_AMEND_COUNT:
                // The result code is read as a string out of respHeader; only "0" counts as
                // success.
                String respHeader_S275251 = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
                String resultCode275251 = JSON_Tool.GetJsonString(respHeader_S275251, "resultCode");

                if ("0".equals(resultCode275251)) {
                    // After a saved quantity change the cart is reloaded from page 1 with
                    // everything selected, and modify_cart_boolen makes that reload keep the
                    // current adapter.
                    modify_cart_boolen = true;
                    page = 1;
                    all_check.setChecked(true);
                    flash_list();
                } else {
                    ToastFactory.showShort(getActivity(), "网络错误，请稍后再试");
                }
                break;

            case Constants.SHOP_CART_DELETE_ITEM:
                //  删除购物车中数据
                Message message = new Message();
                // The reply body is not inspected: a successful delete call resets edit state,
                // reloads from page 1 and sends CART_CHANGED to the host.
                FlashAllChek();
                message.what = MainActivity.CART_CHANGED;
                ActivityHandler.sendMessage(message);
                break;
            case 33653000:
                //创建订单ok进行提交订单页面
                String Header = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
                // 0 opens the submit-order screen, 40062 and 40063 show toasts (the latter with
                // the message from respHeader), and any other code reloads the cart.
                int headerCode = JSON_Tool.GetJsonInteger(Header, "resultCode");
                if (headerCode == 0) {
                    Intent intent = new Intent(getActivity(), Public_Activity.class);
                    intent.putExtra("title", "提交订单");
                    startActivity(intent);
                } else if (headerCode == 40062) {//礼物失效显示
                    ToastFactory.showShort(getActivity().getApplicationContext(), "有小礼物已经失效了，请重新选择您想要的礼物吧!");
                } else if (headerCode == 40063) {//有商品失效
                    String message1 = JSON_Tool.GetJsonString(Header, "message");
                    ToastFactory.showShort(getActivity().getApplicationContext(), message1);
                } else {//网络错误，重新拉取数据
                    //刷新数据
                    flash_list();
                }
                break;

        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // Any failed request, whatever its flag, is handled the same way: toast, free the LodHttp
        // guard so flash_list can run again, and forward arg1 InterNet_Error with arg2 10000 to
        // the host activity.
        ToastFactory.showShort(getActivity(), "网络请求出错");
        Message message = new Message();
        message.arg1 = InterNet_Error;
        LodHttp = true;//归位
        message.arg2 = 10000;//访问的ID 码
        ActivityHandler.sendMessage(message);
    }
}
