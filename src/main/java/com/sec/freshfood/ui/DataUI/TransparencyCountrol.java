package com.sec.freshfood.ui.DataUI;

/**
 * 透明度控制类
 */
public class TransparencyCountrol {
    /*透明度的值*/
    public static  float main_head_transparency=0;
    /*是否控制全局文字的颜色*/
    public static  boolean main_head_Countrol_textColor=false;
}
