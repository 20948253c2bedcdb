/*
 * Home screen: a two-column grid of coffee goods, a list of saved tastes, a language switch and
 * the Bluetooth connection status. initView gets the BT service, registers connectCallback, wires
 * the adapters and tries to reconnect to the device saved under "Current_Device". initData depends
 * on mTvLanguage and mMenuAdapter from initView, so it must run after it; it fills the grid from
 * the database and checks for an app update. Connection events set mConnectDevice and call
 * setDeviceStatus, which refreshes the label and saves the device for the next launch. The taste
 * list is reloaded from the database after a deletion or after a TO_CUSTOM_CODE child returns
 * RESULT_OK.
 */
package com.zenritia.homecoffee.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennemex.bluetooth.BT;
import com.zennemex.bluetooth.BtBleUtils;
import com.zennemex.bluetooth.BtFactory;
import com.zennemex.bluetooth.callback.ConnectCallback;
import com.zennemex.bluetooth.listener.BtCallBack;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.XXPermissions;
import com.zenritia.base.ActivityManager;
import com.zenritia.base.AppActivity;
import com.zenritia.base.BaseAdapter;
import com.zenritia.base.BaseDialog;
import com.zenritia.homecoffee.AppConfig;
import com.zenritia.homecoffee.R;
import com.zenritia.homecoffee.adapter.MenuAdapter;
import com.zenritia.homecoffee.adapter.TasteAdapter;
import com.zenritia.homecoffee.aop.Permissions;
import com.zenritia.homecoffee.bean.GoodsBean;
import com.zenritia.homecoffee.bean.HttpData;
import com.zenritia.homecoffee.bean.LanguageBean;
import com.zenritia.homecoffee.bean.TasteBean;
import com.zenritia.homecoffee.callback.PermissionCallback;
import com.zenritia.homecoffee.dialog.BtListDailog;
import com.zenritia.homecoffee.dialog.MessageDialog;
import com.zenritia.homecoffee.dialog.TipsDialog;
import com.zenritia.homecoffee.dialog.UpdateDialog;
import com.zenritia.homecoffee.dialog.WaitDialog;
import com.zenritia.homecoffee.http.request.AppUpdateApi;
import com.zenritia.homecoffee.http.response.UpdateBean;
import com.zenritia.homecoffee.liteOrm.DatabaseManager;
import com.zenritia.homecoffee.popup.ListPopup;
import com.zenritia.homecoffee.util.APKVersionInfoUtils;
import com.zenritia.homecoffee.util.DoubleClickHelper;
import com.zenritia.homecoffee.util.LocalJsonResolutionUtils;
import com.zenritia.homecoffee.util.MultiLanguageUtil;
import com.zenritia.homecoffee.util.ScreenUtils;
import com.zenritia.homecoffee.util.SharedPreferencesHelper;
import com.zenritia.homecoffee.view.GridItemDecoration;
import com.zenritia.widget.layout.HintLayout;
import com.zenritia.widget.layout.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class MainActivity extends AppActivity implements
        View.OnClickListener,
        BaseAdapter.OnItemClickListener,
        BaseAdapter.OnChildClickListener {
    /**
     * Request code shared by all three startActivityForResult calls, so any of those screens
     * returning RESULT_OK reloads the taste list in onActivityResult.
     */
    private final static int TO_CUSTOM_CODE = 201;
    private MenuAdapter mMenuAdapter;
    private TasteAdapter mTasteAdapter;
    private AppCompatTextView mTvDeviceStatus, mTvLanguage;
    private HintLayout hlStatusHint;
    /**
     * mBleList is replaced by btCallBack during a search and read by showBtDialog after a fixed
     * delay.
     */
    private List<BluetoothDevice> mBleList, mBtList;
    private WrapRecyclerView mRecyclerView, mTasteRecyclerView;
    private BaseDialog waitDialog;
    private List<GoodsBean> mGoodList;
    /**
     * Connected device as reported by getConnectedBtDevice; an empty value means not connected and
     * selects the status text in setDeviceStatus.
     */
    private String mConnectDevice;
    public BT mBtService = null;
    private List<TasteBean> mTasteList = new ArrayList<>();
    /**
     * Kept across searches so one device-list dialog is built once and only its list is swapped on
     * later searches.
     */
    private BtListDailog.Builder mBtListBuilderDialog = null;
    private boolean isLoadData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void initView() {

        // 获取BT实例并设置连接回调
        mBtService = BtFactory.getBtService(getApplicationContext());
        // The callback is registered before the autoConnect call below so that events from that
        // reconnection reach this screen.
        mBtService.setConnectCallBack(connectCallback);

        mTvDeviceStatus = findViewById(R.id.tv_device_connect_status);

        mTvLanguage = findViewById(R.id.btn_language);
        // Alpha 100 on the 0–255 scale leaves the button background about 39% opaque (100 / 255 ≈
        // 0.39).
        mTvLanguage.getBackground().setAlpha(100);

        hlStatusHint = findViewById(R.id.hl_status_hint);

        mTasteRecyclerView = findViewById(R.id.rv_taste_list);

        mRecyclerView = findViewById(R.id.rv_status_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridItemDecoration(20));
        mMenuAdapter = new MenuAdapter(this);
        mMenuAdapter.setOnItemClickListener(this);

        mRecyclerView.setAdapter(mMenuAdapter);

        // 添加口味的适配器
        mTasteAdapter = new TasteAdapter(this);
        mTasteAdapter.setOnItemClickListener(onTasteItemClickListener);
        // Only taps on the iv_delete child are routed to onChildClick; a tap elsewhere on a taste
        // row goes to onTasteItemClickListener.
        mTasteAdapter.setOnChildClickListener(R.id.iv_delete, this);
        mTasteRecyclerView.setAdapter(mTasteAdapter);

        setOnClickListener(R.id.ll_ble_connect, R.id.tv_add_taste, R.id.btn_language);

        // With Bluetooth on, the last saved device is reconnected, and the status shows whatever
        // getConnectedBtDevice reports at this moment; connectCallback updates it afterwards. With
        // Bluetooth off only a tip is shown, and the status label keeps its layout text.
        if (BtBleUtils.getInstance().isOpen(this)) {

            String currentDevice = (String) SharedPreferencesHelper.getInstance().getData("Current_Device", "");
            if (!TextUtils.isEmpty(currentDevice)) {
                mBtService.autoConnect(currentDevice);
            }
            mConnectDevice = BtBleUtils.getInstance().getConnectedBtDevice();
            setDeviceStatus();

        } else {
            new TipsDialog.Builder(this)
                    .setIcon(R.drawable.tips_finish_ic)
                    .setMessage(R.string.please_turn_on_bluetooth)
                    .show();
        }
    }

    /**
     * Language choices by index: 0 is Simplified Chinese and 1 is English. initData and the
     * language popup both use these fixed indexes, and a popup position is used directly as an
     * index, so the order must not change.
     */
    List<LanguageBean> list = new ArrayList<>();

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void initData() {

        list.add(new LanguageBean("中文简体", "zh", "CN", false));
        list.add(new LanguageBean("English", "en", "US", false));

        // The saved language code decides the button label and flag. "zh" and "en" are matched. An
        // empty value falls back to Chinese. Any other non-empty code leaves the label unchanged.
        String savedLanguage = (String) SharedPreferencesHelper.getInstance().getData(AppConfig.KEY_LOCALE_LANGUAGE, "");
        if (!TextUtils.isEmpty(savedLanguage)) {

            if (TextUtils.equals("zh", savedLanguage)) {
                mTvLanguage.setText(list.get(0).getName());
                Drawable rightDrawable = getDrawable(R.drawable.icon_zh);
                mTvLanguage.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);

            } else if (TextUtils.equals("en", savedLanguage)) {
                mTvLanguage.setText(list.get(1).getName());
                Drawable rightDrawable = getDrawable(R.drawable.icon_en);
                mTvLanguage.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
            }

        } else {
            mTvLanguage.setText(list.get(0).getName());
            Drawable rightDrawable = getDrawable(R.drawable.icon_zh);
            mTvLanguage.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
        }

        // Goods are cached in the database. When the table is empty they are parsed from
        // goodData.json and inserted. The delete before insertAll clears the table so that seeding
        // cannot leave duplicate rows.
        mGoodList = DatabaseManager.getInstance().getQueryAll(GoodsBean.class);
        if (mGoodList.isEmpty()) {
            String json = LocalJsonResolutionUtils.getJson(this, "goodData.json");
            mGoodList = LocalJsonResolutionUtils.JsonToObject(json, HttpData.class).getData();
            DatabaseManager.getInstance().delete(GoodsBean.class);
            DatabaseManager.getInstance().insertAll(mGoodList);
        }
        mMenuAdapter.setData(mGoodList);
        loadTasteList();

        updateApp();
    }

    /**
     * Asks the update API about the "zenritia-home-coffee" keyword. The overridden onSucceed does
     * the work, while the listener passed to the constructor has empty handlers, so a failed
     * request shows nothing. A newer version offers an optional update dialog at 90% of the screen
     * width, for example 972 px on a 1080 px screen.
     */
    private void updateApp() {
        // 判断版本是否支持更新
        EasyHttp.get(this)
                .api(new AppUpdateApi().setKeyword("zenritia-home-coffee"))
                .request(new HttpCallback<com.zenritia.homecoffee.http.model.HttpData<UpdateBean>>(new OnHttpListener() {
                    @Override
                    public void onSucceed(Object result) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                }) {
                    @Override
                    public void onSucceed(com.zenritia.homecoffee.http.model.HttpData<UpdateBean> data) {
                        UpdateBean updateBean = data.getData();
                        // A response without data means there is no update to offer.
                        if (updateBean == null) {
                            return;
                        }
                        if (APKVersionInfoUtils.isCanUpdate(MainActivity.this, updateBean.getVersion())) {
                            new UpdateDialog.Builder(MainActivity.this)
                                    .setVersionName(updateBean.getVersion())
                                    .setWidth((int) (ScreenUtils.getScreenWidth(MainActivity.this) * 0.9))
                                    .setForceUpdate(false)
                                    .setDownloadUrl(updateBean.getFile())
                                    .show();
                        }

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });
    }

    /**
     * The list is cleared and refilled instead of replaced, so the adapter keeps receiving the
     * same list instance. A null result from the database is treated as an empty list.
     */
    private void loadTasteList() {
        List<TasteBean> dbList = DatabaseManager.getInstance().getQueryAll(TasteBean.class);
        mTasteList.clear();
        if (dbList != null) {
            mTasteList.addAll(dbList);
        }
        mTasteAdapter.setData(mTasteList);
    }

    /**
     * The label text is the state that onClick compares against to choose between searching and
     * disconnecting, so these two strings have to match what onClick checks. When a device is
     * present it is also saved as "Current_Device", so initView can autoConnect to it next launch.
     */
    private void setDeviceStatus() {
        if (TextUtils.isEmpty(mConnectDevice)) {
            mTvDeviceStatus.setText(R.string.bluetooth_not_connected);
        } else {
            mTvDeviceStatus.setText(R.string.disconnect_bluetooth);
            SharedPreferencesHelper.getInstance().saveData("Current_Device", mConnectDevice);
        }
    }

    /**
     * Stores the latest device list reported by the search. showBtDialog reads it 4 seconds after
     * the search starts, so devices reported later are not shown until the next search.
     */
    private BtCallBack btCallBack = new BtCallBack<BluetoothDevice>() {
        @Override
        public void showData(List<BluetoothDevice> list) {
            mBleList = list;
        }
    };

    /**
     * Connection events drive the wait dialog, the result tips and the status label.
     * onConnSuccess, onConnFailed and onCloseConn wrap their view changes in runOnUiThread, so
     * those changes run on the main thread whichever thread calls them.
     */
    private ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onConnSuccess() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The address is saved here, and it is saved again inside setDeviceStatus
                    // below when it is non-empty.
                    String connectedBtDevice = BtBleUtils.getInstance().getConnectedBtDevice();
                    if (!TextUtils.isEmpty(connectedBtDevice)) {
                        SharedPreferencesHelper.getInstance().saveData("Current_Device", connectedBtDevice);
                    }
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                    }
                    new TipsDialog.Builder(MainActivity.this)
                            .setIcon(R.drawable.tips_finish_ic)
                            .setMessage(R.string.connection_succeeded)
                            .show();
                    mConnectDevice = connectedBtDevice;
                    setDeviceStatus();
                }
            });

        }

        @Override
        public void onConnecting() {
            // The wait dialog is created lazily once and reused for every connection attempt.
            if (waitDialog == null) {
                waitDialog = new WaitDialog.Builder(MainActivity.this)
                        .setMessage(R.string.connecting)
                        .create();
            }
            // The timeout is scheduled only when the dialog was not already showing, so repeated
            // onConnecting calls don't stack several 7-second timers.
            if (!waitDialog.isShowing()) {
                waitDialog.show();
                // 超时后关闭等待框，未连上则中断连接
                postDelayed(() -> {
                    // onDestroy sets waitDialog to null, so a timer that fires after the screen is
                    // gone does nothing. Otherwise, if the device is still not connected after
                    // 7000 ms, the attempt is aborted.
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        if (mBtService != null && !mBtService.isConnect()) {
                            //中断蓝牙连接
                            mBtService.disconnect();
                        }
                    }
                }, 7000);
            }
        }

        @Override
        public void onConnFailed() {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            runOnUiThread(() -> {
                new TipsDialog.Builder(MainActivity.this)
                        .setIcon(R.drawable.tips_error_ic)
                        .setMessage(R.string.connection_failed)
                        .show();
                // Clearing the device makes setDeviceStatus show the not-connected text again, so
                // the next tap on the status starts a search.
                mConnectDevice = "";
                setDeviceStatus();
            });
        }

        @Override
        public void onCloseConn() {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mConnectDevice = "";
                    setDeviceStatus();
                    new TipsDialog.Builder(MainActivity.this)
                            .setIcon(R.drawable.tips_error_ic)
                            .setMessage(R.string.disconnect)
                            .show();
                }
            });
        }
    };

    /**
     * On first use the builder is made with a selection handler that stops discovery before
     * connecting to the chosen device, then dismisses the dialog; exceptions there are only
     * printed. Later calls reuse the builder, update its list and show it only if it is hidden.
     */
    private void showBtDialog(List<BluetoothDevice> data) {
        if (mBtListBuilderDialog == null) {
            mBtListBuilderDialog = new BtListDailog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setWidth((int) (ScreenUtils.getScreenWidth(MainActivity.this) * 0.9))
                    .setListener(new BtListDailog.OnListener<BluetoothDevice>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, BluetoothDevice item) {
                            try {
                                BtBleUtils.getInstance().cancelDiscovery(); //取消搜索
                                mBtService.connect(item);   //连接
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            mBtListBuilderDialog.create();
        }

        if (!mBtListBuilderDialog.isShowing()) {
            mBtListBuilderDialog.setList(data);
            mBtListBuilderDialog.show();
        } else {
            mBtListBuilderDialog.setList(data);
        }

    }

    @Permissions(Manifest.permission.ACCESS_FINE_LOCATION)
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_language) {
            new ListPopup.Builder(this)
                    .setList(new String[]{list.get(0).getName(), list.get(1).getName()})
                    .setListener((popup, position, data) -> {
                        LanguageBean languageBean = list.get(position);
                        mTvLanguage.setText(languageBean.getName());

                        // After the locale is changed, the app is restarted: the intent starts
                        // from the application context, so it needs NEW_TASK. CLEAR_TASK drops the
                        // old screens, and killing the process makes the new instance start fresh
                        // with the chosen locale.
                        MultiLanguageUtil.changeAppLanguage(MainActivity.this, new Locale(languageBean.getLanguage(), languageBean.getArea()), true);

                        Intent intent = new Intent(getApplication(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getApplication().startActivity(intent);
                        Process.killProcess(Process.myPid());
                    })
                    .showAsDropDown(view);


        } else if (viewId == R.id.ll_ble_connect) {
            // The branch depends on the visible status text: the not-connected label starts a
            // permission check and device search, and any other label asks to disconnect.
            if (TextUtils.equals(mTvDeviceStatus.getText().toString().trim(), getString(R.string.bluetooth_not_connected))) {
                XXPermissions.with(this)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // Permission is granted at this point, but a search is started
                                // only if Bluetooth is also on.
                                if (!BtBleUtils.getInstance().isOpen(MainActivity.this)) {
                                    new TipsDialog.Builder(MainActivity.this)
                                            .setIcon(R.drawable.tips_finish_ic)
                                            .setMessage(getString(R.string.please_turn_on_bluetooth))
                                            .show();
                                    return;
                                }
                                // The search dialog and the device list are both timed at 4000 ms,
                                // so the list opens as the spinner closes. It shows whatever
                                // btCallBack stored by then, which may still be the list from an
                                // earlier search.
                                BtBleUtils.getInstance().searchDevices(MainActivity.this, btCallBack);
                                BaseDialog searchDialog = new WaitDialog.Builder(MainActivity.this)
                                        .setMessage(R.string.searching_for_devices)
                                        .create();
                                searchDialog.show();
                                postDelayed(searchDialog::dismiss, 4000);

                                // 延时显示搜索到的设备列表
                                postDelayed(new Runnable() {
                                    public void run() {
                                        showBtDialog(mBleList);
                                    }
                                }, 4000);
                            }
                        });

            } else {
                new MessageDialog.Builder(this)
                        .setMessage(R.string.whether_to_disconnect_the_bluetooth_connection)
                        .setMessageTipPic(R.drawable.icon_ble)
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The status is not reset here; it changes when connectCallback
                                // reports onCloseConn.
                                mBtService.disconnect();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
            }

        } else if (viewId == R.id.tv_add_taste) {
            // The goods list screen is opened with the shared request code, so adding a taste
            // there and returning RESULT_OK refreshes the taste list.
            startActivityForResult(new Intent(this, CoffeeGoodListActivity.class), TO_CUSTOM_CODE);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        Intent intent = new Intent(this, CustomizeCoffeeActivity.class);
        // Menu items send their goods bean as "goodInfo", while taste rows send "tasteInfo" to the
        // same activity.
        intent.putExtra("goodInfo", mMenuAdapter.getItem(position));
        startActivityForResult(intent, TO_CUSTOM_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled child or another request code leaves the list as it
        // is.
        if (resultCode == RESULT_OK && requestCode == TO_CUSTOM_CODE) {
            loadTasteList();
        }
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        if (childView.getId() == R.id.iv_delete) {
            new MessageDialog.Builder(this)
                    .setTitle(getString(R.string.tip))
                    .setMessage(getString(R.string.confirm_deletion))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // position is taken at tap time and the row is read from the adapter
                            // before deletion. The list is then reloaded from the database so that
                            // the adapter matches the stored data.
                            DatabaseManager.getInstance().delete(mTasteAdapter.getItem(position));
                            new TipsDialog.Builder(MainActivity.this)
                                    .setIcon(R.drawable.tips_finish_ic)
                                    .setMessage("成功")
                                    .show();
                            loadTasteList();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only shows the exit hint. A second press that DoubleClickHelper
        // counts as a double click sends the task to the background and, after 300 ms, finishes
        // every activity.
        if (DoubleClickHelper.isOnDoubleClick()) {
            // 移动到后台
            moveTaskToBack(false);
            postDelayed(() -> {
                // 销毁掉所有的界面
                ActivityManager.getInstance().finishAllActivities();
            }, 300);

        } else {
            toast(R.string.home_exit_hint);
        }
    }

    /**
     * Taste rows open the same customize screen with the same request code, so edits returned with
     * RESULT_OK reload the list.
     */
    private BaseAdapter.OnItemClickListener onTasteItemClickListener = new BaseAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            Intent intent = new Intent(MainActivity.this, CustomizeCoffeeActivity.class);
            intent.putExtra("tasteInfo", mTasteAdapter.getItem(position));
            startActivityForResult(intent, TO_CUSTOM_CODE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the dialog makes a pending 7-second connection timeout skip its dismiss and
        // disconnect.
        waitDialog = null;

    }
}
