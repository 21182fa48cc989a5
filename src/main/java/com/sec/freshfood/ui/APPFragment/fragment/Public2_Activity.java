/*
 * Hosts one of many pages in a single fragment container under a shared title bar, choosing the
 * page from the "title" string extra. onCreate binds the title-bar views, then SetUI sets the
 * title text, wires the back and map buttons and calls SelectFragment. In one transaction,
 * SelectFragment removes the current shared page, resets the right text and map icon, then either
 * adds the page matching the name or forwards to Public_Activity and finishes. A Message whose obj
 * names a page can switch pages through handleMessage, and onSuccess turns the coupon-claim reply
 * into a web page launch. Static flags in Declare link this screen to the web view:
 * StartWebViewActivity clears DroidHtml_Title, and onResume may then close this activity.
 */
package com.sec.freshfood.ui.APPFragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.base.BaseFragmentActivity;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Activity_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment.Home_Page_Search_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment.Qr_Code_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.CropImageUtils;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Code_pay_layout_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Modfiy2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_Customer_service_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_Gift_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_Order_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_Red_envelope_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_Vip_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_about_we_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_coupons_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_shipping_address_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Not_Vip_Card_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment.Ali_pay_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment.Vip_pay_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment.Wx_pay_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Select_stores_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Set_Personal_information_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Set_activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Shop_Evaluation_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Vip_TopUp_pay_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment.ForetasteFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment.IntegralDetailsFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment.IntegralMallFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.shark_fragment.SharkFragment;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

public class Public2_Activity extends BaseFragmentActivity implements Handler.Callback,OKhttpManager.HttpCallback {

    /**
     * Title bar holding the back image, title, map icon and right text; the Qr, search and 摇一摇
     * pages and the default event page hide it.
     */
    private LinearLayout  TitleLL= null;
    private ImageView Top,baidumap;
    private TextView title,right_text;
    /**
     * Current page for most cases. hidtFragment removes it and sets it to null at the start of
     * every SelectFragment call, so the page on screen is the one built by the latest call.
     */
    private Fragment fragment= null;
    /**
     * Built with this activity as callback; the coupon request passes flag 1, and its reply comes
     * back to onSuccess or onError with that same flag.
     */
    private OKhttpManager oKhttpManager =new OKhttpManager(Public2_Activity.this);

    /**
     * Personal-information page, set only by the 个人资料 case. It lives outside fragment so
     * hidtFragment does not remove it, and onActivityResult hands it the cropped image path.
     */
    private Set_Personal_information_Activity set_personal_information =null;

    /**
     * Event page for any title without its own case; like set_personal_information, hidtFragment
     * does not touch it, so later calls show the same instance.
     */
    private Activity_Fragment activity_fragment= null;

    // Non-zero means the back button returns to the previous page instead of closing
    private int Control=0;
    /**
     * Name of the page the back button reselects while Control is non-zero; most list pages set it
     * to their own title, and it stays "" until one of them runs.
     */
    private String Activity_Name="";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity);
        init();
        SetUI();
    }

    private void init(){
        TitleLL =(LinearLayout)findViewById(R.id.public_activity_title_layout);
        Top = (ImageView)TitleLL.findViewById(R.id.title_activity_top_image);
        title = (TextView) TitleLL.findViewById(R.id.title_activity_title);
        baidumap =(ImageView)TitleLL.findViewById(R.id.baidumap_image);
        right_text =(TextView)TitleLL.findViewById(R.id.title_right_text);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // flag is true only after StartWebViewActivity has cleared DroidHtml_Title, meaning a web
        // page was opened from here.
        boolean flag=!Declare.DroidHtml_Title;
        // Example: RELOAD is true, TAB is 2 and the map web page was opened; on return, the flag
        // is set back to true so later screens start clean, and this activity closes.
        if(Declare.RELOAD) {
            if (Declare.TAB == 2 ) {
                if (flag) {
                    Declare.DroidHtml_Title = true;
                    finish();
                }
            }
        }
    }

    private void SetUI(){
        // The same extra drives both the title text and the page chosen at the end of SetUI.
        final String titleName=getIntent().getStringExtra("title");
        title.setText(titleName);

        Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Control is set to 1 only by the "search" case. Back then reselects Activity_Name
                // instead of closing, once a page has set it; while it is still "", back closes.
                if (Control!=0 && Activity_Name.length()>0) {
                   // Example: 我的订单 sets Activity_Name, a child sends "search" through
                   // handleMessage (Control becomes 1), and back then rebuilds 我的订单 instead of
                   // closing.
                   Return_Top_Acitivity();
                }else {
                    // After finish the content is swapped for an empty layout and a collection is
                    // requested, releasing the page views before the activity is torn down.
                    finish();
                    setContentView(R.layout.null_activity);
                    System.gc();
                }
            }
        });

        // The map icon is made visible only by the 查看门店 case; it opens the address search web
        // page.
        baidumap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartWebViewActivity(Declare.Production_Service+"/pages/search/address.html");
            }
        });
        SelectFragment(titleName);
    }

    private void StartWebViewActivity(String url){
        Bundle bundle = new Bundle();
        // Cleared before launch so onResume can tell that a web page was opened from this screen;
        // the URL travels in the "url" extra.
        Declare.DroidHtml_Title=false;
        bundle.putString("url", url);
        Intent intent = new Intent(Public2_Activity.this, DroidHtmlActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void SelectFragment(String name) {
        // Right text and map icon are reset on every call, so only the case that needs them turns
        // them back on.
        right_text.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removes the previous shared page into the same transaction, so removal and the new add
        // take effect together at commit.
        hidtFragment(ft);
        baidumap.setVisibility(View.GONE);
        switch (name){
            case "个人资料":
                // Control 0 means back closes the activity from this page.
                Control=0;
                if (set_personal_information == null) {
                    set_personal_information = new Set_Personal_information_Activity();
                    FtAdd(ft, set_personal_information);
                } else {
                    ft.show(set_personal_information);
                }
                break;
            case "我的优惠券":
                // Claim-coupon button: a GET with flag 1, whose reply onSuccess turns into a web
                // page or a toast.
                right_text.setVisibility(View.VISIBLE);
                right_text.setText("领券");
                right_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url=Declare.Production_Service + "/cxxnewapp/scanscode?shopId=1000180";
                        oKhttpManager.doGetAsync(Public2_Activity.this, url, 1);
                    }
                });
                if (fragment == null) {
                    fragment = new My_coupons_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "联系客服":
                // Setting Activity_Name here makes this page the one back returns to after a
                // search opened from it.
                Activity_Name="联系客服";
                if (fragment == null) {
                    fragment = new My_Customer_service_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "设置密码":
                Activity_Name="设置密码";
                if (fragment == null) {
                    fragment = new Modfiy2_Activity();
                    // Phone and Code are passed through from the launching intent to the page
                    // unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putString("Phone", getIntent().getStringExtra("Phone"));
                    bundle.putString("Code", getIntent().getStringExtra("Code"));
                    fragment.setArguments(bundle);
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "我的会员卡":
                Activity_Name="我的会员卡";
                if (fragment == null) {
                    // Declare.noVipCard chooses between the no-card page and the card page at the
                    // moment the page is built.
                    if(Declare.noVipCard){
                        fragment = new Not_Vip_Card_Activity();
                    }else {
                        fragment = new My_Vip_Activity();
                    }

                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "我的收货地址":
                Activity_Name="我的收货地址";
                if (fragment == null) {
                    fragment = new My_shipping_address_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "我的礼品":
                Activity_Name="我的礼品";
                if (fragment == null) {
                    fragment = new My_Gift_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "我的红包":
                Activity_Name="我的红包";
                if (fragment == null) {
                    fragment = new My_Red_envelope_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "我的订单":
                 Activity_Name="我的订单";
                if (fragment == null) {
                    fragment = new My_Order_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "查看门店":
                Control=0;
                // Shows the map icon, whose click opens the address search web page.
                baidumap.setVisibility(View.VISIBLE);
                if (fragment == null) {
                    baidumap.setVisibility(View.VISIBLE);
                    fragment = new Select_stores_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "更多":
                Activity_Name="更多";
                if (fragment == null) {
                    fragment = new Set_activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "关于我们":
                Activity_Name="关于我们";
                if (fragment == null) {
                    fragment = new My_about_we_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "分享集攒赢试吃":
                // The right text becomes a rules link for this page only; the next SelectFragment
                // call hides it again.
                right_text.setVisibility(View.VISIBLE);
                right_text.setText("试吃规则");
                // Opens the tasting rules page in Public_Activity.
                right_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Public2_Activity.this,Public_Activity.class);
                        intent.putExtra("title","试吃规则");
                        intent.putExtra("Activity_Type",0);
                        startActivity(intent);
                    }
                });
                if (fragment == null) {
                    fragment = new ForetasteFragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "Qr":
                Control=0;
                if (fragment == null) {
                    fragment = new Qr_Code_Fragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                // This page draws its own header, so the shared title bar is hidden.
                TitleLL.setVisibility(View.GONE);
                break;
            case "search":
                // The only case that sets Control to 1, so back from search reselects
                // Activity_Name instead of closing, once a page has set it.
                Control=1;
                if (fragment == null) {
                    fragment = new Home_Page_Search_Fragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                TitleLL.setVisibility(View.GONE);
                break;
            case "扫码支付":
                if (fragment == null) {
                    fragment = new Code_pay_layout_Activity();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
             case "微信支付":
                if (fragment == null) {
                    fragment = new Wx_pay_Fragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }

                break;
            case "支付宝支付":
                if (fragment == null) {
                    fragment = new Ali_pay_Fragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "会员卡支付":
                if (fragment == null) {
                    fragment = new Vip_pay_Fragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "积分礼遇":
                if (fragment == null) {
                    fragment = new IntegralMallFragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "积分明细":
                if (fragment == null) {
                    fragment = new IntegralDetailsFragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "摇一摇":
                TitleLL.setVisibility(View.GONE);
                if (fragment == null) {
                    fragment = new SharkFragment();
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "确认支付":
                if (fragment == null) {
                    fragment = new Vip_TopUp_pay_Activity();
                    // Payment values are copied from the intent into the page arguments. oper has
                    // "" appended, so a missing extra reaches the page as the text "null" rather
                    // than null.
                    String payType=getIntent().getStringExtra("payType");
                    String subsId=getIntent().getStringExtra("subsId");
                    String oper=getIntent().getStringExtra("oper")+"";
                   String All_Money= getIntent().getStringExtra("All_Money");
                    String GM=getIntent().getStringExtra("GM");

                     Bundle bundle =new Bundle();
                    bundle.putString("payType", payType);
                    bundle.putString("subsId",subsId);
                    bundle.putString("oper",oper);
                    bundle.putString("All_Money",All_Money);
                    bundle.putString("GM",GM);
                    fragment.setArguments(bundle);
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            case "充值":
                // Recharge runs in Public_Activity; this activity starts it and closes, and the
                // transaction below still commits the removal of the previous page.
                Intent intent = new Intent(Public2_Activity.this, Public_Activity.class);
                intent.putExtra("title", "充值");
                startActivity(intent);
                finish();
                break;
            case "开通会员卡":
                // Opening a card is likewise forwarded to Public_Activity, after which this
                // activity closes.
                Intent intent2 = new Intent(Public2_Activity.this, Public_Activity.class);
                intent2.putExtra("title", "开通会员卡");
                startActivity(intent2);
                finish();
                break;
            case "商品评价":
                if (fragment == null) {
                    fragment = new Shop_Evaluation_Fragment();
                    // The product id comes from the "ProdId" extra and reaches the evaluation page
                    // through its arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("ProdId", getIntent().getStringExtra("ProdId"));
                    fragment.setArguments(bundle);
                    FtAdd(ft, fragment);
                } else {
                    ft.show(fragment);
                }
                break;
            default:
                // Any title that no case matches is treated as an event page, identified by the
                // "activity_Id" extra.
                String activity_Id=getIntent().getStringExtra("activity_Id");
                if (activity_fragment==null){
                    activity_fragment= new Activity_Fragment();
                    // The event page gets its id before it is added, and the shared title bar is
                    // hidden for it.
                    TitleLL.setVisibility(View.GONE);
                    activity_fragment.setActivityID(activity_Id);
                    FtAdd(ft,activity_fragment);
                }
                else{
                    ft.show(activity_fragment);
                }
                break;
        }
        // Commits every change above in one step; the forwarding cases commit as well, after
        // calling finish.
        ft.commit();
    }


    private void Return_Top_Acitivity(){
        // Control is reset first, so a second back press closes the activity instead of
        // reselecting the page again.
        Control=0;
        SelectFragment(Activity_Name);
    }


    private void FtAdd(FragmentTransaction ft, Fragment f){
        // Every page is added to the same container, so the container holds whichever page the
        // latest transaction added.
        ft.add(R.id.public_activity_fragmentlayout,f);
    }

    private void hidtFragment(FragmentTransaction ft) {
        // Removes rather than hides, and touches only fragment; set_personal_information and
        // activity_fragment stay attached.
        if (fragment != null) {
            ft.remove(fragment);
            fragment = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are passed on to cropping, and the crop result goes to the
        // personal-information page.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String photoPath) {
                CropImageUtils.getInstance().cropPicture(Public2_Activity.this, photoPath);
            }

            @Override
            public void selectPictureFinish(String picturePath) {
                CropImageUtils.getInstance().cropPicture(Public2_Activity.this, picturePath);
            }

            @Override
            public void cropPictureFinish(String pictureCropPath) {
                set_personal_information.GetiamgePath(pictureCropPath);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj's text is used as the page name, so a child can switch pages by posting a title
        // such as "search"; returning false leaves the message unconsumed.
        String name=msg.obj.toString();
        SelectFragment(name);
        return false;
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
      // Only the coupon-claim request uses flag 1; any other flag is ignored.
      if(flag ==1){
          String respHeader=JSON_Tool.GetJsonString(info.getRetDetail(),"respHeader");
          // GetJsonString yields "" when the header is missing, so such a reply shows nothing.
          if(!"".equals(respHeader)){
              int resultCode=JSON_Tool.GetJsonInteger(respHeader,"resultCode");

              // resultCode 0 opens the coupon reminder page, 1004 opens the scaned page, and any
              // other code shows a server-error toast.
              if(resultCode==0){
                  StartWebViewActivity(Declare.Production_Service+"/pages/busi/coupon-reminder.html?isApp=1");
              }
              else  if(resultCode==1004){
                  StartWebViewActivity(Declare.Production_Service+"/pages/busi/scaned.html?isApp=1");
              }
              else {
                  ToastFactory.showShort(getApplicationContext(), "服务器异常，请稍后再试");
              }
          }
      }
    }

    /**
     * Request errors are ignored here, so a failed coupon claim leaves the page unchanged with no
     * message.
     */
    @Override
    public void onError(HttpInfo info, int flag) {

    }
}
