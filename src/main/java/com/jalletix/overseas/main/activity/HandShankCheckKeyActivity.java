/*
 * Shows a gamepad layout and lights up the on-screen button that matches each pad key, so the user
 * can check that the buttons work. On resume it reads the saved key map, or a default set of
 * Android key codes, and builds a table from key code to image view and normal and pressed
 * drawables. Pad key events from the base class go to handleKeyDown and handleKeyUp, which post
 * image swaps and a click sound to the main thread. The soundPlaying flag keeps a second press
 * from lighting up until a release clears it. The three buttons either return to
 * HandShankYesActivity or open HandShankSetKeyActivity, passing the "from" extra along.
 */
package com.jalletix.overseas.main.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.papa.controller.core.PadKeyEvent;
import com.papa.controller.core.PadMotionEvent;
import com.jalletix.overseas.joystick.keymap.DeviceFilter;
import com.jalletix.overseas.joystick.keymap.KeyMapStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 检测键位 界面
 */

public class HandShankCheckKeyActivity extends HandShankBaseActivity {

    @Bind(R.id.titleText)
    TextView titleText;

    /**
     * Keyed by Android key code. The four D-pad entries share one view id and differ only in their
     * pressed image.
     */
    private HashMap<Integer, KeyIndicator> keyIndicators = new HashMap<>(); // A, B, up, left, etc
    /**
     * Maps a name from the key map to a key code; by default "KEY_A" maps to KEYCODE_BUTTON_A.
     */
    private HashMap<String, Integer> keyCodes = new HashMap<>();

    /**
     * Set by handleKeyDown when a press is shown and cleared by showNormal for a mapped key. While
     * it is set, further key downs show nothing.
     */
    private boolean soundPlaying;
    private SoundPool soundPool;

    /**
     * Created with the activity's fields on the main thread, so posted runnables touch views on
     * that thread.
     */
    Handler handler = new Handler();

    /**
     * The "from" intent extra, or null when it is absent.
     */
    String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handshank_check_key);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            fromPage = getIntent().getStringExtra("from");
        }
        initialize();
    }

    private void initSound() {
        // The single sample loaded here is the one playClickSound plays by id.
        soundPool = new SoundPool(21, AudioManager.STREAM_MUSIC, 10);
        soundPool.load(this, R.raw.jiejitoubi, 1);
    }

    private void playClickSound() {
        soundPool.play(1, 1, 1, 1, 0, 1);
    }

    /**
     * With no "from" value the screen just closes. With "first" it returns to the existing
     * HandShankYesActivity. Any other value does nothing.
     */
    @OnClick(R.id.backImage)
    void backImage() {
        if (TextUtils.isEmpty(fromPage)) {
            finish();
            return;
        } else {
            if (fromPage.equals("first")) {
                Intent intent = new Intent(this, HandShankYesActivity.class);
                //不要实例化新的Activity，复用栈中A Activity上方的所有Activity将会被移除
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @OnClick(R.id.okButn)
    void okButn() {
        Intent intent = new Intent(this, HandShankYesActivity.class);
        //不要实例化新的Activity，复用栈中A Activity上方的所有Activity将会被移除
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * With a "from" value, the value is forwarded and this screen closes. Without one, the set-key
     * screen opens on top and this screen stays.
     */
    @OnClick(R.id.errButn)
    void errButn() {
        Intent intent = new Intent(this, HandShankSetKeyActivity.class);
        if (!TextUtils.isEmpty(fromPage)) {
            intent.putExtra("from", fromPage);
            startActivity(intent);
            finish();
        } else {
            startActivity(intent);
        }
    }

    void initialize() {
        initSound();
        setupTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadKeyMappings();
    }

    @Override
    protected void onDestroy() {
        // The sound pool is released before the superclass teardown.
        soundPool.release();
        super.onDestroy();
    }

    private void setupTitle() {

        // move the focus to the layout
        View v = findViewById(R.id.handshank_check_layout);
        v.requestFocus();

        titleText.setText(getResources().getString(R.string.gamepad_check_key));
    }

    private void loadKeyMappings() {
        // Rebuilt on every resume, so changes made on the set-key screen show up on return.
        keyCodes.clear();

        Map<String, String> map = KeyMapStore.loadKeyMap("KEY");
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = map.get(key);
            // Stored values are parsed as ints; a non-numeric value throws NumberFormatException
            // here.
            keyCodes.put(key, Integer.parseInt(value));
        }

        // Defaults are used only when the saved map is completely empty; a partial map is used as
        // it is.
        if (keyCodes.size() == 0) {
            // no saved key mapping, so load the defaults
            keyCodes.put("KEY_START", KeyEvent.KEYCODE_BUTTON_START);
            keyCodes.put("KEY_SELECT", KeyEvent.KEYCODE_BUTTON_SELECT);
            keyCodes.put("KEY_X", KeyEvent.KEYCODE_BUTTON_X);
            keyCodes.put("KEY_A", KeyEvent.KEYCODE_BUTTON_A);
            keyCodes.put("KEY_Y", KeyEvent.KEYCODE_BUTTON_Y);
            keyCodes.put("KEY_B", KeyEvent.KEYCODE_BUTTON_B);
            keyCodes.put("KEY_L1", KeyEvent.KEYCODE_BUTTON_L1);
            keyCodes.put("KEY_L2", KeyEvent.KEYCODE_BUTTON_L2);
            keyCodes.put("KEY_R1", KeyEvent.KEYCODE_BUTTON_R1);
            keyCodes.put("KEY_R2", KeyEvent.KEYCODE_BUTTON_R2);
            keyCodes.put("KEY_DPAD_LEFT", KeyEvent.KEYCODE_DPAD_LEFT);
            keyCodes.put("KEY_DPAD_UP", KeyEvent.KEYCODE_DPAD_UP);
            keyCodes.put("KEY_DPAD_RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT);
            keyCodes.put("KEY_DPAD_DOWN", KeyEvent.KEYCODE_DPAD_DOWN);
            keyCodes.put("KEY_BUTTON_THUMBR", KeyEvent.KEYCODE_BUTTON_THUMBR);
            keyCodes.put("KEY_BUTTON_THUMBL", KeyEvent.KEYCODE_BUTTON_THUMBL);

        }
        buildKeyIndicators(keyCodes);
    }

    /**
     * If two names share a key code, the later put wins. With the default map, KEYCODE_BUTTON_A
     * maps to view a with the point drawables.
     */
    private void buildKeyIndicators(Map<String, Integer> map) {
        keyIndicators.clear();

        keyIndicators.put(map.get("KEY_Y"), new KeyIndicator(R.id.y, R.drawable.handshank_check_point_normal, R.drawable.handshank_check_point_pressed));
        keyIndicators.put(map.get("KEY_A"), new KeyIndicator(R.id.a, R.drawable.handshank_check_point_normal, R.drawable.handshank_check_point_pressed));


        keyIndicators.put(map.get("KEY_X"), new KeyIndicator(R.id.x, R.drawable.handshank_check_point_normal, R.drawable.handshank_check_point_pressed));
        keyIndicators.put(map.get("KEY_B"), new KeyIndicator(R.id.b, R.drawable.handshank_check_point_normal, R.drawable.handshank_check_point_pressed));

        keyIndicators.put(map.get("KEY_L1"), new KeyIndicator(R.id.handshank_check_lb, R.drawable.handshank_check_lb_normal, R.drawable.handshank_check_lb_pressed));
        keyIndicators.put(map.get("KEY_L2"), new KeyIndicator(R.id.handshank_check_ls, R.drawable.handshank_check_ls_normal, R.drawable.handshank_check_ls_pressed));
        keyIndicators.put(map.get("KEY_R1"), new KeyIndicator(R.id.handshank_check_rb, R.drawable.handshank_check_rb_normal, R.drawable.handshank_check_rb_pressed));
        keyIndicators.put(map.get("KEY_R2"), new KeyIndicator(R.id.handshank_check_rs, R.drawable.handshank_check_rs_normal, R.drawable.handshank_check_rs_pressed));

        keyIndicators.put(map.get("KEY_BUTTON_THUMBL"), new KeyIndicator(R.id.handshank_check_stick_l, R.drawable.handshank_check_stick_normal, R.drawable.handshank_check_stick_pressed));
        keyIndicators.put(map.get("KEY_BUTTON_THUMBR"), new KeyIndicator(R.id.handshank_check_stick_r, R.drawable.handshank_check_stick_normal, R.drawable.handshank_check_stick_pressed));

        //十字键
        keyIndicators.put(map.get("KEY_DPAD_LEFT"), new KeyIndicator(R.id.handshank_check_cross,R.drawable.handshank_check_cross_bg, R.drawable.handshank_check_cross_left));
        keyIndicators.put(map.get("KEY_DPAD_UP"), new KeyIndicator(R.id.handshank_check_cross,R.drawable.handshank_check_cross_bg, R.drawable.handshank_check_cross_top));
        keyIndicators.put(map.get("KEY_DPAD_RIGHT"), new KeyIndicator(R.id.handshank_check_cross,R.drawable.handshank_check_cross_bg, R.drawable.handshank_check_cross_right));
        keyIndicators.put(map.get("KEY_DPAD_DOWN"), new KeyIndicator(R.id.handshank_check_cross,R.drawable.handshank_check_cross_bg, R.drawable.handshank_check_cross_down));
    }

    /**
     * Ignored devices return before any image changes. Both branches return false, because the
     * base onPadKey returns false.
     */
    @Override
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {
        String deviceName = event.getDeviceName();
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {

            return false;
        } else {

            // Every action other than a key down is handled as a release.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                handleKeyDown(event.getKeyCode(), toKeyEvent(event));
            } else {
                handleKeyUp(event.getKeyCode(), toKeyEvent(event));
            }

            boolean handled = false;

            handled |= super.onPadKey(padIndex, event);
            return handled;
        }
    }

    @Override
    protected boolean onPadMotion(PadMotionEvent event) {

        boolean handled = false;
        // The result is simply the base class's result, which is false.
        handled |= super.onPadMotion(event);
        return handled;
    }

    //  handleKeyDown and handleKeyUp show the pressed and the normal image of the button mapped to the key code;
    //  the back key is passed on to the activity.

    public boolean handleKeyUp(int keyCode, KeyEvent event) {

        // The device is looked up again from the device id that toKeyEvent copied over.
        String deviceName = event.getDevice().getName();
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            return false;
        } else {
            boolean handled = false;

            // The back key is passed to Activity.onKeyUp instead of changing any image.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyUp(keyCode, event);
            }

            handled = true;

            // An unmapped key gives null, and showNormal then does nothing, so it also does not
            // clear soundPlaying.
            KeyIndicator indicator = keyIndicators.get(keyCode);
            showNormal(indicator);

        return handled;
        }
    }

    /**
     * Posts to the main-thread handler; the click sound plays and the image changes only for a
     * mapped key.
     */
    void showPressed(final KeyIndicator indicator) {
        handler.post(new Runnable() {
            public void run() {
                if (indicator != null) {
                    playClickSound();

                    ImageView v = findViewById(indicator.viewId);
                    v.setImageResource(indicator.pressedImage);
                    v.invalidate();
                }
            }
        });
    }

    void showNormal(final KeyIndicator indicator) {
        handler.post(new Runnable() {
            public void run() {
                if (indicator != null) {
                    ImageView v = findViewById(indicator.viewId);
                    v.setImageResource(indicator.normalImage);
                    v.invalidate();
                    soundPlaying = false;
                }
            }
        });
    }

    /**
     * Any exception on this path is printed, and the key then falls through to Activity.onKeyDown,
     * the same path the back key takes.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        String deviceName;
        try {

            deviceName = event.getDevice().getName();
            if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
                return false;
            } else {
                boolean handled = false;

                // Volume keys are applied here before the back check, and are then returned as
                // handled like any other non-back key.
                adjustVolume(event);

                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    handled = true;

                    // While a press is shown, every other key down is skipped, including repeats
                    // of the same key, until a mapped release clears the flag.
                    if (!soundPlaying) {
                        KeyIndicator indicator = keyIndicators.get(keyCode);
                        // only wait for the release when a button image was pressed
                        if (indicator != null) {
                            soundPlaying = true;
                            showPressed(indicator);
                        }
                    }

                    return handled;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only volume up and volume down change anything. They move the music stream one step with the
     * system volume panel and feedback sound; other keys are ignored.
     */
    private void adjustVolume(KeyEvent event) {
        int keyCode;
        AudioManager audiomanager;
        keyCode = event.getKeyCode();

        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
        }

    }

    /**
     * Holds resource ids: the ImageView to update and the drawables for its released and pressed
     * states.
     */
    private class KeyIndicator {
        public int viewId;
        public int normalImage;
        public int pressedImage;

        public KeyIndicator(int v, int ni, int pi) {
            viewId = v;
            normalImage = ni;
            pressedImage = pi;
        }
    }


}
