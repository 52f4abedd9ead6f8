/*
 * Lets the user assign physical controller keys to the twelve on-screen WSC buttons. onCreate
 * binds views, then setupViews builds per-button resource info, loads known key codes and the
 * saved or built-in assignment, wires clicks and draws labels. Clicking an unassigned button
 * selects it. The next key-up whose code is in keyCodes, from a device DeviceFilter does not
 * ignore, is then recorded in keyMapping against that button and the screen is redrawn. OK fills
 * unassigned buttons through balanceMappings and saves the translated map under the WSC section;
 * Reset saves the built-in one-to-one assignment at once, after which OK just closes.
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
 * Key mapping settings screen for the WSC controller layout.
 */
public class HandShankWSCActivity extends HandShankBaseActivity implements View.OnClickListener {
    /**
     * onClick and handleKeyUp read a button's tag as its WSC button name, which is the key into
     * keyViews; initButtons sets that tag for select and start.
     */
    @Bind(R.id.select) Button select;
    @Bind(R.id.start) Button start;
    @Bind(R.id.l1) Button l1;
    @Bind(R.id.l2) Button l2;
    @Bind(R.id.r1) Button r1;
    @Bind(R.id.r2) Button r2;
    @Bind(R.id.up) Button up;
    @Bind(R.id.left) Button left;
    @Bind(R.id.right) Button right;
    @Bind(R.id.down) Button down;
    @Bind(R.id.a) Button a;
    @Bind(R.id.b) Button b;
    @Bind(R.id.resetButn) Button resetButn;
    @Bind(R.id.titleText) TextView titleText;

    /**
     * Button waiting for a controller key. onClick sets it; handleKeyUp clears it after an
     * assignment, and resetToDefaults also clears it. It is null when nothing is waiting.
     */
    private Button selectedButton;
    /**
     * Controller key name to WSC button name, e.g. KEY_A to WSC_KEY_B after the user presses A for
     * button B. It starts empty on each launch, so it holds only this session's assignments.
     * Because map keys are unique, one controller key drives at most one button.
     */
    private Map<String, String> keyMapping = new HashMap<String, String>();
    /**
     * Controller key name to Android key code; its values are the only codes handleKeyUp will
     * assign.
     */
    private Map<String, Integer> keyCodes = new HashMap<String, Integer>();
    /**
     * WSC button name to controller key name, the reverse direction of keyMapping; it drives the
     * labels in refreshLabels and the gap filling in balanceMappings.
     */
    private Map<String, String> defaultMapping = new HashMap<String, String>();
    /**
     * Scratch lists rebuilt by each balanceMappings call. freeValues holds controller key names
     * not yet used as keyMapping keys; freeKeys holds WSC button names not yet used as keyMapping
     * values.
     */
    private List<String> freeValues;
    private List<String> freeKeys;
    /**
     * Set by resetToDefaults after it has already saved, and cleared by the next key assignment.
     * While set, OK closes without saving the emptied keyMapping.
     */
    private boolean resetPending;

    /**
     * WSC button name to its view and resource ids, built once by buildKeyViews; handlers look
     * entries up by button tag, so every tag in use needs an entry here.
     */
    private Map<String, KeyButtonInfo> keyViews;
    /**
     * Resource ids for one key button and for the TextView that shows its assigned controller key.
     * A normalTextColor of 0 makes the code leave the button's text color alone.
     */
    private class KeyButtonInfo {
        public int buttonId;
        public int normalBackground;
        public int selectedBackground;
        public int pressedBackground;
        public int normalTextColor;
        public int selectedTextColor;
        public int pressedTextColor;
        public int labelId;
        
        public KeyButtonInfo(int buttonId, int normalBackground, int selectedBackground,
                int pressedBackground, int normalTextColor, int selectedTextColor, int pressedTextColor,
                int labelId) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the views exist, and setupViews must
        // follow bind because it uses the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wsc_key_map);
        ButterKnife.bind(this);
        setupViews();
    }
    @OnClick(R.id.backImage)
    void backImage() {
        // Leaves without saving, so assignments made since the last OK or Reset are dropped.
        finish();
    }

    /**
     * Make sure each default key has a value
     */
    private void balanceMappings() {
        // Fills assignment gaps before saving. Example: with keyMapping {KEY_A=WSC_KEY_B} and the
        // built-in defaults, freeKeys gets every WSC name except WSC_KEY_B, and freeValues every
        // controller key except KEY_A.
        freeValues = new ArrayList<String>();
        freeKeys = new ArrayList<String>();
        for (String key : defaultMapping.keySet()) {
            if (!keyMapping.containsValue(key)) {
                freeKeys.add(key);
            }
        }
        for (String value : defaultMapping.values()) {
            if (!keyMapping.containsKey(value)) {
                freeValues.add(value);
            }
        }
        // The first pass gives each free button its own default key when that key is still free.
        // In the example ten buttons pair this way. That leaves WSC_KEY_A unpaired, because KEY_A
        // is taken, while KEY_B is still free.
        Iterator<String> it = freeKeys.iterator();
        while(it.hasNext()) {
            String key = it.next();
            String value = defaultMapping.get(key);
            if(freeValues.contains(value)) {
                it.remove();
                freeValues.remove(value);
                keyMapping.put(value, key);
            }
        }
        // Leftovers are paired by list position, so here KEY_B goes to WSC_KEY_A and the two
        // buttons end up swapped. The order comes from HashMap iteration. When fewer free keys
        // than free buttons remain, nothing is paired.
        if (freeValues.size() >= freeKeys.size()) {
            for (int i = 0; i < freeKeys.size(); i++) {
                keyMapping.put(freeValues.get(i), freeKeys.get(i));
            }
        }
    }
    @OnClick(R.id.okButn)
    void okButn(){
        // A reset has already saved the built-in assignment, so OK just closes.
        if (resetPending) {
            resetPending = false;
            finish();
            return;
        }
        // Twelve is the number of buttons in keyViews, and keyMapping is one-to-one, so any fewer
        // entries means some buttons have no key yet.
        if (keyMapping.size() < 12) {
            balanceMappings();
        }

        // translateMapping turns controller-key-to-button into
        // translated-button-to-controller-key, the layout that loadSavedMappings reads back.
        KeyMapStore.saveKeyMap(this, ControllerType.Console.WSC, translateMapping(keyMapping));
        finish();

    }

    @OnClick(R.id.resetButn)
    void resetButn(){
        resetToDefaults();
    }

    /**
     * Set up the key views, the buttons and the labels
     */
    void setupViews() {
        // buildKeyViews must run first: it fills keyViews and, through loadMappings, keyCodes and
        // defaultMapping, all of which refreshLabels reads.
        buildKeyViews();
        initButtons();
        refreshLabels();
    }

    /**
     * Build a map of key values pointing to the appropriate background and text
     * colors
     */
    private void buildKeyViews() {
        // Every entry shares the same text color ids; start and select use the skey drawables and
        // the rest use the key drawables.
        keyViews = new HashMap<String, KeyButtonInfo>();
        keyViews.put(
                "WSC_KEY_START",
                new KeyButtonInfo(R.id.start, R.drawable.handshank_set_skey_normal,
                        R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.start_tv));
        keyViews.put(
                "WSC_KEY_SELECT",
                new KeyButtonInfo(R.id.select, R.drawable.handshank_set_skey_normal,
                        R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.select_tv));
        keyViews.put(
                "WSC_KEY_A",
                new KeyButtonInfo(R.id.a, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.a_tv));
        keyViews.put(
                "WSC_KEY_B",
                new KeyButtonInfo(R.id.b, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.b_tv));
        keyViews.put(
                "WSC_KEY_UP",
                new KeyButtonInfo(R.id.up, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.up_tv));
        keyViews.put(
                "WSC_KEY_DOWN",
                new KeyButtonInfo(R.id.down, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.down_tv));
        keyViews.put(
                "WSC_KEY_LEFT",
                new KeyButtonInfo(R.id.left, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.left_tv));
        keyViews.put(
                "WSC_KEY_RIGHT",
                new KeyButtonInfo(R.id.right, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.right_tv));
        keyViews.put(
                "WSC_KEY_L1",
                new KeyButtonInfo(R.id.l1, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.l1_tv));
        keyViews.put(
                "WSC_KEY_L2",
                new KeyButtonInfo(R.id.l2, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.l2_tv));
        keyViews.put(
                "WSC_KEY_R1",
                new KeyButtonInfo(R.id.r1, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.r1_tv));
        keyViews.put(
                "WSC_KEY_R2",
                new KeyButtonInfo(R.id.r2, R.drawable.handshank_set_key_normal,
                        R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
                        R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
                        R.color.handshank_key_set_pressed_txt, R.id.r2_tv));

        loadMappings();
    }
    /**
     * Assign each button a key name
     */
    private void initButtons() {
        titleText.setText(getString(R.string.gamepad_wsc_settings));
        select.setTag("WSC_KEY_SELECT");
        start.setTag("WSC_KEY_START");
        select.setText(getString(R.string.gamepad_key_select));
        start.setText(getString(R.string.gamepad_key_start));

        // Only these twelve buttons use this activity's onClick; resetButn, backImage and okButn
        // are wired by ButterKnife. Afterwards select's parent container is hidden, so select is
        // not shown, though it keeps its listener and its keyViews entry.
        select.setOnClickListener(this);
        start.setOnClickListener(this);
        l1.setOnClickListener(this);
        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        l2.setOnClickListener(this);
        up.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        down.setOnClickListener(this);
        b.setOnClickListener(this);
        a.setOnClickListener(this);
        ((View)select.getParent()).setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        // The tag is the WSC button name. A button that already has a controller key cannot be
        // chosen again, and clicking the selected one again changes nothing.
        String value = (String)v.getTag();
        if (keyMapping.containsValue(value)) {
            return;
        }
        if (selectedButton != null) {
            if (value.equals(selectedButton.getTag())) {
                return;
            }
            // The previous selection goes back to its normal look before the new one is marked.
            KeyButtonInfo kbi = keyViews.get(selectedButton.getTag());
            selectedButton.setBackgroundResource(kbi.normalBackground);
            if (kbi.normalTextColor != 0) {
                selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));
            }
        }
        selectedButton = (Button) v;

        // The fixed color ids used here equal the ones buildKeyViews stores in every entry.
        KeyButtonInfo kbi = keyViews.get(selectedButton.getTag());
        selectedButton.setBackgroundResource(kbi.selectedBackground);
        if (kbi.normalTextColor != 0) {
            selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
        }
    }

    /**
     * Draw each mapped button as pressed with its key label, and every other
     * button as normal
     */
    private void refreshKeyViews() {
        // Each assigned button gets the pressed look and a label naming the controller key mapped
        // to it. An unassigned one gets the normal look and keeps whatever label it already has,
        // which handleKeyUp may have blanked.
        for (String value : keyViews.keySet()) {
            KeyButtonInfo kbi = keyViews.get(value);
            if (keyMapping.containsValue(value)) {
                Button button = (Button) findViewById(kbi.buttonId);
                if (kbi.normalTextColor != 0) {
                    button.setTextColor(getResources().getColor(kbi.pressedTextColor));
                }
                button.setBackgroundResource(kbi.pressedBackground);
                TextView kt = ((TextView) findViewById(kbi.labelId));
                kt.setText(KeyMappings.keyLabels.get(KeyMappings.findKeyByValue(keyMapping, value)));
            } else {
                Button button = (Button) findViewById(kbi.buttonId);
                if (kbi.normalTextColor != 0) {
                    button.setTextColor(getResources().getColor(kbi.normalTextColor));
                }
                button.setBackgroundResource(kbi.normalBackground);
            }
        }
    }
    @Override
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {
        String deviceName = event.getDeviceName();
        boolean ret = false;
        // Events from ignored devices return false and never reach the base class.
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            ret = false;
        } else {
            // Only key-up events (nonzero action) are forwarded for remapping. Every event from a
            // device that is not ignored still reaches the base class.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                handleKeyUp(event.getKeyCode(), toKeyEvent(event));
            ret = super.onPadKey(padIndex, event);
        }
        return ret;
    }
    /**
     * Watch for key events coming from the controller and if a button is
     * waiting, assign the key code to its value
     */
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        // Returns false for ignored devices and the base onKeyUp result for BACK. Every other case
        // returns true, so codes missing from keyCodes are consumed without effect.
        String deviceName = event.getDevice().getName();
        boolean ret = false;
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            ret = false;
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            ret = super.onKeyUp(keyCode, event);
        }else if(!keyCodes.containsValue(keyCode)){
            ret = true;
        }else{
            if (selectedButton != null) {
                String value = (String)selectedButton.getTag();

                // keyName is the controller key whose code matched, e.g. KEY_A for
                // KEYCODE_BUTTON_A with the built-in codes.
                String keyName = (String) KeyMappings.findKeyByValue(keyCodes, keyCode);
                // Before reassigning, two labels are blanked: the one on the button this key drove
                // and the one on the button that has it as default. refreshKeyViews then shows the
                // key's name on its new button.
                if (keyMapping.containsKey(keyName)) {
                    KeyButtonInfo kbi = keyViews.get(keyMapping.get(keyName));
                    ((TextView)findViewById(kbi.labelId)).setText("");
                }
                if (defaultMapping.containsValue(keyName)) {
                    String defaultKey = (String) KeyMappings.findKeyByValue(defaultMapping, keyName);
                    KeyButtonInfo kbi = keyViews.get(defaultKey);
                    ((TextView)findViewById(kbi.labelId)).setText("");
                }

                // put replaces any earlier target of keyName, which moves the key rather than
                // duplicating it. Clearing resetPending makes OK save again.
                keyMapping.put(keyName, value);
                resetPending = false;

                KeyButtonInfo kbi = keyViews.get(value);
                selectedButton.setBackgroundResource(kbi.pressedBackground);
                selectedButton = null;

                refreshKeyViews();
            }
            // True even when no button was waiting, so a known key is always consumed here.
            ret = true;
        }
 
        return ret;
    }

    /**
     * Load the key codes from the stored "KEY" section into keyCodes, then load
     * the saved WSC mapping. Where nothing is stored, set up the defaults
     */
    private void loadMappings() {

        // Stored key codes come from the shared KEY section. Entries rejected by isNotThumbL are
        // skipped, and a value that is not a decimal integer makes parseInt throw
        // NumberFormatException.
        Map<String, String> globalKeys = KeyMapStore.loadKeyMap("KEY");

        for(String key: globalKeys.keySet()){
            String value = globalKeys.get(key);
            if (KeyMappings.isNotThumbL(key)) {
                keyCodes.put(key, Integer.parseInt(value));
            }
        }
        // Built-in codes apply only when nothing usable was stored.
        if (keyCodes == null || keyCodes.size() == 0) {
            keyCodes.put("KEY_START", KeyEvent.KEYCODE_BUTTON_START);
            keyCodes.put("KEY_SELECT", KeyEvent.KEYCODE_BUTTON_SELECT);
            keyCodes.put("KEY_A", KeyEvent.KEYCODE_BUTTON_A);
            keyCodes.put("KEY_B", KeyEvent.KEYCODE_BUTTON_B);
            keyCodes.put("KEY_L1", KeyEvent.KEYCODE_BUTTON_L1);
            keyCodes.put("KEY_R1", KeyEvent.KEYCODE_BUTTON_R1);
            keyCodes.put("KEY_R2", KeyEvent.KEYCODE_BUTTON_R2);
            keyCodes.put("KEY_L2", KeyEvent.KEYCODE_BUTTON_L2);
            keyCodes.put("KEY_DPAD_LEFT", KeyEvent.KEYCODE_DPAD_LEFT);
            keyCodes.put("KEY_DPAD_DOWN", KeyEvent.KEYCODE_DPAD_DOWN);
            keyCodes.put("KEY_DPAD_UP", KeyEvent.KEYCODE_DPAD_UP);
            keyCodes.put("KEY_DPAD_RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT);
        }

        // defaultMapping is replaced, not merged, by the saved WSC assignment; the built-in table
        // below is written only when that result is empty.
        defaultMapping = loadSavedMappings();
        if (defaultMapping == null || defaultMapping.size() == 0) {
            defaultMapping.put("WSC_KEY_SELECT", "KEY_SELECT");
            defaultMapping.put("WSC_KEY_START", "KEY_START");
            defaultMapping.put("WSC_KEY_A", "KEY_A");
            defaultMapping.put("WSC_KEY_B", "KEY_B");
            defaultMapping.put("WSC_KEY_L1", "KEY_L1");
            defaultMapping.put("WSC_KEY_R1", "KEY_R1");
            defaultMapping.put("WSC_KEY_L2", "KEY_L2");
            defaultMapping.put("WSC_KEY_R2", "KEY_R2");
            defaultMapping.put("WSC_KEY_LEFT", "KEY_DPAD_LEFT");
            defaultMapping.put("WSC_KEY_UP", "KEY_DPAD_UP");
            defaultMapping.put("WSC_KEY_RIGHT", "KEY_DPAD_RIGHT");
            defaultMapping.put("WSC_KEY_DOWN", "KEY_DPAD_DOWN");
        }
    }

    private void resetToDefaults() {
        // The flag is set first so that a later OK closes without saving again.
        resetPending = true;
        keyMapping.clear();
        // keyMapping and defaultMapping get the same one-to-one pairs, each button with its
        // like-named controller key, in opposite directions.
        keyMapping.put("KEY_SELECT", "WSC_KEY_SELECT");
        keyMapping.put("KEY_START", "WSC_KEY_START");
        keyMapping.put("KEY_A", "WSC_KEY_A");
        keyMapping.put("KEY_B", "WSC_KEY_B");
        keyMapping.put("KEY_L1", "WSC_KEY_L1");
        keyMapping.put("KEY_R1", "WSC_KEY_R1");
        keyMapping.put("KEY_L2", "WSC_KEY_L2");
        keyMapping.put("KEY_R2", "WSC_KEY_R2");
        keyMapping.put("KEY_DPAD_LEFT", "WSC_KEY_LEFT");
        keyMapping.put("KEY_DPAD_UP", "WSC_KEY_UP");
        keyMapping.put("KEY_DPAD_RIGHT", "WSC_KEY_RIGHT");
        keyMapping.put("KEY_DPAD_DOWN", "WSC_KEY_DOWN");

        defaultMapping.clear();
        defaultMapping.put("WSC_KEY_SELECT", "KEY_SELECT");
        defaultMapping.put("WSC_KEY_START", "KEY_START");
        defaultMapping.put("WSC_KEY_A", "KEY_A");
        defaultMapping.put("WSC_KEY_B", "KEY_B");
        defaultMapping.put("WSC_KEY_L1", "KEY_L1");
        defaultMapping.put("WSC_KEY_R1", "KEY_R1");
        defaultMapping.put("WSC_KEY_L2", "KEY_L2");
        defaultMapping.put("WSC_KEY_R2", "KEY_R2");
        defaultMapping.put("WSC_KEY_LEFT", "KEY_DPAD_LEFT");
        defaultMapping.put("WSC_KEY_UP", "KEY_DPAD_UP");
        defaultMapping.put("WSC_KEY_RIGHT", "KEY_DPAD_RIGHT");
        defaultMapping.put("WSC_KEY_DOWN", "KEY_DPAD_DOWN");

        // Labels show each default key, and all buttons return to the normal look, which also
        // removes any selection highlight.
        for (String keyDefault : defaultMapping.keySet()) {
            String value = defaultMapping.get(keyDefault);
            KeyButtonInfo kbi = keyViews.get(keyDefault);
            TextView kt = ((TextView)findViewById(kbi.labelId));
            kt.setText(KeyMappings.keyLabels.get(value));
            
            Button button = (Button) findViewById(kbi.buttonId);
            button.setBackgroundResource(kbi.normalBackground);
            if (kbi.normalTextColor != 0) {
                button.setTextColor(getResources().getColor(kbi.normalTextColor));
            }
        }
        // The assignment is saved immediately. keyMapping is then emptied, so later edits start
        // fresh and balanceMappings refills the rest from defaultMapping at OK.
        KeyMapStore.saveKeyMap(this, ControllerType.Console.WSC, translateMapping(keyMapping));
        keyMapping.clear();
        selectedButton = null;
    }

    /**
     * Stores each controller key name under its button name translated through KeyMappings.wscKeys.
     * Names absent there give a null key.
     */
    private Map<String, String> translateMapping(Map<String, String> k) {
        // Example: KEY_A=WSC_KEY_B becomes wscKeys.get(WSC_KEY_B)=KEY_A. If two button names
        // translate to the same key, only the later one in iteration order is kept.
        Map<String, String> mapping = new HashMap<String, String>();
        for (String key : k.keySet()) {
            String value = k.get(key);
            mapping.put(KeyMappings.wscKeys.get(value), key);
        }

        return mapping;
    }

    /**
     * Translate the stored mapping to the keys the rest of the program
     * is looking for
     *
     * @return the translated mapping
     */
    private Map<String, String> loadSavedMappings() {
        // Reverses translateMapping: for each button name in KeyMappings.wscKeys it fetches the
        // controller key stored under the translated name. The result has one entry per wscKeys
        // key, so it is empty only when wscKeys is.
        Map<String, String> mappings = new HashMap<String, String>();
        Map<String, String> wscKeys = KeyMapStore.loadKeyMap(ControllerType.Console.WSC.section);
        for (String key : KeyMappings.wscKeys.keySet()) {
                mappings.put(key, wscKeys.get(KeyMappings.wscKeys.get(key)));
        }

        return mappings;
    }
    /**
     * Draw the labels
     */
    private void refreshLabels() {
        // A label shows its default controller key only when that key has a known code; otherwise
        // the label is blank.
        for (String key : defaultMapping.keySet()) {
            String value = defaultMapping.get(key);
            KeyButtonInfo kbi = keyViews.get(key);
            if (keyCodes.containsKey(value)) {
                TextView kt = ((TextView)findViewById(kbi.labelId));
                kt.setText(KeyMappings.keyLabels.get(value));
            } else {
                TextView kt = ((TextView)findViewById(kbi.labelId));
                kt.setText("");
            }
        }
    }

    /**
     * Both lifecycle overrides only call the base class. Assignments are stored only by OK or
     * Reset, so leaving any other way drops them.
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
