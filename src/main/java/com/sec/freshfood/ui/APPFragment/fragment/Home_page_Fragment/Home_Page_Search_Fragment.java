/*
 * Runs the home page search screen: it restores saved search terms from private shared
 * preferences, shows them in a history grid beside a grid of fixed hot terms, and adds new terms
 * when the search icon is tapped. The in-memory historylist is the single working copy. It is
 * filled in onCreateView before init() and SetUI() run, because both bind adapters to it. It is
 * written back to preferences as a JSON array string only when the top image is tapped, just
 * before the activity finishes, while the delete icon wipes both the list and the whole preference
 * file.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment.Adapater.History_Adapater;
import com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment.Adapater.Hot_Adapater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页搜索
 */
public class Home_Page_Search_Fragment extends Fragment {
    private View view = null;

    private ImageView Top = null;

    private ImageView Search_Image = null;
    private ImageView Clear_Search = null;

    private LinearLayout search_layout = null;

    private EditText edittext = null;

    private GridView hot_gridView = null;
    private GridView history_gridView = null;

    private ImageView Delect_image = null;

    private List<String> hotlist = null;
    private List<String> historylist = null;
    private List<String> gethistroylist = null;

    private Hot_Adapater hot_adapater = null;
    private History_Adapater history_adapater = null;

    /**
     * Preference file named by Declare.Search_History; the history lives under the key
     * historylist.
     */
    private SharedPreferences someDate = null;
    /**
     * One editor shared by every listener; its changes reach the file only on commit().
     */
    private SharedPreferences.Editor editor = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.search_shopping_activity, null);
        someDate = getActivity().getSharedPreferences(Declare.Search_History,
                Activity.MODE_PRIVATE);
        editor = someDate.edit();

        hotlist = new ArrayList<>();
        historylist = new ArrayList<>();
        try {
            // The stored value is the JSON array string written by the top-image listener; if it
            // does not parse as one, the catch below leaves the history empty.
            JSONArray gethitroyListJSA = new JSONArray(someDate.getString("historylist", ""));
            for (int i = 0; i < gethitroyListJSA.length(); i++) {
                historylist.add(gethitroyListJSA.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The hot terms are nine copies of one fixed label, so every hot cell shows the same text.
        for (int i = 0; i < 9; i++) {
            hotlist.add("新鲜黄瓜");
        }

        // init() must run after historylist is filled because it binds the history adapter, and
        // SetUI() needs the views that init() looks up.
        init();
        SetUI();
        return view;
    }

    private void init() {
        Top = (ImageView) view.findViewById(R.id.search_shopping_top_image);
        edittext = (EditText) view.findViewById(R.id.search_shopping_activity_EditText);
        Clear_Search = (ImageView) view.findViewById(R.id.search_shopping_activity_clear_image);
        Search_Image = (ImageView) view.findViewById(R.id.search_shopping_activity_search_image);

        Delect_image = (ImageView) view.findViewById(R.id.searchi_activity_delete_image);

        search_layout = (LinearLayout) view.findViewById(R.id.search_activity_selectLayout);

        hot_gridView = (GridView) view.findViewById(R.id.search_activity_gird_view);
        history_gridView = (GridView) view.findViewById(R.id.search_activity_hoitory_gridview);

        // Shows the restored history at once; with an empty list no adapter is attached.
        SetHistroyGridView();
    }

    private void SetUI() {
        Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serialises the list in order, e.g. [a, b] becomes the string ["a","b"], the same
                // form onCreateView parses back.
                JSONArray array = new JSONArray();
                for (int i = 0; i < historylist.size(); i++) {
                    array.put(historylist.get(i));
                }
                editor.putString("historylist", array.toString());
                // commit() writes synchronously, so the list is saved before finish() closes the
                // activity.
                editor.commit();
                getActivity().finish();
            }
        });
        // The clear icon starts hidden; SetHistroy() shows it once a search is made with non-empty
        // text.
        Clear_Search.setVisibility(View.GONE);

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Search_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetHistroy();
            }
        });

        Delect_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editor.clear() removes every key in this preference file, not just historylist.
                // The next accepted term reaches the empty-list branch of SetHistroy(), which
                // shows the grid again.
                historylist.clear();
                editor.clear();
                editor.commit();
                history_gridView.setVisibility(View.GONE);
            }
        });

        hot_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This only fills the field; the term is not searched or recorded until the search
                // icon is tapped.
                edittext.setText(hotlist.get(position));
            }
        });

        Clear_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the state SetHistroy() sets for empty text: clear icon hidden,
                // selection layout visible.
                edittext.setText("");
                Clear_Search.setVisibility(View.GONE);
                search_layout.setVisibility(View.VISIBLE);
            }
        });

        hot_adapater = new Hot_Adapater(getActivity(), hotlist);
        hot_gridView.setAdapter(hot_adapater);
    }

    /**
     * With any text, swaps the selection layout for the clear icon. Terms of two or more
     * characters are appended unless an equal entry exists, so a one-character query is never
     * recorded. Example: with history [apple], searching apple leaves sum at 1 and adds nothing,
     * while pear gives [apple, pear]. Empty text brings the selection layout back.
     */
    private void SetHistroy() {
        if (edittext.getText().length() > 0) {
            Clear_Search.setVisibility(View.VISIBLE);
            search_layout.setVisibility(View.GONE);
            if (edittext.getText().toString().length() > 1) {

                int sum = 0;
                if (historylist.size() < 1) {
                    historylist.add(edittext.getText().toString());
                    // The grid is made visible only in this empty-list branch, which also covers
                    // the first term after a delete hid it.
                    history_gridView.setVisibility(View.VISIBLE);
                } else {
                    for (int j = 0; j < historylist.size(); j++) {
                        if (historylist.get(j).equals(edittext.getText().toString())) {
                            sum++;
                        }
                    }
                    if (sum < 1) {
                        historylist.add(edittext.getText().toString());
                    }
                }
            }
            // Rebinds the grid so that entries just added appear.
            SetHistroyGridView();
        } else {
            Clear_Search.setVisibility(View.GONE);
            search_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a fresh adapter over historylist on each call, and does nothing while the list is
     * empty.
     */
    private void SetHistroyGridView() {
        if (historylist.size() > 0) {
            history_adapater = new History_Adapater(getActivity(), historylist);
            history_gridView.setAdapter(history_adapater);
        }
    }
}
