package com.sec.freshfood.base;

import android.content.Context;
import android.os.Bundle;

import com.sec.freshfood.utils.ToastFactory;

/**
 * Screen base with a context field for inner classes and a long toast.
 */
public class BaseActivity extends BaseFragmentActivity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    protected void showLongToast(String msg) {
        ToastFactory.showLong(this, msg);
    }
}
