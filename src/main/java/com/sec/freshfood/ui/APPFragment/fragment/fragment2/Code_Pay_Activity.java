/*
 * Inflates the pay-by-code layout with no parent and exposes its root view, the name text and the
 * amount field. Other code can then fill in the name, read the amount and place the view.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.freshfood.R;

public class Code_Pay_Activity {

    private Context context = null;
    private LayoutInflater inflater = null;
    private View view = null;
    private TextView name = null;
    private EditText money = null;

    public Code_Pay_Activity(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The layout is inflated once, in the constructor, and every getter returns views from
        // this same layout.
        view = inflater.inflate(R.layout.code_pay_activity,null);
        init();
    }

    private void init(){
        name = (TextView) view.findViewById(R.id.code_pay_Name);
        money = (EditText) view.findViewById(R.id.code_pay_activity_moneyText);
    }

    public View GetView(){
        return view;
    }
    public EditText getMoneyTextView(){
        return money;
    }
    public TextView getNameTextView(){
        return name;
    }
}
