/*
 * Shows each string of the given list as one text row in a list view, reusing the supplied
 * convertView and its tagged holder whenever the list view offers one.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.freshfood.R;

import java.util.ArrayList;
import java.util.List;

public class Fast_Evaluation_Adapater extends BaseAdapter {
    private LayoutInflater inflater=null;
    private Activity activity=null;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so changes the
     * caller makes show once the adapter is notified.
     */
    private List<String> strings=new ArrayList<>();


    public Fast_Evaluation_Adapater(Activity activity,List<String> strings){

        this.activity=activity;
        inflater=LayoutInflater.from(this.activity);
        this.strings=strings;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Houlder houlder;
        // Only a null convertView is inflated and tagged; a reused row keeps its holder and just
        // gets new text.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.fast_evaluation_item,null);
            houlder=new Houlder();
            houlder.textView=(TextView) convertView.findViewById(R.id.fast_tv);

            convertView.setTag(houlder);
        }else{
            houlder=(Houlder)convertView.getTag();
        }

        houlder.textView.setText(strings.get(position));



        return convertView;
    }
    class Houlder{
        TextView textView=null;

    }
}
