/*
 * Lets the user type a keyword, opens SearchResultActivity with it, and keeps past keywords under
 * SpKeys.HISTORY_KEY, shown in a swipe-to-delete list. The `history` list is the shared state: the
 * adapter is built on it, startup loads the stored string into it, and a search appends the
 * keyword both to the list and to the stored comma-joined string. A swipe-delete removes the entry
 * at that position and rewrites the stored value from the list. Tapping an entry re-runs that
 * search without adding it again.
 */
package com.miterio.carmaintain.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterio.carmaintain.R;
import com.miterio.carmaintain.adapter.SwipeAdapter;
import com.miterio.carmaintain.utils.ArgKey;
import com.miterio.carmaintain.utils.SpKeys;
import com.miterio.carmaintain.utils.SpUtil;
import com.miterio.carmaintain.utils.ToastUtil;
import com.miterio.carmaintain.utils.Utility;
import com.miterio.carmaintain.widget.swipmenulistview.SwipeMenu;
import com.miterio.carmaintain.widget.swipmenulistview.SwipeMenuCreator;
import com.miterio.carmaintain.widget.swipmenulistview.SwipeMenuItem;
import com.miterio.carmaintain.widget.swipmenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private EditText et_search;
    private TextView tv_search_btn;

    private ImageView iv_cancel;

    private SwipeMenuCreator creator;
    private SwipeMenuListView smlv_history;
    private SwipeAdapter historyAdapter;
    private List<String> history = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);
        // The order matters: initialView finds smlv_history, initialHistory creates historyAdapter
        // on it, and getDataFromLocal calls notifyDataSetChanged on that adapter, so any other
        // order fails on a null field.
        initHead();
        initialView();
        initialHistory();
        getDataFromLocal();

    }

    /**
     * Replaces the list contents with the stored value split on commas, e.g. "oil,tire" becomes
     * ["oil", "tire"]; an empty stored value leaves the list untouched and empty.
     */
    private void getDataFromLocal() {
        String storedHistory = SpUtil.getStringValue(SpKeys.HISTORY_KEY, "");
        if (!TextUtils.isEmpty(storedHistory)) {
            // String.split keeps inner empty pieces, so "oil,,tire" gives an empty middle entry,
            // while trailing empty pieces are dropped.
            List<String> keyWords = new ArrayList<String>(Arrays.asList(storedHistory.split(",")));
            history.clear();
            history.addAll(keyWords);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty keyword only shows a toast and saves nothing. There is no duplicate check, so
     * searching "oil" twice stores "oil,oil". The in-memory history list gets the keyword too, so
     * a later delete on this screen keeps it.
     */
    public void search(View view) {
        String keyWord = et_search.getText().toString();
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.show("请输入要搜索的关键字");
        } else {
            //本地保存之前搜索过的关键字
            String storedHistory = SpUtil.getStringValue(SpKeys.HISTORY_KEY, "");
            if (TextUtils.isEmpty(storedHistory)) {
                storedHistory = keyWord;
            } else {
                // E.g. stored "oil" plus keyword "tire" becomes "oil,tire"; a keyword that
                // contains a comma is read back later as two entries.
                storedHistory = storedHistory + "," + keyWord;
            }
            SpUtil.putStringValue(SpKeys.HISTORY_KEY, storedHistory);
            history.add(keyWord);
            historyAdapter.notifyDataSetChanged();
            Intent searchResultIntent = new Intent(mContext, SearchResultActivity.class);
            searchResultIntent.putExtra(ArgKey.SEARCH_KEY, keyWord);
            startActivity(searchResultIntent);

        }

    }

    private void initialHistory() {
        initialHistoryController();
        smlv_history.setMenuCreator(creator);
        smlv_history.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                //查找对应的关键字删除，以列表位置为准
                history.remove(position);
                String newHistory = Utility.listToString(history);
                // The stored value is removed and then written again from the list as rebuilt by
                // Utility.listToString.
                SpUtil.remove(SpKeys.HISTORY_KEY);
                SpUtil.putStringValue(SpKeys.HISTORY_KEY, newHistory);
                historyAdapter.notifyDataSetChanged();
                // Once the last entry is gone the list view is hidden.
                if (history.size() == 0) {
                    smlv_history.setVisibility(View.GONE);
                }
            }
        });

        smlv_history.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        smlv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword comes straight from the adapter and is not written to history again,
                // unlike a search from the text field.
                String keyWord = historyAdapter.getItem(position);
                Intent searchResultIntent = new Intent(mContext, SearchResultActivity.class);
                searchResultIntent.putExtra(ArgKey.SEARCH_KEY, keyWord);
                startActivity(searchResultIntent);
            }
        });
    }

    private void initialHistoryController() {
        historyAdapter = new SwipeAdapter(mContext, history);
        smlv_history.setAdapter(historyAdapter);
        // create a MenuCreator
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                new SwipeMenuItem(mContext);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.swipe_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
    }

    private void initialView() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search_btn = (TextView) findViewById(R.id.tv_search_btn);

        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        smlv_history = (SwipeMenuListView) findViewById(R.id.smlv_history);
    }

    /**
     * Converts dp to pixels for the current screen density, and the int cast drops the fraction,
     * e.g. 90dp at density 1.5 gives 135px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
