/*
 * Shows the gamepads this screen knows about as HandShankTable rows, merging pads reported through
 * onPadsChanged with rows kept through HandShankTableDao. onCreate binds views, gets the DAO and
 * calls initData, which loads stored rows into orderedTables and attaches HandShankAdapter to draw
 * them. Each scan is filtered into foundTables, whose new rows are moved to the front of
 * orderedTables before updateConnectionState either merges found and stored rows or marks every
 * stored row disconnected. Both paths redraw the list and write the rows back with saveTables, and
 * hasConnectedDevice reads orderedTables to gate the key-mapping footer.
 */
package com.jalletix.overseas.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.jalletix.overseas.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HandShankYesActivity extends HandShankBaseActivity {

    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.handshank_tip_lay)
    FrameLayout handshank_tip_lay;

    @Bind(R.id.rightButn)
    Button rightButn;

    @Bind(R.id.papahandList)
    TextView papahandList;

    private HandShankAdapter adapter;
    private ArrayList<BluetoothScanner.ScannedDevice> scannedDevices;

    /**
     * Rebuilt on each scan from the valid pads; every row in it is marked connected, and
     * refreshListWithConnections puts these rows first.
     */
    public ArrayList<HandShankTable> foundTables = new ArrayList<>();

    /**
     * Rows as last loaded or merged; refreshListWithConnections compares foundTables against it to
     * spot pads not seen before.
     */
    private List<HandShankTable> storedTables;
    /**
     * The order the adapter draws: connected pads first, then stored rows; hasConnectedDevice
     * locks on this list while reading it.
     */
    private LinkedList<HandShankTable> orderedTables;

    HandShankTableDao tableDao;

    @OnClick(R.id.rightButn)
    void rightButn() {
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    //在后台运行的方法
    void executeInBackground() {
        // doInBackground runs as a BackgroundExecutor task, and any Throwable it throws is handed
        // to the default uncaught-exception handler with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HandShankYesActivity.this.doInBackground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
   //方法的实现
    void doInBackground() {

    }

    @OnClick(R.id.papahandList)
    void papahandList() {
        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(4);
        intentDateBean.setLink_type_val("http://h5.vendor.example/shoubing.html");
        IntentUtil.getInstance().goShareWebActivity(this, intentDateBean);
    }

    public void loadIfNetworkConnected() {
        // Background work is scheduled only when NetWorkUtils reports a connection; otherwise the
        // screen shows only the stored rows.
        if (NetWorkUtils.isNetworkConnected(this)) {
            executeInBackground();
        }
    }


    void initData() {
        loadIfNetworkConnected();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handshank_layout_yes);
        ButterKnife.bind(this);
        // The DAO must be set before initData, because initViews loads the stored rows through it.
        tableDao = MyApplication.getInstance().getDaoSession().getHandShankTableDao();
        initData();
    }

    @Override
    protected void onResume() {
        //初始化状态
        setEnabled(true);
        super.onResume();

    }

    @OnClick(R.id.backImage)
    void backImage() {
        finish();
    }

    private void initViews() {
        rightButn.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.handshank_list_foot, null);
        storedTables = new ArrayList<>();
        orderedTables = new LinkedList<>();
        //加载数据库的数据
        storedTables.addAll(loadTables());
        // Both lists start with the same database rows, newest time first.
        orderedTables.addAll(storedTables);
        adapter = new HandShankAdapter();
        //listview添加一个底部view
        listview.addFooterView(view);
        // setAdapter comes after addFooterView, since older Android versions reject a footer added
        // once an adapter is set.
        listview.setAdapter(adapter);
        view.findViewById(R.id.lay_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key-mapping screen opens only when some row in orderedTables is marked
                // connected; otherwise a toast asks for a gamepad connection.
                if (hasConnectedDevice()) {
                    Intent i = new Intent(v.getContext(), HandShankMapKeyActivity.class);
                    startActivity(i);
                } else {
                    ToastUtils.getInstance(HandShankYesActivity.this).showToastSystem(getString(R.string.gamepad_conn_required));
                }
            }
        });

        //判断是否有连接设备
        if (isBluetoothEnabled()) {
            handshank_tip_lay.setVisibility(View.GONE);
        } else {
            // When isBluetoothEnabled is false, the tip is still hidden if a stored row is marked
            // connected, and shown only when none is.
            if (hasConnectedDevice()) {
                handshank_tip_lay.setVisibility(View.GONE);
            } else {
                handshank_tip_lay.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean hasConnectedDevice() {
        // The size check skips locking on an empty list; the loop returns at the first connected
        // row, so with rows [off, on] it returns true on the second.
        if (orderedTables != null && orderedTables.size() > 0) {
            synchronized (orderedTables) {
                for (HandShankTable t : orderedTables) {
                    if (t.getIsConnect()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 收到当前的手柄设备列表
    @Override
    public void onPadsChanged(int action, List<BluetoothScanner.ScannedDevice> pads) {
        handleScanResults(pads);
    }

    private void handleScanResults(final List<BluetoothScanner.ScannedDevice> bDevices) {
        try {
            if (this.scannedDevices == null) {  //首次进入该方法
                this.scannedDevices = new ArrayList<BluetoothScanner.ScannedDevice>();
            }

            // 筛选当前可以使用的手柄设备
            List<BluetoothScanner.ScannedDevice> validDevices = new ArrayList<BluetoothScanner.ScannedDevice>();//当前可用手柄设备
            // filterValidPads decides which pads count; a null list leaves validDevices empty,
            // which takes the disconnected branch below.
            if (bDevices != null)
                validDevices.addAll(this.filterValidPads(bDevices));

            //每次进入，首先清除原有
            foundTables.clear();
            if (validDevices.size() != 0) {
                for (int i = 0; i < validDevices.size(); i++) {
                    BluetoothScanner.ScannedDevice scannedDevice = validDevices.get(i);
                    HandShankTable table = new HandShankTable();
                    table.setName(scannedDevice.getName());
                    table.setAddress(scannedDevice.getAddress());
                    // Each scanned pad becomes a fresh row stamped with the current time and
                    // marked connected.
                    table.setTime(System.currentTimeMillis());
                    table.setIsConnect(true);
                    // contains relies on HandShankTable equality to drop duplicate pads within one
                    // scan; remove then addFirst moves an equal existing row to the front of
                    // orderedTables instead of adding a second copy.
                    if (!foundTables.contains(table)) {
                        foundTables.add(table);
                        orderedTables.remove(table);
                        orderedTables.addFirst(table);
                        // updateConnectionState runs once per new pad, so with pads A and B
                        // refreshListWithConnections runs twice, first with foundTables [A] and
                        // then with [A, B].
                        updateConnectionState(true);
                    }
                }
                handshank_tip_lay.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                // An empty or fully filtered scan marks every stored row disconnected and shows
                // the tip.
                updateConnectionState(false);
            }

            //清空后保存本次的可用设备
            this.scannedDevices.clear();
            if (bDevices != null)
                this.scannedDevices.addAll(validDevices);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

  //刷新列表视图中的手柄连接状态
    private void refreshListWithConnections() {
        handshank_tip_lay.setVisibility(View.GONE);

        HandShankTable connectedTable = null;
        // A found row not equal to any in storedTables counts as new; onDeviceAdded is called for
        // each, but only the last one is named in the dialog.
        for (HandShankTable t : foundTables) {
            if (!storedTables.contains(t)) {
                connectedTable = t;
                onDeviceAdded(t);
            }
        }
        //提示连接成功
        if (connectedTable != null) {
            showConnectDialog(connectedTable.getName());
        }

        //order all tables
        //先将新消息放置第一位
        storedTables = loadTables();
        // Example: foundTables [A] and database rows [B, A] newest first give orderedTables [A
        // connected, B disconnected], which is then drawn, copied into storedTables and saved.
        orderedTables.clear();
        orderedTables.addAll(foundTables);
        //移除当前已链接的
        storedTables.removeAll(foundTables);
        //将isConnect置为false
        for (HandShankTable t : storedTables) {
            t.setIsConnect(false);
        }
        //填入可链接的
        orderedTables.addAll(storedTables);
        //更新UI
        adapter.notifyDataSetChanged();
        // storedTables becomes a copy of the merged list, so on the next call within the same scan
        // A already counts as stored and the dialog is not shown for it again.
        storedTables.clear();
        storedTables.addAll(orderedTables);
        //保存至数据库
        saveTables(orderedTables);
    }

    /**
     * Empty hook called for each pad not yet in storedTables, before the dialog and the merge.
     */
    void onDeviceAdded(HandShankTable t) {
    }

    /**
     * Runs when a scan yields no valid pads: it reloads stored rows, marks them all disconnected,
     * redraws and saves them, so no stored row stays marked connected.
     */
    private void showDisconnected() {
        if (handshank_tip_lay != null)
            handshank_tip_lay.setVisibility(View.VISIBLE);
        storedTables = loadTables();
        orderedTables.clear();
        orderedTables.addAll(storedTables);

        for (HandShankTable t : orderedTables) {
            t.setIsConnect(false);
        }
        adapter.notifyDataSetChanged();

        saveTables(orderedTables);
    }

    // 显示连接提示对话框
    private void showConnectDialog(String mName) {
        final DeviceFoundDialog dialog = new DeviceFoundDialog(this);
        dialog.setName(mName);
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The check button opens HandShankCheckKeyActivity and then closes the dialog; cancel only
        // closes it.
        dialog.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HandShankYesActivity.this, HandShankCheckKeyActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * synchronized on the activity, so two calls cannot rebuild orderedTables and storedTables at
     * the same time.
     */
    protected synchronized void updateConnectionState(Boolean connected) {
        if (connected) {
            refreshListWithConnections();
        } else {
            showDisconnected();
        }
    }


    /**
     * Draws orderedTables directly, so any change to that list needs notifyDataSetChanged; item
     * ids are just positions.
     */
    private class HandShankAdapter extends BaseAdapter {
        private String tag = this.getClass().getSimpleName();

        @Override
        public int getCount() {
            return orderedTables.size();
        }

        @Override
        public Object getItem(int i) {
            return orderedTables.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            try {
                // Recycled rows are reused; both branches below set the icon, arrow, text colour
                // and text, so nothing from a previous row carries over.
                if (view == null)
                    view = LayoutInflater.from(HandShankYesActivity.this).inflate(R.layout.handshank_item, null);

                if (orderedTables.get(i).getIsConnect()) {
                    ((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.handshank_on_icon);
                    ((ImageView) view.findViewById(R.id.handshank_blue_arrow_img)).setImageResource(R.drawable.handshank_blue_open_icon);
                    ((TextView) view.findViewById(R.id.dsc)).setTextColor(getResources().getColor(R.color.handshank_connected_txt));
                    ((TextView) view.findViewById(R.id.dsc)).setText(getString(R.string.gamepad_conn_tip_connected));
                } else {
                    ((ImageView) view.findViewById(R.id.img)).setImageResource(R.drawable.handshank_off_icon);
                    ((TextView) view.findViewById(R.id.dsc)).setTextColor(getResources().getColor(R.color.handshank_disconnected_txt));
                    ((TextView) view.findViewById(R.id.dsc)).setText(getString(R.string.gamepad_conn_tip_disconnected));
                    ((ImageView) view.findViewById(R.id.handshank_blue_arrow_img)).setImageResource(R.drawable.handshank_blue_close_icon);
                }

                ((TextView) view.findViewById(R.id.handshank_name)).setText(orderedTables.get(i).getName());

                // The arrow is visible only for addresses in colon-separated MAC form; for other
                // addresses it keeps its space but is hidden.
                if (isMacAddress(orderedTables.get(i).getAddress())) {
                    view.findViewById(R.id.handshank_blue_arrow_img).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.handshank_blue_arrow_img).setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        private boolean isMacAddress(String address) {
            // Matches six two-digit hex groups joined by colons after upper-casing, so
            // aa:bb:cc:dd:ee:ff passes and aabbccddeeff does not.
            Pattern pattern = Pattern.compile("^[A-F0-9]{2}(:[A-F0-9]{2}){5}$");
            Matcher matcher = pattern.matcher(address.toUpperCase());
            return matcher.find();
        }
    }

    /**
     * Skips rows whose names DeviceFilter ignores and writes the rest one by one while holding the
     * DAO's lock; an exception stops the remaining rows and is only printed.
     */
    void saveTables(List<HandShankTable> tables) {
        try {
            synchronized (tableDao) {
                for (HandShankTable t : tables) {
                    if (!DeviceFilter.getInstance().isIgnoredDevice(t.getName())) {
                        saveTable(t);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<HandShankTable> loadTables() {
        List<HandShankTable> savedDevices = null;
        try {
            //根据时间排序
          savedDevices = tableDao.queryBuilder().distinct().orderDesc(HandShankTableDao.Properties.Time).list();

            // Ignored rows are deleted from the database and the list; i-- after remove keeps the
            // index on the row that slid into place, so with [X ignored, Y] Y is still checked at
            // index 0. If the query throws, null is returned.
            for (int i = 0; i < savedDevices.size(); i++) {
                HandShankTable t = savedDevices.get(i);
                if (DeviceFilter.getInstance().isIgnoredDevice(t.getName())) {
                    tableDao.delete(t);
                    savedDevices.remove(i--);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return savedDevices;
    }


    /**
     * True when at least one row has this address; any query error is swallowed and reported as
     * false.
     */
    public boolean isAddressStored(String address) {
        List<HandShankTable> savedDevices = null;
        try {
            savedDevices = tableDao.queryBuilder().orderAsc(HandShankTableDao.Properties.Time).where(HandShankTableDao.Properties.Address.eq(address)).list();
            if (savedDevices != null && savedDevices.size() > 0)
                return true;
        } catch (Exception e) {

        }
        return false;
    }

    public void saveTable(HandShankTable t) {
        // Addresses already stored go through update, and others through insertOrReplace.
        if (isAddressStored(t.getAddress())) {
            tableDao.update(t);
        } else {
            tableDao.insertOrReplace(t);
        }
    }

}
