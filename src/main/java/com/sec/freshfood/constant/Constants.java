/*
 * Holds app-wide constants: a string tag, the login request path, and a set of int codes that
 * label registration, home page, user data, cart, category, activity picture and shop requests.
 * The int codes are compile-time constants whose values are all distinct within this class, so one
 * code can be told from another wherever they are compared; a new code should keep that rule.
 */
package com.sec.freshfood.constant;

public class Constants {
    public static final String TAG = "cxxtest";
    /**
     * Relative path beginning with a slash, which lines up with Declare.SERVER_URL because that
     * base has its trailing slash stripped.
     */
    public static final String LONGIN="/app/cxxuser/login";             //登陆


    public static final int ISEXISTS=0x1111;
    //---------------------------------------------注册页面-------------------------------------------------
    public static final int RESIGERSED_SEND_CODE=0x2222;              //发送验证码
    public static final int REGISTER_USER=0x3333;  //注册用户
    //---------------------------------------------首页信息-------------------------------------------------
    public static final  int GET_HOME_PAGE_DATA=0x11111;                   //首页接口
    public static final  int GET_HOME_PAGE_BANNER=0x13333;                 //banner点击获取商品信息
    public static final  int GET_HOME_PAGE_BANNER_CLICK=0x17893;           //首页banner点击
    public static final  int GET_HOME_PAGE_EIGHT=0x14444;                  //首页八个按钮点击进入
    public static final  int GET_HOME_PAGE_Activity_Button=0x15555;        //首页新品上市，本周特价，热销商品的进入点击

    public static final int GET_MYDATA_DETAIL=0x04444;
    //------------------------------------------------用户信息页面-----------------------------------------
    public static final  int GET_MY_DATA=0x31111;                //获取用户
    public static final  int GET_MY_REDPABLANCE=0x32222;         //获取红包余额
    public static final  int GET_MY_VIPCARDBLANCE=0x33333;       //获取VIP余额
    public static final  int GET_MY_ORDERCOUNT=0x34444;          //获取带点评 代收货 代付款 4个数字




    public static final  int GET_SHOP_CAR_COUNT=0x51111;          //获取购物车数量
    public static final  int GET_VISIT_COUNT=0x52222;             //访客记录

    //---------------------------------------------购物流程-------------------------------------------------
    public static final int SHOP_CART_DETAILS=0x41111;              //获取数据
    public static final int SHOP_CART_AMEND_COUNT=0x43333;          //增减购物车商品数量
    public static final int SHOP_CART_DELETE_ITEM=0x44444;          //删除购物车单个商品

    //--------------------------------------------分类信息-------------------------------------------------

    public static final int GET_IFCATION_DATA=0x22222;               //获取分类数据


    //----------------------------------------------首页活动图片-------------------------------------------

    public static final int GET_ACTIVITY_PIC=0x12222;                           //获取首页活动图片

    //---------------------------------------------获取店铺接口--------------------------------------------
    public static final int GET_SHOP_ADDRESS=0x42222;

}
