/*
 * Adapter for TasteBean rows in the item_taste layout, pairing a picture with the taste name. The
 * ViewHolder looks up its views once in the constructor, and onBindView fills them from the item
 * at the given position.
 */
package com.zenritia.homecoffee.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenritia.base.AppAdapter;
import com.zenritia.base.BaseAdapter;
import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.bean.TasteBean;

public class TasteAdapter extends AppAdapter<TasteBean> {

    public TasteAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder{

        private final AppCompatImageView mIvPhoto;

        private final AppCompatTextView mTvName;

        private final AppCompatImageView mIvDelete;

        /**
         * super receives the layout id first, and the lookups that follow find their views inside
         * that layout.
         */
        private ViewHolder() {
            super(R.layout.item_taste);
            mIvPhoto = findViewById(R.id.iv_coffee_photo);
            mTvName = findViewById(R.id.tv_name);
            mIvDelete = findViewById(R.id.iv_delete);
        }

        @Override
        public void onBindView(int position) {
            TasteBean tasteBean = getItem(position);
            // The picture string is matched by name against the drawable resources of this app's
            // package.
            mIvPhoto.setImageResource(getContext().getResources().getIdentifier(tasteBean.getPicture(),
                    "drawable",getContext().getApplicationInfo().packageName));
            mTvName.setText(tasteBean.getTasteName());

        }
    }
}
