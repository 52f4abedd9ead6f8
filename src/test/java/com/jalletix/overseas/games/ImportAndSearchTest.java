/*
 * Exercises importing ROM files from shared storage into the game directory and searching the
 * stored games. pick drives the real ExFilePicker screen and hands its result back to
 * PlayMainActivtiy. The copy ends in a toast, so the tests poll for that toast while running the
 * looper, then check the type -1 rows, the Local tab and the launch intent. Rows and files go
 * through DownloadManager and the game directory that GameTestSupport.dir returns.
 */
package com.jalletix.overseas.games;

import static com.jalletix.overseas.games.GameTestSupport.dir;
import static com.jalletix.overseas.games.GameTestSupport.game;
import static com.jalletix.overseas.games.GameTestSupport.idle;
import static com.jalletix.overseas.games.GameTestSupport.inFront;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrarex.arc.EmuActivity;
import com.gba.a.R;
import com.jalletix.overseas.main.activity.PlayMainActivtiy;
import com.jalletix.overseas.main.activity.PlaySearchActivity;
import com.jalletix.overseas.models.db.DownLoadModel;
import com.jalletix.overseas.tools.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import ru.bartwell.exfilepicker.data.ExFilePickerResult;
import ru.bartwell.exfilepicker.ui.activity.ExFilePickerActivity;

/** A ROM picked in ExFilePicker's screen is copied in, listed under Local and launches; search my games. */
@RunWith(RobolectricTestRunner.class)
public class ImportAndSearchTest {

    /**
     * Opens the picker the title bar's + starts, on a device whose storage is mounted and readable,
     * goes into the ROM's folder and taps the ROM; the picker's result goes back to My Games.
     */
    private static void pick(PlayMainActivtiy a, File rom) {
        // The title bar's + button only starts the picker; the picker is then built from the very
        // intent that was started, so it gets the same options.
        a.findViewById(R.id.bar_right_iv).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ExFilePickerActivity.class.getName(), intent.getComponent().getClassName());
        // Storage is mounted and the read permission granted before the picker is created, so it
        // can list the files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ExFilePickerActivity picker = Robolectric.buildActivity(ExFilePickerActivity.class, intent).setup().get();
        tap(picker, rom.getParentFile().getName());
        tap(picker, rom.getName());
        // Tapping a file finishes the picker at once, and its result code and intent are then
        // delivered to My Games as if the picker had returned.
        assertTrue(picker.isFinishing());
        shadowOf(a).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void tap(ExFilePickerActivity picker, String name) {
        // Lets the RecyclerView lay out its rows before searching them; only attached rows are
        // checked, by the file name they show.
        idle();
        RecyclerView list = picker.findViewById(ru.bartwell.exfilepicker.R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(ru.bartwell.exfilepicker.R.id.filename)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("the picker lists no " + name);
    }

    private static File onStorage(String path, String content) throws Exception {
        // Paths are under the external storage directory, and parent folders are created as
        // needed.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private static void awaitToast(String text) throws InterruptedException {
        // The toast arrives after the copy, so the looper runs every 20 ms for up to 10 s; a
        // timeout fails and shows the last toast text.
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importedRomShowsUnderLocalAndLaunches() throws Exception {
        File rom = onStorage("Download/pokemon.gba", "ROM");
        PlayMainActivtiy a = Robolectric.buildActivity(PlayMainActivtiy.class).setup().get();
        inFront(a);

        pick(a, rom);
        // The success toast is the file name followed by the toast_rom_su_str text.
        awaitToast("pokemon.gba" + a.getString(R.string.toast_rom_su_str));
        // Imported games are stored with type -1, and this single row is the one the Local tab, at
        // index 4, lists.
        assertEquals(1, DownloadManager.getInstance().getDownloadByType(-1).size());
        ListView local = MyGamesTest.tab(a, 4);
        assertEquals(1, local.getAdapter().getCount());
        assertEquals("pokemon.gba", MyGamesTest.name(local, 0));

        local.getAdapter().getView(0, null, local).performClick();
        idle();
        Intent emu = shadowOf(a).getNextStartedActivity();
        assertEquals(EmuActivity.class.getName(), emu.getComponent().getClassName());
        // The copy goes into a folder named after the file without its extension and keeps the
        // file's name, so pokemon.gba lands at pokemon/pokemon.gba with the same bytes.
        assertEquals(dir() + "pokemon/pokemon.gba", emu.getStringExtra("romPath"));
        assertArrayEquals("ROM".getBytes(), Files.readAllBytes(new File(emu.getStringExtra("romPath")).toPath()));
    }

    @Test
    public void aRomThatCannotBeCopiedIsNotImported() throws Exception {
        File rom = onStorage("Download/blocked.gba", "ROM");
        PlayMainActivtiy a = Robolectric.buildActivity(PlayMainActivtiy.class).setup().get();
        inFront(a);
        // A plain file stands where the ROM's game folder would go.
        new File(dir()).mkdirs();
        // A file named blocked stands where the blocked folder would be made, so the test expects
        // the failure toast and no row.
        Files.write(new File(dir() + "blocked").toPath(), "x".getBytes());
        pick(a, rom);
        awaitToast("Import failed");
        assertTrue(DownloadManager.getInstance().getDownloadByType(-1).isEmpty());
    }

    @Test
    public void romsPickedTogetherGoEachToItsOwnFolderAndRecord() throws Exception {
        File mario = onStorage("Download/mario.gba", "M");
        onStorage("Download/zelda.gba", "ZZ");
        PlayMainActivtiy a = Robolectric.buildActivity(PlayMainActivtiy.class).setup().get();
        inFront(a);
        // The picker UI is skipped here: the intent the button started is answered directly with a
        // result naming two files in one folder, under the "RESULT" extra.
        a.findViewById(R.id.bar_right_iv).performClick();
        ExFilePickerResult both = new ExFilePickerResult(mario.getParent(), Arrays.asList("mario.gba", "zelda.gba"));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT", both));
        long end = System.currentTimeMillis() + 10000;
        // Both copies finish off the main thread, so the test waits up to 10 s for two type -1
        // rows.
        while (DownloadManager.getInstance().getDownloadByType(-1).size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, DownloadManager.getInstance().getDownloadByType(-1).size());
        for (DownLoadModel m : DownloadManager.getInstance().getDownloadByType(-1)) {
            String name = m.getGameZipName().replace(".gba", "");
            assertEquals(dir() + name, m.getGamePath());
            // Each row's total size is its file's byte count, 1 for "M" and 2 for "ZZ", and each
            // row points to its own folder.
            assertEquals(name.equals("mario") ? 1 : 2, m.getTotalSize());
        }
        assertArrayEquals("M".getBytes(), Files.readAllBytes(new File(dir() + "mario/mario.gba").toPath()));
        assertArrayEquals("ZZ".getBytes(), Files.readAllBytes(new File(dir() + "zelda/zelda.gba").toPath()));
    }

    @Test
    public void searchFindsMyGamesByName() {
        // Earlier tests may have left ButterKnife's click debouncer off, which would drop the
        // clicks below.
        GameTestSupport.freshProcess();
        game("http://g.example/mario.zip", "Super Mario", 0, 1, "11");
        game("http://g.example/zelda.zip", "Zelda", 0, 1, "11");
        PlaySearchActivity a = Robolectric.buildActivity(PlaySearchActivity.class).setup().get();
        EditText edit = a.findViewById(R.id.edit_search_detail);
        ListView results = a.findViewById(R.id.playmain_listview);

        // Searching with an empty box shows a prompt instead of running a search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());

        edit.setText("nothing");
        // The search icon and the keyboard's search action both run a search; a keyword that
        // matches nothing shows "No more data" and leaves the list empty.
        a.findViewById(R.id.iv_search_detail).performClick();
        idle();
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getCount());

        edit.setText("mario");
        // "mario" matches only the row named Super Mario, not Zelda.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Super Mario", MyGamesTest.name(results, 0));

        // Tapping a result launches the finished game into its game folder; search rows are not
        // long-clickable, so they offer no delete.
        results.getAdapter().getView(0, null, results).performClick();
        idle();
        Intent emu = shadowOf(a).getNextStartedActivity();
        assertEquals(dir() + "mario/mario", emu.getStringExtra("romPath"));
        assertFalse(results.getAdapter().getView(0, null, results).isLongClickable());

        // A search with no match after one with a match empties the list on screen too.
        edit.setText("nothing");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Read from the ListView itself rather than by binding adapter rows.
        assertEquals(0, results.getCount());
    }
}
