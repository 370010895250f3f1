/*
 * Builds the 教学 tab as a two-column grid of four tiles and starts the screen that matches the
 * tapped tile. Each tile's id, label and icon come from three parallel arrays. HomeAdapter shows
 * the resulting Type entries and hands the clicked id back to the listener, whose switch picks the
 * target activity class.
 */
package cn.brirador.edu.teach;

import allen.frame.entry.Type;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brirador.edu.R;
import cn.brirador.edu.adapter.HomeAdapter;
import cn.brirador.edu.bk.BkActivity;
import cn.brirador.edu.estimate.EstimateActivity;
import cn.brirador.edu.qhpj.QhpjMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 教学:作业、备课、教学评价、青海评价
 */
public class TeachFragment extends Fragment {
    private Toolbar bar;
    private RecyclerView rv;
    private HomeAdapter adapter;

    /**
     * Factory that returns a new fragment with no arguments.
     */
    public static TeachFragment getInstance() {
        return new TeachFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up in onViewCreated.
        return inflater.inflate(R.layout.teach_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bar = (Toolbar) view.findViewById(R.id.toolbar);
        bar.setTitle("教学");
        rv = (RecyclerView) view.findViewById(R.id.list);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new HomeAdapter();
        rv.setAdapter(adapter);
        // The three arrays are matched by index, so adding a tile means adding an entry to each at
        // the same position and a case for its id in the switch below.
        String[] ids = {"zy", "bk", "pj", "qhpj"};
        String[] names = {"作业", "备课", "教学评价", "青海评价"};
        int[] icons = {R.drawable.zy2, R.drawable.bk_1, R.drawable.pj_01, R.drawable.qh_lspj};
        List<Type> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // Each tile is a Type built from an id and a label, with its icon resource set after
            // construction.
            Type type = new Type(ids[i], names[i]);
            type.setResId(icons[i]);
            list.add(type);
        }
        adapter.setData(list);
        adapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, View view) {
                Intent intent = new Intent();
                // The switch matches the id strings from the array above; zy opens MyClassActivity
                // from the zuoye package.
                switch (id) {
                    case "zy":
                        intent.setClass(getContext(), cn.brirador.edu.zuoye.MyClassActivity.class);
                        break;
                    case "bk":
                        intent.setClass(getContext(), BkActivity.class);
                        break;
                    case "pj":
                        intent.setClass(getContext(), EstimateActivity.class);
                        break;
                    case "qhpj":
                        intent.setClass(getContext(), QhpjMainActivity.class);
                        break;
                }
                // The same intent is started for every tile; only its target class differs.
                startActivity(intent);
            }
        });
    }
}
