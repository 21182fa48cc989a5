/*
 * Declares an empty public class with no fields or methods.
 */
package com.sec.freshfood.ui.BaiDuUtil;

public class NotBaiduJAVA {
}
