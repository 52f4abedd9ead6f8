/*
 * Drives the gamepad screens with key events from devices registered through the InputManager
 * shadow. The gamepad entry of the settings grid opens HandShankNoActivity. There a key from a
 * gamepad-class device shows DeviceFoundDialog and stores the pad through the HandShankTable DAO,
 * and cancelling leads to HandShankYesActivity's list; a keyboard-class device is ignored. Other
 * tests check three things: the check-keys screen lights the pressed key, and the set-keys screen
 * saves a swapped mapping under the "KEY" section that both the check screen and KeyMapStore read
 * back. The mapping hub shows and opens only the console named by app_flag, which MdBuildHub makes
 * read APP_MD.
 */
package com.jalletix.overseas.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gba.a.R;
import com.jalletix.overseas.dialogs.DeviceFoundDialog;
import com.jalletix.overseas.joystick.ShadowDeviceKeyEvent;
import com.jalletix.overseas.joystick.keymap.KeyMapStore;
import com.jalletix.overseas.main.base.MyApplication;
import com.jalletix.overseas.models.db.HandShankTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gamepad manager, check keys, set keys and the key-mapping hub, driven by key events
 * of a named input device as the framework hands them to the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowDeviceKeyEvent.class)
public class GamepadScreensTest {

    /**
     * Device id shared by addDevice and the key events, so each event resolves to the pad
     * registered under it.
     */
    private static final int PAD = 7;

    @Test
    public void settingsGamepadFindsStoresAndListsPad() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_setting).performClick();
        idle();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.setting_gv);
        // Clicks the laid-out child at position 1, the gamepad entry, and checks which screen that
        // starts.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HandShankNoActivity.class.getName(), next.getComponent().getClassName());

        Activity no = Robolectric.buildActivity(HandShankNoActivity.class, next).setup().get();
        idle();
        // No dialog may exist yet. The pad is registered only after this point, so the screen has
        // to find it from the key event.
        assertNull(ShadowDialog.getLatestDialog());

        addDevice(PAD, "Test Pad", InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        press(no, PAD, KeyEvent.KEYCODE_BUTTON_A);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeviceFoundDialog && dialog.isShowing());
        assertEquals("Test Pad", ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
        List<HandShankTable> stored = MyApplication.getInstance().getDaoSession().getHandShankTableDao().loadAll();
        assertEquals(1, stored.size());
        // The stored address is the device descriptor, "pad-" plus the id, exactly as addDevice
        // builds it: id 7 gives "pad-7".
        assertEquals("pad-7", stored.get(0).getAddress());

        // Even cancelling the dialog moves on to HandShankYesActivity, whose intent is taken from
        // the started-activity queue.
        dialog.findViewById(R.id.cancel_tv).performClick();
        next = shadowOf(no).getNextStartedActivity();
        assertEquals(HandShankYesActivity.class.getName(), next.getComponent().getClassName());
        Activity yes = Robolectric.buildActivity(HandShankYesActivity.class, next).setup().get();
        idle();
        ListView list = (ListView) yes.findViewById(R.id.listview);
        // Footer rows are subtracted so that only stored pads are counted.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Test Pad", ((TextView) row.findViewById(R.id.handshank_name)).getText().toString());
        // The pad is still registered in the InputManager shadow, so its row must read as
        // connected.
        assertEquals(yes.getString(R.string.gamepad_conn_tip_connected),
                ((TextView) row.findViewById(R.id.dsc)).getText().toString());
    }

    @Test
    public void keyOfAKeyboardFindsNoPad() {
        Activity no = Robolectric.buildActivity(HandShankNoActivity.class).setup().get();
        // A device with only the keyboard source, sending a volume key, must not count as a pad:
        // no dialog appears and nothing is stored.
        addDevice(8, "gpio-keys", InputDevice.SOURCE_KEYBOARD);
        press(no, 8, KeyEvent.KEYCODE_VOLUME_UP);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(MyApplication.getInstance().getDaoSession().getHandShankTableDao().loadAll().isEmpty());
    }

    @Test
    public void checkKeysLightsThePressedKey() {
        addDevice(PAD, "Test Pad", InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        Activity check = Robolectric.buildActivity(HandShankCheckKeyActivity.class).setup().get();
        ImageView a = (ImageView) check.findViewById(R.id.a);
        send(check, PAD, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A);
        // getCreatedFromResId names the resource the drawable was loaded from, so the check is on
        // which image is set, not on its pixels.
        assertEquals(R.drawable.handshank_check_point_pressed, shadowOf(a.getDrawable()).getCreatedFromResId());
        send(check, PAD, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
        assertEquals(R.drawable.handshank_check_point_normal, shadowOf(a.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void setKeysRecordsSavesAndResets() {
        addDevice(PAD, "Test Pad", InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);
        Activity set = Robolectric.buildActivity(HandShankSetKeyActivity.class).setup().get();
        set.findViewById(R.id.a).performClick();
        // A is selected, then the pad's B is pressed, which assigns B to the on-screen A.
        press(set, PAD, KeyEvent.KEYCODE_BUTTON_B);
        set.findViewById(R.id.okButn).performClick();
        assertTrue(set.isFinishing());
        Map<String, String> keys = KeyMapStore.loadKeyMap("KEY");
        assertEquals(KeyEvent.KEYCODE_BUTTON_B + "", keys.get("KEY_A"));
        // KEY_B now holds BUTTON_A, so the two codes are swapped instead of both pointing at B;
        // KEY_START keeps its default.
        assertEquals(KeyEvent.KEYCODE_BUTTON_A + "", keys.get("KEY_B"));
        assertEquals(KeyEvent.KEYCODE_BUTTON_START + "", keys.get("KEY_START"));

        // check keys reads what was saved: the pad's B lights the A key
        Activity check = Robolectric.buildActivity(HandShankCheckKeyActivity.class).setup().get();
        send(check, PAD, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B);
        assertEquals(R.drawable.handshank_check_point_pressed,
                shadowOf(((ImageView) check.findViewById(R.id.a)).getDrawable()).getCreatedFromResId());

        set = Robolectric.buildActivity(HandShankSetKeyActivity.class).setup().get();
        // Reset writes the defaults at once with no OK, as the immediate read shows.
        set.findViewById(R.id.resetButn).performClick();
        keys = KeyMapStore.loadKeyMap("KEY");
        assertEquals(KeyEvent.KEYCODE_BUTTON_A + "", keys.get("KEY_A"));
        assertEquals(KeyEvent.KEYCODE_BUTTON_B + "", keys.get("KEY_B"));
    }

    @Test
    public void hubShowsThisBuildsConsole() {
        Activity hub = Robolectric.buildActivity(HandShankMapKeyActivity.class).setup().get();
        // Which console row is visible follows the build's app_flag string; in this build only GBA
        // is shown.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.gba_lay).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.fba_lay).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.nds_lay).getVisibility());

        hub.findViewById(R.id.lay_1).performClick();
        // Setting 0 reads true by default, so a single click on lay_1 must leave it false.
        assertFalse(KeyMapStore.booleanSetting(0));

        hub.findViewById(R.id.gba_lay).performClick();
        assertEquals(HandShankGBAActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hubOfAnMdBuildOpensMdKeys() {
        Activity hub = Robolectric.buildActivity(MdBuildHub.class).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.md_lay).getVisibility());
        hub.findViewById(R.id.md_lay).performClick();
        assertEquals(HandShankMDActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    /** The hub as an MD build has it: app_flag reads APP_MD. */
    public static class MdBuildHub extends HandShankMapKeyActivity {
        /**
         * Built once and cached, so every call returns the same wrapped Resources.
         */
        private Resources md;

        @Override
        public Resources getResources() {
            Resources r = super.getResources();
            if (md == null) {
                // The wrapper reuses the real assets, display metrics and configuration, and
                // changes only the answer for app_flag; every other string id passes through
                // unchanged.
                md = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.app_flag ? "APP_MD" : super.getString(id);
                    }
                };
            }
            return md;
        }
    }

    private static void addDevice(int id, String name, int sources) {
        InputManager im = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        // The descriptor "pad-" plus the id is what the stored pad's address is later compared
        // with.
        shadowOf(im).addInputDevice(InputDeviceBuilder.newBuilder().setId(id).setName(name)
                .setDescriptor("pad-" + id).setSources(sources).build());
    }

    private static void press(Activity activity, int deviceId, int code) {
        send(activity, deviceId, KeyEvent.ACTION_DOWN, code);
        send(activity, deviceId, KeyEvent.ACTION_UP, code);
    }

    private static void send(Activity activity, int deviceId, int action, int code) {
        // Both timestamps are zero here, unlike the press helper in ConsoleKeyMapTest; the source
        // is always gamepad, even for the keyboard device.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, 0, deviceId, 0, 0, InputDevice.SOURCE_GAMEPAD));
        // Idles after every event so that work the screen posts on a key runs before the next
        // assertion.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
