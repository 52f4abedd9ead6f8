/*
 * Shows the game library as five tabbed lists and lets the user import a ROM file or folder from
 * storage into the app's game directory. initViews builds one PlayMainItemFragment per tab type
 * and wires the top-right icon to an ExFilePicker. The picker's result comes back in
 * onActivityResult, which resolves each chosen entry and passes it to handleSelectedPath. That
 * method copies on a worker thread and posts the outcome to messageHandler on the main thread. The
 * handler dismisses the loading dialog, records a successful import in the DownloadManager
 * database and forwards a local-type DownloadResultEvent to every tab.
 */
package com.jalletix.overseas.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.jalletix.baselibrary.utils.FileUtils;
import com.jalletix.baselibrary.utils.LogUtils;
import com.jalletix.baselibrary.download.DownloadUtils;
import com.jalletix.baselibrary.widgets.NoSwipeViewPager;
import com.jalletix.overseas.adapters.TabFragmentAdapter;
import com.jalletix.overseas.common.TabTypeInterface;
import com.jalletix.overseas.main.base.AppFragment;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.main.fragment.PlayMainItemFragment;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.models.event.DownloadResultEvent;
import com.jalletix.overseas.tools.CheckPathTools;
import com.jalletix.overseas.tools.DownloadManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ru.bartwell.exfilepicker.ExFilePicker;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;

public class PlayMainActivtiy extends MyActivity {

    private TabFragmentAdapter pagerAdapter;

    @Bind(R.id.part_search_tx)
    TextView partSearchTx;
    @Bind(R.id.release_tab_layout)
    TabLayout releaseTabLayout;
    @Bind(R.id.release_viewpager)
    NoSwipeViewPager releaseViewpager;
    private String appFlag;
    private String filePath;

    /**
     * typeIds and tabTitles are parallel arrays: index i gives tab i both its title and its typeId
     * argument, so index 4 pairs Local with TYPE_LOCAL. The loop is bounded by tabTitles.length,
     * so both arrays must keep the same length and order.
     */
    private final int[] typeIds = new int[]{TabTypeInterface.TYPE_ALL, TabTypeInterface.TYPE_ACTION,
            TabTypeInterface.TYPE_FIGHT, TabTypeInterface.TYPE_SHOOTING, TabTypeInterface.TYPE_LOCAL};
    private final String[] tabTitles = new String[]{"All", "ACT", "FTG", "STG", "Local"};
    /**
     * Read once when the activity object is created; every copy target and saved path below is
     * built by appending to this string.
     */
    private String gameDirectory = MyApplication.getInstance().getGameDirectory();
    public EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playmain);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews(View... views) {
        super.initViews(views);
        setTitleText(getString(R.string.play_title_str));
        appFlag = getResources().getString(R.string.app_flag);
        setRightIcon(R.mipmap.ic_grey_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExFilePicker fileChooser = new ExFilePicker();

                fileChooser.setCanChooseOnlyOneItem(true);
                // PSP and DC builds pick a whole directory and other builds a single file;
                // handleSelectedPath uses the same flag test to choose between a folder copy and a
                // file copy.
                if (appFlag.equals("APP_PSP") || appFlag.equals("APP_DC")) {
                    fileChooser.setChoiceType(ExFilePicker.ChoiceType.DIRECTORIES); //需要获取文件夹
                } else {
                    fileChooser.setChoiceType(ExFilePicker.ChoiceType.FILES);
                }
                fileChooser.setNewFolderButtonDisabled(true);
                fileChooser.setSortButtonDisabled(true);
                fileChooser.setQuitButtonEnabled(true);
                fileChooser.setUseFirstItemAsUpEnabled(true);

                // Request code 9 is what onActivityResult checks to recognise this picker's
                // result.
                fileChooser.start(activity, 9);
            }
        });
        partSearchTx.setText(getResources().getString(R.string.toast_search_str));

        eventBus = new EventBus();
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        for (int i = 0; i < tabTitles.length; i++) {
            Fragment itemFragment = new PlayMainItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("typeId", typeIds[i]);
            itemFragment.setArguments(bundle);
            pagerAdapter.addFragment(itemFragment, tabTitles[i]);
        }
        releaseViewpager.setPagingEnabled(true);
        // Keeping as many off-screen pages as there are tabs keeps every tab's page created while
        // the pager lives, not only the neighbours of the visible one.
        releaseViewpager.setOffscreenPageLimit(tabTitles.length);
        releaseViewpager.setAdapter(pagerAdapter);
        releaseTabLayout.setupWithViewPager(releaseViewpager);
    }

    @Override
    public void onUserEvent(DownloadResultEvent event) {
        super.onUserEvent(event);
        // Each page is cast to AppFragment, so every fragment added in initViews must be one; the
        // event goes to every tab, not just the visible one.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            AppFragment appFragment = (AppFragment) pagerAdapter.getItem(i);
            appFragment.onDownloadResult(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than a successful pick from request 9 is ignored.
        if (resultCode == RESULT_OK && requestCode == 9) {
            ExFilePickerResult result = ExFilePickerResult.getFromIntent(data);
            // A result with no entries does nothing; otherwise each name is joined to the picked
            // directory path.
            if (result != null && result.getCount() > 0) {
                String path = result.getPath();
                List<String> names = result.getNames();
                for (int i = 0; i < names.size(); i++) {
                    File file = new File(path, names.get(i));
                    // Errors are caught per entry, so one entry that fails to resolve does not
                    // stop the rest.
                    try {
                        filePath = CheckPathTools.getPath(this, Uri.fromFile(file));
                        LogUtils.log(">>>>>>>>>>>>>filePath:" + filePath);
                        handleSelectedPath(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Copies the chosen ROM or folder into gameDirectory on a worker thread. A null or empty path
     * only shows the failure toast. Each call keeps its own names and size, so several entries can
     * be copied at once.
     */
    private void handleSelectedPath(final String path) {
        LogUtils.log(">>>>path:" + path);
        if (path != null && !path.isEmpty()) {
            // fileName is everything after the last slash, so /sdcard/roms/game.gba gives
            // game.gba.
            final String fileName = path.substring(path.lastIndexOf("/") + 1);
            if (appFlag.equals("APP_PSP") || appFlag.equals("APP_DC")) {
                // In directory mode the picked folder's own name serves as the folder name.
                final String folderName = fileName;
                showLoading(context.getResources().getString(R.string.dialog_zip_ing_content), true);//显示Loading
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log(">>>>path:" + path);
                        File f = new File(path);
                        // For folders fileSize is the total folder size; for files it is the file
                        // length. saveImportedRom stores it.
                        long fileSize = FileUtils.getFolderSize(f);
                        LogUtils.log(">>>>filedirtwo:" + gameDirectory);
                        File dir = new File(gameDirectory);
                        // Creates gameDirectory if it is missing, before the folder copy writes
                        // into it.
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The outcome is posted to messageHandler instead of being handled here,
                        // because dismissing the loading dialog and showing toasts must happen on
                        // the main thread.
                        if (FileUtils.copyFolder(path, gameDirectory)) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = new Object[]{path, fileName, folderName, fileSize};
                            messageHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            messageHandler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {
                // For a file, the extension is what follows the last dot and folderName is the
                // name without that extension, so game.gba gives ext gba and folderName game.
                final String ext = path.substring(path.lastIndexOf(".") + 1);
                final String folderName = fileName.replace("." + ext, "");

                showLoading(context.getResources().getString(R.string.dialog_zip_ing_content), true);//显示Loading
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log(">>>>path:" + path);
                        LogUtils.log(">>>>filedir:" + gameDirectory);
                        File f = new File(path);
                        long fileSize = f.length();
                        // Each file import gets its own subfolder, so game.gba is copied to
                        // gameDirectory + game/game.gba.
                        File dir = new File(gameDirectory + folderName + "/");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (FileUtils.copyFile(path, gameDirectory + folderName + "/" + folderName + "." + ext)) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = new Object[]{path, fileName, folderName, fileSize};
                            messageHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            messageHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }
        } else {
            showShortToast(context.getResources().getString(R.string.toast_rom_fail_str));
        }
    }

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is dismissed for both outcomes before the switch.
            dismissLoading();
            switch (msg.what) {
                case 1: //复制成功
                    // obj holds the copy's path, file name, folder name and size.
                    Object[] copied = (Object[]) msg.obj;
                    saveImportedRom((String) copied[0], (String) copied[1], (String) copied[2], (Long) copied[3]);
                    // Runs after the record is saved, then passes the source path with TYPE_LOCAL
                    // to every tab through onUserEvent.
                    onUserEvent(new DownloadResultEvent(1, (String) copied[0], TabTypeInterface.TYPE_LOCAL));
                    break;
                case 2: //复制失败
                    showShortToast(context.getResources().getString(R.string.toast_rom_fail_str));
                    break;
            }
        }
    };

    /**
     * 导入Rom到数据库
     */
    private void saveImportedRom(String selectedPath, String fileName, String folderName, long fileSize) {
        // Paths are built by appending names to gameDirectory, and the display name drops .zip, so
        // game.zip becomes game. The size is also stored pre-formatted through
        // DownloadUtils.formatSizeWithDecimals.
        DownLoadModel downLoadModel = new DownLoadModel(selectedPath, "-1",
                gameDirectory, gameDirectory + folderName,
                gameDirectory + fileName, fileSize,
                DownloadUtils.formatSizeWithDecimals(fileSize), TabTypeInterface.TYPE_LOCAL, 1, 0,
                fileName.replace(".zip", ""), fileName, "", "0",
                System.currentTimeMillis(), "");
        DownloadManager downloadManager = DownloadManager.getInstance();
        //先判断有没有下载过
        if (!downloadManager.isExist(downLoadModel.getDownloadUrl())) {
            downloadManager.insertDownload(downLoadModel);
        }
    }

    @OnClick({R.id.layout_search_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_search_ll:
                // Opens the search screen; the click arrives through the listener set up in the
                // view binder.
                Intent intent = new Intent(context, PlaySearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
