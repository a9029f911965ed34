/*
 * Loads every brand once, then rebuilds the list from allBrands through showBrands on each
 * keystroke. showBrands filters the brands and derives each match's index letter from its pinyin.
 * It then sorts the matches with PinyinComparator and keeps shown in the same order as the
 * adapter's rows. A tap on row n opens shown's entry n, and the side bar jumps to a letter's first
 * row through the adapter's sections.
 */
package com.dalnetix.Ui_material;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.CustomView.siderview.SideBar;
import com.dalnetix.R;
import com.dalnetix.adapter.SortAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.SearcPinPaiBeen;
import com.dalnetix.been.SortModel;
import com.dalnetix.home.StarHomePageActivity;
import com.dalnetix.util.CharacterParser;
import com.dalnetix.util.PinyinComparator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Brand search (the brand search boxes): all brand names (queryAllBrandName) in pinyin order with
 * a letter index, narrowed by name or pinyin as the user types; a tap opens the brand page.
 */
public class SearchPinPai extends BaseActivity {
    private ListView pinpai_list;
    private View pinpai_none;
    private SortAdapter sortAdapter;
    private CharacterParser characterParser = CharacterParser.getInstance();
    private PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * Holds the brands from the last successful load; it is empty until one arrives, so earlier
     * searches find nothing.
     */
    private List<SearcPinPaiBeen> allBrands = new ArrayList<>();
    /** The brands in the order the list shows them. */
    private List<SearcPinPaiBeen> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pinpai);
        setTitle("品牌搜索");
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pinpai_list = (ListView) findViewById(R.id.pinpai_list);
        pinpai_none = findViewById(R.id.pinpai_none);
        SideBar sidrbar = (SideBar) findViewById(R.id.sidrbar);
        sidrbar.setTextView((TextView) findViewById(R.id.dialog));
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter is null before the first load, and -1 means no row starts with that
                // letter; in both cases the list stays put.
                int position = sortAdapter == null ? -1 : sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    pinpai_list.setSelection(position);
                }
            }
        });
        pinpai_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // shown is ordered like the adapter's rows, so the row position picks the tapped
                // brand.
                SearcPinPaiBeen brand = shown.get(position);
                startActivity(new Intent(SearchPinPai.this, StarHomePageActivity.class)
                        .putExtra("brandId", brand.getId())
                        .putExtra("brandCode", brand.getUserCode())
                        .putExtra("name", brand.getUserName())
                        .putExtra("type", "2"));
            }
        });
        final EditText search_ed = (EditText) findViewById(R.id.search_ed);
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the full list again, so deleting characters widens the
                // results.
                showBrands(s.toString());
            }
        });
        // Starts the only request; later filtering works on the cached allBrands.
        netBrandName(search_ed);
    }

    /** Shows the brands whose name contains the key or whose pinyin starts with it. */
    void showBrands(String key) {
        // Trimmed and lower-cased, so the name match ignores case and surrounding spaces.
        key = key.trim().toLowerCase();
        final List<SortModel> models = new ArrayList<>();
        List<SearcPinPaiBeen> found = new ArrayList<>();
        for (SearcPinPaiBeen brand : allBrands) {
            String name = brand.getUserName() == null ? "" : brand.getUserName();
            // The pinyin is lower-cased so it compares with the lower-cased key.
            String pinyin = characterParser.getSelling(name).toLowerCase();
            if (name.toLowerCase().contains(key) || pinyin.startsWith(key)) {
                SortModel model = new SortModel();
                model.setName(name);
                // The index letter is the first pinyin letter, upper-cased. An empty pinyin, or a
                // first character outside A-Z such as a digit, goes under #.
                String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
                model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
                models.add(model);
                found.add(brand);
            }
        }
        // Sorting indices instead of models keeps models and found in step, because both are
        // rebuilt in the sorted order. For example, models [B, A] sort the order to [1, 0], giving
        // sortedModels [A, B] and shown [found[1], found[0]].
        Integer[] order = new Integer[models.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return pinyinComparator.compare(models.get(a), models.get(b));
            }
        });
        List<SortModel> sortedModels = new ArrayList<>();
        shown = new ArrayList<>();
        for (Integer i : order) {
            sortedModels.add(models.get(i));
            shown.add(found.get(i));
        }
        sortAdapter = new SortAdapter(this, sortedModels, "");
        pinpai_list.setAdapter(sortAdapter);
        // The empty view shows whenever nothing matches, including before any brand has loaded.
        pinpai_none.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void netBrandName(final EditText search_ed) {
        // The progress bar is dismissed in onFinished.
        bar.showWithStatus(getResourcesString(R.string.onloading));
        RequestParams params = new RequestParams(serverResources.getQueryAllBrandName());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The brands are read from the objList array. Bad JSON or a missing field
                    // lands in the catch, which shows the empty view and a network message.
                    allBrands = new Gson().fromJson(new JSONObject(s).getJSONArray("objList").toString(),
                            new TypeToken<List<SearcPinPaiBeen>>() {
                            }.getType());
                    // Uses the current text, so a filter typed while loading is applied at once.
                    showBrands(search_ed.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    pinpai_none.setVisibility(View.VISIBLE);
                    showToast(getResourcesString(R.string.network_status));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResourcesString(R.string.network_status));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }
        });
    }
}
