/*
 * Serves as the screen shown while no controller is connected. onCreate binds the views, takes the
 * handshake-table DAO from the application session, hides the right button and, if the network is
 * up, queues a background task. Scan results arrive through onPadsChanged. Each pad whose name
 * passes DeviceFilter is stored by address if that address is not yet in the table, and any
 * passing pad opens a dialog whose buttons go to HandShankYesActivity or HandShankCheckKeyActivity
 * and finish this one. The dialog field is shared between the scan callbacks and onDestroy, which
 * dismisses it.
 */
package com.jalletix.overseas.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.papa.controller.core.BluetoothScanner;
import com.jalletix.overseas.dialogs.DeviceFoundDialog;
import com.jalletix.overseas.joystick.keymap.DeviceFilter;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.bean.IntentDateBean;
import com.jalletix.overseas.models.db.HandShankTable;
import com.jalletix.overseas.models.greendao.gen.HandShankTableDao;
import com.jalletix.overseas.tools.BackgroundExecutor;
import com.jalletix.overseas.utils.IntentUtil;
import com.jalletix.overseas.utils.NetWorkUtils;

import java.util.List;

public class HandShankNoActivity extends HandShankBaseActivity {

    @Bind(R.id.rightButn)
    Button rightButn;
    @Bind(R.id.papahandList)
    TextView papahandList;
    @OnClick(R.id.blue_setup_btn)
    public void blue_setup_btn() {

        // This only opens the system Bluetooth settings for pairing, and nothing is read back from
        // them.
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    @OnClick(R.id.backImage)
    void backImage() {

        finish();
    }
    @OnClick(R.id.papahandList)
    void papahandList() {

        IntentDateBean dateBean = new IntentDateBean();
        dateBean.setLink_type(4);
        dateBean.setLink_type_val("http://h5.handshank.example/guide.html");
        IntentUtil.getInstance().goShareWebActivity(this,dateBean);

    }

    /**
     * The dialog stays null until the first passing pad appears, and it is replaced whenever it is
     * not showing.
     */
    private DeviceFoundDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.handshank_layout_no);
        // Binding must follow setContentView so that the ids resolve, and saveDeviceIfNew and
        // isAddressStored rely on tableDao being set here.
        ButterKnife.bind(this);
        tableDao = MyApplication.getInstance().getDaoSession().getHandShankTableDao();
        initViews();
    }


    void startBackgroundTask() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {

                try {
                    runInBackground();
                } catch (final Throwable exception) {
                    // Any throwable is handed to the default uncaught-exception handler instead of
                    // being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            exception);
                }
            }
        });
    }


    void runInBackground() {

    }

    public void startScanIfNetworkAvailable() {

        if (NetWorkUtils.isNetworkConnected(this)) {
            startBackgroundTask();
        }
    }


    void initViews() {

        startScanIfNetworkAvailable();
        if (rightButn!=null) {
            rightButn.setVisibility(View.GONE);
        }

    }
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
    @Override
    public void onPadsChanged(int action, List<BluetoothScanner.ScannedDevice> pads) {

        handleScanResults(pads);
    }
    // 检测到新设备了，开始弹提示框
    boolean foundNewDevice = false;
    private void handleScanResults(List<BluetoothScanner.ScannedDevice> pads) {
        // A null or empty list means no pad is in view right now. Any open dialog is closed only
        // when countValidPads reports fewer than one.
        if (pads == null || pads.size() == 0) {
            // not detect any device now
            if (dialog != null && dialog.isShowing()) {
                if (countValidPads(pads) < 1) {
                    dialog.dismiss();
                }
            }
        } else {
            String name = "";
            // The flag is reset for each callback, so only this batch decides whether the dialog
            // opens.
            foundNewDevice = false;
            for (BluetoothScanner.ScannedDevice pad : pads) {
                if (!DeviceFilter.getInstance().isIgnoredDevice(pad.getName())) {
                    HandShankTable table = new HandShankTable();
                    table.setName(pad.getName());
                    table.setAddress(pad.getAddress());
                    table.setTime(System.currentTimeMillis());
                    table.setIsConnect(true);
                    // The flag becomes true for every pad that passes the filter, whether or not
                    // its address was already stored.
                    foundNewDevice = true;
                    // The last passing pad gives the dialog its name. For pads A (ignored), B and
                    // C, the dialog shows C.
                    name = pad.getName();
                    saveDeviceIfNew(table);
                }
            }

            if (foundNewDevice) {
                showConnectDialog(name);
            }
        }

    }
    public synchronized void showConnectDialog(String name){
        // A new dialog is built only when none is showing. While one is open, names from later
        // batches are dropped.
        if (dialog ==null || (!dialog.isShowing())) {
            dialog = new DeviceFoundDialog(this);
            dialog.setName(name);
            dialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cancel button moves to HandShankYesActivity and closes this screen.
                    startActivity(new Intent(HandShankNoActivity.this,HandShankYesActivity.class));
                    finish();
                }
            });
            dialog.setOnCheckClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HandShankNoActivity.this, HandShankCheckKeyActivity.class);
                    // The check-key screen is started with the extra from set to first.
                    intent.putExtra("from","first");
                    startActivity(intent);
                    finish();
                }
            });
            dialog.show();
        }
    }
    @Override
    protected void onResume() {
        setEnabled(true);
        super.onResume();
    }


    private void onDeviceSaved(HandShankTable device) {
    }
    HandShankTableDao tableDao ;
    void saveDeviceIfNew(HandShankTable device) {
        // For a new address, saveOrUpdate checks again, finds no row and takes the insertOrReplace
        // branch.
        if (!isAddressStored(device.getAddress())) {
            saveOrUpdate(device);
            onDeviceSaved(device);
        }
    }
    public boolean isAddressStored(String address) {
        try {
            // The time ordering does not change the result: any row with this address returns
            // true. Any exception, including one from an unset tableDao, gives false.
            List<HandShankTable> list = tableDao.queryBuilder().orderAsc(HandShankTableDao.Properties.Time)
                    .where(HandShankTableDao.Properties.Address.eq(address)).list();
            if (list!=null && list.size()>0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;

    }
    public void saveOrUpdate(HandShankTable device) {
        if (isAddressStored(device.getAddress())) {
            // update writes by the entity's key. Calls that come through saveDeviceIfNew never
            // reach this branch, because they have already found the address absent.
            tableDao.update(device);
        } else {
            tableDao.insertOrReplace(device);
        }
    }
}
