/*
 * Opens the main screen, switches to the settings tab and walks the five cells of its grid. Each
 * cell's title text is checked, a click on it must start the matching screen, and every entry but
 * Gamepad must pass its title along as the "title" extra. The test then checks the Downloads
 * cell's tip image: it is invisible with no game recorded, and visible once GameTestSupport.game
 * has added one and the activity has been paused and resumed. The Feedback cell's tip stays
 * invisible throughout.
 */
package com.jalletix.overseas.games;

import static com.jalletix.overseas.games.GameTestSupport.game;
import static com.jalletix.overseas.games.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gba.a.R;
import com.jalletix.overseas.main.activity.DownloadManagerActivity;
import com.jalletix.overseas.main.activity.FaceTransferHomePageActivity;
import com.jalletix.overseas.main.activity.FeedBackActivity;
import com.jalletix.overseas.main.activity.HandShankNoActivity;
import com.jalletix.overseas.main.activity.MainActivity;
import com.jalletix.overseas.main.activity.MoreSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings grid lists five entries, each opens its screen; Downloads has a badge. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGridTest {

    @Test
    public void entriesOpenTheirScreensAndDownloadsShowsTheBadge() {
        // setup() runs the activity through create, start and resume, so the tab views exist
        // before they are clicked.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.tab_setting).performClick();
        // Lets queued main-looper work run so the settings grid and its adapter are in place
        // before they are read.
        idle();
        GridView grid = a.findViewById(R.id.setting_gv);
        ListAdapter adapter = grid.getAdapter();

        String[] titles = {"Transfer", "Gamepad", "Downloads", "Feedback", "More"};
        Class<?>[] screens = {FaceTransferHomePageActivity.class, HandShankNoActivity.class,
                DownloadManagerActivity.class, FeedBackActivity.class, MoreSettingActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // Cells are built straight from the adapter with no recycled view, so each check sees
            // a freshly bound row whatever the grid has laid out.
            View cell = adapter.getView(i, null, grid);
            assertEquals(titles[i], ((TextView) cell.findViewById(R.id.setting_item_tx)).getText().toString());
            grid.performItemClick(cell, i, i);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // only the start caused by its own click.
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Index 1 is Gamepad, whose intent is not checked for a title extra.
            if (i != 1) {
                assertEquals(titles[i], started.getStringExtra("title"));
            }
        }

        assertEquals(View.INVISIBLE, adapter.getView(2, null, grid).findViewById(R.id.setting_item_tip_iv).getVisibility());
        game("http://g.example/zelda.zip", "Zelda", 0, 3, "11");
        // The badge is read again only after pause and resume, so the grid has to refresh its tip
        // state on resume, not when the game is added.
        c.pause().resume();
        assertEquals(View.VISIBLE, adapter.getView(2, null, grid).findViewById(R.id.setting_item_tip_iv).getVisibility());
        assertEquals(View.INVISIBLE, adapter.getView(3, null, grid).findViewById(R.id.setting_item_tip_iv).getVisibility());
    }
}
