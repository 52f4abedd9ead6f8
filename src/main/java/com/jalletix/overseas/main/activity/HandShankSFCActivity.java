/*
 * Lets the user rebind the eight console buttons to gamepad keys and saves the result. Setup loads
 * the pad key codes and the saved console-to-pad mapping, then labels each console button with its
 * current pad key. A tap on an unbound console button selects it, and the next non-down pad key
 * event looks up that key's name in keyCodeMap and records the pad-to-console pair in keyMap. OK
 * fills any gaps from the saved mapping and stores keyMap; reset stores the defaults and starts an
 * empty session. initKeyInfo must run before any label or click handling, because it builds the
 * shared maps those steps read.
 */
package com.jalletix.overseas.main.activity;

import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gba.a.R;
import com.papa.controller.core.PadKeyEvent;
import com.jalletix.overseas.joystick.keymap.ControllerType;
import com.jalletix.overseas.joystick.keymap.DeviceFilter;
import com.jalletix.overseas.joystick.keymap.KeyMapStore;
import com.jalletix.overseas.joystick.keymap.KeyMappings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HandShankSFCActivity extends HandShankBaseActivity
        implements View.OnClickListener {
    @Bind(R.id.select)
    Button select;
    @Bind(R.id.start)
    Button start;
    @Bind(R.id.x)
    Button buttonX;
    @Bind(R.id.b)
    Button buttonB;
    @Bind(R.id.l1)
    Button buttonL1;
    @Bind(R.id.r1)
    Button buttonR1;
    @Bind(R.id.y)
    Button buttonY;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.a)
    Button buttonA;

    /**
     * The console button waiting for a pad key; null when none is selected.
     */
    private Button selectedButton;
    @Bind(R.id.l2)
    Button buttonL2;
    /**
     * Pad key name to console key, for bindings made in this session only; for example KEY_A to
     * SFC_KEY_X.
     */
    private Map<String, String> keyMap;
    private List<String> unmatchedKeys;
    private List<String> unassignedValues;
    /**
     * Console key name to the resource ids of its button and label.
     */
    private Map<String, HandShankSFCActivity.KeyButtonInfo> keyInfoMap;

    /**
     * Pad key name to Android key code, used to turn a key event back into a pad key name.
     */
    private Map<String, Integer> keyCodeMap;

    /**
     * Console key name to the saved pad key name. It labels the buttons and fills the gaps on OK.
     */
    private Map<String, String> defaultKeyMap;

    /**
     * True after a reset until the next binding; it makes OK close without saving again.
     */
    private boolean resetPending;

    public HandShankSFCActivity() {
        keyMap = new HashMap<String, String>();
        keyCodeMap = new HashMap<String, Integer>();
        defaultKeyMap = new HashMap<String, String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfc_key_map);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * initKeyInfo also loads keyCodeMap and defaultKeyMap, which refreshKeyLabels reads, so this
     * order of calls is needed.
     */
    void initViews() {
        initKeyInfo();
        setupButtons();
        refreshKeyLabels();
    }

    @OnClick(R.id.backImage)
    void backImage() {
        finish();
    }

    // Assigns console keys that the user left unmapped, preferring their saved pad key.
    private void fillUnassignedKeys() {
        // unmatchedKeys gets the console keys not yet bound in keyMap. unassignedValues gets the
        // saved pad keys not yet bound to anything.
        unassignedValues = new ArrayList<String>();
        unmatchedKeys = new ArrayList<String>();
        for (String key : defaultKeyMap.keySet()) {
            if (!keyMap.containsValue(key)) {
                unmatchedKeys.add(key);
            }
        }

        for (String value : defaultKeyMap.values()) {
            if (!keyMap.containsKey(value)) {
                unassignedValues.add(value);
            }
        }

        // First pass: a console key gets back its own saved pad key if that pad key is still free.
        // Example: with keyMap {KEY_A: SFC_KEY_B} and saved SFC_KEY_A→KEY_A, SFC_KEY_B→KEY_B,
        // SFC_KEY_A stays unmatched because KEY_A is taken, while KEY_B is free.
        Iterator<String> keyIter = unmatchedKeys.iterator();
        while (keyIter.hasNext()) {
            String key = keyIter.next();
            String value = defaultKeyMap.get(key);
            if (unassignedValues.contains(value)) {
                // Removing through the iterator keeps the loop valid while the list shrinks.
                keyIter.remove();
                unassignedValues.remove(value);
                keyMap.put(value, key);
            }
        }
        // Second pass pairs the leftovers by position, in HashMap iteration order; in the example
        // above, KEY_B is bound to SFC_KEY_A. If fewer free pad keys remain than unmatched console
        // keys, no more bindings are made.
        if (unassignedValues.size() >= unmatchedKeys.size()) {
            for (int i = 0; i < unmatchedKeys.size(); i++) {
                keyMap.put(unassignedValues.get(i), unmatchedKeys.get(i));
            }
        }
    }

    @OnClick(R.id.okButn)
    void okButn() {
        // Reset has already saved the defaults and nothing was bound since, so OK only closes the
        // screen.
        if (resetPending) {
            resetPending = false;
            finish();
        } else {
            // Eight is the number of console keys in the tables, so fewer bindings means some
            // console keys were left unset.
            if (keyMap.size() < 8) {
                fillUnassignedKeys();
            }
            // Console keys are stored as their sfcKeys names, each valued with its pad key.
            KeyMapStore.saveKeyMap(HandShankSFCActivity.this, ControllerType.Console.SFC, copyWithJoystickValues(keyMap));
            finish();
        }
    }

    @OnClick(R.id.resetButn)
    void resetButn() {
        resetToDefaults();
    }

    private void resetToDefaults() {
        // Set first, so that OK after a reset closes without saving the keyMap that is emptied
        // below.
        resetPending = true;
        // keyMap holds the default pad-to-console pairs only long enough to be saved further down.
        keyMap.clear();
        keyMap.put("KEY_SELECT", "SFC_KEY_SELECT");
        keyMap.put("KEY_START", "SFC_KEY_START");
        keyMap.put("KEY_X", "SFC_KEY_X");
        keyMap.put("KEY_A", "SFC_KEY_A");
        keyMap.put("KEY_Y", "SFC_KEY_Y");
        keyMap.put("KEY_B", "SFC_KEY_B");
        keyMap.put("KEY_L1", "SFC_KEY_L");
        keyMap.put("KEY_R1", "SFC_KEY_R");

        defaultKeyMap.clear();
        defaultKeyMap.put("SFC_KEY_SELECT", "KEY_SELECT");
        defaultKeyMap.put("SFC_KEY_START", "KEY_START");
        defaultKeyMap.put("SFC_KEY_X", "KEY_X");
        defaultKeyMap.put("SFC_KEY_A", "KEY_A");
        defaultKeyMap.put("SFC_KEY_Y", "KEY_Y");
        defaultKeyMap.put("SFC_KEY_B", "KEY_B");
        defaultKeyMap.put("SFC_KEY_L", "KEY_L1");
        defaultKeyMap.put("SFC_KEY_R", "KEY_R1");

        // Restores each console button's label to its default pad key and its background and text
        // colour to normal.
        for (String key : defaultKeyMap.keySet()) {
            String value = defaultKeyMap.get(key);
            HandShankSFCActivity.KeyButtonInfo info = keyInfoMap.get(key);
            TextView labelView = (TextView) findViewById(info.labelViewId);
            labelView.setText(KeyMappings.keyLabels.get(value));
            ((Button) findViewById(info.viewId)).setBackgroundResource(info.normalBackground);
            if (info.normalTextColor != 0) {
                ((Button) findViewById(info.viewId)).setTextColor(getResources().getColor(info.normalTextColor));
            }
        }

        // keyMap is saved while it holds the defaults, then emptied. An empty keyMap lets onClick
        // accept every console button again.
        KeyMapStore.saveKeyMap(HandShankSFCActivity.this, ControllerType.Console.SFC, copyWithJoystickValues(keyMap));
        keyMap.clear();
        selectedButton = null;
    }

    /**
     * Every console key used by defaultKeyMap, onClick and refreshButtonStates needs an entry
     * here; a missing one gives a null info and a NullPointerException on first use.
     */
    private void initKeyInfo() {
        keyInfoMap = new HashMap<String, HandShankSFCActivity.KeyButtonInfo>();
        // Start and select use the skey drawables; the other six console keys use the key
        // drawables.
        keyInfoMap.put(
                "SFC_KEY_START",
                new HandShankSFCActivity.KeyButtonInfo(R.id.start,
                        R.drawable.handshank_set_skey_normal,
                        R.drawable.handshank_set_skey_selected,
                        R.drawable.handshank_set_skey_pressed,
                        R.color.handshank_key_set_normal_txt,
                        R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt,
                        R.id.start_tv));

        keyInfoMap.put(
                "SFC_KEY_SELECT",
                new HandShankSFCActivity.KeyButtonInfo(R.id.select,
                        R.drawable.handshank_set_skey_normal,
                        R.drawable.handshank_set_skey_selected,
                        R.drawable.handshank_set_skey_pressed,
                        R.color.handshank_key_set_normal_txt,
                        R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt,
                        R.id.select_tv));

        keyInfoMap.put(
                "SFC_KEY_X",
                new HandShankSFCActivity.KeyButtonInfo(R.id.x,
                        R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected,
                        R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt,
                        R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt,
                        R.id.x_tv));

        keyInfoMap.put(
                "SFC_KEY_A",
                new HandShankSFCActivity.KeyButtonInfo(R.id.a,
                        R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected,
                        R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt,
                        R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt,
                        R.id.a_tv));

        keyInfoMap.put(
                "SFC_KEY_Y",
                new HandShankSFCActivity.KeyButtonInfo(R.id.y,
                        R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected,
                        R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt,
                        R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt,
                        R.id.y_tv));

        keyInfoMap.put(
                "SFC_KEY_B",
                new HandShankSFCActivity.KeyButtonInfo(R.id.b,
                        R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected,
                        R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt,
                        R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt,
                        R.id.b_tv));

        keyInfoMap.put(
                "SFC_KEY_L",
                new HandShankSFCActivity.KeyButtonInfo(R.id.l1,
                        R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected,
                        R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt,
                        R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt,
                        R.id.l1_tv));

        keyInfoMap.put(
                "SFC_KEY_R",
                new HandShankSFCActivity.KeyButtonInfo(R.id.r1,
                        R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected,
                        R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt,
                        R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt,
                        R.id.r1_tv));
        // Called last, so keyCodeMap and defaultKeyMap are filled before setupButtons and
        // refreshKeyLabels run.
        loadKeyMappings();
    }

    private void setupButtons() {
        titleText.setText(getString(R.string.gamepad_sfc_settings));
        // Tags hold the console key name that onClick and keyInfoMap look up by; only these two
        // buttons get their tag here.
        select.setTag("SFC_KEY_SELECT");
        start.setTag("SFC_KEY_START");
        select.setText(getString(R.string.gamepad_key_select));
        start.setText(getString(R.string.gamepad_key_start));

        select.setOnClickListener(this);
        start.setOnClickListener(this);
        buttonX.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonL1.setOnClickListener(this);
        buttonR1.setOnClickListener(this);
        buttonY.setOnClickListener(this);
        buttonA.setOnClickListener(this);
        buttonL2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A console key already bound in this session can't be picked again, so each console key
        // has at most one pad key.
        String key = (String) v.getTag();
        if (keyMap.containsValue(key)) {
            return;
        }
        // Tapping the selected button again keeps the selection. Tapping another one first returns
        // the previous button to its normal look.
        if (selectedButton != null) {
            if (key.equals(selectedButton.getTag())) {
                return;
            } else {
                HandShankSFCActivity.KeyButtonInfo info = keyInfoMap.get(selectedButton.getTag());
                selectedButton.setBackgroundResource(info.normalBackground);
                if (info.normalTextColor != 0) {
                    selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));
                }
            }
        }
        // The chosen button now waits for the next pad key handled by onKeyEvent.
        selectedButton = (Button) v;
        HandShankSFCActivity.KeyButtonInfo info = keyInfoMap.get(selectedButton.getTag());
        selectedButton.setBackgroundResource(info.selectedBackground);
        if (info.normalTextColor != 0) {
            selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
        }
    }

    private void refreshButtonStates() {
        // A bound console key gets the pressed style and the label of its pad key, found by
        // reverse lookup in keyMap. An unbound one gets the normal style, and its label is left as
        // it is.
        for (Map.Entry<String, HandShankSFCActivity.KeyButtonInfo> entry : keyInfoMap.entrySet()) {
            String keyName = entry.getKey();
            HandShankSFCActivity.KeyButtonInfo info = keyInfoMap.get(keyName);
            if (keyMap.containsValue(keyName)) {
                Button button = (Button) findViewById(info.viewId);
                if (info.normalTextColor != 0) {
                    button.setTextColor(getResources().getColor(info.pressedTextColor));
                }
                button.setBackgroundResource(info.pressedBackground);
                TextView labelView = (TextView) findViewById(info.labelViewId);
                labelView.setText(KeyMappings.keyLabels.get(KeyMappings.findKeyByValue(keyMap, keyName)));
            } else {
                Button button = (Button) findViewById(info.viewId);
                if (info.normalTextColor != 0) {
                    button.setTextColor(getResources().getColor(info.normalTextColor));
                }
                button.setBackgroundResource(info.normalBackground);
            }
        }
    }

    @Override
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {
        boolean consume = false;
        // Events from devices that DeviceFilter ignores are neither bound nor passed to the base
        // class.
        if (DeviceFilter.getInstance().isIgnoredDevice(event.getDeviceName())) {
            return false;
        }
        // Key-down events (zero action) skip binding but still reach super.onPadKey.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            onKeyEvent(event.getKeyCode(), toKeyEvent(event));
        }
        // The result of onKeyEvent is ignored; only the base class decides whether the event is
        // consumed.
        consume = super.onPadKey(padIndex, event);
        return consume;
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        boolean consume = false;
        InputDevice device = event.getDevice();
        String deviceName = device.getName();
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            return false;
        }
        // Back goes to the base class's key-up handling and is never bound.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            consume = super.onKeyUp(keyCode, event);
            return consume;
        }
        // Key codes not in keyCodeMap are consumed without effect, so only known pad buttons can
        // be bound.
        if (!keyCodeMap.containsValue(keyCode)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        // With no button selected, a known key is consumed and nothing changes.
        if (selectedButton != null) {
            String key = (String) selectedButton.getTag();
            // A reverse lookup turns the key code into its pad key name; with the built-in codes,
            // KEYCODE_BUTTON_A gives KEY_A.
            String keyCodeName = (String) KeyMappings.findKeyByValue(keyCodeMap, keyCode);
            // Clear the label of whichever console key this pad key was bound to before
            if (keyMap.containsKey(keyCodeName)) {
                String oldKey = keyMap.get(keyCodeName);
                HandShankSFCActivity.KeyButtonInfo clearInfo = keyInfoMap.get(oldKey);
                TextView labelView = (TextView) findViewById(clearInfo.labelViewId);
                labelView.setText("");
            }
            // Also clears the label of the console key whose saved pad key this is, because
            // refreshKeyLabels set that label. That console key stays unbound in keyMap until OK
            // fills the gaps.
            if (defaultKeyMap.containsValue(keyCodeName)) {
                String oldKey = (String) KeyMappings.findKeyByValue(defaultKeyMap, keyCodeName);
                HandShankSFCActivity.KeyButtonInfo clearInfo = keyInfoMap.get(oldKey);
                TextView labelView = (TextView) findViewById(clearInfo.labelViewId);
                labelView.setText("");
            }

            // put replaces any earlier console key for this pad key, so that console key becomes
            // unbound and can be selected again. Clearing resetPending makes OK save this session.
            keyMap.put(keyCodeName, key);
            resetPending = false;
            HandShankSFCActivity.KeyButtonInfo info = keyInfoMap.get(key);
            selectedButton.setBackgroundResource(info.pressedBackground);
            selectedButton = null;
            refreshButtonStates();
        }
        return true;
    }

    private void loadKeyMappings() {
        // Reads the saved pad key codes from the "KEY" section and keeps only names that
        // isStandardButton accepts. A stored value that is not a number makes parseInt throw
        // NumberFormatException.
        Map<String, String> savedJoystickMap = KeyMapStore.loadKeyMap("KEY");
        Set<String> joystickKeys = savedJoystickMap.keySet();
        for (String key : joystickKeys) {
            String keyValue = savedJoystickMap.get(key);
            if (KeyMappings.isStandardButton(key)) {
                keyCodeMap.put(key, Integer.parseInt(keyValue));
            }
        }

        // The built-in key codes are used only when no standard button was stored.
        if (keyCodeMap == null || keyCodeMap.size() == 0) {
            keyCodeMap.put("KEY_START", KeyEvent.KEYCODE_BUTTON_START);
            keyCodeMap.put("KEY_SELECT", KeyEvent.KEYCODE_BUTTON_SELECT);
            keyCodeMap.put("KEY_X", KeyEvent.KEYCODE_BUTTON_X);
            keyCodeMap.put("KEY_A", KeyEvent.KEYCODE_BUTTON_A);
            keyCodeMap.put("KEY_Y", KeyEvent.KEYCODE_BUTTON_Y);
            keyCodeMap.put("KEY_B", KeyEvent.KEYCODE_BUTTON_B);
            keyCodeMap.put("KEY_L1", KeyEvent.KEYCODE_BUTTON_L1);
            keyCodeMap.put("KEY_L2", KeyEvent.KEYCODE_BUTTON_L2);
            keyCodeMap.put("KEY_R1", KeyEvent.KEYCODE_BUTTON_R1);
            keyCodeMap.put("KEY_R2", KeyEvent.KEYCODE_BUTTON_R2);
            keyCodeMap.put("KEY_BUTTON_THUMBR",
                    KeyEvent.KEYCODE_BUTTON_THUMBR);
        }
        // Replaces the map created in the constructor.
        defaultKeyMap = loadSavedMapping();
        // loadSavedMapping returns one entry for each sfcKeys entry, so these defaults apply only
        // when that map comes back empty.
        if (defaultKeyMap == null || defaultKeyMap.size() == 0) {
            defaultKeyMap.put("SFC_KEY_SELECT", "KEY_SELECT");
            defaultKeyMap.put("SFC_KEY_START", "KEY_START");
            defaultKeyMap.put("SFC_KEY_X", "KEY_X");
            defaultKeyMap.put("SFC_KEY_A", "KEY_A");
            defaultKeyMap.put("SFC_KEY_Y", "KEY_Y");
            defaultKeyMap.put("SFC_KEY_B", "KEY_B");
            defaultKeyMap.put("SFC_KEY_L", "KEY_L1");
            defaultKeyMap.put("SFC_KEY_R", "KEY_R1");
        }
    }

    /**
     * Example: {"KEY_A": "SFC_KEY_X"} becomes {sfcKeys.get("SFC_KEY_X"): "KEY_A"}. A console key
     * missing from sfcKeys gives a null key.
     */
    private Map<String, String> copyWithJoystickValues(Map<String, String> source) {
        Map<String, String> keys = new HashMap<String, String>();
        for (String key : source.keySet()) {
            String altKey = source.get(key);
            keys.put(KeyMappings.sfcKeys.get(altKey), key);
        }
        return keys;
    }

    private Map<String, String> loadSavedMapping() {
        Map<String, String> saved = new HashMap<String, String>();
        Map<String, String> keys = KeyMapStore.loadKeyMap(ControllerType.Console.SFC.section);
        // Each console key gets the pad key stored under its sfcKeys name, or null when nothing is
        // stored under that name.
        for (Map.Entry<String, String> entry : KeyMappings.sfcKeys.entrySet()) {
            saved.put(entry.getKey(), keys.get(entry.getValue()));
        }
        return saved;
    }

    private void refreshKeyLabels() {
        // Labels come from defaultKeyMap, the saved mapping, and not from keyMap, which starts
        // empty in each session.
        for (String key : defaultKeyMap.keySet()) {
            String value = defaultKeyMap.get(key);
            HandShankSFCActivity.KeyButtonInfo info = keyInfoMap.get(key);
            TextView labelView = (TextView) findViewById(info.labelViewId);
            labelView.setText(KeyMappings.keyLabels.get(value));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Resource ids for one console button: its view, its background and text colour for the
     * normal, selected and pressed (bound) states, and the label view that shows its pad key. A
     * zero normalTextColor makes the code skip text colour changes for that button.
     */
    private class KeyButtonInfo {
        public int viewId;
        public int normalBackground;
        public int selectedBackground;
        public int pressedBackground;
        public int normalTextColor;
        public int selectedTextColor;
        public int pressedTextColor;
        public int labelViewId;

        public KeyButtonInfo(int viewId, int normalBackground,
                             int selectedBackground, int pressedBackground,
                             int normalTextColor, int selectedTextColor,
                             int pressedTextColor, int labelViewId) {
            super();
            this.viewId = viewId;
            this.normalBackground = normalBackground;
            this.selectedBackground = selectedBackground;
            this.pressedBackground = pressedBackground;
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
            this.pressedTextColor = pressedTextColor;
            this.labelViewId = labelViewId;
        }
    }
}
