/*
 * Starts the launcher MainActivity under Robolectric and walks through its bottom tabs, Back
 * handling and download tip. back sends a full key press and then runs the looper. The static exit
 * flag is reset after each test, so a Back from one test cannot count as the first of two in the
 * next.
 */
package com.jalletix.overseas.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.gba.a.R;
import com.jalletix.overseas.main.activity.MainActivity;
import com.jalletix.overseas.main.activity.PlayMainActivtiy;
import com.jalletix.overseas.main.base.MyActivity;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.main.fragment.HomeFragment;
import com.jalletix.overseas.main.fragment.SettingFragment;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * MyApplication and the launcher MainActivity come up on Home; the Settings tab shows the
 * grid and Back returns Home; the Play tab opens My Games; Back on Home asks for a second Back;
 * the red tip shows while a download is unfinished.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MainActivity a) {
        // Sends a full press, down then up, as a real key does.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** A new process starts with the two-second exit window closed. */
    @After
    public void closeExitWindow() {
        ReflectionHelpers.setStaticField(MyActivity.class, "isExit", false);
    }

    @Test
    public void startTabsAndBack() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewPager pager = a.findViewById(R.id.main_viewpager);
        assertEquals(0, pager.getCurrentItem());
        // The first fragment the manager holds is Home, and the Home radio button is checked.
        assertTrue(a.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertTrue(((RadioButton) a.findViewById(R.id.tab_home)).isChecked());

        a.findViewById(R.id.tab_setting).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        GridView grid = a.findViewById(R.id.setting_gv);
        // Settings shows a grid of five entries, and the grid is on screen.
        assertEquals(5, grid.getAdapter().getCount());
        assertTrue(grid.isShown());

        // Back on Settings returns to Home without finishing the activity.
        back(a);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) a.findViewById(R.id.tab_home)).isChecked());
        assertFalse(a.isFinishing());

        // Play starts My Games as a separate screen, while the pager and the checked tab stay on
        // Home.
        a.findViewById(R.id.tab_play).performClick();
        idle();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayMainActivtiy.class.getName(), play.getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) a.findViewById(R.id.tab_home)).isChecked());

        // The second Back within 2 s would end the process (System.exit), as the app does.
        back(a);
        // The first Back on Home only shows this toast and leaves the activity running.
        assertEquals("One more exit program", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void redTipWhileADownloadIsUnfinished() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View tip = c.get().findViewById(R.id.main_tip_iv);
        // With no stored download the tip is invisible, not gone.
        assertEquals(View.INVISIBLE, tip.getVisibility());

        String dir = MyApplication.getInstance().getAppRootPath();
        // A row at status 3 with progress 40 is an unfinished download.
        DownloadManager.getInstance().insertDownload(new DownLoadModel("http://g.example/a.zip", "1", dir,
                dir + "a", dir + "a.zip", 0, "1M", 0, 3, 40, "Alpha", "a.zip", "", "0", 0, "11"));
        // Pausing and resuming the screen makes it read the stored rows again, so the tip picks up
        // the new row.
        c.pause().resume();
        assertEquals(View.VISIBLE, tip.getVisibility());
    }
}
