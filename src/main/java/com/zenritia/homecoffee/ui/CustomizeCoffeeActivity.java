/*
 * Screen where the user adjusts the dosages of a drink's parameters and then either sends them for
 * brewing or stores them as a named taste. initData takes a GoodsBean or a TasteBean from the
 * intent and splits its params into the ground-powder parameter and the rest, and addSeekView
 * builds one SeekBar row for each of the rest. Params flagged isTotal feed one combined cup-volume
 * slider. Moving a single bar recomputes that sum through countTotal, while dragging the cup
 * slider rescales every isTotal bar by the shares captured when the drag started. getTasteList
 * turns the current positions into fresh ParamsBean copies for both brewing and saving.
 */
package com.zenritia.homecoffee.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zennemex.bluetooth.BtBleUtils;
import com.google.gson.Gson;
import com.zenritia.base.AppActivity;
import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.bean.GoodsBean;
import com.zenritia.homecoffee.bean.ParamsBean;
import com.zenritia.homecoffee.bean.TasteBean;
import com.zenritia.homecoffee.dialog.TipsDialog;
import com.zenritia.homecoffee.liteOrm.DatabaseManager;
import com.zenritia.homecoffee.util.CommonUtil;
import com.zenritia.homecoffee.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizeCoffeeActivity extends AppActivity {

    private AppCompatTextView mTvGoodName, mTvCupSize, mTvCoffeeSize;
    private AppCompatImageView mIvGoodPhoto;
    private LinearLayout mLlCoffeeSize, mLlCupSize;
    private VerticalSeekBar mTsCupSize, mVsCoffeeSize;
    private LinearLayout mLlSeekBarLayout;
    /**
     * False when the screen was opened with a stored taste. It then makes saveTaste copy the
     * existing id. It stays true when neither intent extra is present.
     */
    private boolean isAdd = true;
    /**
     * Fill image behind the cup slider. Its level runs over ClipDrawable's 0 to 10000 range and is
     * set from the slider's progress divided by its maximum.
     */
    private ClipDrawable clipDrawable;

    /**
     * Non-ground params in intent order. Index i here always matches index i in mSeekBarView, and
     * every loop below relies on that pairing.
     */
    private ArrayList<ParamsBean> mParamsList = new ArrayList<>();
    /**
     * Stays null when no param has isGround. If several have it, the last one wins.
     */
    private ParamsBean mCoffeePowder;

    /**
     * Keyed by param name and rebuilt at the start of each cup-slider drag. onProgress reads it to
     * rescale each isTotal bar.
     */
    private Map<String, Double> percentageList = new HashMap<>();

    /**
     * Filled by addSeekView in the same order as mParamsList. These bars, not the beans, hold the
     * live dosages.
     */
    private List<SeekBar> mSeekBarView = new ArrayList<>();

    private GoodsBean mGoodsInfo;

    private AppCompatEditText mEtTasteCoffee;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customize_coffee;
    }

    @Override
    protected void initView() {
        mTvGoodName = findViewById(R.id.tv_good_name);
        mIvGoodPhoto = findViewById(R.id.iv_good_photo);
        mLlSeekBarLayout = findViewById(R.id.ll_seekbar_layout);
        mLlCoffeeSize = findViewById(R.id.coffee_size_view);
        mLlCupSize = findViewById(R.id.cup_size_view);
        mTsCupSize = findViewById(R.id.ts_cup_size);
        mVsCoffeeSize = findViewById(R.id.vs_coffee_size);
        mTvCupSize = findViewById(R.id.tv_cup_size);
        mTvCoffeeSize = findViewById(R.id.tv_coffee_size);
        mEtTasteCoffee = findViewById(R.id.et_taste_coffee_name);
        // The cast throws ClassCastException if the image's drawable is not a ClipDrawable.
        clipDrawable = (ClipDrawable) ((ImageView) findViewById(R.id.image)).getDrawable();
        //水量
        mTsCupSize.setThumb(R.drawable.seekbar1_ic);
        mTsCupSize.setThumbSize(50, 50);
        mTsCupSize.setUnSelectColor(R.color.transparent);
        mTsCupSize.setSelectColor(R.color.transparent);
        mTsCupSize.setmInnerProgressWidth(0);
        mTsCupSize.setProgress(0);
        // The cup slider's maximum is not set here. addSeekView sets it from the summed weighted
        // maxima.
        mTsCupSize.setOrientation(LinearLayout.HORIZONTAL);
        //粉量
        mVsCoffeeSize.setThumb(R.drawable.seekbar_ic);
        mVsCoffeeSize.setThumbSize(50, 50);
        mVsCoffeeSize.setUnSelectColor(R.color.transparent);
        mVsCoffeeSize.setSelectColor(R.color.transparent);
        mVsCoffeeSize.setmInnerProgressWidth(0);
        // This 16 is replaced by the powder param's own maximum in addSeekView whenever a powder
        // param exists.
        mVsCoffeeSize.setMaxProgress(16);
        mVsCoffeeSize.setOrientation(LinearLayout.HORIZONTAL);

        mVsCoffeeSize.setOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {
            @Override
            public void onStart(VerticalSeekBar slideView, int progress) {

            }

            @Override
            public void onProgress(VerticalSeekBar slideView, int progress, boolean isUser) {
                // A drag below the powder minimum snaps the thumb back to it, and in this call it
                // leaves the stored dosage and the label as they were.
                if (progress < mCoffeePowder.getMinDosage()) {
                    slideView.setProgress(mCoffeePowder.getMinDosage());
                    return;
                }
                // The dosage is written straight into the bean taken from the goods params, and
                // getTasteList later copies it from there.
                mCoffeePowder.setDosage(progress);
                mTvCoffeeSize.setText(String.valueOf(progress) + "g");
            }

            @Override
            public void onStop(VerticalSeekBar slideView, int progress) {

            }
        });

        setOnClickListener(R.id.btn_save_make, R.id.btn_save);
    }

    @Override
    protected void initData() {
        // If both extras are present, the goods item wins and the screen runs in add mode.
        GoodsBean goodsInfo = (GoodsBean) getIntent().getSerializableExtra("goodInfo");
        TasteBean tasteInfo = (TasteBean) getIntent().getSerializableExtra("tasteInfo");

        Log.d("TAG", "goodsInfo=" + new Gson().toJson(goodsInfo));

        if (goodsInfo != null) {
            this.mGoodsInfo = goodsInfo;
            isAdd = true;
        } else if (tasteInfo != null) {
            isAdd = false;
            // Rebuilds a GoodsBean from the taste so the rest of the screen works with one type.
            // The copied id is what saveTaste reuses in edit mode.
            GoodsBean goods = new GoodsBean();
            goods.setAction(tasteInfo.getAction());
            goods.setParams(tasteInfo.getParams());
            goods.setPicture(tasteInfo.getPicture());
            goods.setName(tasteInfo.getName());
            goods.setNameValue(tasteInfo.getNameValue());
            goods.setId(tasteInfo.getId());
            goods.setEnName(tasteInfo.getEnName());

            mEtTasteCoffee.setText(tasteInfo.getTasteName());

            this.mGoodsInfo = goods;
        }

        if (mGoodsInfo != null) {
            // getIdentifier looks up the picture name among the app package's drawables and
            // returns 0 when no such resource exists.
            int drawableId = getContext().getResources().getIdentifier(mGoodsInfo.getPicture(), "drawable", getContext().getApplicationInfo().packageName); // 获取drawable资源的ID
            mIvGoodPhoto.setImageResource(drawableId); // 设置ImageView显示的图片
            mTvGoodName.setText(mGoodsInfo.getNameValue());
            List<ParamsBean> params = mGoodsInfo.getParams();
            for (int i = 0; i < params.size(); i++) {
                ParamsBean paramsBean = params.get(i);
                // The coffee-size row is made visible only when a ground param is found.
                if (paramsBean.isGround()) {
                    mLlCoffeeSize.setVisibility(View.VISIBLE);
                    mCoffeePowder = paramsBean;
                } else {
                    mParamsList.add(paramsBean);
                }
            }
            // Runs after the split so that mCoffeePowder is already set when addSeekView sizes the
            // powder slider.
            addSeekView(mParamsList);
            setSeekBarClickListener();
        }
    }

    /**
     * For each param it inflates a row, raises the dosage to the minimum if needed, and sums
     * progress times multiple and max times multiple over the isTotal params. For example, water
     * (max 300, dosage 200, multiple 1) plus milk (max 20, dosage 5, multiple 10) gives a total of
     * 500 and a progress of 250. That sets the clip level to 5000 and the label to "250ml".
     */
    private void addSeekView(List<ParamsBean> paramsList) {
        int total = 0;
        int progress = 0;
        for (int i = 0; i < paramsList.size(); i++) {
            ParamsBean paramBean = paramsList.get(i);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.layout_seekbar, null);
            LinearLayout linearLayout = view.findViewById(R.id.linearlayout_item);
            mLlSeekBarLayout.addView(linearLayout);
            // The row's first child is taken to be the name label.
            AppCompatTextView mSeekBarName = (AppCompatTextView) linearLayout.getChildAt(0);
            mSeekBarName.setText(paramsList.get(i).getNameValue());
            AppCompatTextView mSeekBarValue = linearLayout.findViewById(R.id.tv_seekbar_value);
            AppCompatTextView unitView = linearLayout.findViewById(R.id.tv_seekbar_unit);
            SeekBar seekBar = linearLayout.findViewById(R.id.seekbar_current);
            if (paramBean.getDosage() < paramBean.getMinDosage()) {
                paramBean.setDosage(paramBean.getMinDosage());
            }
            // The max is set before the progress so that a dosage above SeekBar's default maximum
            // of 100 is not clipped.
            seekBar.setMax(paramBean.getMaxDosage());
            seekBar.setProgress(paramBean.getDosage());
            if (paramBean.isTotal()) {
                progress += seekBar.getProgress() * paramBean.getMultiple();
                total += seekBar.getMax() * paramBean.getMultiple();
            }
            mSeekBarValue.setText(String.valueOf(paramBean.getDosage()));
            unitView.setText(paramBean.getUnit());

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Any change below the minimum, whether from the user or from code, is pushed
                    // back to the minimum.
                    if (progress < paramBean.getMinDosage()) {
                        seekBar.setProgress(paramBean.getMinDosage());
                        return;
                    }
                    // Only user drags recompute the cup total. Bars moved by the cup slider arrive
                    // with fromUser false, so they do not feed back into it.
                    if (fromUser)
                        countTotal();
                    mSeekBarValue.setText(String.valueOf(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            mSeekBarView.add(seekBar);
            paramsList.set(i, paramBean);
        }

        // The total stays 0 when no param is isTotal, and then the cup row is not made visible.
        if (total > 0) {
            mLlCupSize.setVisibility(View.VISIBLE);
            mTsCupSize.setMaxProgress(total);
            mTsCupSize.setProgress(progress);
            clipDrawable.setLevel((int) (progress / (double) total * 10000));
            mTvCupSize.setText(String.valueOf(progress) + "ml");
        }

        if (mCoffeePowder != null) {
            mVsCoffeeSize.setMaxProgress(mCoffeePowder.getMaxDosage());
            mVsCoffeeSize.setProgress(mCoffeePowder.getDosage());
        }
    }

    /**
     * Registers the cup slider's listener. That listener turns one volume into per-bar dosages
     * using the shares from onStart and the clamps below.
     */
    private void setSeekBarClickListener() {
        mTsCupSize.setOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {
            @Override
            public void onStart(VerticalSeekBar slideView, int progress) {
                // For each isTotal bar it stores CommonUtil.deciMal of the bar's weighted volume
                // and the slider's progress at drag start. Clearing the map first drops shares
                // from the previous drag.
                percentageList.clear();
                for (int i = 0; i < mSeekBarView.size(); i++) {
                    SeekBar seekBar = mSeekBarView.get(i);
                    if (mParamsList.get(i).isTotal())
                        percentageList.put(mParamsList.get(i).getName(), CommonUtil.deciMal(seekBar.getProgress() * mParamsList.get(i).getMultiple(), progress));
                }
            }

            @Override
            public void onProgress(VerticalSeekBar slideView, int progress, boolean isUser) {
                int maxProgress = slideView.getMaxProgress();
                // The fill level follows the thumb before any clamping.
                clipDrawable.setLevel((int) (progress / (double) maxProgress * 10000));
                // Below the summed minimum, each isTotal bar returns to its minimum and the slider
                // to that sum.
                if (progress < getMinProgress()) {
                    for (int i = 0; i < mParamsList.size(); i++) {
                        if (mParamsList.get(i).isTotal()) {
                            mSeekBarView.get(i).setProgress(mParamsList.get(i).getMinDosage());
                            slideView.setProgress(getMinProgress());
                        }
                    }
                    return;
                }
                // At the maximum, each bar is set to its own max, so the sum matches exactly
                // without rounding error.
                if (progress == slideView.getMaxProgress()) {
                    for (int i = 0; i < mSeekBarView.size(); i++) {
                        if (mParamsList.get(i).isTotal()) {
                            SeekBar seekBar = mSeekBarView.get(i);
                            seekBar.setProgress(seekBar.getMax());
                        }
                    }
                } else {
                    // Non-user changes, such as those from countTotal, only refresh the label.
                    // Otherwise the bars would be rescaled from a value they produced themselves.
                    if (!isUser) {
                        mTvCupSize.setText(String.valueOf(progress) + "ml");
                        return;
                    }
                    for (int i = 0; i < mSeekBarView.size(); i++) {
                        if (mParamsList.get(i).isTotal()) {
                            // For example, a stored value of 0.6 at progress 400 gives v = 240,
                            // and with a multiple of 10 the bar is set to round(24.0) = 24.
                            int v = (int) (percentageList.get(mParamsList.get(i).getName()) * progress);
                            Log.d("TAG", "饮品名称=" + progress);
                            SeekBar seekBar = mSeekBarView.get(i);
                            seekBar.setProgress(Math.round(v / (float) mParamsList.get(i).getMultiple()));
                        }
                    }
                }
                mTvCupSize.setText(String.valueOf(progress) + "ml");
            }

            @Override
            public void onStop(VerticalSeekBar slideView, int progress) {

            }
        });
    }


    /**
     * Sums minDosage times multiple over the isTotal params. This is the lowest volume the cup
     * slider may show.
     */
    private int getMinProgress() {
        int progress = 0;
        for (int i = 0; i < mParamsList.size(); i++) {
            if (mParamsList.get(i).isTotal())
                progress += mParamsList.get(i).getMinDosage() * mParamsList.get(i).getMultiple();
        }
        return progress;
    }

    /**
     * Recomputes the cup volume from the live bar positions, weighted by multiple, and moves the
     * cup slider to it.
     */
    private void countTotal() {
        int total = 0;
        for (int i = 0; i < mParamsList.size(); i++) {
            if (mParamsList.get(i).isTotal())
                total += mSeekBarView.get(i).getProgress() * mParamsList.get(i).getMultiple();
        }
        mTsCupSize.setProgress(total);
    }


    /**
     * Builds detached copies of the params. The powder comes first when present and takes its
     * dosage from mCoffeePowder. The others follow, taking their dosage from the paired bar's
     * progress, because bar moves never update the beans' dosage.
     */
    private ArrayList<ParamsBean> getTasteList() {
        ArrayList<ParamsBean> paramsList = new ArrayList<>();
        if (mCoffeePowder != null) {
            ParamsBean coffeePowder = new ParamsBean();
            coffeePowder.setDosage(mCoffeePowder.getDosage());
            coffeePowder.setName(mCoffeePowder.getName());
            coffeePowder.setEnName(mCoffeePowder.getEnName());
            coffeePowder.setAction(mCoffeePowder.getAction());
            coffeePowder.setNameValue(mCoffeePowder.getNameValue());
            coffeePowder.setUnit(mCoffeePowder.getUnit());
            coffeePowder.setGround(true);
            coffeePowder.setMultiple(mCoffeePowder.getMultiple());
            coffeePowder.setTotal(mCoffeePowder.isTotal());
            coffeePowder.setMinDosage(mCoffeePowder.getMinDosage());
            coffeePowder.setMaxDosage(mCoffeePowder.getMaxDosage());
            paramsList.add(coffeePowder);
        }
        // Iterates by bar count and reads mParamsList at the same index, which relies on the two
        // lists being aligned.
        for (int i = 0; i < mSeekBarView.size(); i++) {
            ParamsBean paramsBean = mParamsList.get(i);
            ParamsBean paramsBean1 = new ParamsBean();
            paramsBean1.setName(paramsBean.getName());
            paramsBean1.setEnName(paramsBean.getEnName());
            paramsBean1.setNameValue(paramsBean.getNameValue());
            paramsBean1.setDosage(mSeekBarView.get(i).getProgress());
            paramsBean1.setAction(paramsBean.getAction());
            paramsBean1.setUnit(paramsBean.getUnit());
            paramsBean1.setGround(false);
            paramsBean1.setMultiple(paramsBean.getMultiple());
            paramsBean1.setTotal(paramsBean.isTotal());
            paramsBean1.setMinDosage(paramsBean.getMinDosage());
            paramsBean1.setMaxDosage(paramsBean.getMaxDosage());
            paramsList.add(paramsBean1);
        }
        return paramsList;
    }

    /**
     * Saves the current taste; returns false when no taste name was entered.
     */
    private boolean saveTaste() {
        String name = mEtTasteCoffee.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入口味名称");
            return false;
        }
        // Builds a fresh bean from the shown goods. In add mode no id is set on it here before the
        // insert.
        TasteBean tasteBean = new TasteBean();
        tasteBean.setAction(mGoodsInfo.getAction());
        tasteBean.setEnName(mGoodsInfo.getEnName());
        tasteBean.setName(mGoodsInfo.getName());
        tasteBean.setNameValue(mGoodsInfo.getNameValue());
        tasteBean.setPicture(mGoodsInfo.getPicture());
        tasteBean.setTasteName(name);
        tasteBean.setParams(getTasteList());
        if (!isAdd)
            tasteBean.setId(mGoodsInfo.getId());
        DatabaseManager.getInstance().insert(tasteBean);
        new TipsDialog.Builder(this)
                .setIcon(R.drawable.tips_finish_ic)
                .setMessage(R.string.success)
                .show();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_save_make) {
            // TextUtils.isEmpty treats both null and "" as no connected device, and in that case
            // brewing is refused.
            if (TextUtils.isEmpty(BtBleUtils.getInstance().getConnectedBtDevice())) {
                new TipsDialog.Builder(this)
                        .setIcon(R.drawable.tips_error_ic)
                        .setMessage(getString(R.string.bluetooth_not_connected))
                        .show();
                return;
            }
            // Replaces the goods params with the current snapshot so that the brewing screen
            // receives the positions now shown.
            mGoodsInfo.setParams(getTasteList());
            Intent intent = new Intent(this, CoffeeMakeActivity.class);
            intent.putExtra("goodsInfo", mGoodsInfo);
            startActivity(intent);
        } else if (id == R.id.btn_save) {
            if (!saveTaste()) {
                return;
            }
            // RESULT_OK is set only after saveTaste succeeded, i.e. a name was entered. The screen
            // closes once the success tip has closed itself.
            setResult(Activity.RESULT_OK);
            postDelayed(this::finish, TipsDialog.SHOW_TIME);
        }
    }
}
