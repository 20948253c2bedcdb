/*
 * List adapter that shows each GoodsBean as a picture and a name, using the item_coffee_list
 * layout. Each row gets a fresh ViewHolder, which looks up its two views once and fills them on
 * every bind.
 */
package com.zenritia.homecoffee.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenritia.base.AppAdapter;
import com.zenritia.base.BaseAdapter;
import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.bean.GoodsBean;

public class CoffeeGoodListAdapter extends AppAdapter<GoodsBean> {

    public CoffeeGoodListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder{

        private AppCompatImageView mIvCoffeePhoto;

        private AppCompatTextView mTvCoffeeName;

        private ViewHolder() {
            super(R.layout.item_coffee_list);
            mIvCoffeePhoto = findViewById(R.id.iv_coffee_photo);
            mTvCoffeeName = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            // The bean's picture string is resolved by name to a drawable in the app's own package
            // at bind time, so it must match a drawable resource name.
            GoodsBean menu = getItem(position);
            mIvCoffeePhoto.setImageResource(getContext().getResources().getIdentifier(menu.getPicture(),
                    "drawable",getContext().getApplicationInfo().packageName));
            mTvCoffeeName.setText(menu.getNameValue());
        }
    }
}
