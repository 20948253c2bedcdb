/*
 * Adapter for GoodsBean rows in the item_menu_list layout, showing a picture and a name for each
 * item. It binds the same way as the coffee list adapter, but it also logs each bound item's name
 * under the tag "TAG".
 */
package com.zenritia.homecoffee.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenritia.base.AppAdapter;
import com.zenritia.base.BaseAdapter;
import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.bean.GoodsBean;

public class MenuAdapter extends AppAdapter<GoodsBean> {

    public MenuAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder{

        private AppCompatImageView mIvPhoto;

        private AppCompatTextView mTvName;

        private ViewHolder() {
            super(R.layout.item_menu_list);
            mIvPhoto = findViewById(R.id.iv_photo);
            mTvName = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            GoodsBean goodsBean = getItem(position);
            // This runs on every bind, so scrolling prints one log line for each row shown.
            Log.d("TAG","goodsBean="+goodsBean.getName());
            // getIdentifier turns the picture string into a drawable id by name within this
            // package, so picture values must be drawable resource names.
            mIvPhoto.setImageResource(getContext().getResources().getIdentifier(goodsBean.getPicture(),
                    "drawable",getContext().getApplicationInfo().packageName));
            mTvName.setText(goodsBean.getNameValue());
        }
    }
}
