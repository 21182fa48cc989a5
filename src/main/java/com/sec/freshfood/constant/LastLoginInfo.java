/*
 * Holds the last successful login as static fields: a login flag starting false, empty strings for
 * ids, names, image URL, card and balance values, and a zero goods id until they are assigned.
 */
package com.sec.freshfood.constant;

/**
 * 记录最近一次登录成功的信息
 */

public class LastLoginInfo {
    public static boolean IS_LOGIN = false;
    public static String LL_UID = "";
    public static String LL_ACCOUNT = "";
    public static String LL_NAME = "";
    public static String LL_TRACEID = "";
    public static String User_Id = "";

    public static String HeadImageUrl = "";
    public static String cardId = "";
    public static String cardMoney = "";
    public static String Vip_balance="";
    public static String Red_balance="";

    public static String NiceName="";           //用户昵称
    public static String exchangeId="";

    public static int foretasteGoodsId=0;       //判断是否是试吃课的商品
}
