/*
 * Shows one chosen drink and, when the start button is pressed, builds a space-separated hex
 * command from the drink's action and params and sends it through PrintQueue. The screen then
 * shows the making panel, and after a fixed 60 seconds the finished panel. The drink comes from
 * the "goodsInfo" intent extra. If that extra is missing, nothing is shown and the button does
 * nothing. Three RelativeLayout panels serve as status views, and setMakeStatus shows at most one
 * of them at a time.
 */
package com.zenritia.homecoffee.ui;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.zennemex.bluetooth.PrintQueue;
import com.zenritia.base.AppActivity;
import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.bean.GoodsBean;
import com.zenritia.homecoffee.bean.ParamsBean;

import java.util.List;

/**
 * @Desc: 咖啡制作界面
 */

public class CoffeeMakeActivity extends AppActivity {

    private AppCompatImageView mIvGoodPhoto;
    private AppCompatTextView mTvGoodName;
    private AppCompatImageView mIvPutCup;
    private AppCompatImageView mIvCoffeeMaking;
    private AppCompatImageView mIvCoffeeFinish;
    /**
     * Null when the intent has no "goodsInfo" extra; onClick checks for this before building a
     * command.
     */
    private GoodsBean mGoodsInfo;
    private RelativeLayout mRlPutCupStatus;
    private RelativeLayout mRlMakeStatus;
    private RelativeLayout mRlFinishStatus ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coffee_make;
    }

    @Override
    protected void initView() {
        mTvGoodName = findViewById(R.id.tv_good_name);
        mIvGoodPhoto = findViewById(R.id.iv_good_photo);
        mIvPutCup = findViewById(R.id.put_cup_status_pic_iv);
        mIvCoffeeMaking = findViewById(R.id.make_status_pic_iv);
        mIvCoffeeFinish = findViewById(R.id.make_finish_status_pic_iv);
        mRlPutCupStatus = findViewById(R.id.put_cup_status_rl);
        mRlMakeStatus = findViewById(R.id.making_status_rl);
        mRlFinishStatus = findViewById(R.id.make_finish_status_rl);
        setOnClickListener(R.id.btn_start_make);

    }

    @Override
    protected void initData() {
        mGoodsInfo = (GoodsBean) getIntent().getSerializableExtra("goodsInfo");
        if(mGoodsInfo !=null ) {
            // The drink's picture field is treated as a drawable resource name and looked up at
            // run time; Android returns 0 when no drawable has that name.
            int  resID=   getContext().getResources().getIdentifier(mGoodsInfo.getPicture(), "drawable",
                    getContext().getApplicationInfo().packageName);
            mIvGoodPhoto.setImageResource(resID);
            mTvGoodName.setText(mGoodsInfo.getNameValue());
        }
    }

    /**
     * Builds the command as the drink action, a space, then "fc", the param action and the dosage
     * for each param whose action is non-zero. Each number is written as lowercase hex, padded to
     * at least two digits. For example, action A with params (3,10) and (5,255) gives "A fc 03 0a
     * fc 05 ff". A value of 300 would print as "12c".
     */
    private String getActionStr() {
        StringBuilder builder =new StringBuilder();
        builder.append(mGoodsInfo.getAction());
        builder.append(" ");
        List<ParamsBean> paramsBeans = mGoodsInfo.getParams();
        for (int i=0;i<paramsBeans.size();i++){
            ParamsBean bean =paramsBeans.get(i);
            // Params with action 0 are left out of the command entirely.
            if (bean.getAction() !=0) {
                // The last param gets no trailing space; every earlier one is followed by a
                // separator.
                if(i == paramsBeans.size()-1){
                    builder.append("fc");
                    builder.append(" ");

                    builder.append(String.format("%02x",bean.getAction()));
                    builder.append(" ");
                    builder.append(String.format("%02x",bean.getDosage()));
                }else {
                    builder.append("fc");
                    builder.append(" ");

                    builder.append(String.format("%02x",bean.getAction()));
                    builder.append(" ");
                    builder.append(String.format("%02x",bean.getDosage()));
                    builder.append(" ");
                }
            }
        }
        return builder.toString();

    }

    /**
     * 打印机状态 0 放置杯子,2 制作中,4 制作完成
     */
    private void setMakeStatus(int status){
        // 0 means place the cup, 2 means making and 4 means finished; any other value hides all
        // three panels.
        switch (status) {
            case 0:
                mRlPutCupStatus.setVisibility(View.VISIBLE);
                mRlMakeStatus.setVisibility(View.GONE);
                mRlFinishStatus.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.put_cup_ic).into(mIvPutCup);
                break;
            case 2:
                mRlPutCupStatus.setVisibility(View.GONE);
                mRlMakeStatus.setVisibility(View.VISIBLE);
                mRlFinishStatus.setVisibility(View.GONE);
                Glide.with(this).load(R.drawable.making_ic).into(mIvCoffeeMaking);
                break;
            case 4:
                mRlPutCupStatus.setVisibility(View.GONE);
                mRlMakeStatus.setVisibility(View.GONE);
                mRlFinishStatus.setVisibility(View.VISIBLE);
                Glide.with(this).load(R.drawable.make_finish_ic).into(mIvCoffeeFinish);
                break;
            default:
                mRlPutCupStatus.setVisibility(View.GONE);
                mRlMakeStatus.setVisibility(View.GONE);
                mRlFinishStatus.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    public void onClick(View view) {
        // Without a drink there is no command to send.
        if (view.getId() == R.id.btn_start_make && mGoodsInfo != null) {
            Log.d("TAG", "action=" + getActionStr());
            String printMsg = getActionStr();
            PrintQueue queue = PrintQueue.getQueue(this);
            queue.print(printMsg);
            setMakeStatus(2);
            // Each press sends another command and starts another timer; the 60-second wait is
            // fixed and does not come from the device.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the panel update once the activity is closing.
                    if(!isFinishing()) {
                        setMakeStatus(4);
                    }
                }
            }, 60* 1000);
        }
    }
}
