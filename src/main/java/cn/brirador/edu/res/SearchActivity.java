/*
 * Offers a search box and a list of history entries. Tapping an entry or the search menu item
 * returns the chosen text under the extra "search" with result code 1010, then closes. The back
 * arrow closes without setting a result, so the caller gets the default canceled result. The list
 * holds ten generated entries made from a fixed prefix plus 0 through 9.
 */
package cn.brirador.edu.res;

import allen.frame.AllenBaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.brirador.edu.R;
import cn.brirador.edu.utils.CommonAdapter;
import cn.brirador.edu.utils.RecyclerViewDivider;
import cn.brirador.edu.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AllenBaseActivity {

    private Toolbar mToolbar;
    private EditText et_search;
    private RecyclerView mRecyclerView;
    /**
     * Kept as a field so the item click listener can read the tapped entry back from it.
     */
    private CommonAdapter<String> mAdapter;

    private List<String> mDatas;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    protected void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.drawable.back_selector);
        // Registering the toolbar as the action bar lets onCreateOptionsMenu place serch_menu
        // items on it.
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        et_search = (EditText) findViewById(R.id.et_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_search);
    }

    @Override
    protected void addEvent() {
        mDatas = new ArrayList<>();
        // Example: the loop adds the prefix with suffixes 0 through 9, giving exactly ten rows.
        for (int i = 0; i < 10; i++) {
            mDatas.add("搜索历史" + i);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(ContextCompat.getDrawable(this,R.drawable.res_recyclerview_divider)));
        // Each row binds its string to tv_search_history in the search_history_item layout.
        mAdapter = new CommonAdapter<String>(this, R.layout.search_history_item) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv_search_history, s);
            }
        };
        // mDatas must be filled before it is handed to the adapter, since it supplies every row
        // shown.
        mAdapter.setDatas(mDatas);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes the adapter's data, so this is the string shown in the tapped
                // row.
                String str = mAdapter.getItem(position);
                Intent mIntent = new Intent();
                mIntent.putExtra("search", str);
                // Callers must check for result code 1010 to read the "search" extra.
                setResult(1010, mIntent);
                SearchActivity.this.finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed and without any action.
                return false;
            }
        });


        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.item_search) {
                    Intent mIntent = new Intent();
                    // The typed text is trimmed, so an untouched or blank box returns an empty
                    // string.
                    mIntent.putExtra("search", et_search.getText().toString().trim());
                    setResult(1010, mIntent);
                    SearchActivity.this.finish();
                }
                // The listener always returns false, even after handling item_search.
                return false;
            }
        });


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.serch_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
