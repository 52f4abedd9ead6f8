/*
 * Lets the user remap a PS-style on-screen controller to physical gamepad buttons and saves the
 * result. initViews builds per-key styles, loads hardware key codes and the saved mapping (or
 * built-in pairs), wires click listeners and fills the labels. The user taps an on-screen key to
 * select it, then releases a gamepad button. onPadKey passes the release to onGamepadKey, which
 * records the pair in assignments and repaints the keys. okButn completes a partial mapping with
 * autoAssign and saves it; resetButn saves the defaults at once, so the next OK exits without
 * saving.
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

public class HandShankPSActivity extends HandShankBaseActivity implements View.OnClickListener {

    @Bind(R.id.select)
    Button select;
    @Bind(R.id.start)
    Button start;
    @Bind(R.id.l1)
    Button l1;
    @Bind(R.id.l2)
    Button l2;
    @Bind(R.id.r1)
    Button r1;
    @Bind(R.id.r2)
    Button r2;
    @Bind(R.id.y)
    Button y;
    @Bind(R.id.x)
    Button x;
    @Bind(R.id.b)
    Button b;
    @Bind(R.id.a)
    Button a;
    @Bind(R.id.resetButn)
    Button resetButn;
    @Bind(R.id.titleText)
    TextView titleText;
    /**
     * The on-screen key waiting for a hardware press; null when none is selected, and dropped
     * after each assignment or reset.
     */
    private Button selectedButton;
    /**
     * Scratch lists for autoAssign: this one holds free hardware key names, unmatchedKeys holds
     * uncovered on-screen key names.
     */
    private List<String> unmatchedValues;
    private List<String> unmatchedKeys;
    /**
     * Maps a hardware key name to an on-screen key name, e.g. KEY_A to PS_KEY_B, which is the
     * opposite direction from defaultAssignments. Hardware names are map keys, and onClick refuses
     * an on-screen key that is already assigned, so each side appears at most once.
     */
    private Map<String, String> assignments = new HashMap<String, String>();
    /**
     * Maps a hardware key name to an Android key code; it decides which presses can be assigned
     * and names the pressed key.
     */
    private Map<String, Integer> keyCodes = new HashMap<String, Integer>();
    /**
     * Maps an on-screen key name to a hardware key name, from the saved mapping or the built-in
     * pairs; labels and autoAssign read it.
     */
    private Map<String, String> defaultAssignments = new HashMap<String, String>();
    private Map<String, KeyStyle> keyStyles;

    /**
     * Set by a reset, which has already saved; any new assignment clears it so that OK saves that
     * change.
     */
    private boolean resetRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_key_map);
        ButterKnife.bind(this);
        // initViews uses the bound fields, so it must run after ButterKnife.bind.
        initViews();
    }

    @OnClick(R.id.backImage)
    void backImage() {
        finish();
    }

    /**
     * Completes assignments from the defaults. It first pairs each uncovered on-screen key with
     * its default hardware key when that key is also free, then pairs the leftovers by list
     * position. Example: with only KEY_A to PS_KEY_B assigned, eight keys get their defaults,
     * which leaves PS_KEY_A and KEY_B to be paired together.
     */
    private void autoAssign() {
        unmatchedValues = new ArrayList<String>();
        unmatchedKeys = new ArrayList<String>();

        for (String key : defaultAssignments.keySet()) {
            if (!assignments.containsValue(key)) unmatchedKeys.add(key);
        }
        for (String value : defaultAssignments.values()) {
            if (!assignments.containsKey(value)) unmatchedValues.add(value);
        }
        // Removing through the iterator lets the list shrink while it is walked; removing the
        // paired hardware name keeps it from being paired twice.
        for (Iterator<String> it = unmatchedKeys.iterator(); it.hasNext(); ) {
            String key = it.next();
            String value = defaultAssignments.get(key);
            if (unmatchedValues.contains(value)) {
                it.remove();
                unmatchedValues.remove(value);
                assignments.put(value, key);
            }
        }
        // Leftovers are paired only when free hardware keys are at least as many as uncovered
        // on-screen keys; otherwise those on-screen keys stay unassigned. The order comes from
        // HashMap iteration.
        if (unmatchedValues.size() >= unmatchedKeys.size()) {
            for (int i = 0; i < unmatchedKeys.size(); i++) {
                assignments.put(unmatchedValues.get(i), unmatchedKeys.get(i));
            }
        }
    }

    @OnClick(R.id.okButn)
    void okButn() {

        // After a reset, assignments is empty and the defaults are already stored, so there is
        // nothing new to save.
        if (resetRequested) {
            // No changes if reset requested, just quit
            resetRequested = false;
            finish();
        } else {
            // If we haven't determined the complete set of key assignments,
            // try to determine them automatically based on the defaults.
            if (assignments.size() < 10) {
                // Ten is the number of on-screen keys in the default pairs, so a smaller count
                // means some keys are still unmapped.
                autoAssign();
            }
            // Now save the assignments
            KeyMapStore.saveKeyMap(this, ControllerType.Console.PS, toSavedMapping(assignments));
            finish();
        }
    }

    @OnClick(R.id.resetButn)
    void resetButn(){
        resetMapping();
    }

    /**
     * buildKeyStyles also loads keyCodes and defaultAssignments, which updateKeyLabels reads, so
     * this order must be kept.
     */
    void initViews() {
        buildKeyStyles();
        setupViews();
        updateKeyLabels();
    }

    private void buildKeyStyles() {
        keyStyles = new HashMap<String, KeyStyle>();
        // Start, select and the shoulder keys carry text and get text colors. The face keys pass
        // 0, which the click, refresh and reset code treat as "leave the text color alone".
        keyStyles.put("PS_KEY_START", new KeyStyle(R.id.start, R.drawable.handshank_set_skey_normal, R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.start_tv));
        keyStyles.put("PS_KEY_SELECT", new KeyStyle(R.id.select, R.drawable.handshank_set_skey_normal, R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.select_tv));

        keyStyles.put("PS_KEY_A", new KeyStyle(R.id.a, R.drawable.handshank_psp_a_normal, R.drawable.handshank_psp_a_selected, R.drawable.handshank_psp_a_pressed,
                0, 0, 0, R.id.a_tv));
        keyStyles.put("PS_KEY_B", new KeyStyle(R.id.b, R.drawable.handshank_psp_b_normal, R.drawable.handshank_psp_b_selected, R.drawable.handshank_psp_b_pressed,
                0, 0, 0, R.id.b_tv));
        keyStyles.put("PS_KEY_X", new KeyStyle(R.id.x, R.drawable.handshank_psp_x_normal, R.drawable.handshank_psp_x_selected, R.drawable.handshank_psp_x_pressed,
                0, 0, 0, R.id.x_tv));
        keyStyles.put("PS_KEY_Y", new KeyStyle(R.id.y, R.drawable.handshank_psp_y_normal, R.drawable.handshank_psp_y_selected, R.drawable.handshank_psp_y_pressed,
                0, 0, 0, R.id.y_tv));

        keyStyles.put("PS_KEY_L1", new KeyStyle(R.id.l1, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.l1_tv));
        keyStyles.put("PS_KEY_L2", new KeyStyle(R.id.l2, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.l2_tv));
        keyStyles.put("PS_KEY_R1", new KeyStyle(R.id.r1, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.r1_tv));
        keyStyles.put("PS_KEY_R2", new KeyStyle(R.id.r2, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.r2_tv));

        loadKeyConfig();
    }

    private void setupViews() {
        titleText.setText(getString(R.string.gamepad_ps_settings));

        // The tag holds the on-screen key name that onClick and onGamepadKey use to look up styles
        // and assignments; only these two buttons are tagged here.
        select.setTag("PS_KEY_SELECT");
        start.setTag("PS_KEY_START");

        select.setText(getString(R.string.gamepad_key_select));
        start.setText(getString(R.string.gamepad_key_start));

        select.setOnClickListener(this);
        start.setOnClickListener(this);
        l1.setOnClickListener(this);
        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        l2.setOnClickListener(this);
        y.setOnClickListener(this);
        x.setOnClickListener(this);
        b.setOnClickListener(this);
        a.setOnClickListener(this);
    }

    /**
     * Resource ids for one on-screen key: its button, three background states, three text colors
     * (0 when the key has none) and the label view that shows its hardware key.
     */
    private class KeyStyle {
        public int buttonId;
        public int normalBackground;
        public int selectedBackground;
        public int pressedBackground;

        public int normalTextColor;
        public int selectedTextColor;
        public int pressedTextColor;

        public int labelViewId;

        public KeyStyle(int buttonId, int normalBackground, int selectedBackground, int pressedBackground, int normalTextColor, int selectedTextColor,
                        int pressedTextColor, int labelViewId) {
            this.buttonId = buttonId;
            this.normalBackground = normalBackground;
            this.selectedBackground = selectedBackground;
            this.pressedBackground = pressedBackground;
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
            this.pressedTextColor = pressedTextColor;
            this.labelViewId = labelViewId;
        }
    }

    // our button's onClick method
    @Override
    public void onClick(View v) {

        // Have we previously assigned this button?
        String t = (String) v.getTag();
        // An on-screen key that already has a hardware key cannot be selected until a reset clears
        // assignments.
        if (assignments.containsValue(t)) {
            return;
        }

        // Deselect the previously selected button if any
        if (selectedButton != null) {
            String k = (String) selectedButton.getTag();
            // If the same button was selected, don't deselect
            if (t.equals(k))
                return;

            // The previous selection goes back to its normal look, and its text is reset only if
            // the key has text colors.
            KeyStyle ks = keyStyles.get(selectedButton.getTag());
            selectedButton.setBackgroundResource(ks.normalBackground);
            if (ks.normalTextColor != 0) {
                selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));
            }
        }

        // Select the chosen button
        selectedButton = (Button) v;
        KeyStyle ks = keyStyles.get(selectedButton.getTag());
        selectedButton.setBackgroundResource(ks.selectedBackground);
        if (ks.normalTextColor != 0) {
            selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
        }

    }

    /**
     * Repaints every on-screen key from assignments. An assigned key gets the pressed look and the
     * label of its hardware key, found by reverse lookup in assignments; other keys get the normal
     * look. Labels of unassigned keys are not touched, which is why onGamepadKey clears stale
     * labels itself.
     */
    private void refreshKeyViews() {
        for (Map.Entry<String, KeyStyle> entry : keyStyles.entrySet()) {
            String key = entry.getKey();
            KeyStyle ks = keyStyles.get(key);
            if (assignments.containsValue(key)) {
                Button btn = (Button) findViewById(ks.buttonId);
                if (ks.normalTextColor != 0) {
                    btn.setTextColor(getResources().getColor(ks.pressedTextColor));
                }
                btn.setBackgroundResource(ks.pressedBackground);

                TextView label = (TextView) findViewById(ks.labelViewId);
                label.setText(KeyMappings.keyLabels.get(KeyMappings.findKeyByValue(assignments, key)));
            } else {
                Button btn = (Button) findViewById(ks.buttonId);
                if (ks.normalTextColor != 0) {
                    btn.setTextColor(getResources().getColor(ks.normalTextColor));
                }
                btn.setBackgroundResource(ks.normalBackground);
            }
        }
    }


    /**
     * Events from ignored devices return false without reaching the base class. Other events go to
     * onGamepadKey only on key-up (nonzero action), and then always to super.
     */
    @Override
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {
        String deviceName = event.getDeviceName();
        // Events from ignored devices are not handled here
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)){
            return false;
        }else {

            if (event.getAction()!=KeyEvent.ACTION_DOWN) {
                onGamepadKey(event.getKeyCode(), toKeyEvent(event));
            }
            return super.onPadKey(padIndex, event);
        }


    }

    /**
     * Back goes through the normal key-up path, and a code missing from keyCodes is consumed with
     * no effect. A known key is assigned only if an on-screen key is selected; with nothing
     * selected the press is still consumed and returns true.
     */
    public boolean onGamepadKey(int keyCode, KeyEvent event) {
        String deviceName = event.getDevice().getName();
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)){
            return false;

        }else {

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return super.onKeyUp(keyCode, event);
            }

            // Make sure the pressed key is an assign-able action
            if (!keyCodes.containsValue(keyCode)) {
                return true;
            }

            // Assign the selected on-screen key to the pressed hardware key
            if (selectedButton != null) {
                // Retrieve the selected button's key name
                String screenKey = (String) selectedButton.getTag();
                // Retrieve the hardware key name of the pressed key code
                String keyId = (String) KeyMappings.findKeyByValue(keyCodes, keyCode);
                // If the hardware key was already assigned, clear the label of its previous key
                if (assignments.containsKey(keyId)) {
                    // The hardware key is moving to a new on-screen key, so the old key's label
                    // would still name it.
                    TextView label = (TextView) findViewById(keyStyles.get(assignments.get(keyId)).labelViewId);
                    label.setText("");
                }
                // Ensure there are no duplicate assignments for hardware buttons
                if (defaultAssignments.containsValue(keyId)) {
                    // Example: with PS_KEY_B selected, releasing the A button gives keyId KEY_A.
                    // PS_KEY_A has KEY_A as its default, so its label is blanked, and KEY_A then
                    // maps to PS_KEY_B.
                    String oldScreenKey = (String) KeyMappings.findKeyByValue(defaultAssignments, keyId);
                    TextView label = (TextView) findViewById(keyStyles.get(oldScreenKey).labelViewId);
                    label.setText("");
                }

                // put replaces any earlier on-screen key for this hardware key, so one hardware
                // key never drives two on-screen keys.
                assignments.put(keyId, screenKey);
                resetRequested = false;
                // Refresh View
                KeyStyle ks = keyStyles.get(screenKey);
                selectedButton.setBackgroundResource(ks.pressedBackground);
                selectedButton = null;
                refreshKeyViews();
            }
            return true;
        }

    }

    /**
     * Loads the hardware key codes and the saved key assignments, falling back to defaults.
     */
    private void loadKeyConfig() {


        // Only stored entries whose names pass isStandardButton become key codes; a value that is
        // not a number makes parseInt throw NumberFormatException.
        Map<String, String> result = KeyMapStore.loadKeyMap("KEY");
        for(String key: result.keySet()){
            String s = result.get(key);
            if(KeyMappings.isStandardButton(key)){
                keyCodes.put(key, Integer.parseInt(s));
            }
        }
        if(keyCodes == null || keyCodes.size() == 0) {
            keyCodes.put("KEY_START", KeyEvent.KEYCODE_BUTTON_START);
            keyCodes.put("KEY_SELECT", KeyEvent.KEYCODE_BUTTON_SELECT);
            keyCodes.put("KEY_X", KeyEvent.KEYCODE_BUTTON_X);
            keyCodes.put("KEY_A", KeyEvent.KEYCODE_BUTTON_A);
            keyCodes.put("KEY_Y", KeyEvent.KEYCODE_BUTTON_Y);
            keyCodes.put("KEY_B", KeyEvent.KEYCODE_BUTTON_B);
            keyCodes.put("KEY_L1", KeyEvent.KEYCODE_BUTTON_L1);
            keyCodes.put("KEY_R1", KeyEvent.KEYCODE_BUTTON_R1);
            keyCodes.put("KEY_R2", KeyEvent.KEYCODE_BUTTON_R2);
            keyCodes.put("KEY_L2", KeyEvent.KEYCODE_BUTTON_L2);
        }

        // The saved PS mapping replaces the field's initial map; the built-in pairs are used only
        // when it comes back empty.
        defaultAssignments = loadSavedMapping();
        if(defaultAssignments == null || defaultAssignments.size() == 0) {
            defaultAssignments.put("PS_KEY_SELECT", "KEY_SELECT");
            defaultAssignments.put("PS_KEY_START", "KEY_START");
            defaultAssignments.put("PS_KEY_X", "KEY_X");
            defaultAssignments.put("PS_KEY_A", "KEY_A");
            defaultAssignments.put("PS_KEY_Y", "KEY_Y");
            defaultAssignments.put("PS_KEY_B", "KEY_B");
            defaultAssignments.put("PS_KEY_L1", "KEY_L1");
            defaultAssignments.put("PS_KEY_R1", "KEY_R1");
            defaultAssignments.put("PS_KEY_L2", "KEY_L2");
            defaultAssignments.put("PS_KEY_R2", "KEY_R2");
        }
    }

    /**
     * Reverts configured keys to original defaults.
     */
    private void resetMapping() {

        // Set first so that an OK pressed next exits without saving again.
        resetRequested = true;

        assignments.clear();

        // The identity pairs go into assignments only to be saved below; they are cleared
        // afterwards.
        assignments.put("KEY_SELECT","PS_KEY_SELECT");
        assignments.put("KEY_START","PS_KEY_START");
        assignments.put("KEY_X","PS_KEY_X");
        assignments.put("KEY_A","PS_KEY_A");
        assignments.put("KEY_Y","PS_KEY_Y");
        assignments.put("KEY_B","PS_KEY_B");
        assignments.put("KEY_L1","PS_KEY_L1");
        assignments.put("KEY_R1","PS_KEY_R1");
        assignments.put("KEY_L2","PS_KEY_L2");
        assignments.put("KEY_R2","PS_KEY_R2");

        // Apply the defaults immediately
        defaultAssignments.clear();
        defaultAssignments.put("PS_KEY_SELECT", "KEY_SELECT");
        defaultAssignments.put("PS_KEY_START", "KEY_START");
        defaultAssignments.put("PS_KEY_X", "KEY_X");
        defaultAssignments.put("PS_KEY_A", "KEY_A");
        defaultAssignments.put("PS_KEY_Y", "KEY_Y");
        defaultAssignments.put("PS_KEY_B", "KEY_B");
        defaultAssignments.put("PS_KEY_L1", "KEY_L1");
        defaultAssignments.put("PS_KEY_R1", "KEY_R1");
        defaultAssignments.put("PS_KEY_L2", "KEY_L2");
        defaultAssignments.put("PS_KEY_R2", "KEY_R2");

        // Every key gets its default label and normal look, which also removes the selected look
        // before selectedButton is dropped.
        for (String keyId : defaultAssignments.keySet()) {
            String s = defaultAssignments.get(keyId);

            KeyStyle ks = keyStyles.get(keyId);
            TextView v = (TextView) findViewById(ks.labelViewId);
            v.setText(KeyMappings.keyLabels.get(s));
            Button btn = (Button) findViewById(ks.buttonId);
            btn.setBackgroundResource(ks.normalBackground);
            if (ks.normalTextColor != 0) {
                ((Button) findViewById(ks.buttonId)).setTextColor(getResources().getColor(ks.normalTextColor));
            }
        }
        KeyMapStore.saveKeyMap(HandShankPSActivity.this, ControllerType.Console.PS, toSavedMapping(assignments));

        // Chuck existing custom assignments
        assignments.clear();
        // With assignments empty, every on-screen key can be selected again.
        selectedButton = null;
    }

    /**
     * @param mapping
     *            The assignments to convert.
     * @return The assignments turned around: the stored name of each on-screen key to its hardware key.
     */
    private Map<String, String> toSavedMapping(Map<String, String> mapping) {
        // Hardware key names are kept as values. Each on-screen name becomes its psKeys name, or
        // null if psKeys lacks it.
        Map<String, String> result = new HashMap<String, String>();
        for (String keyId : mapping.keySet()) {
            String keyDef = mapping.get(keyId);
            // Example: KEY_A mapped to PS_KEY_B is stored under the psKeys name of PS_KEY_B, with
            // the value KEY_A.
            result.put(KeyMappings.psKeys.get(keyDef), keyId);
        }
        return result;
    }

    /**
     *
     * @return The saved key assignments.
     */
    private Map<String, String> loadSavedMapping() {
        Map<String, String> result = new HashMap<String, String>();
        Map<String, String> source;
        // Reads the PS section, keyed by psKeys' stored names, and turns it back into on-screen
        // key to hardware key, the inverse of toSavedMapping. A stored name missing from the
        // section gives a null hardware key.
        source = KeyMapStore.loadKeyMap(ControllerType.Console.PS.section);
        for (Map.Entry<String, String> keyDef : KeyMappings.psKeys.entrySet()) {
            String keyId = source.get(keyDef.getValue());
            result.put(keyDef.getKey(), keyId);
        }


        return result;
    }


    /**
     * Updates key labels
     */
    private void updateKeyLabels() {
        // A label shows its default hardware key only if that key has a code in keyCodes; a key
        // that has no saved hardware key fails this check and gets a blank label.
        for (String keyId : defaultAssignments.keySet()) {
            String s = defaultAssignments.get(keyId);

            KeyStyle ks = keyStyles.get(keyId);
            if(keyCodes.containsKey(s)) {
                TextView v = (TextView) findViewById(ks.labelViewId);
                v.setText(KeyMappings.keyLabels.get(s));
            } else {
                TextView v = (TextView) findViewById(ks.labelViewId);
                v.setText("");
            }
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
}
