/*
 * Tests the My Games screen, PlayMainActivtiy, on rows seeded through GameTestSupport.game. It
 * checks the tab titles and per-tab counts, long-press delete through the confirm dialog, the
 * search bar, and launching a finished game into EmuActivity with a gameStart record. tab and name
 * are also used by ImportAndSearchTest to read lists the same way.
 */
package com.jalletix.overseas.games;

import static com.jalletix.overseas.games.GameTestSupport.dir;
import static com.jalletix.overseas.games.GameTestSupport.game;
import static com.jalletix.overseas.games.GameTestSupport.idle;
import static com.jalletix.overseas.games.GameTestSupport.inFront;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarex.arc.EmuActivity;
import com.gba.a.R;
import com.jalletix.overseas.main.activity.PlayMainActivtiy;
import com.jalletix.overseas.main.activity.PlaySearchActivity;
import com.jalletix.overseas.dot.DotRequestManager;
import com.jalletix.overseas.models.db.DotRequestTable;
import com.jalletix.overseas.tools.DownloadManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** My games lists the stored games by tab, launches one, deletes after a confirm. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    /**
     * Takes the fragment for page i from the pager's adapter and reads its list; that fragment's
     * view must already exist, otherwise getView returns null and the lookup throws.
     */
    static ListView tab(PlayMainActivtiy a, int i) {
        ViewPager pager = a.findViewById(R.id.release_viewpager);
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return f.getView().findViewById(R.id.playmain_listview);
    }

    static String name(ListView list, int row) {
        // Binds the row fresh, with no convertView, and reads the name it shows.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.playmain_item_name_tx)).getText().toString();
    }

    @Test
    public void tabsListGamesByTypeAndLongPressDeletes() {
        // The typeStr codes decide which genre tabs a row joins; type -1 marks a local ROM, which
        // goes to Local even though its path is not a URL.
        game("http://g.example/contra.zip", "Contra", 0, 1, "11");
        game("http://g.example/tekken.zip", "Tekken", 0, 1, "41,12");
        game("/sdcard/roms/pong.gba", "Pong", -1, 1, "");
        PlayMainActivtiy a = Robolectric.buildActivity(PlayMainActivtiy.class).setup().get();
        inFront(a);
        idle();

        TabLayout tabs = a.findViewById(R.id.release_tab_layout);
        String[] titles = {"All", "ACT", "FTG", "STG", "Local"};
        // Each tab's count is checked against its title, and All holds all three games.
        int[] counts = {3, 1, 1, 1, 1};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(titles[i], counts[i], tab(a, i).getAdapter().getCount());
        }
        assertEquals("Contra", name(tab(a, 1), 0));
        assertEquals("Tekken", name(tab(a, 3), 0));
        assertEquals("Pong", name(tab(a, 4), 0));

        // Long press asks; Cancel keeps the game, OK deletes it from every tab.
        ListView act = tab(a, 1);
        act.getAdapter().getView(0, null, act).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this game?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The dialog_button_ok button closes the dialog and keeps Contra; dialog_button_cancel,
        // used next, is the one that deletes.
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(DownloadManager.getInstance().isExist("http://g.example/contra.zip"));

        act.getAdapter().getView(0, null, act).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        // Advances the main looper 250 ms so that any work the confirm posts for later has run;
        // afterwards ACT is empty and All holds two games.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNull(DownloadManager.getInstance().getDownloadByUrl("http://g.example/contra.zip"));
        assertEquals(0, tab(a, 1).getAdapter().getCount());
        assertEquals(2, tab(a, 0).getAdapter().getCount());

        // The search bar opens the search screen.
        GameTestSupport.freshProcess();
        // The clicks above may have left ButterKnife's debouncer off, which is why freshProcess
        // runs first, or this click would be dropped.
        a.findViewById(R.id.layout_search_ll).performClick();
        idle();
        assertEquals(PlaySearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchOpensTheEmulatorAndRecordsTheStart() throws Exception {
        game("http://g.example/metroid.zip", "Metroid", 0, 1, "12");
        game("http://g.example/zelda.zip", "Zelda", 0, 5, "11");
        PlayMainActivtiy a = Robolectric.buildActivity(PlayMainActivtiy.class).setup().get();
        inFront(a);
        idle();
        ListView all = tab(a, 0);
        // The test does not fix the order of rows in All, so it finds Metroid's index by name.
        int metroid = name(all, 0).equals("Metroid") ? 0 : 1;

        // A game still downloading does not launch.
        all.getAdapter().getView(1 - metroid, null, all).performClick();
        // Zelda at status 5 is still downloading, so tapping it starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Taken before the tap, so the stored open time must be at least this value.
        long before = System.currentTimeMillis();
        all.getAdapter().getView(metroid, null, all).performClick();
        idle();
        Intent emu = shadowOf(a).getNextStartedActivity();
        assertEquals(EmuActivity.class.getName(), emu.getComponent().getClassName());
        String romPath = dir() + "metroid/metroid";
        assertEquals(romPath, emu.getStringExtra("romPath"));
        // The same path also travels inside the jsonData extra as JSON.
        assertEquals(romPath, new JSONObject(emu.getStringExtra("jsonData")).getString("romPath"));
        assertTrue(DownloadManager.getInstance().getDownloadByUrl("http://g.example/metroid.zip").getOpenRecentTime() >= before);

        List<DotRequestTable> records = DotRequestManager.getInstance().loadAll();
        // The launch appends a gameStart event, last in the DotRequestManager store, carrying the
        // game id "7" that game() gives every row.
        DotRequestTable start = records.get(records.size() - 1);
        assertEquals("gameStart", start.getEventType());
        assertEquals("7", start.getGameId());
    }
}
