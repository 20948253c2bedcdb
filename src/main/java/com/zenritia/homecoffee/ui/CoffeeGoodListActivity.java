/*
 * Shows a list of coffee drinks read from the bundled goodData.json file and opens the customize
 * screen for the tapped drink. When that screen reports RESULT_OK for this screen's request, this
 * screen also sets RESULT_OK and closes, so one successful choice closes both screens.
 */
package com.zenritia.homecoffee.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritia.base.AppActivity;
import com.zenritia.base.BaseAdapter;
import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.adapter.CoffeeGoodListAdapter;
import com.zenritia.homecoffee.bean.HttpData;
import com.zenritia.homecoffee.util.LocalJsonResolutionUtils;
import com.zenritia.widget.layout.HintLayout;
import com.zenritia.widget.layout.WrapRecyclerView;

/**
 * @Desc: 咖啡制作列表
 */

public class CoffeeGoodListActivity extends AppActivity implements BaseAdapter.OnItemClickListener {
    /**
     * Request code used to recognise the customize screen's result in onActivityResult.
     */
    private static final int TO_CUSTOM_CODE = 201;
    private HintLayout hlStatusHint;
    private WrapRecyclerView mRecyclerView;
    private CoffeeGoodListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coffee_good_list;
    }

    @Override
    protected void initView() {
        hlStatusHint = findViewById(R.id.hl_status_hint);
        mRecyclerView = findViewById(R.id.rv_status_list);
        mAdapter = new CoffeeGoodListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        // The list is read from a local asset file, not from the network, even though it is parsed
        // into HttpData.
        String json = LocalJsonResolutionUtils.getJson(this, "goodData.json");
        final HttpData data = LocalJsonResolutionUtils.JsonToObject(json, HttpData.class);
        // data must be non-null here; the parsed list goes straight into the adapter that initView
        // already attached.
        mAdapter.setData(data.getData());

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Intent intent = new Intent(this, CustomizeCoffeeActivity.class);
        // The tapped adapter item goes to the customize screen under the key "goodInfo".
        intent.putExtra("goodInfo", mAdapter.getItem(position));
        startActivityForResult(intent, TO_CUSTOM_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed: a cancelled result or another request code leaves this screen
        // open.
        if (resultCode == RESULT_OK && requestCode == TO_CUSTOM_CODE) {
            setResult(RESULT_OK);
            finish();
        }

    }
}
