/*
 * Runs one scenario on each of nine console key-mapping screens supplied as parameters. A gamepad
 * is registered with the InputManager shadow, the screen is opened, key A is selected and the
 * pad's L1 pressed. The label is checked before OK and again in a freshly opened instance. Reset
 * followed by OK must then bring back the default label. Every step idles the main looper so that
 * work the screen posts runs before the next check. ShadowDeviceKeyEvent lets the built key events
 * report the registered pad.
 */
package com.jalletix.overseas.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.widget.TextView;

import com.gba.a.R;
import com.jalletix.overseas.joystick.ShadowDeviceKeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;

import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nine console key-mapping screens: opened by intent, console key A gets the pad's
 * L1, OK saves, reopening shows L1 on A, Reset (then OK) restores the default, shown again on
 * reopening. FBA and FC write the pad key on the button itself, the others on a label beside it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowDeviceKeyEvent.class)
public class ConsoleKeyMapTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each row gives the test title, the screen class, the view whose text shows A's mapping,
        // and the label A shows after reset. FBA's default is X, while the others show A.
        return Arrays.asList(new Object[][]{
                {"FBA", HandShankFBAActivity.class, R.id.a, "X"},
                {"FC", HandShankFCActivity.class, R.id.a, "A"},
                {"GBA", HandShankGBAActivity.class, R.id.a_tv, "A"},
                {"GBC", HandShankGBCActivity.class, R.id.a_tv, "A"},
                {"MD", HandShankMDActivity.class, R.id.a_tv, "A"},
                {"PS", HandShankPSActivity.class, R.id.a_tv, "A"},
                {"PSP", HandShankPSPActivity.class, R.id.a_tv, "A"},
                {"SFC", HandShankSFCActivity.class, R.id.a_tv, "A"},
                {"WSC", HandShankWSCActivity.class, R.id.a_tv, "A"},
        });
    }

    private final Class<? extends Activity> screen;
    private final int shownId;
    private final String defaultLabel;

    /**
     * name is consumed only by the runner's {0} title pattern.
     */
    public ConsoleKeyMapTest(String name, Class<? extends Activity> screen, int shownId, String defaultLabel) {
        this.screen = screen;
        this.shownId = shownId;
        this.defaultLabel = defaultLabel;
    }

    @Test
    public void mapSaveReopenReset() {
        int pad = addGamepad("Test Pad");

        Activity activity = open();
        click(activity, R.id.a);
        press(activity, pad, KeyEvent.KEYCODE_BUTTON_L1);
        assertEquals("L1", shown(activity));
        click(activity, R.id.okButn);
        // isFinishing confirms that OK closed the screen; the saved mapping itself is checked only
        // by opening a new instance.
        assertTrue(activity.isFinishing());

        activity = open();
        assertEquals("L1", shown(activity));
        click(activity, R.id.resetButn);
        click(activity, R.id.okButn);
        assertTrue(activity.isFinishing());

        assertEquals(defaultLabel, shown(open()));
    }

    private Activity open() {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        // An extra idle after setup lets anything posted during create and resume run before a
        // label is read.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** A tap, then the frame after it (ButterKnife takes one click per frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(Activity activity) {
        return ((TextView) activity.findViewById(shownId)).getText().toString();
    }

    /** A key press (down and up) from the gamepad, as the framework hands it to the screen. */
    private static void press(Activity activity, int deviceId, int code) {
        // Down and up share one timestamp, and each is followed by an idle.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // The arguments are down time, event time, action, key code, repeat count, meta state,
            // device id, scan code, flags and source. The device id is what ShadowDeviceKeyEvent
            // resolves to the registered pad.
            activity.dispatchKeyEvent(new KeyEvent(now, now, action, code, 0, 0, deviceId, 0, 0,
                    InputDevice.SOURCE_GAMEPAD));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int addGamepad(String name) {
        // The fixed id 100 is the one later passed to press, so events resolve to this device; the
        // descriptor is derived from the same id.
        int id = 100;
        InputManager im = (InputManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_SERVICE);
        shadowOf(im).addInputDevice(InputDeviceBuilder.newBuilder().setId(id).setName(name)
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).setDescriptor("pad-" + id).build());
        return id;
    }
}
