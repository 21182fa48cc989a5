/*
 * Static, mutable fields shared by the whole app: server base addresses read from the
 * freshfood.server system property, preference key names, cart and checkout lists, home-page
 * selections, the chosen address, payment and registration flags, and cached JSON strings per
 * screen. Nothing here synchronizes access, and values persist for the life of the process until
 * some code overwrites them.
 */
package com.sec.freshfood.constant;

import com.sec.freshfood.Bean.Home_Page_Banner_Click_Bean;
import com.sec.freshfood.Bean.Home_page_eight_Button_Bean;
import com.sec.freshfood.Bean.Shop_Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Declare {
    public static boolean IS_TEST_CONFIG = false;
    public static String SERVER_URL = System.getProperty("freshfood.server", "https://m.shop.example/").replaceAll("/$", "");
    public static String IBACXX = "IBACXX";           //SharedPreferences key
    public static String Search_History = "Search_History";

    public static boolean RELOAD = false;

    public static int TAB=0;  //选项卡默认的页面


    //记录购物车删除的商品id 传到服务器后再删除购物车得信息
    public static List<String> Delete_Cart_Item_List=new ArrayList<>();


    //记录收银台信息
    public static List<HashMap<String,String>> Buy_Cart_Item_List=new ArrayList<>();

    public static List<Home_page_eight_Button_Bean.RespBodyBean.IconListBean.ProdListBean> home_page_prodlistbean=new ArrayList<>();//首页八个按钮跳转到主界面 保存这个list列表  但是到了二级 这个可能为空了需要重新获取

    public static List<Home_Page_Banner_Click_Bean.RespBodyBean.IconDetailBean.ProdListBean> home_page_prodlistbean2=new ArrayList<>();//banner点击跳转  商品分类
    public static String Home_Page_IconDescpPic="";   //首页分类商品点击进入空白部份需要显示的图片


    /**
     * Starts as null, so any read before it is assigned needs a null check.
     */
    public static Shop_Bean  shop_bean=null;
    public static String Modify_AddressJsonString="";   //选择我的地址返回数据 原样返回 进行编辑操作修改地址



    public static String subsId="";                     //从refiterrecevice获取这个id值
    public static String broadcastReceiverSubsId="";    //从broadcastReceiver获取这个id值



    public static String Stores_name="菜先鲜";
    public static String Select_address="";
    public static String Select_address_name="";
    public static String Select_address_phone="";
    public static String Select_address_id="";
    public static boolean listItemClick=false;







    //------------------------------
    public static boolean DroidHtml_Title=true;
    public static boolean pay_OK=false;  //记录收银台是否支付完成 关闭界面应清空







    //-----------------------------------------------------------
    public static boolean Pay_Over_boolen=false;     //用于判断用户是否支付 从收银台跳转到支付详情界限

    public static boolean Registered_boolen=false;          //快速创建账号时用于判断是否登陆界面创建账号 来触发跳转到登陆界面

    public static boolean HxLogIn=false;            //环信登陆状态


    public static boolean noVipCard=false;            //用户没有会员卡


    /**
     * Kept as a string starting at "0" rather than an int, so it must be parsed before any
     * arithmetic.
     */
    public static String Cart_conut="0";  //记录购物车数量

    /**
     * Reads the same property as SERVER_URL but keeps any trailing slash; when the property is
     * set, SERVER_URL, Service and Production_Service all come from one value, and only their
     * defaults differ.
     */
    public static String Service=System.getProperty("freshfood.server", "http://album.shop.example/");  //freshfood.server: a stand-in server on this machine
    public static String Production_Service=System.getProperty("freshfood.server", "https://m.shop.example/");






    public static String JCString="";



    //App缓存数据
    public static  String Home_InterFace_Json2="";
    public  static String ClassificationJSON="";
    public static  String Goods_cartJSON="";
    public static  String Personal_center="";
    public static  String Personal_Rebpa="";           //红包余额
    public static  String Personal_Vip="";             //VIP余额
    public static  String Personal_Order_JSON="";
    public static  String Set_Personal="";
    public static  String Select_Addrss_Json="";       //地址管理    得到的数据需要编辑  和原数据一致


    public static int NotEvaluation=0;                 //判断如果 未评论大于0   点击我的订单直接进入待评论界面
}
