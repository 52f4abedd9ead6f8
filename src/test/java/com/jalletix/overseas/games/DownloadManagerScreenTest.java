/*
 * Drives DownloadManagerActivity against a loopback ZipServer and against rows stored through
 * GameTestSupport.game, reading the expandable list the way the list itself binds rows. A download
 * starts through the activity, and awaitStatus then steps the main looper until the stored status
 * changes. The screen is paused and resumed before titles and buttons are read, so the assertions
 * see the rows as they are stored at that point. The server exists only in tests that download,
 * and tearDown stops it.
 */
package com.jalletix.overseas.games;

import static com.jalletix.overseas.games.GameTestSupport.awaitStatus;
import static com.jalletix.overseas.games.GameTestSupport.game;
import static com.jalletix.overseas.games.GameTestSupport.idle;
import static com.jalletix.overseas.games.GameTestSupport.inFront;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calrarex.arc.EmuActivity;
import com.gba.a.R;
import com.jalletix.overseas.adapters.DownloadManagerAdapter;
import com.jalletix.overseas.main.activity.DownloadManagerActivity;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * A game started as a home row starts it shows under "Downloading" while it runs,
 * pauses and resumes from the manager's button, lands in "History" and opens from there; delete
 * one and clear history ask first.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerScreenTest {

    /**
     * Set only by tests that download; tearDown stops it so its port and pool threads end with the
     * test.
     */
    private GameTestSupport.ZipServer server;
    private ActivityController<DownloadManagerActivity> screen;

    /**
     * Built through the activity's own newIntent with the title Downloads, then marked as the
     * front task, which the app checks through the shadow task list.
     */
    private DownloadManagerActivity open() {
        screen = Robolectric.buildActivity(DownloadManagerActivity.class,
                DownloadManagerActivity.newIntent(MyApplication.getInstance(), "Downloads")).setup();
        inFront(screen.get());
        return screen.get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static ExpandableListAdapter list(DownloadManagerActivity a) {
        return ((ExpandableListView) a.findViewById(R.id.download_listview)).getExpandableListAdapter();
    }

    /**
     * Binds a fresh, expanded group view with no convertView and reads its title, which carries
     * the group's row count, e.g. "History(2)".
     */
    private static String groupTitle(DownloadManagerActivity a, int group) {
        View v = list(a).getGroupView(group, true, null, null);
        return ((TextView) v.findViewById(R.id.down_title_tx)).getText().toString();
    }

    /** Binds the row as the list does and returns its operation button. */
    private static TextView button(DownloadManagerActivity a, int group, int child) {
        View v = list(a).getChildView(group, child, false, null, null);
        return v.findViewById(R.id.btnOp);
    }

    @Test
    public void downloadRunsPausesResumesAndOpensFromHistory() throws Exception {
        server = new GameTestSupport.ZipServer();
        // A 300 ms wait after each of up to 16 pieces keeps the download running for seconds, long
        // enough for the Pause click to land mid-file.
        server.pieceDelayMs = 300;
        DownloadManagerActivity a = open();
        assertEquals(0, list(a).getGroupCount());

        // Started as a home row starts it; the manager is shown next.
        String url = server.url("mario");
        a.startDownload("Mario", url, "7", "http://img.example/mario.png", "1M", "11");
        // Status 5 is the running state whose row the test expects to show Pause under
        // Downloading.
        awaitStatus(url, 5);
        screen.pause().resume();
        assertEquals("Downloading(1)", groupTitle(a, 0));
        assertEquals("Pause", button(a, 0, 0).getText().toString());

        // After the Pause click the test waits for status 3, whose row shows Resume; the partial
        // zip on disk by then is the length kept.
        button(a, 0, 0).performClick();
        awaitStatus(url, 3);
        long kept = new File(GameTestSupport.dir() + "mario.zip").length();
        assertTrue(kept > 0);
        screen.pause().resume();
        assertEquals("Resume", button(a, 0, 0).getText().toString());

        // With no delay the rest arrives at once. The resumed request must ask only for the bytes
        // past those kept, so the single recorded Range is "bytes=<kept>-"; the first request
        // carried no Range and recorded nothing.
        server.pieceDelayMs = 0;
        button(a, 0, 0).performClick();
        awaitStatus(url, 1);
        assertEquals("[bytes=" + kept + "-]", server.ranges.toString());
        // Once finished (status 1), the Downloading group disappears, the game is the only row
        // under History and shows Open, and the zip entry mario/mario is unpacked into the game
        // folder byte for byte.
        assertEquals(1, list(a).getGroupCount());
        assertEquals("History(1)", groupTitle(a, 0));
        assertEquals("Open", button(a, 0, 0).getText().toString());
        File rom = new File(GameTestSupport.dir() + "mario/mario");
        assertArrayEquals(server.rom, Files.readAllBytes(rom.toPath()));

        // Open hands the unpacked ROM's path to EmuActivity as the romPath extra.
        button(a, 0, 0).performClick();
        idle();
        Intent emu = shadowOf(a).getNextStartedActivity();
        assertEquals(EmuActivity.class.getName(), emu.getComponent().getClassName());
        assertEquals(rom.getPath(), emu.getStringExtra("romPath"));
    }

    @Test
    public void aFailedDownloadShowsRetryAndRetryFinishesIt() throws Exception {
        server = new GameTestSupport.ZipServer();
        // Every request gets a 404 with no body, so the row ends at status 4, stays under
        // Downloading and shows Retry.
        server.status = 404;
        DownloadManagerActivity a = open();
        String url = server.url("luigi");
        a.startDownload("Luigi", url, "7", "http://img.example/luigi.png", "1M", "11");
        awaitStatus(url, 4);
        assertEquals("Downloading(1)", groupTitle(a, 0));
        assertEquals("Retry", button(a, 0, 0).getText().toString());

        // Retry makes a new request, which now succeeds and unpacks luigi/luigi.
        server.status = 200;
        button(a, 0, 0).performClick();
        awaitStatus(url, 1);
        assertEquals("History(1)", groupTitle(a, 0));
        assertTrue(new File(GameTestSupport.dir() + "luigi/luigi").isFile());
    }

    @Test
    public void deleteOneAndClearHistoryAskFirst() {
        // Zelda at status 3 goes under Downloading, and the two status 1 rows form History, the
        // second group.
        game("http://g.example/zelda.zip", "Zelda", 0, 3, "11");
        game("http://g.example/metroid.zip", "Metroid", 0, 1, "12");
        game("http://g.example/kirby.zip", "Kirby", 0, 1, "12");
        DownloadManagerActivity a = open();
        assertEquals("Downloading(1)", groupTitle(a, 0));
        assertEquals("History(2)", groupTitle(a, 1));

        // Long press, then Cancel: nothing is deleted.
        list(a).getChildView(0, 0, false, null, null).findViewById(R.id.item_ll).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete this game?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The dialog_button_ok button closes the dialog and keeps the game; dialog_button_cancel,
        // used below, is the one that deletes.
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(DownloadManager.getInstance().isExist("http://g.example/zelda.zip"));

        // Long press, then OK: the row goes.
        list(a).getChildView(0, 0, false, null, null).findViewById(R.id.item_ll).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_cancel).performClick();
        // Advances the main looper 250 ms so that any work the confirm posts for later has run.
        // With its only row gone, Downloading drops out and History becomes group 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNull(DownloadManager.getInstance().getDownloadByUrl("http://g.example/zelda.zip"));
        assertEquals("History(2)", groupTitle(a, 0));

        // Clear on the history title, then OK: history is empty.
        list(a).getGroupView(0, true, null, null).findViewById(R.id.down_clear_tx).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Clear all download history?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(DownloadManager.getInstance().getAllFinishDownload().isEmpty());
        assertEquals(0, list(a).getGroupCount());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void recycledRowsShowTheirOwnSizesAndAMissingGroupAPlainTitle() {
        // Every seeded row totals 1024 bytes unless changed here; A and B get 4096, and B is also
        // half done.
        DownLoadModel done = game("http://g.example/a.zip", "A", 0, 1, "11");
        DownLoadModel running = game("http://g.example/b.zip", "B", 0, 5, "11");
        done.setTotalSize(4096);
        running.setTotalSize(4096);
        running.setProgress(50);
        List<DownLoadModel> rows = Arrays.asList(done, game("http://g.example/c.zip", "C", 0, 4, "11"),
                game("http://g.example/d.zip", "D", 0, 8, "11"), running, game("http://g.example/e.zip", "E", 0, 3, "11"));
        // The adapter is built directly from two groups, the five rows and a null second group,
        // with no activity behind it.
        DownloadManagerAdapter adapter = new DownloadManagerAdapter(MyApplication.getInstance(), Arrays.asList(rows, null), null);
        // One view is bound first and then passed back as convertView, as a list recycles rows, so
        // each bind must overwrite what the previous row left in it.
        View row = adapter.getChildView(0, 0, false, null, null);
        // A failed download (4) and a failed unzip (8) show their own total, not the row's before.
        for (int failed = 1; failed <= 2; failed++) {
            // Binding A (4096) into the view before each failed row checks that the failed row's
            // own 1024 total, shown as "1.00KB", replaces A's value.
            adapter.getChildView(0, 0, false, row, null);
            assertEquals("1.00KB", text(adapter.getChildView(0, failed, false, row, null), R.id.appTotalSize));
        }
        // A paused one shows its own sizes.
        adapter.getChildView(0, 3, false, row, null);
        assertEquals("0B/1.00KB", text(adapter.getChildView(0, 4, false, row, null), R.id.appSize));
        // A null group still binds a title, only without a count.
        assertEquals("Downloading", text(adapter.getGroupView(1, false, null, null), R.id.down_title_tx));
    }
}
