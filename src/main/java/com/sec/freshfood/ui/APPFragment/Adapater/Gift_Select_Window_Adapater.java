/*
 * Drives a checkbox list of gifts, keeping one Boolean flag per gift in a list aligned by position
 * with the gift list. SelectAll sets or clears the flags of gifts whose start time has passed, and
 * getList hands the flags to the caller to read the selection. getView shows each gift's validity
 * range, lets a tap anywhere on the row toggle the box, and writes every accepted change back into
 * the flags. A gift whose start time is still ahead cannot be checked; its box is reset and a
 * toast is shown.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.GiftSelect_Window_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class Gift_Select_Window_Adapater extends BaseAdapter {
    private Context context = null;
    private List<GiftSelect_Window_Bean.RespBodyBean.CxxUserGiftList2Bean> checkList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private List<Boolean> list = new ArrayList<>();
    private boolean ClickSelectAll = true;

    public Gift_Select_Window_Adapater(Context context, @Nullable List<GiftSelect_Window_Bean.RespBodyBean.CxxUserGiftList2Bean> data) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // The flags start all false, one per gift; data must not be null because its size is read
        // here.
        list.clear();
        checkList = data;
        for (int j = 0; j < checkList.size(); j++) {
            list.add(false);
        }
    }

    /**
     * Returns the live flags list, so the caller sees later changes, and its own edits change what
     * rebound rows show.
     */
    public List<Boolean> getList() {
        return list;
    }

    public void setClickSelectAll(boolean b) {
        ClickSelectAll = b;

    }

    /**
     * Also turns flag application back on, so the next getView pass pushes the new flags into the
     * boxes; visible boxes change only when rows are rebound.
     */
    public void SelectAll(boolean b) {
        ClickSelectAll = true;
        for (int i = 0; i < checkList.size(); i++) {
            // Gifts that start in the future keep their flag, so select-all cannot check a gift
            // that a tap would refuse.
            if (checkList.get(i).getStartTime() < System.currentTimeMillis())
                list.set(i, b);
        }
    }

    @Override
    public int getCount() {
        return checkList.size();
    }

    @Override
    public Object getItem(int position) {
        return checkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Houlder houlder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gift_window_item, null);
            houlder = new Houlder();
            houlder.LL = (LinearLayout) convertView.findViewById(R.id.gift_select_item_LL);
            houlder.sdv = (SimpleDraweeView) convertView.findViewById(R.id.gift_select_item_Image_Sdv);
            houlder.name = (TextView) convertView.findViewById(R.id.gift_select_item_Name_Tv);
            houlder.Time = (TextView) convertView.findViewById(R.id.gift_select_item_Str_Tv);
            houlder.checkBox = (CheckBox) convertView.findViewById(R.id.gift_select_item_Check);
            convertView.setTag(houlder);
        } else {
            houlder = (Houlder) convertView.getTag();
        }
        long time;
        // The shown range starts at the later of creation and start time: created at 100 and
        // starting at 200 shows 200.
        if (checkList.get(position).getCreateTime() < checkList.get(position).getStartTime()) {
            time = checkList.get(position).getStartTime();
        } else {
            time = checkList.get(position).getCreateTime();
        }
        houlder.sdv.setImageURI(checkList.get(position).getGiftimgUrl());
        houlder.name.setText(checkList.get(position).getGiftName());
        houlder.Time.setText("有效期限：" + OtherUtils.getCouponsDate(time) + "—" + OtherUtils.getCouponsDate(checkList.get(position).getExpireTime()));

        // Captured when the row is bound, so the listener compares the start time against bind
        // time, not tap time.
        final long GetTime = System.currentTimeMillis();
        final Houlder finalHoulder = houlder;
        houlder.LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row tap goes through performClick, so the same checked-change rules apply as
                // when the box itself is tapped.
                finalHoulder.checkBox.performClick();
            }
        });
        // a recycled row still carries the listener of its previous position
        houlder.checkBox.setOnCheckedChangeListener(null);
        // Flags are applied to the box, also in a recycled row, unless setClickSelectAll(false)
        // turned that off.
        if (ClickSelectAll)
            houlder.checkBox.setChecked(list.get(position));
        houlder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (checkList.get(position).getStartTime() > GetTime) {
                        ToastFactory.showShort(context, "该礼品未到使用期限，暂不能加入购物车哦");
                        // This setChecked(false) fires the listener again with isChecked false,
                        // and that call records false in the flags.
                        finalHoulder.checkBox.setChecked(false);
                        return;
                    }
                }
                // Each accepted change is stored at the bound position, keeping the flags in step
                // with the boxes.
                list.set(position, isChecked);
            }
        });
        return convertView;
    }


    class Houlder {
        TextView Time;
        TextView name;
        SimpleDraweeView sdv;
        CheckBox checkBox;
        LinearLayout LL;

    }
}
