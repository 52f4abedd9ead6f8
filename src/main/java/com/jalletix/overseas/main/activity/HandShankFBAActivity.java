/*
 * Lets the user assign physical gamepad keys to FBA emulator actions and persist the result. On
 * create, the stored key map is loaded: the KEY section is inverted into keyCodeToName, and the
 * FBA section fills currentMap and its editable copy savedMap. Each on-screen button carries a
 * KeyMapping tag, paired by index with keyButtons. Clicking a button selects it. The next key-up
 * of a mapped key from a non-ignored device writes that key's name into savedMap under the
 * action's code and repaints the button. OK saves savedMap through KeyMapStore; back leaves
 * without saving.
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

/**
 * FBA 手柄键位设置界面
 */
public class HandShankFBAActivity extends HandShankBaseActivity implements
		View.OnClickListener {
	String title = "";
	ControllerType.Console keyMapType = ControllerType.Console.FBA;
	KeyMapStore keyStore = new KeyMapStore(keyMapType);
	/**
	 * Keyed by the key code as text, so every lookup uses keyCode + "".
	 */
	HashMap<String, String> keyCodeToName = new HashMap<String, String>();
	/**
	 * Holds the section as loaded, or the defaults after a reset; it is not touched when keys are
	 * assigned.
	 */
	HashMap<String, String> currentMap = new HashMap<String, String>();
    /**
     * Working copy edited by assignKey and clearKey and written out by okButn. KeyMapping reads
     * from it, so it must be filled before setupButtons builds the mappings.
     */
    HashMap<String, String> savedMap = new HashMap<String,String>();
	View selectedButton = null;
	View[] keyButtons;
	KeyMapping[] keyMappings;

	@Bind(R.id.select)
	Button select;
	@Bind(R.id.start)
	Button start;
	@Bind(R.id.a)
	Button buttonA;
	@Bind(R.id.b)
	Button buttonB;
	@Bind(R.id.c)
	Button buttonC;
	@Bind(R.id.d)
	Button buttonD;
	@Bind(R.id.e)
	Button buttonE;
	@Bind(R.id.f)
	Button buttonF;
	@Bind(R.id.ab)
	Button buttonAb;
	@Bind(R.id.cd)
	Button buttonCd;
	@Bind(R.id.abc)
	Button buttonAbc;
	@Bind(R.id.f1)
	Button buttonF1;
	@Bind(R.id.f2)
	Button buttonF2;
	@Bind(R.id.f3)
	Button buttonF3;
	@Bind(R.id.f4)
	Button buttonF4;
	@Bind(R.id.sp1)
	Button sp1;
	@Bind(R.id.sp2)
	Button sp2;
	@Bind(R.id.sp3)
	Button sp3;
	@Bind(R.id.sp4)
	Button sp4;
	@Bind(R.id.sp5)
	Button sp5;
	@Bind(R.id.titleText)
	TextView titleText;

	/**
	 * Nothing in this class sets this to true, so okButn reaches its save branch whenever it is
	 * false.
	 */
	private boolean awaitingKey;
	@Bind(R.id.resetButn)
	Button resetButn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fba_key_map1);
		ButterKnife.bind(this);
		initialize();
	}

	@OnClick(R.id.backImage)
	void backImage() {
		finish();
	}

	@OnClick(R.id.okButn)
	void okButn() {
		if (awaitingKey) {
			awaitingKey = false;
			finish();
		} else {
			KeyMapStore.saveKeyMap(this, keyMapType, savedMap);
			finish();
		}
	}

	@OnClick(R.id.resetButn)
	void resetButn() {
		// Empties every loaded entry first, so an action missing from the defaults ends up blank
		// ("") and shows as undefined instead of keeping its old key. The reset is only kept on
		// disk if OK is pressed afterwards.
		savedMap.clear();

		for(String key : currentMap.keySet()){
			currentMap.put(key, "");
		}
		if(keyMapType!=null) {
			for (String key : keyMapType.map.keySet()) {
				String value = keyMapType.map.get(key);
				currentMap.put(key, value);
			}
		}
		savedMap.putAll(currentMap);

		bindKeyButtons(keyButtons, keyMappings);
	}
	void initialize() {
		title = getString(R.string.gamepad_fba_settings);
		titleText.setText(title);
		loadKeyMaps();
		setupButtons();
	}

	private void loadKeyMaps() {
		keyStore.loadKeyMap(keyMapType);
		// invert the KEY section so that a key code (as a string) looks up its key name
		for (Map.Entry<String, String> entry : keyStore.getSection("KEY").entrySet()) {
			// If two names in the KEY section share one code, only the name put last survives for
			// that code.
			keyCodeToName.put(entry.getValue(), entry.getKey());
		}
		currentMap.putAll(keyStore.getSection(keyMapType.section));
		savedMap.putAll(currentMap);
	}

	private void setupButtons() {
		// Order matters: keyButtons[i] is paired with keyMappings[i], so both arrays must list the
		// actions in the same order.
		keyButtons = new View[] { select, start, buttonAbc, buttonAb,
				buttonCd, buttonA, buttonB, buttonC, buttonD, buttonE,
				buttonF, buttonF1, buttonF2, buttonF3, buttonF4, sp1, sp2, sp3,
				sp4, sp5 };
		// Combination buttons use the bitwise OR of the single key values as their code, so their
		// savedMap key is the decimal text of that combined number.
		keyMappings = new KeyMapping[] {
				new KeyMapping(JoystickKey.KEY_SELECT),
				new KeyMapping(JoystickKey.KEY_START),
				new KeyMapping(JoystickKey.KEY_A.value()
						| JoystickKey.KEY_B.value()
						| JoystickKey.KEY_C.value()),
				new KeyMapping(JoystickKey.KEY_A.value()
						| JoystickKey.KEY_B.value()),
				new KeyMapping(JoystickKey.KEY_C.value()
						| JoystickKey.KEY_D.value()),
				new KeyMapping(JoystickKey.KEY_A),
				new KeyMapping(JoystickKey.KEY_B),
				new KeyMapping(JoystickKey.KEY_C),
				new KeyMapping(JoystickKey.KEY_D),
				new KeyMapping(JoystickKey.KEY_E),
				new KeyMapping(JoystickKey.KEY_F),
				new KeyMapping(JoystickKey.KEY_1),
				new KeyMapping(JoystickKey.KEY_2),
				new KeyMapping(JoystickKey.KEY_3),
				new KeyMapping(JoystickKey.KEY_4),
				new KeyMapping(JoystickKey.KEY_SP0),
				new KeyMapping(JoystickKey.KEY_SP1),
				new KeyMapping(JoystickKey.KEY_SP2),
				new KeyMapping(JoystickKey.KEY_SP3),
				new KeyMapping(JoystickKey.KEY_SP4) };
		bindKeyButtons(keyButtons, keyMappings);
	}

	void bindKeyButtons(View[] keyButtons, KeyMapping[] keyMappings) {
		// Null buttons are skipped, but keyMappings is still indexed by i, so it must be at least
		// as long as keyButtons. Reloading from savedMap here is what makes a reset visible on
		// every button.
		for (int i = 0; keyButtons != null && i < keyButtons.length; i++) {
			if (keyButtons[i] != null) {
				keyButtons[i].setOnClickListener(this);
				keyMappings[i].reloadMapping();
				keyButtons[i].setTag(keyMappings[i]);
				refreshButton(keyButtons[i]);
			}
		}
	}
	/**
	 * Removes both prefixes wherever they occur: "KEY_X" becomes "X" and "BUTTON_L1" becomes "L1";
	 * null or empty input gives "".
	 */
	String stripPrefix(String keyName) {
		return TextUtils.isEmpty(keyName) ? "" : keyName.replace("KEY_", "")
				.replace("BUTTON_", "");
	}
	void refreshButton(View keyButton) {
		if (keyButton == null || keyButton.getTag() == null) {
			return;
		}
		KeyMapping keyMapping = (KeyMapping) keyButton.getTag();
		if (keyButton instanceof Button) {
			if (keyMapping.hasMapping()) {
                keyButton.setBackgroundResource(R.drawable.handshank_set_skey_pressed);
                ((Button) keyButton).setTextColor(getResources().getColor(R.color.handshank_key_set_pressed_txt));
				String keyText = stripPrefix(keyMapping.mappedKey);
				if (TextUtils.isEmpty(keyText)) {
					keyText = "";
				}
				((Button) keyButton).setText(keyText);
			} else {
                keyButton.setBackgroundResource(R.drawable.handshank_set_skey_normal);
                ((Button) keyButton).setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));
                ((Button) keyButton).setText(getString(R.string.gamepad_key_undefined));
			}
		}
		// Every repaint ends the selection, so after a key is assigned (or a selected button is
		// clicked again) the user must click a button before the next key press has any effect.
		selectedButton = null;
	}
	void selectButton(View keyButton) {
		if (keyButton == null) {
			return;
		}
		// A second click on the selected button repaints it to its normal look and returns, which
		// deselects it; a click on another button restores the old one first.
		if (selectedButton != null) {
			if (selectedButton.getId() == keyButton.getId()) {
				refreshButton(selectedButton);
				return;
			} else {
				refreshButton(selectedButton);
			}
		}
		selectedButton = keyButton;
		if (keyButton instanceof Button) {
            keyButton.setBackgroundResource(R.drawable.handshank_set_skey_selected);
            ((Button) keyButton).setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
		}
	}
	void assignKey(View keyButton, String keyCode) {
		if (keyButton == null || keyButton.getTag() == null) {
			return;
		}
		// Each key name is held by at most one action: if another button already uses this key, it
		// is blanked before the new assignment.
		View oldButton = findButtonByValue(keyCode);
		if (oldButton != null) {
			clearKey(oldButton);
		}
		KeyMapping keyMapping = (KeyMapping) keyButton.getTag();
		keyMapping.mappedKey = keyCode;
        // The mapping is stored under the action's code, e.g. the code string of KEY_START maps to
        // the pressed key's name.
        savedMap.put(keyMapping.keyCode, keyMapping.mappedKey);
		refreshButton(keyButton);
	}
	void clearKey(View keyButton) {
		if (keyButton == null || keyButton.getTag() == null) {
			return;
		}
		KeyMapping keyMapping = (KeyMapping) keyButton.getTag();
		keyMapping.mappedKey = "";
        savedMap.put(keyMapping.keyCode, keyMapping.mappedKey);
		
		refreshButton(keyButton);
	}
	class KeyMapping {
		String keyCode;
		String mappedKey;
		public KeyMapping(JoystickKey joystickKey) {
			// The code is kept as decimal text to match the savedMap keys; a key missing from
			// savedMap leaves mappedKey null, which hasMapping treats as unmapped.
			keyCode = "" + joystickKey.value();
			if(savedMap != null) 
			mappedKey = savedMap.get(keyCode);
		}
		public KeyMapping(int keyCode) {
			this.keyCode = "" + keyCode;
			if(savedMap != null)
			mappedKey = savedMap.get(this.keyCode);
		}
		public void reloadMapping() {
			if(savedMap != null)
			mappedKey = savedMap.get(keyCode);
		}
		public boolean hasMapping() {
			return !TextUtils.isEmpty(mappedKey);
		}
	}
	@Override
	public void onClick(View v) {
		selectButton(v);
	}

	@Override
	protected boolean onPadKey(int padIndex,PadKeyEvent event) {
		String deviceName = event.getDeviceName();
		if(DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
			return false;
		}else{
			// handleKeyEvent runs only on key-up (nonzero action). super still receives the event unless
			// the device is ignored.
			if(event.getAction()!=KeyEvent.ACTION_DOWN){
				handleKeyEvent(event.getKeyCode(),toKeyEvent(event));
			}
			return super.onPadKey(padIndex,event);
		}
	}

	boolean isMappedKey(int keyCode) {
		return keyCodeToName != null
				&& keyCodeToName.containsKey(keyCode + "");
	}

	public boolean handleKeyEvent(int keyCode, KeyEvent event) {

		String deviceName = event.getDevice().getName();
		if(DeviceFilter.getInstance().isIgnoredDevice(deviceName)) {
			return false;
		}
        // Every key except back is consumed here. Keys absent from keyCodeToName are swallowed
        // without effect, and mapped keys only assign when a button is selected.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (!isMappedKey(keyCode)) {
                return true;
            }
            if (selectedButton != null) {
                String value = keyCodeToName.get(keyCode + "");
                assignKey(selectedButton, value);
                awaitingKey = false;
            }
            return true;
        } else {
            // Back is handed to the base key-up handling instead of being offered for assignment.
            return super.onKeyUp(keyCode, event);
        }
	}
	
	/**
	 * Returns the first button whose mapping holds this key name, or null; an empty value never
	 * matches. Every button must already carry a tag, because it is cast without a null check on
	 * the view.
	 */
	private View findButtonByValue(String value) {
		for (int i = 0; keyButtons != null && i < keyButtons.length; i++) {
			KeyMapping mapping = (KeyMapping) keyButtons[i].getTag();
			if (mapping != null && !TextUtils.isEmpty(mapping.mappedKey)
					&& mapping.mappedKey.equals(value)) {
				return keyButtons[i];
			}
		}
		return null;
	}
}
