/*
 * Lets the user remap a gamepad: tapping an on-screen key selects it, and the next released pad
 * key assigns its code to that key name. keyMap, shared by all handlers, maps key code strings to
 * key names; focusedButton holds the selection, and styleByKeyName gives each key its view id and
 * its normal, selected and mapped looks. onCreate binds the views, then initViews builds the
 * styles and an empty keyMap before attaching listeners. okButn fills gaps, adds the thumb keys
 * and saves the map as name to code under "KEY"; resetButn saves a default set and clears the
 * screen.
 */
package com.jalletix.overseas.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.papa.controller.core.PadKeyEvent;
import com.jalletix.overseas.joystick.keymap.DeviceFilter;
import com.jalletix.overseas.joystick.keymap.KeyMapStore;
import com.jalletix.overseas.joystick.keymap.KeyMappings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HandShankSetKeyActivity extends HandShankBaseActivity implements View.OnClickListener {
    @Bind(R.id.l2)
    Button l2;
    @Bind(R.id.l1)
    Button l1;
    @Bind(R.id.r2)
    Button r2;
    @Bind(R.id.r1)
    Button r1;

    @Bind(R.id.up)
    Button up;
    @Bind(R.id.left)
    Button left;
    @Bind(R.id.right)
    Button right;
    @Bind(R.id.down)
    Button down;

    @Bind(R.id.select)
    Button select;
    @Bind(R.id.start)
    Button start;
    @Bind(R.id.x)
    Button x;
    @Bind(R.id.y)
    Button y;
    @Bind(R.id.a)
    Button a;
    @Bind(R.id.b)
    Button b;

    /**
     * The key button waiting for a pad key; null when none is selected, and set back to null after
     * each capture and on reset.
     */
    private Button focusedButton;
    /**
     * Key code as a decimal string to key name. Putting a code that is already present replaces
     * its old name, which frees that name for selection again.
     */
    private Map<String, String> keyMap;
    /**
     * Keyed by the same names the buttons carry as tags, since onClick and captureKeyMapping look
     * styles up by tag.
     */
    private Map<String, ButtonStyle> styleByKeyName;
    /**
     * Rebuilt by fillUnmappedKeys. unmappedKeyCodes holds code strings and unassignedKeyNames
     * holds key names.
     */
    private List<String> unmappedKeyCodes;
    private List<String> unassignedKeyNames;
    /**
     * The "from" intent extra; backImage treats null or empty, "first", and any other value
     * differently.
     */
    String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handshank_set_key);
        // Binding must follow setContentView so the ids can be found, and initViews must follow
        // binding because it uses the bound fields.
        ButterKnife.bind(this);
        if (getIntent()!=null){
            fromSource = getIntent().getStringExtra("from");
        }
        initViews();
    }
    /**auto fill unmapped keys
     * keyMap -> full map
     * styleByKeyName -> keyName : style*/
    private void fillUnmappedKeys() {
        // Both lists are rebuilt on every call; codes in keyMap that are absent from
        // KeyMappings.keyCodes play no part.
        unmappedKeyCodes = new ArrayList<>();
        unassignedKeyNames = new ArrayList<>();
        for (String keyName : KeyMappings.keyCodes.keySet()) { // get unassigned keys
            if (!keyMap.containsValue(keyName)) { // all keys
                unassignedKeyNames.add(keyName);
            }
        }
        for (Integer keyCode : KeyMappings.keyCodes.values()) { // get unmapped keys
            if (!keyMap.containsKey( keyCode + "")) { // all key values
                unmappedKeyCodes.add( keyCode + "");
            }
        }
        // First pass: a name whose own table code is still free gets that code back. Example: with
        // a table of KEY_A to 10 and KEY_B to 11, and keyMap holding only 10 to KEY_B, KEY_A is
        // unassigned and 11 is unmapped; 10 is taken, so KEY_A is left over.
        Iterator<String> iterator = unassignedKeyNames.iterator();
        while (iterator.hasNext()) {
            String unAssignedKeyName = iterator.next();
            Integer keyCode = KeyMappings.keyCodes.get(unAssignedKeyName);
            if (unmappedKeyCodes.contains( keyCode + "")) {
                // Removing through the iterator keeps the loop valid while the name list shrinks;
                // the code is removed by value as a String, not by index.
                iterator.remove();
                unmappedKeyCodes.remove( keyCode + "");
                keyMap.put(keyCode + "", unAssignedKeyName);
            }
        }
        // Leftovers are paired in list order only when the counts match; in the example one name
        // and one code remain, so 11 maps to KEY_A. When the counts differ, nothing more is
        // assigned.
        if (unmappedKeyCodes.size() == unassignedKeyNames.size()) {
            for (int i = 0; i < unmappedKeyCodes.size(); i++) {
                keyMap.put(unmappedKeyCodes.get(i), unassignedKeyNames.get(i));
            }
        }
    }

    @OnClick(R.id.okButn) void okButn() {
        // Only a map below 14 entries is completed; the thumb entries are put afterwards, so they
        // never count toward the 14 and replace any name already stored for those two codes.
        if (keyMap.size() < 14) {
            fillUnmappedKeys();
        }
        keyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBR+"", "KEY_BUTTON_THUMBR");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBL+"", "KEY_BUTTON_THUMBL");
        KeyMapStore.saveKeyMap("KEY", byName(keyMap));
        Intent intent = new Intent(this, HandShankYesActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a HandShankYesActivity already in the task and closes
        // the activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.resetButn) void resetButn() {
        resetKeyMap();
    }
    @OnClick(R.id.backImage) void backImage() {
        // "first" opens HandShankYesActivity the same way okButn does, but without saving; any
        // other non-empty value leaves this screen open.
        if (TextUtils.isEmpty(fromSource)) {
            finish();
        } else if (fromSource.equals("first")){
            Intent intent = new Intent(this, HandShankYesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    void initViews() {
        // Styles and keyMap must exist before listeners are attached, since onClick reads both.
        initButtonStyles();
        bindClickListeners();
    }

    /**
     * reset default pad key
     */
    private void resetKeyMap() {
        // Every key button is drawn normal; D-pad styles have a text color of 0, so only their
        // background changes.
        for (Iterator<String> iterator = styleByKeyName.keySet().iterator(); iterator.hasNext();) {
            String keyName = iterator.next();
            ButtonStyle style = styleByKeyName.get(keyName);
            Button button = (Button) findViewById(style.viewId);
            button.setBackgroundResource(style.normalBackground);
            if (style.normalTextColor != 0) {
                button.setTextColor(getResources().getColor(style.normalTextColor));
            }
        }
        // The default set maps each standard gamepad code to its own name, 16 entries including
        // both thumb buttons, and is saved at once in the same name-to-code form okButn uses.
        keyMap.clear();
        keyMap.put(KeyEvent.KEYCODE_BUTTON_START+"", "KEY_START");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_SELECT+"", "KEY_SELECT");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_X+"", "KEY_X");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_A+"", "KEY_A");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_Y+"", "KEY_Y");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_B+"", "KEY_B");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_L1+"", "KEY_L1");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_L2+"", "KEY_L2");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_R1+"", "KEY_R1");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_R2+"", "KEY_R2");
        keyMap.put(KeyEvent.KEYCODE_DPAD_LEFT+"", "KEY_DPAD_LEFT");
        keyMap.put(KeyEvent.KEYCODE_DPAD_UP+"", "KEY_DPAD_UP");
        keyMap.put(KeyEvent.KEYCODE_DPAD_RIGHT+"", "KEY_DPAD_RIGHT");
        keyMap.put(KeyEvent.KEYCODE_DPAD_DOWN+"", "KEY_DPAD_DOWN");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBR+"", "KEY_BUTTON_THUMBR");
        keyMap.put(KeyEvent.KEYCODE_BUTTON_THUMBL+"", "KEY_BUTTON_THUMBL");
        KeyMapStore.saveKeyMap("KEY", byName(keyMap));
        // Clearing after the save leaves nothing mapped on screen, so an OK with no new captures
        // sends the empty map through fillUnmappedKeys, whose first pass gives each table name its
        // own table code where no two names share one.
        keyMap.clear();
        focusedButton = null;
        Toast.makeText(this, this.getString(R.string.gamepad_keymap_success), Toast.LENGTH_LONG).show();
    }

    /**
     * The "KEY" section is kept as key name -> code, the way its readers look it up.
     */
    private static Map<String, String> byName(Map<String, String> codeToName) {
        // If two codes carry the same name, only the entry iterated last survives, and keyMap's
        // HashMap order decides which.
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : codeToName.entrySet()) {
            map.put(entry.getValue(), entry.getKey());
        }
        return map;
    }

    /**
     * init button styles
     */
    private void initButtonStyles() {
        // Fourteen entries, one per bound button; face and shoulder keys share one drawable set,
        // SELECT and START another, and each D-pad direction has its own.
        styleByKeyName = new HashMap();
        styleByKeyName.put("KEY_L1", new ButtonStyle(R.id.l1, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));

        styleByKeyName.put("KEY_L2", new ButtonStyle(R.id.l2, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));

        styleByKeyName.put("KEY_R1", new ButtonStyle(R.id.r1, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));

        styleByKeyName.put("KEY_R2", new ButtonStyle(R.id.r2, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));

        styleByKeyName.put("KEY_Y", new ButtonStyle(R.id.y, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));
        styleByKeyName.put("KEY_X", new ButtonStyle(R.id.x, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));
        styleByKeyName.put("KEY_A", new ButtonStyle(R.id.a, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));
        styleByKeyName.put("KEY_B", new ButtonStyle(R.id.b, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));

        styleByKeyName.put("KEY_SELECT", new ButtonStyle(R.id.select, R.drawable.handshank_set_skey_normal, R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));
        styleByKeyName.put("KEY_START", new ButtonStyle(R.id.start, R.drawable.handshank_set_skey_normal, R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt));

        // Zero text colors mark the D-pad keys, whose text color onClick, resetKeyMap and
        // refreshButtonStyles leave unchanged.
        styleByKeyName.put("KEY_DPAD_UP", new ButtonStyle(R.id.up, R.drawable.handshank_set_top_normal, R.drawable.handshank_set_top_selected, R.drawable.handshank_set_top_pressed, 0, 0, 0));
        styleByKeyName.put("KEY_DPAD_DOWN", new ButtonStyle(R.id.down, R.drawable.handshank_set_down_normal, R.drawable.handshank_set_down_selected, R.drawable.handshank_set_down_pressed, 0, 0, 0));
        styleByKeyName.put("KEY_DPAD_LEFT", new ButtonStyle(R.id.left, R.drawable.handshank_set_left_normal, R.drawable.handshank_set_left_selected, R.drawable.handshank_set_left_pressed, 0, 0, 0));
        styleByKeyName.put("KEY_DPAD_RIGHT", new ButtonStyle(R.id.right, R.drawable.handshank_set_right_normal, R.drawable.handshank_set_right_selected, R.drawable.handshank_set_right_pressed, 0, 0, 0));

        keyMap = new HashMap();
    }

    /**
     * init listener
     */
    private void bindClickListeners() {
        // The activity handles all fourteen key buttons itself; OK, reset and back are wired
        // separately through their bound methods.
        l2.setOnClickListener(this);
        l1.setOnClickListener(this);
        r2.setOnClickListener(this);
        r1.setOnClickListener(this);

        x.setOnClickListener(this);
        y.setOnClickListener(this);
        a.setOnClickListener(this);
        b.setOnClickListener(this);

        up.setOnClickListener(this);
        down.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);

        start.setOnClickListener(this);
        select.setOnClickListener(this);

    }

    /**
     * button onclick: selects the button whose key is to be mapped next
     */
    @Override
    public void onClick(View v) {
        // The tag is the key name. A key that already has a code is ignored, so it can be chosen
        // again only after its code is given to another key or after a reset.
        String keyName = (String) v.getTag();
        if (!keyMap.containsValue(keyName)) {
            if (focusedButton != null) {
                // Tapping the selected key again keeps it selected and changes nothing.
                if (keyName.equals(focusedButton.getTag())) {
                    return;
                }
                // The previous selection returns to its normal look before the new button takes
                // the selected look.
                ButtonStyle style = this.styleByKeyName.get(focusedButton.getTag());
                focusedButton.setBackgroundResource(style.normalBackground);
                if (style.normalTextColor != 0) {
                    focusedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));
                }
            }
            focusedButton = (Button) v;
            ButtonStyle style = this.styleByKeyName.get(focusedButton.getTag());
            focusedButton.setBackgroundResource(style.selectedBackground);
            if (style.normalTextColor != 0) {
                focusedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
            }
        }
    }

    /**
     * Shows mapped keys as pressed and all others as normal.
     */
    private void refreshButtonStyles() {
        // Run after each capture so that a key whose code was just taken over by another key drops
        // back from mapped to normal.
        for (Map.Entry<String, ButtonStyle> item : styleByKeyName.entrySet()) {
            String keyName = item.getKey();
            ButtonStyle style = this.styleByKeyName.get(keyName);

            if (keyMap.containsValue(keyName)) {
                Button button = (Button) findViewById(style.viewId);
                if (style.normalTextColor != 0) {
                    button.setTextColor(getResources().getColor(style.pressedTextColor));
                }
                button.setBackgroundResource(style.pressedBackground);
            } else {
                Button button = (Button) findViewById(style.viewId);
                if (style.normalTextColor != 0) {
                    button.setTextColor(getResources().getColor(style.normalTextColor));
                }
                button.setBackgroundResource(style.normalBackground);
            }
        }
    }


    /**
     * Resource ids for one key button: its view, plus a background drawable and a text color for
     * each of the normal, selected and pressed (mapped) looks; a text color of 0 means the text
     * color is left alone.
     */
    private class ButtonStyle {
        public int viewId;
        public int normalBackground;
        public int selectedBackground;
        public int pressedBackground;
        public int normalTextColor;
        public int selectedTextColor;
        public int pressedTextColor;

        public ButtonStyle(int viewId, int normalBackground, int selectedBackground, int pressedBackground, int normalTextColor, int selectedTextColor, int pressedTextColor) {
            this.viewId = viewId;
            this.normalBackground = normalBackground;
            this.selectedBackground = selectedBackground;
            this.pressedBackground = pressedBackground;
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
            this.pressedTextColor = pressedTextColor;
        }
    }

    @Override
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {
        // Ignored devices are dropped without reaching the base handler. Otherwise a mapping is
        // captured only on key up, and the event is still passed on.
        boolean result;
        String deviceName = event.getDeviceName();
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            result = false;
        } else {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                captureKeyMapping(event.getKeyCode(), toKeyEvent(event));
            }
            // The base handler runs for every event that passes the filter, captured or not, and
            // its result is what this method returns; captureKeyMapping's result is not used here.
            result = super.onPadKey(padIndex, event);
        }
        return result;
    }
    /**
     * Assigns the pressed key code to the selected button's key.
     */
    public boolean captureKeyMapping(int keyCode, KeyEvent event) {
        // The device check repeats the one in onPadKey, so a direct caller is filtered too.
        String deviceName = event.getDevice().getName();
        boolean result;
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            result = false;
        } else {
            // Thumb keys are consumed without being mapped; okButn and resetKeyMap store them
            // under fixed names instead.
            if (keyCode == KeyEvent.KEYCODE_BUTTON_THUMBL || keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR) {

                result = true;
            } else if(keyCode == KeyEvent.KEYCODE_BACK){
                // Back goes to the activity's normal key-up handling rather than being mapped.
                result = super.onKeyUp(keyCode, event);
            }
            else if (focusedButton != null) {
                String keyName = (String) focusedButton.getTag();
                // The code is the entry's key, so pressing a code already assigned moves it to
                // this key and frees the old one. Example: if code 11 maps to KEY_X and KEY_Y is
                // selected, pressing 11 leaves 11 to KEY_Y and KEY_X unmapped.
                keyMap.put(keyCode + "", keyName);
                ButtonStyle style = this.styleByKeyName.get(focusedButton.getTag());
                focusedButton.setBackgroundResource(style.pressedBackground);
                focusedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_pressed_txt));
                // With the selection cleared, further pad keys change nothing until another key
                // button is tapped.
                focusedButton = null;
                refreshButtonStyles();
                result = true;
            } else {
                // With nothing selected the event is still reported as handled, but nothing is
                // stored.
                result = true;
            }

        }
        return result;
    }

    /**
     * keyMap lives only in memory and is written out only by okButn and resetKeyMap, so closing
     * the screen any other way drops captures not yet saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
