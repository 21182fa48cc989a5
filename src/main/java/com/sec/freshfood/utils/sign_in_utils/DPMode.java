package com.sec.freshfood.utils.sign_in_utils;

/**
 * Ordinal values follow this order, so reordering changes anything keyed on ordinal().
 */
public enum DPMode {
    SINGLE,// 单选
    MULTIPLE,// 多选
    NONE,// 无角标，无勾选
}
