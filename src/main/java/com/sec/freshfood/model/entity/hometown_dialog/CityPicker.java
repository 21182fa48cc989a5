/*
 * The constructor reads the Builder's options, fills the province wheel, then the city and
 * district wheels for the preselected names, and only then registers itself as the change listener
 * of the province and city wheels. From then on onChanged keeps the wheels consistent: a new
 * province refills cities and then districts, and a new city refills districts. A shared counter,
 * fed by every wheel's scroll listener, holds back the confirm button. report() reads the three
 * current items and leaves out the levels beyond setType's count.
 */
package com.sec.freshfood.model.entity.hometown_dialog;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.model.entity.hometown_dialog.model.CityModel;
import com.sec.freshfood.model.entity.hometown_dialog.model.DistrictModel;
import com.sec.freshfood.model.entity.hometown_dialog.model.JsonHander;
import com.sec.freshfood.model.entity.hometown_dialog.model.OnWheelChangedListener;
import com.sec.freshfood.model.entity.hometown_dialog.model.OnWheelClickedListener;
import com.sec.freshfood.model.entity.hometown_dialog.model.OnWheelScrollListener;
import com.sec.freshfood.model.entity.hometown_dialog.model.ProvinceModel;
import com.sec.freshfood.model.entity.hometown_dialog.model.WheelView;
import com.sec.freshfood.model.entity.hometown_dialog.model.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker: three wheels in a bottom popup, filled from the area data
 * (R.string.area, parsed by JsonHander). Turning a wheel refills the wheels after it. 确定 reports
 * province, city and district names followed by their three codes; it is ignored while a wheel
 * is still moving. setType(1..3) sets how many of the wheels are shown and reported.
 */
public class CityPicker implements CanShow, OnWheelChangedListener {

    public interface OnCityItemClickListener {
        /**
         * Always receives six strings, names first and codes second; a level that is not reported
         * is passed as "" in both halves.
         */
        void onSelected(String... citySelected);
    }

    private final Context context;
    private final Builder options;
    private final List<ProvinceModel> provinces;
    private final View popview;
    private final PopupWindow popupWindow;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView districtWheel;
    private OnCityItemClickListener listener;
    /**
     * 3 shows and reports all three wheels; setType changes it.
     */
    private int type = 3;
    /**
     * Number of wheels between their scroll start and scroll finish; it is shared by all three
     * wheels through initWheel.
     */
    private int scrollingWheels = 0;

    private CityPicker(Builder builder) {
        context = builder.context;
        options = builder;
        provinces = JsonHander.gatDta(context);
        popview = LayoutInflater.from(context).inflate(R.layout.pop_citypicker, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Color.parseColor throws IllegalArgumentException for a color string it cannot read, so a
        // bad builder color fails while building the picker.
        popview.findViewById(R.id.citypicker_title_layout).setBackgroundColor(Color.parseColor(options.titleBackgroundColor));
        TextView title = (TextView) popview.findViewById(R.id.citypicker_title);
        title.setText(options.title);
        title.setTextColor(Color.parseColor(options.titleTextColor));
        TextView cancel = (TextView) popview.findViewById(R.id.citypicker_cancel);
        cancel.setTextColor(Color.parseColor(options.cancelTextColor));
        TextView confirm = (TextView) popview.findViewById(R.id.citypicker_confirm);
        confirm.setTextColor(Color.parseColor(options.confirmTextColor));

        provinceWheel = initWheel(R.id.citypicker_province, options.provinceCyclic);
        cityWheel = initWheel(R.id.citypicker_city, options.cityCyclic);
        districtWheel = initWheel(R.id.citypicker_district, options.districtCyclic);

        List<String> names = new ArrayList<>();
        for (ProvinceModel p : provinces) {
            names.add(p.getName());
        }
        provinceWheel.setViewAdapter(new TextAdapter(names));
        // indexOf gives -1 for a null or unknown name, and Math.max turns that into the first row.
        provinceWheel.setCurrentItem(Math.max(0, names.indexOf(options.province)));
        updateCities(options.city);
        updateDistricts(options.district);
        // Listeners are added only after the initial fill. If they came first, the preselection's
        // setCurrentItem calls would trigger onChanged with null and reset the city and district
        // to their first rows.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a wheel is still settling, its current item can still change, so
                // confirming now could report a row the user did not end on.
                if (scrollingWheels > 0) {
                    return;
                }
                hide();
                // report indexes the province list, so an empty area list skips it; without a
                // listener the popup still closes.
                if (listener != null && !provinces.isEmpty()) {
                    report();
                }
            }
        });
    }

    private WheelView initWheel(int id, boolean cyclic) {
        WheelView wheel = (WheelView) popview.findViewById(id);
        wheel.setVisibleItems(options.visibleItems);
        wheel.setCyclic(cyclic);
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // On the province and city wheels this goes through setCurrentItem, so a tap
                // refills the dependent wheels just as scrolling does.
                wheel.setCurrentItem(itemIndex);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Each wheel calls start and finish once per motion, so the counter returns to 0
                // when all wheels are at rest.
                scrollingWheels++;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrollingWheels--;
            }
        });
        return wheel;
    }

    private List<CityModel> cities() {
        if (provinces.isEmpty()) {
            return new ArrayList<>();
        }
        // Follows the province wheel's current item, so it must be read after that wheel has
        // moved.
        return provinces.get(provinceWheel.getCurrentItem()).getCityList();
    }

    private List<DistrictModel> districts() {
        List<CityModel> cities = cities();
        if (cities.isEmpty()) {
            return new ArrayList<>();
        }
        // Depends on the city wheel's current item, so the city wheel must be refilled before the
        // districts are read.
        return cities.get(cityWheel.getCurrentItem()).getDistrictList();
    }

    private void updateCities(String selected) {
        List<String> names = new ArrayList<>();
        for (CityModel c : cities()) {
            names.add(c.getName());
        }
        // setViewAdapter silently clamps the wheel's old index into the new list. For example, an
        // index of 10 becomes 2 when the list has 3 names, so the get calls in districts() and
        // report() stay in range.
        cityWheel.setViewAdapter(new TextAdapter(names));
        // If this moves the current item, the city wheel's onChanged also refills the districts;
        // for an empty list setCurrentItem does nothing.
        cityWheel.setCurrentItem(Math.max(0, names.indexOf(selected)));
    }

    private void updateDistricts(String selected) {
        List<String> names = new ArrayList<>();
        for (DistrictModel d : districts()) {
            names.add(d.getName());
        }
        districtWheel.setViewAdapter(new TextAdapter(names));
        districtWheel.setCurrentItem(Math.max(0, names.indexOf(selected)));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities(null);
        }
        // Runs for both wheels: after a province change, the cities were just refilled and reset
        // to their first row, so the districts must follow.
        updateDistricts(null);
    }

    private void report() {
        ProvinceModel province = provinces.get(provinceWheel.getCurrentItem());
        List<CityModel> cities = cities();
        // Example: with type 2 and a province that has cities, the report is (province name, city
        // name, "", province id, city id, "").
        CityModel city = type >= 2 && !cities.isEmpty() ? cities.get(cityWheel.getCurrentItem()) : null;
        List<DistrictModel> districts = districts();
        DistrictModel district = type >= 3 && city != null && !districts.isEmpty()
                ? districts.get(districtWheel.getCurrentItem()) : null;
        listener.onSelected(province.getName(),
                city == null ? "" : city.getName(),
                district == null ? "" : district.getName(),
                province.getId(),
                city == null ? "" : city.getId(),
                district == null ? "" : district.getId());
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    @Override
    public void show() {
        if (!isShow()) {
            // Anchors the popup at the bottom of the activity's window; for any other context it
            // uses the popup's own view as the parent.
            View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : popview;
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void setType(int type) {
        this.type = type;
        // Values of 1 or less hide both lower wheels, 2 hides only the district wheel, and 3 or
        // more shows all three; GONE also frees their space.
        cityWheel.setVisibility(type >= 2 ? View.VISIBLE : View.GONE);
        districtWheel.setVisibility(type >= 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hide() {
        if (isShow()) {
            popupWindow.dismiss();
        }
    }

    /** One text row per name, styled by the builder's text options. */
    private class TextAdapter implements WheelViewAdapter {
        private final List<String> items;
        /**
         * Observers are registered here, but the item list never changes; new data means a new
         * adapter via setViewAdapter.
         */
        private final DataSetObservable observable = new DataSetObservable();

        TextAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            TextView view = textView(cachedView);
            view.setText(items.get(index));
            return view;
        }

        @Override
        public View getEmptyItem(View cachedView, ViewGroup parent) {
            TextView view = textView(cachedView);
            // Blank rows keep the same styling, so the empty slots past the ends of a non-cyclic
            // wheel have the same height as real rows.
            view.setText("");
            return view;
        }

        private TextView textView(View cachedView) {
            // WheelView passes back the view it last drew in a slot, so styling is applied only
            // when a new TextView is created.
            if (cachedView instanceof TextView) {
                return (TextView) cachedView;
            }
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSize);
            view.setTextColor(options.textColor);
            // Converts dp to pixels and truncates. For example, 5 dp at density 2.0 gives 10 px
            // above and below each row.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, options.itemPadding,
                    context.getResources().getDisplayMetrics());
            view.setPadding(0, padding, 0, padding);
            return view;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }

    /**
     * Collects the options with their defaults; build() hands the builder itself to the
     * constructor, which reads these fields directly.
     */
    public static class Builder {
        private final Context context;
        private int textSize = 18;
        /**
         * A color int, unlike the other colors, which are strings parsed with Color.parseColor,
         * such as "#000000".
         */
        private int textColor = Color.BLACK;
        private String title = "选择地区";
        private String titleTextColor = "#000000";
        private String titleBackgroundColor = "#ffffff";
        private String confirmTextColor = "#000000";
        private String cancelTextColor = "#000000";
        /**
         * Null by default, so each wheel starts at its first row.
         */
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        /**
         * WheelView raises any count below 1 to 1.
         */
        private int visibleItems = 5;
        private int itemPadding = 5;

        public Builder(Context context) {
            this.context = context;
        }

        /** Row text size in sp. */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        /**
         * Sets the confirm button's text color.
         */
        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        /** Province preselected by name; the first one when not found. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        /** Space above and below each row in dp. */
        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        /**
         * Creates everything at once: parses the area data, inflates the popup and fills the
         * wheels; the popup opens only on show().
         */
        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
