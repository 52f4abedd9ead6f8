/*
 * Lets the user remap physical controller keys onto the on-screen buttons of an FC pad layout.
 * onCreate binds the views, loads the key-name table and the saved section, then pairs each button
 * with a KeyBinding by array index and stores that binding as the view's tag. Clicking a button
 * selects it, and a later pad key-up whose code has a name assigns that name to the selected
 * button, moving it off any other button. okButn passes savedMap to KeyMapStore.saveKeyMap when
 * confirmExit is false; resetButn refills it from the console defaults.
 */
package com.jalletix.overseas.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.jalletix.overseas.joystick.keymap.JoystickKey;
import com.jalletix.overseas.joystick.keymap.KeyMapStore;

import java.util.HashMap;
import java.util.Map;

public class HandShankFCActivity extends HandShankBaseActivity implements View.OnClickListener {

    String title = "";
    @Bind(R.id.select)
    Button select;
    @Bind(R.id.start)
    Button start;
    @Bind(R.id.a)
    Button btnA;
    @Bind(R.id.b)
    Button btnB;
    @Bind(R.id.c)
    Button btnC;
    @Bind(R.id.d)
    Button btnD;
    @Bind(R.id.e)
    Button btnE;
    @Bind(R.id.f)
    Button btnF;
    @Bind(R.id.ab)
    Button btnAB;
    @Bind(R.id.cd)
    Button btnCD;
    @Bind(R.id.abc)
    Button btnABC;
    @Bind(R.id.f1)
    Button btnF1;
    @Bind(R.id.f2)
    Button btnF2;
    @Bind(R.id.f3)
    Button btnF3;
    @Bind(R.id.f4)
    Button btnF4;
    @Bind(R.id.sp1)
    Button btnSp1;
    @Bind(R.id.sp2)
    Button btnSp2;
    @Bind(R.id.sp3)
    Button btnSp3;
    @Bind(R.id.sp4)
    Button btnSp4;
    @Bind(R.id.sp5)
    Button btnSp5;

    @Bind(R.id.titleText)
    TextView titleText;

    @Bind(R.id.resetButn)
    Button resetButn;



    /**
     * Parallel to bindings: the view at index i shows and edits the KeyBinding at index i, so both
     * arrays must keep the same order and length.
     */
    View[] buttons;


    KeyBinding[] bindings;

    ControllerType.Console gamepadType = ControllerType.Console.FC;




    private boolean confirmExit;
    KeyMapStore keyMapper;
    /**
     * keyNames maps key-code text to key name, currentMap is the working copy of the console
     * section, and savedMap maps each button's code text to its assigned key name.
     */
    HashMap<String, String> keyNames;
    HashMap<String, String> currentMap;
    HashMap<String, String> savedMap;

    View selectedView = null;

    public HandShankFCActivity() {
        // Field initializers run before the constructor body, so gamepadType is already FC when
        // keyMapper is built from it.
        keyMapper = new KeyMapStore(gamepadType);
        keyNames = new HashMap<String, String>();
        currentMap = new HashMap<String, String>();
        savedMap = new HashMap<String, String>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must come before ButterKnife.bind so the ids can be found, and binding
        // must come before initUi, which writes titleText and reads every button field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_key_map1);
        ButterKnife.bind(this);

        initUi();
    }

    @OnClick({R.id.backImage})
    void backImage() {
        finish();
    }

    @OnClick({R.id.okButn})
    void okButn() {
        if (confirmExit) {
            confirmExit = false;
            finish();
        } else {
            KeyMapStore.saveKeyMap(this, gamepadType, savedMap);
            finish();
        }
    }



    @OnClick({R.id.resetButn})
    void resetButn() {
        savedMap.clear();

        // clean current map
        for (String key : currentMap.keySet()) {
            // Blanking instead of removing keeps every section key present, so a key missing from
            // gamepadType.map ends as "" and its button reads as undefined.
            currentMap.put(key, "");
        }
        // load default map
        if (gamepadType != null) {
            for (String key : gamepadType.map.keySet()) {
                String value = gamepadType.map.get(key);
                currentMap.put(key, value);
            }
        }
        savedMap.putAll(currentMap);

        // Makes each KeyBinding re-read savedMap and repaints every button, which also clears any
        // selection; the defaults reach storage only through okButn.
        bindViews(buttons, bindings);

    }


    //初始化控件
    void initUi() {
        title = getString(R.string.gamepad_fc_settings);
        titleText.setText(title);

        // loadKeyMap must run first, because each KeyBinding constructor reads savedMap.
        loadKeyMap();
        initBindings();

    }


    private void loadKeyMap() {
        keyMapper.loadKeyMap(gamepadType);

        // key name; the values are stored as string keys
        HashMap<String, String> keyIds = keyMapper.getSection("KEY");
        // Inverts the KEY section to map a key code, as text, to its name, so every lookup uses
        // keyCode + "".
        for (Map.Entry<String, String> entry : keyIds.entrySet()) {
            // If two names share one code, whichever entry the HashMap yields last keeps that
            // code.
            keyNames.put(entry.getValue(), entry.getKey());
        }

        // key map
        currentMap.putAll(keyMapper.getSection(gamepadType.section));
        // The two maps start with the same content but stay separate, so assignKey and clearKey
        // change savedMap only.
        savedMap.putAll(currentMap);
    }

    private void initBindings() {

        buttons = new View[] { select, start, btnABC, btnAB, btnCD, btnA, btnB, btnC, btnD, btnE, btnF, btnF1, btnF2,
                btnF3, btnF4, btnSp1, btnSp2, btnSp3, btnSp4, btnSp5 };

        // Combination buttons use the bitwise OR of their parts as the code, so the ABC button is
        // stored under the decimal text of A|B|C rather than under any single key's code.
        bindings = new KeyBinding[] { new KeyBinding(JoystickKey.KEY_SELECT),
                new KeyBinding(JoystickKey.KEY_START),
                new KeyBinding(JoystickKey.KEY_A.value() | JoystickKey.KEY_B.value() | JoystickKey.KEY_C.value()),
                new KeyBinding(JoystickKey.KEY_A.value() | JoystickKey.KEY_B.value()),
                new KeyBinding(JoystickKey.KEY_C.value() | JoystickKey.KEY_D.value()), new KeyBinding(JoystickKey.KEY_A),
                new KeyBinding(JoystickKey.KEY_B), new KeyBinding(JoystickKey.KEY_C),
                new KeyBinding(JoystickKey.KEY_D), new KeyBinding(JoystickKey.KEY_E),
                new KeyBinding(JoystickKey.KEY_F), new KeyBinding(JoystickKey.KEY_1),
                new KeyBinding(JoystickKey.KEY_2), new KeyBinding(JoystickKey.KEY_3),
                new KeyBinding(JoystickKey.KEY_4), new KeyBinding(JoystickKey.KEY_SP0),
                new KeyBinding(JoystickKey.KEY_SP1), new KeyBinding(JoystickKey.KEY_SP2),
                new KeyBinding(JoystickKey.KEY_SP3), new KeyBinding(JoystickKey.KEY_SP4), };

        bindViews(buttons, bindings);

    }

    void bindViews(View[] vs, KeyBinding[] kbs) {
        // kbs must be at least as long as vs; a null view is skipped and its binding stays unused.
        for (int i = 0; vs != null && i < vs.length; i++) {
            if (vs[i] != null) {
                vs[i].setOnClickListener(this);
                // Reloading mappedKey from savedMap before the tag is set is what makes a button
                // show the new value after a reset.
                kbs[i].refresh();
                vs[i].setTag(kbs[i]);
                refreshButton(vs[i]);
            }
        }

    }

    String formatKeyName(String key) {
        if (TextUtils.isEmpty(key))
            return "";

        // Removes the prefixes wherever they appear; for example BUTTON_A becomes A and KEY_SELECT
        // becomes SELECT, while null or empty input gives "".
        key = key.replace("KEY_", "");
        key = key.replace("BUTTON_", "");
        return key;
    }

    void refreshButton(View v) {
        if (v == null || v.getTag() == null)
            return;

        KeyBinding kb = (KeyBinding) v.getTag();
        if (v instanceof Button) {
            if (kb.isAssigned()) {
                v.setBackgroundResource(R.drawable.handshank_set_skey_pressed);

                ((Button) v).setTextColor(getResources().getColor(R.color.handshank_key_set_pressed_txt));
                String name = formatKeyName(kb.mappedKey);
                if (TextUtils.isEmpty(name))
                    name = "";
                ((Button) v).setText(name);
            } else {
                v.setBackgroundResource(R.drawable.handshank_set_skey_normal);
                ((Button) v).setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));
                ((Button) v).setText(getString(R.string.gamepad_key_undefined));
            }
        }
        // Any repaint drops the selection, so assigning a key or resetting leaves no button
        // waiting for input.
        selectedView = null;
    }

    void selectView(View v) {
        if (v == null)
            return;

        // Views are compared by id: clicking the selected button again repaints it and leaves
        // nothing selected, while clicking another button first restores the old one's look.
        if (selectedView != null) {
            if (selectedView.getId() != v.getId()) {
                refreshButton(selectedView);
            }else{
                refreshButton(selectedView);
                return;
            }
        }

        selectedView = v;
        if (v instanceof Button) {
            v.setBackgroundResource(R.drawable.handshank_set_skey_selected);
            ((Button) v).setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
        }
    }

    void assignKey(View v, String keyId) {
        if (v == null || v.getTag() == null)
            return;

        // A key name may sit on only one button, so the button already holding keyId, possibly v
        // itself, is blanked first.
        View oldView = findViewByKey(keyId);
        if (oldView != null) {
            clearKey(oldView);
        }

        KeyBinding kb = (KeyBinding) v.getTag();
        kb.mappedKey = keyId;
        savedMap.put(kb.keyCode, kb.mappedKey);
        refreshButton(v);
    }

    void clearKey(View v) {
        if (v == null || v.getTag() == null)
            return;

        KeyBinding kb = (KeyBinding) v.getTag();
        // An empty string rather than removal keeps the entry, so the saved map records the button
        // as cleared.
        kb.mappedKey = "";
        savedMap.put(kb.keyCode, kb.mappedKey);
        refreshButton(v);
    }


    @Override
    public void onClick(View v) {
        selectView(v);
    }

    @Override
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {

        String deviceName = event.getDeviceName();
        // Events from ignored devices return false without reaching the base class.
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName))
            return false;

        // Only key-up events (non-zero action) are routed to assignment.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            handleKeyUp(event.getKeyCode(), toKeyEvent(event));
        }

        // Key-up handling does not consume the event; the base class still receives every event
        // from a device that is not ignored.
        return super.onPadKey(padIndex, event);
    }

    boolean isMappedKey(int keyCode) {
        // keyNames is keyed by decimal text, so the int code is converted with + "" before the
        // lookup.
        return (keyNames != null ? keyNames.containsKey(keyCode + "") : false);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {

        String deviceName = event.getDevice().getName();
        if (DeviceFilter.getInstance().isIgnoredDevice(deviceName))
            return false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        // Back goes to the standard key-up path, and codes without a name are consumed with no
        // effect.
        if (!isMappedKey(keyCode))
            return true;

        // With nothing selected, a named key is consumed with no effect; otherwise a code whose
        // text maps to BUTTON_A, for example, puts BUTTON_A on the selected button, which then
        // shows A.
        if (selectedView != null) {
            String keyid = keyNames.get(keyCode + "");
            assignKey(selectedView, keyid);
            confirmExit = false;
        }

        return true;
    }

    /**
     * Linear scan that returns the first button whose mapped name equals keyId; a null or empty
     * mapping never matches.
     */
    private View findViewByKey(String keyId) {

        for (int i = 0; buttons != null && i < buttons.length; i++) {
            KeyBinding kb = (KeyBinding) buttons[i].getTag();
            if (kb != null && !TextUtils.isEmpty(kb.mappedKey) && kb.mappedKey.equals(keyId)) {
                return buttons[i];
            }

        }
        return null;
    }

    /**
     * Holds one on-screen button's code text and the key name assigned to it, read from the
     * enclosing activity's savedMap; mappedKey is null when savedMap has no entry for that code.
     */
    class KeyBinding {

        public KeyBinding(JoystickKey jk) {
            keyCode = jk.value() + "";
            if (savedMap != null)
                mappedKey = savedMap.get(keyCode);
        }

        /**
         * Used for combinations, whose code is an OR of several JoystickKey values rather than a
         * single key.
         */
        public KeyBinding(int keyCode) {
            this.keyCode = keyCode + "";
            if (savedMap != null)
                mappedKey = savedMap.get(this.keyCode);
        }

        String keyCode;
        String mappedKey;

        public void refresh() {
            if (savedMap != null)
                mappedKey = savedMap.get(keyCode);

        }

        /**
         * False both for a missing entry (null) and for a cleared one (empty string).
         */
        public boolean isAssigned() {
            return !TextUtils.isEmpty(mappedKey);
        }
    }
}
