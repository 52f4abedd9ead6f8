/*
 * Lets the user remap a pad's buttons to the seven GBC keys shown on screen. onCreate binds the
 * views and builds keySpecs, which also loads the known pad key codes and the saved GBC-to-pad
 * mapping into gbcToKey; it then labels each key. Tapping a key button selects it through onClick,
 * and the next pad key-up from a device that isn't ignored reaches handleKeyEvent through
 * onPadKey, which records that pad key against the selection in keyToGbc, the edits made in this
 * session. okButn fills any gaps with balanceMappings and saves keyToGbc through translateMapping,
 * while resetButn writes the defaults at once and leaves the session map empty.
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

public class HandShankGBCActivity extends HandShankBaseActivity implements View.OnClickListener {
	/**
	 * Pad key name to GBC key name for pairs made in this session; a GBC key that appears here as
	 * a value can't be selected again.
	 */
	private Map<String, String> keyToGbc = new HashMap<>();
	/**
	 * Pad key name to Android key code; handleKeyEvent uses it to turn an incoming code back into
	 * a pad key name.
	 */
	private Map<String, Integer> keyCodes = new HashMap<>();
	/**
	 * GBC key name to pad key name, taken from the saved mapping or the defaults; it supplies the
	 * labels and the pairs that balanceMappings restores.
	 */
	private Map<String, String> gbcToKey = new HashMap<>();
	private Map<String, KeySpec> keySpecs;
	/**
	 * The key button waiting for a pad press, or null when no key is selected.
	 */
	private Button selectedButton;
	/**
	 * Set by resetToDefaults, which has already saved, so okButn then only closes; cleared again
	 * as soon as a new pair is recorded.
	 */
	private boolean resetPending;
	/**
	 * Scratch lists rebuilt by each balanceMappings call.
	 */
	private List<String> unmappedKeys;
	private List<String> unmappedGbcKeys;

	@Bind(R.id.resetButn)
	Button resetButn;
	@Bind(R.id.select)
	Button select;
	@Bind(R.id.start)
	Button start;
	@Bind(R.id.y)
	Button buttonTurboB;
	@Bind(R.id.x)
	Button buttonTurboA;
	@Bind(R.id.ab)
	Button buttonAB;
	@Bind(R.id.b)
	Button buttonB;
	@Bind(R.id.a)
	Button buttonA;
	@Bind(R.id.titleText)
	TextView titleText;

	/**
	 * Resource ids for one GBC key: its button and label views, plus a background and a text
	 * colour for the normal, selected and pressed states. A zero normalTextColor skips all text
	 * colouring for that key.
	 */
	private class KeySpec {
		public int buttonId;
		public int normalBackground;
		public int selectedBackground;
		public int pressedBackground;
		public int normalTextColor;
		public int selectedTextColor;
		public int pressedTextColor;
		public int textViewId;

		public KeySpec(int buttonId, int normalBackground, int selectedBackground, int pressedBackground,
		               int normalTextColor, int selectedTextColor, int pressedTextColor, int textViewId) {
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
		setContentView(R.layout.activity_gbc_key_map);
		ButterKnife.bind(this);
		initUi();
	}

	@OnClick(R.id.backImage)
	void backImage() {
		finish();
	}

	// Restores saved pairs that are still free, then pairs the remaining keys in order.
	private void balanceMappings() {
		unmappedKeys = new ArrayList<>();
		unmappedGbcKeys = new ArrayList<>();

		for (String gbcKey : gbcToKey.keySet()) {
			if (!keyToGbc.containsValue(gbcKey))
				unmappedGbcKeys.add(gbcKey);
		}

		for (String key : gbcToKey.values()) {
			if (!keyToGbc.containsKey(key))
				unmappedKeys.add(key);
		}
		Iterator<String> it = unmappedGbcKeys.iterator();
		while (it.hasNext()) {
			String gbcKey = it.next();
			String key = gbcToKey.get(gbcKey);
			if (unmappedKeys.contains(key)) {
				it.remove();
				unmappedKeys.remove(key);
				keyToGbc.put(key, gbcKey);
			}
		}
		if (unmappedKeys.size() < unmappedGbcKeys.size())
			return;
		for (int i = 0; i < unmappedGbcKeys.size(); i++) {
			keyToGbc.put(unmappedKeys.get(i), unmappedGbcKeys.get(i));
		}
	}

	@OnClick(R.id.okButn)
	void okButn() {
		if (resetPending) {
			resetPending = false;
			finish();
		} else {
			// Seven is the number of GBC keys in keySpecs, so gaps are filled only when some key
			// is still unpaired.
			if (keyToGbc.size() < 7)
				balanceMappings();
			// The saved map is keyed by the KeyMappings.gbcKeys name of each GBC key, valued with
			// its pad key name.
			KeyMapStore.saveKeyMap(this, ControllerType.Console.GBC,
					translateMapping(keyToGbc));
			finish();
		}
	}

	@OnClick(R.id.resetButn)
	void resetButn() {
		resetToDefaults();
	}

	void initUi() {
		buildKeySpecs();
		setupListeners();
		refreshLabels();
	}

	/**
	 * Each map key is the GBC key name that the buttons carry as their tag and that gbcToKey and
	 * keyToGbc use. Loading the mappings at the end means keyCodes and gbcToKey are ready before
	 * refreshLabels runs.
	 */
	private void buildKeySpecs() {
		keySpecs = new HashMap<>();
		keySpecs.put("GBC_KEY_START", new KeySpec(R.id.start, R.drawable.handshank_set_skey_normal,
				R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.start_tv));
		keySpecs.put("GBC_KEY_SELECT", new KeySpec(R.id.select, R.drawable.handshank_set_skey_normal,
				R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.select_tv));
		keySpecs.put("GBC_KEY_A", new KeySpec(R.id.a, R.drawable.handshank_set_key_normal,
				R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.a_tv));
		keySpecs.put("GBC_KEY_B", new KeySpec(R.id.b, R.drawable.handshank_set_key_normal,
				R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.b_tv));
		keySpecs.put("GBC_KEY_TURBO_A", new KeySpec(R.id.x, R.drawable.handshank_set_key_normal,
				R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.x_tv));
		keySpecs.put("GBC_KEY_TURBO_B", new KeySpec(R.id.y, R.drawable.handshank_set_key_normal,
				R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.y_tv));
		keySpecs.put("GBC_KEY_AB", new KeySpec(R.id.ab, R.drawable.handshank_set_key_normal,
				R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.r1_tv));
		loadKeyMappings();
	}

	private void setupListeners() {
		titleText.setText(getString(R.string.gamepad_gbc_settings));

		select.setTag("GBC_KEY_SELECT");
		start.setTag("GBC_KEY_START");
		select.setText(getString(R.string.gamepad_key_select));
		start.setText(getString(R.string.gamepad_key_start));
		select.setOnClickListener(this);
		start.setOnClickListener(this);
		buttonTurboB.setOnClickListener(this);
		buttonTurboA.setOnClickListener(this);
		buttonAB.setOnClickListener(this);
		buttonB.setOnClickListener(this);
		buttonA.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The button's tag is the GBC key name used to look up keySpecs.
		String gbcKey = (String) view.getTag();
		if (keyToGbc.containsValue(gbcKey))
			return;

		// Un-highlights the previous selection before highlighting the new one; tapping the
		// already selected key changes nothing. These colours are fixed resources rather than the
		// KeySpec colours.
		if (selectedButton != null) {
			if (gbcKey.equals(selectedButton.getTag()))
				return;
			KeySpec selectedSpec = keySpecs.get(selectedButton.getTag());
			selectedButton.setBackgroundResource(selectedSpec.normalBackground);
			if (selectedSpec.normalTextColor != 0)
				selectedButton.setTextColor(getResources().getColor(
						R.color.handshank_key_set_normal_txt));
		}
		selectedButton = (Button) view;
		KeySpec selectedSpec = keySpecs.get(selectedButton.getTag());
		selectedButton.setBackgroundResource(selectedSpec.selectedBackground);
		if (selectedSpec.normalTextColor != 0)
			selectedButton.setTextColor(getResources().getColor(
					R.color.handshank_key_set_selected_txt));
	}

	private void refreshKeyViews() {
		for (Map.Entry<String, KeySpec> specEntry : keySpecs.entrySet()) {
			String gbcKey = specEntry.getKey();
			KeySpec keySpec = keySpecs.get(gbcKey);
			// A key paired in this session gets its pressed look and the label of its pad key. Any
			// other key is repainted normal, and its label is left as it was.
			if (keyToGbc.containsValue(gbcKey)) {
				Button keyView = (Button) findViewById(keySpec.buttonId);
				if (keySpec.normalTextColor != 0)
					keyView.setTextColor(getResources().getColor(keySpec.pressedTextColor));
				keyView.setBackgroundResource(keySpec.pressedBackground);
				TextView textView = (TextView) findViewById(keySpec.textViewId);
				textView.setText(KeyMappings.keyLabels.get(KeyMappings.findKeyByValue(keyToGbc, gbcKey)));
			} else {
				Button keyView = (Button) findViewById(keySpec.buttonId);
				if (keySpec.normalTextColor != 0)
					keyView.setTextColor(getResources().getColor(keySpec.normalTextColor));
				keyView.setBackgroundResource(keySpec.normalBackground);
			}
		}
	}

	@Override
	protected boolean onPadKey(int padIndex, PadKeyEvent event) {
		String deviceName = event.getDeviceName();
		if (DeviceFilter.getInstance().isIgnoredDevice(deviceName))
			return false;
		// Events from ignored devices return false at once. Only key-up events (nonzero action) are
		// converted and handled. Either way the event then goes on to the base class.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			handleKeyEvent(event.getKeyCode(), toKeyEvent(event));
		}
		return super.onPadKey(padIndex, event);
	}

	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		String deviceName = event.getDevice().getName();
		if (DeviceFilter.getInstance().isIgnoredDevice(deviceName))
			return false;
		// Back goes to the base key-up handling instead of being offered as a mappable key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, event);
		}

		// A code not in keyCodes is consumed without changing anything.
		if (!keyCodes.containsValue(keyCode))
			return true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		if (selectedButton == null)
			return true;

		String gbcKey = (String) selectedButton.getTag();
		String key = (String) KeyMappings.findKeyByValue(keyCodes, keyCode);

		// Blanks the label of the GBC key this pad key held in the session, and the one it held in
		// the saved mapping, so the same pad key isn't shown on two keys. The label of the newly
		// paired key is then written by refreshKeyViews.
		if (keyToGbc.containsKey(key)) {
			((TextView) findViewById(keySpecs.get(keyToGbc.get(key)).textViewId)).setText("");
		}
		if (gbcToKey.containsValue(key)) {
			String oldGbcKey = (String) KeyMappings.findKeyByValue(gbcToKey, key);
			((TextView) findViewById(keySpecs.get(oldGbcKey).textViewId)).setText("");
		}

		keyToGbc.put(key, gbcKey);
		// A new pair means okButn must save again, even if a reset happened earlier.
		resetPending = false;
		KeySpec keySpec = keySpecs.get(gbcKey);
		selectedButton.setBackgroundResource(keySpec.pressedBackground);
		selectedButton = null;
		refreshKeyViews();
		return true;
	}

	private void loadKeyMappings() {
		Map<String, String> storedKeys = KeyMapStore
				.loadKeyMap("KEY");
		for (String key : storedKeys.keySet()) {
			String keyCode = storedKeys.get(key);
			// Only entries that pass isStandardButton are kept. A value that isn't a decimal
			// integer makes parseInt throw NumberFormatException.
			if (KeyMappings.isStandardButton(key))
				keyCodes.put(key, Integer.parseInt(keyCode));
		}

		// With no stored codes, the eleven default pad buttons are used.
		if (keyCodes == null || keyCodes.size() == 0) {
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

		gbcToKey = loadSavedMapping();
		// When nothing is loaded, the seven default pairs are used, the same ones resetToDefaults
		// writes.
		if (gbcToKey == null || gbcToKey.size() == 0) {
			gbcToKey.put("GBC_KEY_SELECT", "KEY_SELECT");
			gbcToKey.put("GBC_KEY_START", "KEY_START");
			gbcToKey.put("GBC_KEY_TURBO_A", "KEY_X");
			gbcToKey.put("GBC_KEY_A", "KEY_A");
			gbcToKey.put("GBC_KEY_TURBO_B", "KEY_Y");
			gbcToKey.put("GBC_KEY_B", "KEY_B");
			gbcToKey.put("GBC_KEY_AB", "KEY_R1");
		}
	}

	private void resetToDefaults() {
		// The defaults are saved here and now, so okButn only has to close unless the user maps
		// again.
		resetPending = true;

		keyToGbc.clear();
		keyToGbc.put("KEY_SELECT", "GBC_KEY_SELECT");
		keyToGbc.put("KEY_START", "GBC_KEY_START");
		keyToGbc.put("KEY_X", "GBC_KEY_TURBO_A");
		keyToGbc.put("KEY_A", "GBC_KEY_A");
		keyToGbc.put("KEY_Y", "GBC_KEY_TURBO_B");
		keyToGbc.put("KEY_B", "GBC_KEY_B");
		keyToGbc.put("KEY_R1", "GBC_KEY_AB");

		gbcToKey.put("GBC_KEY_SELECT", "KEY_SELECT");
		gbcToKey.put("GBC_KEY_START", "KEY_START");
		gbcToKey.put("GBC_KEY_TURBO_A", "KEY_X");
		gbcToKey.put("GBC_KEY_A", "KEY_A");
		gbcToKey.put("GBC_KEY_TURBO_B", "KEY_Y");
		gbcToKey.put("GBC_KEY_B", "KEY_B");
		gbcToKey.put("GBC_KEY_AB", "KEY_R1");

		// Every key gets its default label and its normal look, so no key shows as selected or
		// pressed.
		for (String gbcKey : gbcToKey.keySet()) {
			String key = gbcToKey.get(gbcKey);
			KeySpec keySpec = keySpecs.get(gbcKey);
			((TextView) findViewById(keySpec.textViewId)).setText(KeyMappings.keyLabels.get(key));
			((Button) findViewById(keySpec.buttonId))
					.setBackgroundResource(keySpec.normalBackground);
			if (keySpec.normalTextColor != 0)
				((Button) findViewById(keySpec.buttonId)).setTextColor(getResources().getColor(
						keySpec.normalTextColor));
		}

		KeyMapStore.saveKeyMap(this, ControllerType.Console.GBC,
				translateMapping(keyToGbc));
		// Clearing after saving starts the session map empty, so every key can be selected again.
		keyToGbc.clear();
		selectedButton = null;
	}

	private void refreshLabels() {
		// Shows the pad key label for each GBC key in gbcToKey.
		for (String gbcKey : gbcToKey.keySet()) {
			String key = gbcToKey.get(gbcKey);
			((TextView) findViewById(keySpecs.get(gbcKey).textViewId)).setText(KeyMappings.keyLabels.get(key));
		}
	}

	/**
	 * Turns pad key -> GBC key into KeyMappings.gbcKeys entry -> pad key (a null key for a name
	 * missing from gbcKeys), the direction loadSavedMapping reads.
	 */
	private Map<String, String> translateMapping(Map<String, String> originalMap) {
		Map<String, String> targetMap = new HashMap<>();
		for (String key : originalMap.keySet()) {
			String value = originalMap.get(key);
			targetMap.put(KeyMappings.gbcKeys.get(value), key);
		}
		return targetMap;
	}

	private Map<String, String> loadSavedMapping() {
		// For each KeyMappings.gbcKeys entry, reads the stored pad key under that entry's value. A
		// name the stored section lacks gets a null value, but the entry is still added.
		Map<String, String> m = new HashMap<>();
		Map<String, String> mapping = KeyMapStore
				.loadKeyMap(ControllerType.Console.GBC.section);
		for (Map.Entry<String, String> e : KeyMappings.gbcKeys.entrySet()) {
			m.put(e.getKey(), mapping.get(e.getValue()));
		}
		return m;
	}

	/**
	 * Both lifecycle overrides only delegate, so edits live only in the fields until okButn or
	 * resetButn saves them.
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
