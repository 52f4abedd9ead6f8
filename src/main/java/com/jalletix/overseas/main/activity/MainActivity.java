/*
 * Hosts the main screen: a non-swiping pager with home, setting and detail fragments at indexes 0,
 * 1 and 2, driven by a bottom radio group. bindClicks builds the pager and the tab listener,
 * showPage moves the pager, and onPageSelected keeps currentFragment in step for the back key and
 * download events. The tip image is placed from the screen width and shown while DownloadManager
 * reports unfinished downloads, which is checked on resume and on each download event.
 */
package com.jalletix.overseas.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gba.a.R;
import com.jalletix.baselibrary.utils.DensityUtil;
import com.jalletix.baselibrary.widgets.NoSwipeViewPager;
import com.jalletix.overseas.adapters.TabFragmentAdapter;
import com.jalletix.overseas.dot.DotService;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.main.fragment.DetailFragment;
import com.jalletix.overseas.main.fragment.HomeFragment;
import com.jalletix.overseas.main.fragment.SettingFragment;
import com.jalletix.overseas.models.event.DownloadResultEvent;
import com.jalletix.overseas.tools.DownloadManager;

/**
 * 1)完成进入主页
 * 2)完成ViewPage与底部导航栏之前的联系
 *
 */
public class MainActivity extends MyActivity {

    @Bind(R.id.main_viewpager)
    NoSwipeViewPager mainViewpager;//禁止滑动的切换界面

    @Bind(R.id.view_line)
    View viewLine;

    @Bind(R.id.tab_home)
    RadioButton tabHome;//底部选项

    @Bind(R.id.tab_play)
    RadioButton tabPlay;//底部选项

    @Bind(R.id.tab_setting)
    RadioButton tabSetting;//底部选项

    @Bind(R.id.tabs_rg)
    RadioGroup tabsRg;//底部选项按钮

    @Bind(R.id.main_tip_iv)
    ImageView mainTipIv;

    private final String homeTag = "home";//Fragment标识

    private final String settingTag = "setting";

    private final String detailTag = "detail";

    private int currentTab = 0;

    private int startIndex;//Intent 进来的标识

    private Fragment currentFragment;

    private TabFragmentAdapter pagerAdapter;

    private int tipMargin = 0;

    //view绑定
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Only index extras 0, 1 and 2 select a page; any other value leaves the pager where it
        // is.
        startIndex = getIntent().getIntExtra("index", 0);
        switch (startIndex) {
            case 0:
                showPage(0);
                break;
            case 1:
                showPage(1);
                break;
            case 2:
                showPage(2);
                break;
        }

        //提示图片的位置适配
        tipMargin = DensityUtil.dip2px(context, 15);
        // Example: a 1080-pixel-wide screen where 15dp is 30 pixels puts the tip at left 900 + 30
        // = 930 and top 15.
        int startPoint = getScreenWidth() * 5 / 6;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.leftMargin = startPoint + tipMargin;
        rl.topMargin = tipMargin / 2;
        mainTipIv.setLayoutParams(rl);
        startDotService();


    }

    private void startDotService() {
        //启动DotService
        Intent intent = new Intent(context, DotService.class);
        startService(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void bindClicks(View... views) {
        super.bindClicks(views);
        hideTopBar();
        //绑定ViewPage的适配器
        setupViewPager();
        //绑定选项
        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTipVisibility();
    }

    @Override
    public void onUserEvent(DownloadResultEvent e) {
        super.onUserEvent(e);

        // Events with status 5 are ignored; all others refresh the tip and are passed to
        // SettingFragment when it is the current page.
        if (e.status != 5) {
            updateTipVisibility();
            //给fragment更改ui显示
            if (currentFragment instanceof SettingFragment) {
                SettingFragment fragment = (SettingFragment) currentFragment;
                fragment.onDownloadResult(e);
            }
        }
    }

    private void updateTipVisibility() {
        //获取是否下载完成
        if (DownloadManager.getInstance().getAllNotFinishDownload()) {
            //未下载完 就显示提示
            mainTipIv.setVisibility(View.VISIBLE);
        } else {
            //下载完成则隐藏
            mainTipIv.setVisibility(View.INVISIBLE);
        }
    }

    //选项的绑定
    private void setupTabs() {
        // The group is looked up again here, and the result replaces the bound field.
        tabsRg = (RadioGroup) findViewById(R.id.tabs_rg);
        tabsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_home:
                        //现在的Tab的索引位置
                        showPage(0);//实现界面跳转
                        currentTab = 0;
                        break;
                    // Setting shows pager index 1 but records currentTab as 2, which tab_play
                    // checks for to restore this tab.
                    case R.id.tab_setting:
                        showPage(1);
                        currentTab = 2;
                        break;
                    // Play does not switch pages: it re-checks the tab recorded in currentTab,
                    // which fires this listener again for that tab, and then starts
                    // PlayMainActivtiy. With currentTab 0, home is checked and page 0 is shown
                    // again.
                    case R.id.tab_play:
                        if (currentTab == 0) {
                            currentTab = 0;
                            tabHome.setChecked(true);//假如面对首页model 首页选项还是为选中模式
                        } else if (currentTab == 2) {
                            currentTab = 2;
                            tabSetting.setChecked(true);//假如面对设置model 设置选项还是为选中模式
                        }
                        startActivity(new Intent(context, PlayMainActivtiy.class));//跳转至玩法界面进行
                        break;
                }
            }
        });
    }

    private void setupViewPager() {
        mainViewpager.setPagingEnabled(false);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new HomeFragment(), homeTag);
        pagerAdapter.addFragment(new SettingFragment(), settingTag);
        pagerAdapter.addFragment(new DetailFragment(), detailTag);

        // A limit of 3 covers all three fragments, so none is destroyed when switching.
        mainViewpager.setOffscreenPageLimit(3);
        mainViewpager.setAdapter(pagerAdapter);
        //添加页面切换监听
        mainViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only page 0 syncs the tab group, by clicking its first child; other pages leave
                // the checked tab as the caller set it.
                if (position == 0) {
                    tabsRg.getChildAt(position).performClick();
                }
                // onKeyDown and onUserEvent test currentFragment, so it is accurate only after the
                // pager has reported a selection.
                currentFragment = pagerAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Unused
            }
        });

        showPage(0);//默认为首页

    }

    //当前界面跳转页面
    public void showPage(int i) {
        // true asks the pager to animate the move.
        mainViewpager.setCurrentItem(i, true);
    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back on the setting or detail page returns to page 0 and consumes the key; in every
        // other case MyActivity handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity instanceof MainActivity
                && (currentFragment instanceof SettingFragment || currentFragment instanceof DetailFragment)) {
            showPage(0);
            handled = true;
            //实现效果：点击返回键 用户在设置界面或者统计界面 ---> 跳转至最初界面
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
