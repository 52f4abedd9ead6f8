/*
 * Lets the user rebind the eight Mega Drive virtual buttons to gamepad keys and saves the result
 * through KeyMapStore. On creation it builds the style table, loads the known physical key codes
 * (keyCodes) and the saved bindings (keyBindings), and labels every button from those saved
 * bindings. The user taps an unbound button to select it, then presses a pad key: onPadKey passes
 * non-down events to handleKeyUpEvent, which records physical key → virtual key in keyMap and
 * repaints. OK fills any gaps from the saved bindings and saves keyMap; Reset saves the defaults
 * at once and empties keyMap.
 */
package com.jalletix.overseas.main.activity;

import android.os.Bundle;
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

/**
 * Key mapping screen for Mega Drive gamepads.
 * Virtual buttons: A, B, C, X, Y, Z, START, SELECT (8 keys).
 */
public class HandShankMDActivity extends HandShankBaseActivity implements View.OnClickListener {

    @Bind(R.id.select) Button select;
    @Bind(R.id.start) Button start;
    @Bind(R.id.x) Button buttonX;
    @Bind(R.id.a) Button buttonA;
    @Bind(R.id.y) Button buttonY;
    @Bind(R.id.b) Button buttonB;
    @Bind(R.id.z) Button buttonZ;
    @Bind(R.id.c) Button buttonC;
    @Bind(R.id.titleText) TextView titleText;

    // Maps physical key → virtual key (e.g. "KEY_START" → "MD_KEY_START")
    private Map<String, String> keyMap = new HashMap<>();
    // Maps Android key → physical key code (e.g. "KEY_A" → 96)
    private Map<String, Integer> keyCodes = new HashMap<>();
    // Maps virtual key → physical key name (e.g. "MD_KEY_A" → "KEY_A")
    private Map<String, String> keyBindings = new HashMap<>();

    /**
     * Virtual key name → resource ids of its button, its label and its per-state styles; filled by
     * initKeyViewTable before any lookup.
     */
    private Map<String, KeyViewStyle> keyViews;

    /**
     * Null when no button awaits a key; onClick sets it, while handleKeyUpEvent and
     * resetToDefaults clear it.
     */
    private Button selectedButton; // currently highlighted button in binding mode
    /**
     * Set by resetToDefaults, which has already saved; okButn then finishes without saving the
     * emptied keyMap. Binding a key afterwards clears it again.
     */
    private boolean resetMode;

    // When binding ends, these keys will be auto-paired
    private List<String> freeKeys;
    /**
     * Both lists are rebuilt on every syncUnmappedKeys call and are read only there.
     */
    private List<String> freeValues;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, whose binder requires every bound id to
        // exist.
        setContentView(R.layout.activity_md_key_map);
        ButterKnife.bind(this);
        initAll();
    }




    /**
     * Auto-pairs remaining unmapped buttons when fewer than 8 bindings exist.
     */
    private void syncUnmappedKeys() {
        freeValues = new ArrayList<>();
        freeKeys = new ArrayList<>();

        // Collect unmapped virtual keys and physical keys
        for (String vk : keyBindings.keySet()) {
            // keyMap starts empty each time the screen opens and holds only keys bound during this
            // visit, so the free virtual keys are the saved ones not yet a value in keyMap.
            if (!keyMap.containsValue(vk)) {
                freeKeys.add(vk);
            }
        }
        // Physical keys from the saved bindings that no binding made during this visit has taken.
        for (String pk : keyBindings.values()) {
            if (!keyMap.containsKey(pk)) {
                freeValues.add(pk);
            }
        }

        // Restore a free virtual key's saved binding when its physical key is free too
        for (Iterator<String> it = freeKeys.iterator(); it.hasNext();) {
            String vk = it.next();
            String pk = keyBindings.get(vk);
            // Example with the default saved bindings and one binding KEY_B → MD_KEY_A made this
            // visit: freeKeys holds the seven other virtual keys and freeValues every saved
            // physical key but KEY_B. Six keys are restored to their saved keys; MD_KEY_B stays
            // free because KEY_B is taken, and KEY_A is left over, so the next step pairs KEY_A →
            // MD_KEY_B.
            if (freeValues.contains(pk)) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking freeKeys.
                it.remove();
                freeValues.remove(pk);
                keyMap.put(pk, vk);
            }
        }

        // Pair remaining keys in order
        if (freeValues.size() >= freeKeys.size()) {
            for (int i = 0; i < freeKeys.size(); i++) {
                keyMap.put(freeValues.get(i), freeKeys.get(i));
            }
        }
    }

    /**
     * Order matters: initKeyViewTable also loads keyCodes and keyBindings, which refreshLabels
     * reads together with keyViews.
     */
    void initAll() {
        initKeyViewTable();
        setupListeners();
        refreshLabels();
    }

    @OnClick(R.id.backImage)
    void backImage() { finish(); }

    @OnClick(R.id.okButn)
    void okButn() {
        // After a reset the defaults are already saved and keyMap is empty, so saving again is
        // skipped.
        if (resetMode) {
            resetMode = false;
            finish();
            return;
        }
        // Eight is the number of MD virtual keys; if fewer were bound this visit, the rest are
        // filled from the saved bindings before saving.
        if (keyMap.size() < 8) {
            syncUnmappedKeys();
        }
        // Whatever keyMap holds is written, so virtual keys still unpaired after the sync are
        // missing from the saved map.
        KeyMapStore.saveKeyMap(this, ControllerType.Console.MD, toSavedFormat(keyMap));
        finish();
    }

    @OnClick(R.id.resetButn)
    void resetButn() {
        resetToDefaults();
    }

    // =========================================================================
    // Core logic
    // =========================================================================

    private void resetToDefaults() {
        resetMode = true;

        // keyMap and keyBindings receive the same default pairs in opposite directions; Z and C
        // take the L1 and R1 shoulder keys.
        keyMap.clear();
        keyMap.put("KEY_SELECT", "MD_KEY_SELECT");
        keyMap.put("KEY_START", "MD_KEY_START");
        keyMap.put("KEY_X", "MD_KEY_X");
        keyMap.put("KEY_A", "MD_KEY_A");
        keyMap.put("KEY_Y", "MD_KEY_Y");
        keyMap.put("KEY_B", "MD_KEY_B");
        keyMap.put("KEY_L1", "MD_KEY_Z");
        keyMap.put("KEY_R1", "MD_KEY_C");

        keyBindings.clear();
        keyBindings.put("MD_KEY_SELECT", "KEY_SELECT");
        keyBindings.put("MD_KEY_START", "KEY_START");
        keyBindings.put("MD_KEY_X", "KEY_X");
        keyBindings.put("MD_KEY_A", "KEY_A");
        keyBindings.put("MD_KEY_Y", "KEY_Y");
        keyBindings.put("MD_KEY_B", "KEY_B");
        keyBindings.put("MD_KEY_Z", "KEY_L1");
        keyBindings.put("MD_KEY_C", "KEY_R1");

        // Every button is redrawn in its normal style with its default label, which also drops the
        // highlight of any selected button.
        for (String vk : keyBindings.keySet()) {
            String pk = keyBindings.get(vk);
            KeyViewStyle style = keyViews.get(vk);
            ((TextView) findViewById(style.labelId)).setText(KeyMappings.keyLabels.get(pk));
            ((Button) findViewById(style.buttonId)).setBackgroundResource(style.normalBackground);
            if (style.normalTextColor != 0)
                ((Button) findViewById(style.buttonId)).setTextColor(getResources().getColor(style.normalTextColor));
        }

        // Defaults are saved immediately, without waiting for OK.
        KeyMapStore.saveKeyMap(this, ControllerType.Console.MD, toSavedFormat(keyMap));
        // Clearing keyMap after saving leaves every button unbound for this visit, so each can be
        // selected again, while the labels keep showing the defaults.
        keyMap.clear();
        selectedButton = null;
    }

    private void initKeyViewTable() {
        keyViews = new HashMap<>();
        // START and SELECT use the skey drawables and the face keys use the key drawables; all
        // eight share the same three text colors.
        keyViews.put("MD_KEY_START", new KeyViewStyle(R.id.start,
                R.drawable.handshank_set_skey_normal, R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt,
                R.id.start_tv));
        keyViews.put("MD_KEY_SELECT", new KeyViewStyle(R.id.select,
                R.drawable.handshank_set_skey_normal, R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt,
                R.id.select_tv));
        keyViews.put("MD_KEY_X", new KeyViewStyle(R.id.x,
                R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt,
                R.id.x_tv));
        keyViews.put("MD_KEY_B", new KeyViewStyle(R.id.b,
                R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt,
                R.id.b_tv));
        keyViews.put("MD_KEY_Y", new KeyViewStyle(R.id.y,
                R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt,
                R.id.y_tv));
        keyViews.put("MD_KEY_A", new KeyViewStyle(R.id.a,
                R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt,
                R.id.a_tv));
        // C and Z are labelled through the r1_tv and l1_tv views, matching their default R1 and L1
        // keys.
        keyViews.put("MD_KEY_C", new KeyViewStyle(R.id.c,
                R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt,
                R.id.r1_tv));
        keyViews.put("MD_KEY_Z", new KeyViewStyle(R.id.z,
                R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt,
                R.id.l1_tv));

        // Loads keyCodes and keyBindings here, so both are ready before refreshLabels runs in
        // initAll.
        loadKeyMappings();
    }

    private void setupListeners() {
        titleText.setText(getString(R.string.gamepad_md_settings));

        // The tag is the virtual key name that onClick and handleKeyUpEvent use to find the
        // button's style and binding.
        select.setTag("MD_KEY_SELECT");
        start.setTag("MD_KEY_START");
        select.setText(getString(R.string.gamepad_key_select));
        start.setText(getString(R.string.gamepad_key_start));

        // The activity itself handles taps on the eight key buttons through onClick.
        select.setOnClickListener(this);
        start.setOnClickListener(this);
        select.setOnClickListener(this);
        start.setOnClickListener(this);
        buttonX.setOnClickListener(this);
        buttonY.setOnClickListener(this);
        buttonZ.setOnClickListener(this);
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // A button whose virtual key is already a value in keyMap was bound during this visit and
        // cannot be selected again, which keeps each virtual key bound to at most one physical
        // key.
        if (keyMap.containsValue(tag)) {
            // Already mapped, do nothing
        } else if (selectedButton == null) {
            // First selection
            selectedButton = (Button) v;
            // Highlights the newly selected button, which now waits for a pad key in
            // handleKeyUpEvent.
            KeyViewStyle style = keyViews.get(selectedButton.getTag());
            selectedButton.setBackgroundResource(style.selectedBackground);
            if (style.normalTextColor != 0)
                selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
        } else if (tag.equals(selectedButton.getTag())) {
            // Clicked same button again, do nothing
        } else {
            // Switching selection to a different button
            KeyViewStyle oldStyle = keyViews.get(selectedButton.getTag());
            // Only one button is selected at a time, so the previous one returns to its normal
            // style.
            selectedButton.setBackgroundResource(oldStyle.normalBackground);
            if (oldStyle.normalTextColor != 0)
                selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));

            selectedButton = (Button) v;
            KeyViewStyle newStyle = keyViews.get(selectedButton.getTag());
            selectedButton.setBackgroundResource(newStyle.selectedBackground);
            if (newStyle.normalTextColor != 0)
                selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
        }
    }

    /**
     * Redraws every button from keyMap: bound keys get the pressed style and the label of the
     * physical key found by reverse lookup, while unbound keys get the normal style but keep
     * whatever label they had.
     */
    private void refreshKeyViews() {
        for (Map.Entry<String, KeyViewStyle> entry : keyViews.entrySet()) {
            String viewName = entry.getKey();
            KeyViewStyle style = keyViews.get(viewName);
            if (keyMap.containsValue(viewName)) {
                Button btn = (Button) findViewById(style.buttonId);
                if (style.normalTextColor != 0)
                    btn.setTextColor(getResources().getColor(style.pressedTextColor));
                btn.setBackgroundResource(style.pressedBackground);
                ((TextView) findViewById(style.labelId)).setText(KeyMappings.keyLabels.get(KeyMappings.findKeyByValue(keyMap, viewName)));
            } else {
                Button btn = (Button) findViewById(style.buttonId);
                if (style.normalTextColor != 0)
                    btn.setTextColor(getResources().getColor(style.normalTextColor));
                btn.setBackgroundResource(style.normalBackground);
            }
        }
    }

    // =========================================================================
    // Device routing
    // =========================================================================

    @Override
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {
        String deviceName = event.getDeviceName();
        boolean handled = false;
        // Events from filtered devices are dropped without reaching the superclass, so the method
        // returns false for them.
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            // Device is excluded from key mapping — skip this event
        } else {
            // Every non-down action goes to handleKeyUpEvent, so a binding happens on release; its
            // result is ignored and the event still goes to super.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                handleKeyUpEvent(event.getKeyCode(), toKeyEvent(event));
            }
            handled = super.onPadKey(padIndex, event);
        }
        return handled;
    }

    /**
     * Assigns the pressed physical key to the currently selected button.
     */
    public boolean handleKeyUpEvent(int keyCode, KeyEvent event) {
        String deviceName = event.getDevice().getName();
        boolean handled = false;
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            // Device excluded — skip this event
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Key codes not found among keyCodes' values are consumed without changing any
            // binding.
            if (!keyCodes.containsValue(keyCode)) {
                handled = true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                handled = true;
            } else {
                // Without a selected button, a known key is still consumed but changes nothing.
                if (selectedButton != null) {
                    String vk = (String) selectedButton.getTag();
                    // Reverse lookup of the physical key name; with the fallback codes,
                    // KEYCODE_BUTTON_B gives KEY_B.
                    String physKey = (String) KeyMappings.findKeyByValue(keyCodes, keyCode);
                    // keyMap.put below replaces that old pairing, so the old virtual key becomes
                    // unbound, and refreshKeyViews would leave its label untouched; clearing it
                    // here removes the stale text.
                    if (keyMap.containsKey(physKey)) {
                        // Physical key was previously mapped to another virtual key — clear that old label
                        ((TextView) findViewById(keyViews.get(keyMap.get(physKey)).labelId)).setText("");
                    }
                    // Example: with MD_KEY_A selected and the default saved bindings, pressing
                    // KEY_B clears MD_KEY_B's label because KEY_B is its saved key, and keyMap
                    // then gets KEY_B → MD_KEY_A.
                    if (keyBindings.containsValue(physKey)) {
                        // Physical key is in the saved bindings of another virtual key — clear that old label
                        String oldVirtualKey = (String) KeyMappings.findKeyByValue(keyBindings, physKey);
                        ((TextView) findViewById(keyViews.get(oldVirtualKey).labelId)).setText("");
                    }
                    keyMap.put(physKey, vk);
                    // A new binding after Reset makes OK save again.
                    resetMode = false;
                    KeyViewStyle style = keyViews.get(vk);
                    selectedButton.setBackgroundResource(style.pressedBackground);
                    // The selection ends with this binding, so the next key press needs a new
                    // button tap.
                    selectedButton = null;
                    refreshKeyViews();
                }
                handled = true;
            }
        } else {
            // The back key goes to the superclass's key-up handling.
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    // =========================================================================
    // State management
    // =========================================================================

    private void loadKeyMappings() {
        // Load standard button key codes from KeyMapStore
        Map<String, String> keyCodeMap = KeyMapStore.loadKeyMap("KEY");
        String code;
        // Only entries whose names pass isStandardButton are kept; Integer.parseInt throws
        // NumberFormatException for a stored code that is not a decimal integer.
        for (String keyName : keyCodeMap.keySet()) {
            code = keyCodeMap.get(keyName);
            if (KeyMappings.isStandardButton(keyName)) {
                keyCodes.put(keyName, Integer.parseInt(code));
            }
        }

        if (keyCodes == null || keyCodes.size() == 0) {
            // These fallback codes are used when no stored standard button was found; they cover
            // every physical key used by the MD defaults.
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
            keyCodes.put("KEY_BUTTON_THUMBR", KeyEvent.KEYCODE_BUTTON_THUMBR);
        }

        // loadSavedMapping returns a new map with one entry per mdKeys entry, so the fallback
        // below runs only when mdKeys is empty.
        keyBindings = loadSavedMapping();

        if (keyBindings == null || keyBindings.size() == 0) {
            keyBindings.put("MD_KEY_SELECT", "KEY_SELECT");
            keyBindings.put("MD_KEY_START", "KEY_START");
            keyBindings.put("MD_KEY_A", "KEY_A");
            keyBindings.put("MD_KEY_B", "KEY_B");
            keyBindings.put("MD_KEY_X", "KEY_X");
            keyBindings.put("MD_KEY_Y", "KEY_Y");
            keyBindings.put("MD_KEY_C", "KEY_R1");
            keyBindings.put("MD_KEY_Z", "KEY_L1");
        }
    }

    /**
     * Converts keyMap (physical → virtual) to the saved format (mdKeys entry of the virtual key →
     * physical), which loadSavedMapping reads.
     */
    private Map<String, String> toSavedFormat(Map<String, String> keyMap) {
        // Keys become the mdKeys form of the virtual key and values the physical key names, e.g.
        // KEY_L1 is saved under mdKeys.get("MD_KEY_Z").
        Map<String, String> saved = new HashMap<>();
        // keyMap is one-to-one (unique physical keys, and onClick refuses bound buttons), so each
        // virtual key is written once.
        for (String physKey : keyMap.keySet()) {
            String vk = keyMap.get(physKey);
            saved.put(KeyMappings.mdKeys.get(vk), physKey);
        }
        return saved;
    }

    /**
     * Loads saved MD key bindings from KeyMapStore.
     */
    private Map<String, String> loadSavedMapping() {
        Map<String, String> savedMap = new HashMap<>();
        Map<String, String> stored = KeyMapStore.loadKeyMap(ControllerType.Console.MD.section);
        String vk, pk;
        // The loop is driven by mdKeys rather than by the stored map, so every virtual key gets an
        // entry holding whatever stored.get returns for its storage name.
        for (Map.Entry<String, String> entry : KeyMappings.mdKeys.entrySet()) {
            vk = entry.getKey();
            pk = entry.getValue();
            savedMap.put(vk, stored.get(pk));
        }
        return savedMap;
    }

    /**
     * Refreshes all button labels to show current key bindings.
     */
    private void refreshLabels() {
        String physKey;
        // Each virtual key in keyBindings must have an entry in keyViews.
        for (String vk : keyBindings.keySet()) {
            // Labels come from the saved bindings, not keyMap, so on entry every button shows its
            // saved physical key even though none is bound yet.
            physKey = keyBindings.get(vk);
            ((TextView) findViewById(keyViews.get(vk).labelId))
                    .setText(KeyMappings.keyLabels.get(physKey));
        }
    }

    @Override
    protected void onResume() { super.onResume(); }
    @Override
    protected void onPause() { super.onPause(); }

    // =========================================================================
    // Inner class
    // =========================================================================

    private class KeyViewStyle {
        /**
         * Resource ids of the button and of its label TextView (labelId), looked up with
         * findViewById.
         */
        public int buttonId;
        /**
         * Drawables for three states: normal when unbound, selected while waiting for a key,
         * pressed once bound this visit.
         */
        public int normalBackground;
        public int selectedBackground;
        public int pressedBackground;
        /**
         * Color resource ids for the same states; a zero normalTextColor makes the code skip text
         * color changes.
         */
        public int normalTextColor;
        public int selectedTextColor;
        public int pressedTextColor;
        public int labelId;

        public KeyViewStyle(int buttonId, int normalBackground, int selectedBackground,
                           int pressedBackground, int normalTextColor, int selectedTextColor,
                           int pressedTextColor, int labelId) {
            this.buttonId = buttonId;
            this.normalBackground = normalBackground;
            this.selectedBackground = selectedBackground;
            this.pressedBackground = pressedBackground;
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
            this.pressedTextColor = pressedTextColor;
            this.labelId = labelId;
        }
    }
}
