/*
 * Lets the user assign controller buttons to GBA keys and saves the result. onCreate builds a
 * per-key style table, loads the saved key codes and the saved GBA assignment, then labels each
 * GBA key. Tapping a GBA key button selects it in onClick. The next key-up from a pad goes through
 * onPadKey to handleKeyUp, which records controller key -> GBA key in keyMapping and restyles the
 * buttons. OK fills any gaps and saves through KeyMapStore unless a reset already saved, reset
 * writes the fixed defaults at once, and back leaves without saving.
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

public class HandShankGBAActivity extends HandShankBaseActivity implements View.OnClickListener{
    @Bind(R.id.b)
    Button b;
    @Bind(R.id.a)
    Button a;
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.select)
    Button select;
    @Bind(R.id.start)
    Button start;
    @Bind(R.id.turbo_b)
    Button turbo_b;
    @Bind(R.id.turbo_a)
    Button turbo_a;
    @Bind(R.id.l)
    Button l;
    @Bind(R.id.r)
    Button r;
    @Bind(R.id.l2)
    Button l2;

    /**
     * Stores the current mapping of controller keys to the GBA keys they are assigned to
     */
    private Map<String,String> keyMapping = new HashMap<String,String>();
    /**
     * Stores key -> keycode conversion for quick reference
     */
    private Map<String,Integer> keyCodes = new HashMap<String,Integer>();
    /**
     * The GBA key button waiting for a controller key. It is null when nothing is selected, and it
     * is cleared once a key is recorded or a reset runs.
     */
    private Button selectedButton;
    /**
     * Maps GBA key name -> controller key name, the reverse direction of keyMapping. It holds the
     * loaded or default pairs, supplies the labels, and gives assignUnmappedKeys its fallback
     * pairs.
     */
    private Map<String,String> defaultMapping = new HashMap<String,String>();
    /**
     * Both lists are rebuilt from scratch by each assignUnmappedKeys call.
     */
    private List<String> unassignedGbaKeys;
    private List<String> unassignedKeys;

    /**
     * Styles and view ids keyed by GBA key name. initKeyButtonInfos fills this once, before any
     * click or key event is handled.
     */
    private Map<String,KeyButtonInfo> keyButtonInfos;
    /**
     * True after resetMappings has already saved the defaults. okButn then finishes without saving
     * the now empty keyMapping, and handleKeyUp sets it back to false once a new key is recorded.
     */
    private boolean resetPending;


    /**
     * Holds the drawable and color resource ids for the normal, selected and pressed states, plus
     * the label view under the button. A text color of 0 means the button's text color is left
     * alone.
     */
    private class KeyButtonInfo {
        public int buttonId;
        public int normalBackground;
        public int selectedBackground;
        public int pressedBackground;
        public int normalTextColor;
        public int selectedTextColor;
        public int pressedTextColor;
        public int textViewId;

        public KeyButtonInfo(int buttonId, int normalBackground, int selectedBackground, int pressedBackground, int normalTextColor, int selectedTextColor, int pressedTextColor, int textViewId) {
            this.buttonId = buttonId;
            this.normalBackground = normalBackground;
            this.selectedBackground = selectedBackground;
            this.pressedBackground = pressedBackground;
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
            this.pressedTextColor = pressedTextColor;
            this.textViewId = textViewId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gba_key_map);
        // Binding must come before initViews, because setupListeners uses the bound fields.
        ButterKnife.bind(this);
        
        initViews();
    }

    /**
     * Assign all GBA keys that don't have keys mapped to them to any unmapped keys.
     */
    private void assignUnmappedKeys() {
        // build a list of keys that aren't mapped
        unassignedKeys = new ArrayList<String>();
        unassignedGbaKeys = new ArrayList<String>();

        // These are GBA keys that no controller key in keyMapping points at yet.
        for(String key : defaultMapping.keySet()){
            if(!keyMapping.containsValue(key)) unassignedGbaKeys.add(key);
        }

        // These are controller keys from the default pairs that are not yet mapped. Controller
        // keys outside defaultMapping are never offered.
        for(String value : defaultMapping.values()){
            if(!keyMapping.containsKey(value)) unassignedKeys.add(value);
        }

        // handle cases where the unassigned key has a default key
        for(Iterator<String> iter = unassignedGbaKeys.iterator(); iter.hasNext(); ){
            String key = iter.next();
            String mapped = defaultMapping.get(key);
            // Each unassigned GBA key whose default controller key is still free gets that key
            // back. Example: with keyMapping {KEY_A -> GBA_KEY_B}, GBA_KEY_START gets KEY_START
            // here. GBA_KEY_A stays unassigned because KEY_A is taken, and KEY_X stays free.
            if(unassignedKeys.contains(mapped)){
                iter.remove();
                unassignedKeys.remove(mapped);
                keyMapping.put(mapped, key);
            }
        }

        // if there are enough keys on the controller then default in the rest
        if(unassignedKeys.size() >= unassignedGbaKeys.size()){
            for(int i = 0; i < unassignedGbaKeys.size(); i++){
                keyMapping.put(unassignedKeys.get(i), unassignedGbaKeys.get(i));
            }
        }
    }
    
    /**
     * The order matters: initKeyButtonInfos also loads defaultMapping, and refreshMappingLabels
     * reads it.
     */
    void initViews() {
        initKeyButtonInfos();
        setupListeners();
        refreshMappingLabels();
    }

    @OnClick(R.id.backImage)
    void backImage(){
        finish();
    }
    
    @OnClick(R.id.okButn)
    void okButn(){
        // The reset already wrote the defaults and emptied keyMapping, so saving here would
        // overwrite them with an empty map.
        if (resetPending) {
            resetPending = false;
            finish();
        } else {
            // onClick refuses GBA keys that are already assigned, so keyMapping holds at most one
            // entry per GBA key. Fewer than 8 entries therefore means some of the eight GBA keys
            // still lack a controller key.
            if (keyMapping.size() < 8) {
                assignUnmappedKeys();
            }
            // Saved under the GBA section, in the shape loadSavedMapping reads back.
            KeyMapStore.saveKeyMap(this, ControllerType.Console.GBA, toSavedFormat(keyMapping));
            finish();
        }
    }
    
    @OnClick(R.id.resetButn)
    void resetButn(){
        resetMappings();
    }
    

    /**
     * Creates a set of default mappings, resets the GBA keys to these and saves them
     */
    private void resetMappings(){
        // This flag tells okButn that the save below has already happened.
        resetPending = true;
        keyMapping.clear();
        keyMapping.put("KEY_SELECT", "GBA_KEY_SELECT");
        keyMapping.put("KEY_START", "GBA_KEY_START");
        keyMapping.put("KEY_X", "GBA_KEY_B");
        keyMapping.put("KEY_A", "GBA_KEY_A");
        keyMapping.put("KEY_Y", "GBA_KEY_TURBO_B");
        keyMapping.put("KEY_B", "GBA_KEY_TURBO_A");
        keyMapping.put("KEY_L1", "GBA_KEY_L");
        keyMapping.put("KEY_R1", "GBA_KEY_R");

        // These are the same pairs loadDefaults falls back to, stored in the reverse direction.
        defaultMapping.clear();
        defaultMapping.put("GBA_KEY_SELECT", "KEY_SELECT");
        defaultMapping.put("GBA_KEY_START", "KEY_START");
        defaultMapping.put("GBA_KEY_A", "KEY_A");
        defaultMapping.put("GBA_KEY_B", "KEY_X");
        defaultMapping.put("GBA_KEY_R", "KEY_R1");
        defaultMapping.put("GBA_KEY_L", "KEY_L1");
        defaultMapping.put("GBA_KEY_TURBO_B", "KEY_Y");
        defaultMapping.put("GBA_KEY_TURBO_A", "KEY_B");

        // Restores each GBA key's default label and normal style. Every defaultMapping key must
        // have a keyButtonInfos entry, or info is null here.
        for(String key : defaultMapping.keySet()){
            String mapping = defaultMapping.get(key);
            KeyButtonInfo info = keyButtonInfos.get(key);
            ((TextView)findViewById(info.textViewId)).setText(KeyMappings.keyLabels.get(mapping));
            ((Button)findViewById(info.buttonId)).setBackgroundResource(info.normalBackground);
            if (info.normalTextColor != 0) {
                ((Button)findViewById(info.buttonId)).setTextColor(getResources().getColor(info.normalTextColor));
            }
        }

        // Saving comes before clearing, so the stored mapping holds the defaults while keyMapping
        // starts empty for new assignments.
        KeyMapStore.saveKeyMap(this, ControllerType.Console.GBA, toSavedFormat(keyMapping));
        keyMapping.clear();
        selectedButton = null;
    }

    private void initKeyButtonInfos() {
        keyButtonInfos = new HashMap<String,KeyButtonInfo>();
        // Start and Select use the smaller skey drawables. The last argument is the label view
        // that shows the assigned controller key.
        keyButtonInfos.put("GBA_KEY_START", new KeyButtonInfo(R.id.start, R.drawable.handshank_set_skey_normal, R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.start_tv));
        keyButtonInfos.put("GBA_KEY_SELECT", new KeyButtonInfo(R.id.select, R.drawable.handshank_set_skey_normal, R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.select_tv));


        keyButtonInfos.put("GBA_KEY_A", new KeyButtonInfo(R.id.a, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.a_tv));
        // GBA_KEY_B labels through x_tv, and the turbo keys use b_tv and y_tv. This matches the
        // controller keys they default to: KEY_X, KEY_B and KEY_Y.
        keyButtonInfos.put("GBA_KEY_B", new KeyButtonInfo(R.id.b, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.x_tv));

        keyButtonInfos.put("GBA_KEY_L", new KeyButtonInfo(R.id.l, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.l1_tv));
        keyButtonInfos.put("GBA_KEY_R", new KeyButtonInfo(R.id.r, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.r1_tv));

        keyButtonInfos.put("GBA_KEY_TURBO_A", new KeyButtonInfo(R.id.turbo_a, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.b_tv));
        keyButtonInfos.put("GBA_KEY_TURBO_B", new KeyButtonInfo(R.id.turbo_b, R.drawable.handshank_set_key_normal, R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed, R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt, R.color.handshank_key_set_pressed_txt, R.id.y_tv));

        // Loading here means keyCodes and defaultMapping are ready before setupListeners and
        // refreshMappingLabels run.
        loadDefaults();
    }

    private void setupListeners() {
        titleText.setText(getString(R.string.gamepad_gba_settings));

        // onClick and keyButtonInfos find buttons by these tag strings, so each tag must equal a
        // keyButtonInfos key.
        select.setTag("GBA_KEY_SELECT");
        start.setTag("GBA_KEY_START");
        select.setText(getString(R.string.gamepad_key_select));
        start.setText(getString(R.string.gamepad_key_start));

        select.setOnClickListener(this);
        start.setOnClickListener(this);

        select.setOnClickListener(this);
        start.setOnClickListener(this);
        turbo_b.setOnClickListener(this);
        turbo_a.setOnClickListener(this);
        l.setOnClickListener(this);
        b.setOnClickListener(this);
        a.setOnClickListener(this);
        r.setOnClickListener(this);
        l2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag is a GBA key name. An already-mapped GBA key cannot be selected, which keeps one
        // controller key per GBA key.
        String tag = (String)v.getTag();
        if(keyMapping.containsValue(tag)) return;

        if (this.selectedButton != null) {
            // Tapping the selected button again leaves it selected and unchanged.
            if (tag.equals(this.selectedButton.getTag())) return;

            // The previous selection returns to the normal style before the new button is
            // highlighted.
            KeyButtonInfo info = keyButtonInfos.get(this.selectedButton.getTag());
            this.selectedButton.setBackgroundResource(info.normalBackground);
            if (info.normalTextColor != 0) {
                this.selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));
            }
        }
        this.selectedButton = (Button)v;
        KeyButtonInfo info = keyButtonInfos.get(this.selectedButton.getTag());
        this.selectedButton.setBackgroundResource(info.selectedBackground);
        if (info.normalTextColor != 0) {
            this.selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
        }
    }

    private void refreshKeyButtons() {
        for (Map.Entry<String, KeyButtonInfo> entry : keyButtonInfos.entrySet()) {
            String tag = entry.getKey();
            KeyButtonInfo info = keyButtonInfos.get(tag);
            // A mapped GBA key gets the pressed style, and its label comes from a reverse lookup
            // of its controller key in keyMapping. An unmapped key gets the normal style, but its
            // label is left as it was.
            if (keyMapping.containsValue(tag)) {
                Button button = (Button)findViewById(info.buttonId);
                if (info.normalTextColor != 0) {
                    button.setTextColor(getResources().getColor(info.pressedTextColor));
                }
                button.setBackgroundResource(info.pressedBackground);
                ((TextView)findViewById(info.textViewId)).setText(KeyMappings.keyLabels.get(KeyMappings.findKeyByValue(keyMapping , tag)));
            } else {
                Button button = (Button)findViewById(info.buttonId);
                if (info.normalTextColor != 0) {
                    button.setTextColor(getResources().getColor(info.normalTextColor));
                }
                button.setBackgroundResource(info.normalBackground);
            }
        }
    }

    @Override
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {
        // name of the device that sent the event
        String deviceName = event.getDeviceName();
        // Events from ignored devices return false without reaching super.
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            return false;
        }

        // Only key-up events (nonzero action) are mapped. super is called either way.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            // toKeyEvent comes from the base class and turns the pad event into a KeyEvent, so
            // handleKeyUp can read the device name.
            handleKeyUp(event.getKeyCode(), toKeyEvent(event));
        }

        return super.onPadKey(padIndex, event);
    }
    

    /**
     * Handles a key from the controller. This records the mapping between the key and
     * the selected GBA key.
     */
    public boolean handleKeyUp(int keyCode, KeyEvent keyEvent) {
        // The device filter runs again here, so direct calls to this public method are filtered in
        // the same way.
        String deviceName = keyEvent.getDevice().getName();
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
            return false;
        }

        // Back goes to the normal Activity key handling before the known-code check.
        if(keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, keyEvent);
        // Ignore keys that have no known key code
        if(!keyCodes.containsValue(keyCode)) return true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }

        // With no GBA key selected, a known key is consumed but nothing is recorded.
        if (this.selectedButton != null) {
            String tag = (String) this.selectedButton.getTag();
            // This is a reverse lookup in keyCodes. With the fallback codes, for example,
            // KEYCODE_BUTTON_X gives "KEY_X".
            String key = (String) KeyMappings.findKeyByValue(keyCodes, keyCode);
            // Ensure there's only one mapping between a button and a key
            if (keyMapping.containsKey(key)) {
                ((TextView) findViewById(keyButtonInfos.get(keyMapping.get(key)).textViewId)).setText("");
            }
            // Example: pressing KEY_X while GBA_KEY_A is selected. If KEY_X was mapped to
            // GBA_KEY_TURBO_A, that label is cleared above. KEY_X is also GBA_KEY_B's default, so
            // GBA_KEY_B's label is cleared too.
            if (defaultMapping.containsValue(key)) {
                String gbaKey = (String) KeyMappings.findKeyByValue(defaultMapping, key);
                ((TextView) findViewById(keyButtonInfos.get(gbaKey).textViewId)).setText("");
            }
            // put replaces any earlier GBA key for this controller key, so one controller key
            // drives only one GBA key.
            keyMapping.put(key, tag);
            // A new assignment means OK has to save again instead of just finishing.
            resetPending = false;

            KeyButtonInfo info = keyButtonInfos.get(tag);
            this.selectedButton.setBackgroundResource(info.pressedBackground);
            this.selectedButton = null;
            // Restyles every button and writes the label for the key just mapped.
            refreshKeyButtons();
        }
        return true;
    }

    /**
     * Loads the saved key codes and GBA key mappings.
     *
     * If none are found, then a set of default mappings is created.
     */
    private void loadDefaults(){
        // The "KEY" section stores controller key codes as strings. Only names that pass
        // isStandardButton are parsed, and a non-numeric value there would throw
        // NumberFormatException.
        Map<String,String> mapping = KeyMapStore.loadKeyMap("KEY");

        for(String key : mapping.keySet()){
            String value = mapping.get(key);
            if(KeyMappings.isStandardButton(key)){
                keyCodes.put(key, Integer.parseInt(value));
            }
        }

        // default key codes
        if(keyCodes == null || keyCodes.size() == 0){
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

        // loadSavedMapping returns one entry per KeyMappings.gbaKeys entry, so it is empty only
        // when gbaKeys is empty. A GBA key missing from the saved section gets a null controller
        // key.
        defaultMapping = loadSavedMapping();

        // default mappings
        if(defaultMapping == null || defaultMapping.size() == 0){
            defaultMapping.put("GBA_KEY_SELECT", "KEY_SELECT");
            defaultMapping.put("GBA_KEY_START", "KEY_START");
            defaultMapping.put("GBA_KEY_A", "KEY_A");
            defaultMapping.put("GBA_KEY_B", "KEY_X");
            defaultMapping.put("GBA_KEY_R", "KEY_R1");
            defaultMapping.put("GBA_KEY_L", "KEY_L1");
            defaultMapping.put("GBA_KEY_TURBO_B", "KEY_Y");
            defaultMapping.put("GBA_KEY_TURBO_A", "KEY_B");
        }
    }

    /**
     * Converts a client key -> GBA key mapping to the saved form, GBA key name -> client key,
     * which loadSavedMapping reads.
     */
    private Map<String,String> toSavedFormat(Map<String,String> map){
        // Controller key names are kept as they are. Only the GBA key names are converted, e.g.
        // "KEY_X" -> "GBA_KEY_B" is saved as KeyMappings.gbaKeys.get("GBA_KEY_B") -> "KEY_X".
        Map<String,String> saveMap = new HashMap<String,String>();
        // Two controller keys mapped to the same GBA key would collide here, and the later one
        // wins.
        for(String key : map.keySet()){
            String value = map.get(key);
            saveMap.put(KeyMappings.gbaKeys.get(value), key);
        }
        return saveMap;
    }

    /**
     * Loads the previously saved configuration as a GBA key -> client key mapping.
     */
    private Map<String,String> loadSavedMapping(){
        Map<String,String> map = new HashMap<String,String>();

        // The GBA section is keyed by the gbaKeys values, the same form toSavedFormat writes.
        Map<String,String> mapped = KeyMapStore.loadKeyMap(ControllerType.Console.GBA.section);
        for(Map.Entry<String,String> entry : KeyMappings.gbaKeys.entrySet()){
            map.put(entry.getKey(), mapped.get(entry.getValue()));
        }

        return map;
    }
    
    /**
     * Update the label of each GBA key to show which client key it is mapped to for
     * ease of reference
     */
    private void refreshMappingLabels(){
        // Labels come from defaultMapping, the loaded or fallback assignment, because keyMapping
        // starts empty.
        for(String key : defaultMapping.keySet()){
            String mapping = defaultMapping.get(key);
            ((TextView) findViewById(keyButtonInfos.get(key).textViewId)).setText(KeyMappings.keyLabels.get(mapping));
        }
    }
    
    /**
     * onResume and onPause only defer to the base class and add no behavior.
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
