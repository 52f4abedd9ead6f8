/*
 * Lets the user bind gamepad keys to the eight on-screen PSP buttons and saves the result.
 * Start-up loads the known gamepad key codes and the previously saved PSP-to-gamepad pairing, then
 * labels each PSP button. Tapping a free PSP button selects it, and the next key-up with a known
 * code from an unfiltered pad binds that gamepad key to it in keyMap and repaints all buttons. OK
 * fills unbound buttons from the saved pairing and stores the mapping, while reset stores the
 * default pairing at once and empties the session's bindings.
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

public class HandShankPSPActivity extends HandShankBaseActivity implements View.OnClickListener {


	/**
	 * Gamepad key name to PSP key for bindings made on this screen. It starts empty, and its
	 * values stay distinct because onClick will not select a PSP key that is already a value.
	 */
	private Map<String, String> keyMap = new HashMap<String, String>();
	/**
	 * Gamepad key name to Android key code; handleKey reacts only to codes found among its values.
	 */
	private Map<String, Integer> keyCodes = new HashMap<String, Integer>();
	/**
	 * PSP key to gamepad key name as last saved, or the default pairing. It is used to blank a
	 * stale label when a key is rebound and to fill gaps in autoFillMapping.
	 */
	private Map<String, String> pspToKeyMap = new HashMap<String, String>();
	
	private Map<String, KeyButtonInfo> keyButtonInfos;
	/**
	 * PSP button waiting for a gamepad key, or null when none is selected.
	 */
	private Button selectedButton;
	/**
	 * Set by resetMapping, which has already saved the defaults, so okButn skips saving; a new
	 * binding in handleKey clears it.
	 */
	private boolean resetting;

	@Bind(R.id.titleText)
	TextView titleText;

	@Bind(R.id.select)
	Button select;

	@Bind(R.id.start)
	Button start;

	@Bind(R.id.l)
	Button buttonL;

	@Bind(R.id.r)
	Button buttonR;

	@Bind(R.id.y)
	Button buttonY;

	@Bind(R.id.x)
	Button buttonX;

	@Bind(R.id.b)
	Button buttonB;

	@Bind(R.id.a)
	Button buttonA;

	@Bind(R.id.resetButn)
	Button resetButn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, and both must happen before init, which
		// uses the bound fields and findViewById.
		setContentView(R.layout.activity_psp_key_map);
		ButterKnife.bind(this);
		
		init();
	}

	@OnClick(R.id.backImage)
	void backImage(){
		finish();
	}

	/**
	 * Scratch lists rebuilt on each autoFillMapping call.
	 */
	private List<String> freePspKeys;
	private List<String> freeKeyNames;
	
	/**
	 * Restores each unbound PSP key's saved gamepad key while that key is still unused, then pairs
	 * the leftovers in list order. With the default saved pairing and only KEY_A bound to
	 * PSP_KEY_B, six saved pairs come back, which leaves KEY_B and PSP_KEY_A free, so KEY_B goes
	 * to PSP_KEY_A.
	 */
	private void autoFillMapping(){
		freeKeyNames = new ArrayList<String>();
		freePspKeys = new ArrayList<String>();
		for(String key : pspToKeyMap.keySet()){
			if(!keyMap.containsValue(key)){
				freePspKeys.add(key);
			}
		}
		
		for(String key : pspToKeyMap.values()){
			if(!keyMap.containsKey(key)){
				freeKeyNames.add(key);
			}
		}
		
		Iterator<String> itor = freePspKeys.iterator();
		while(itor.hasNext()){
			String pspKey = itor.next();
			String name = pspToKeyMap.get(pspKey);
			if(freeKeyNames.contains(name)){
				itor.remove();
				freeKeyNames.remove(name);
				keyMap.put(name, pspKey);
			}
		}
		
		// With fewer free names than free PSP keys, nothing more is bound, and those PSP keys stay
		// unmapped in what okButn saves.
		if(freeKeyNames.size() >= freePspKeys.size()){
			for(int i = 0; i < freePspKeys.size(); i++){
				keyMap.put(freeKeyNames.get(i), freePspKeys.get(i));
			}
		}
	}

	@OnClick(R.id.okButn)
	void okButn(){
		// After a reset with no later binding, the defaults are already stored, so nothing is
		// saved again.
		if(resetting){
			resetting = false;
		}else{
			// 8 is the number of PSP buttons registered in initKeyButtons, and keyMap values are
			// distinct, so a smaller size means some button is still unbound.
			if(keyMap.size() < 8){
				autoFillMapping();
			}
			KeyMapStore.saveKeyMap(HandShankPSPActivity.this, ControllerType.Console.PSP, toStoredFormat(keyMap));
		}
		finish();
	}

	@OnClick(R.id.resetButn)
	void resetButn(){
		resetMapping();
	}


	void init(){
		// initKeyButtons fills keyCodes and pspToKeyMap, which updateLabels reads, so it must run
		// first.
		initKeyButtons();
		initViews();
		updateLabels();
	}

	private void initKeyButtons() {
		keyButtonInfos = new HashMap<String, KeyButtonInfo>();
		// The map keys must equal the buttons' tags, because onClick and handleKey look entries up
		// by tag.
		keyButtonInfos.put("PSP_KEY_START", new KeyButtonInfo(R.id.start, R.drawable.handshank_set_skey_normal,
				R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.start_tv));
		keyButtonInfos.put("PSP_KEY_SELECT", new KeyButtonInfo(R.id.select, R.drawable.handshank_set_skey_normal,
				R.drawable.handshank_set_skey_selected, R.drawable.handshank_set_skey_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.select_tv));
		// Face buttons pass 0 for all text colors, and each recoloring step checks normalTextColor
		// against 0 and skips these.
		keyButtonInfos.put("PSP_KEY_A", new KeyButtonInfo(R.id.a, R.drawable.handshank_psp_a_normal,
				R.drawable.handshank_psp_a_selected, R.drawable.handshank_psp_a_pressed, 0, 0, 0, R.id.a_tv));
		keyButtonInfos.put("PSP_KEY_B", new KeyButtonInfo(R.id.b, R.drawable.handshank_psp_b_normal,
				R.drawable.handshank_psp_b_selected, R.drawable.handshank_psp_b_pressed, 0, 0, 0, R.id.b_tv));
		keyButtonInfos.put("PSP_KEY_X", new KeyButtonInfo(R.id.x, R.drawable.handshank_psp_x_normal,
				R.drawable.handshank_psp_x_selected, R.drawable.handshank_psp_x_pressed, 0, 0, 0, R.id.x_tv));
		keyButtonInfos.put("PSP_KEY_Y", new KeyButtonInfo(R.id.y, R.drawable.handshank_psp_y_normal,
				R.drawable.handshank_psp_y_selected, R.drawable.handshank_psp_y_pressed, 0, 0, 0, R.id.y_tv));
		keyButtonInfos.put("PSP_KEY_L", new KeyButtonInfo(R.id.l, R.drawable.handshank_set_key_normal,
				R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.l1_tv));
		keyButtonInfos.put("PSP_KEY_R", new KeyButtonInfo(R.id.r, R.drawable.handshank_set_key_normal,
				R.drawable.handshank_set_key_selected, R.drawable.handshank_set_key_pressed,
				R.color.handshank_key_set_normal_txt, R.color.handshank_key_set_selected_txt,
				R.color.handshank_key_set_pressed_txt, R.id.r1_tv));
		
		loadKeyConfig();
	}

	private void initViews(){
        titleText.setText(getString(R.string.gamepad_psp_settings));

        // The tag carries the PSP key name that onClick and handleKey read back from the view.
        select.setTag("PSP_KEY_SELECT");
        start.setTag("PSP_KEY_START");
        
        select.setText(getString(R.string.gamepad_key_select));
        start.setText(getString(R.string.gamepad_key_start));
        
        select.setOnClickListener(this);
        start.setOnClickListener(this);
        buttonL.setOnClickListener(this);
        buttonR.setOnClickListener(this);
        buttonY.setOnClickListener(this);
        buttonX.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonA.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		if(!keyMap.containsValue(tag)){
			if(selectedButton != null){
				if(tag.equals(selectedButton.getTag())){
					return;
				}
				final KeyButtonInfo keyInfo = keyButtonInfos.get(selectedButton.getTag());
				selectedButton.setBackgroundResource(keyInfo.normalBackground);
				if(keyInfo.normalTextColor != 0){
					selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_normal_txt));
				}
			}
			
			selectedButton = (Button)v;
			final KeyButtonInfo keyInfo = keyButtonInfos.get(selectedButton.getTag());
			selectedButton.setBackgroundResource(keyInfo.selectedBackground);
			if(keyInfo.normalTextColor != 0){
				selectedButton.setTextColor(getResources().getColor(R.color.handshank_key_set_selected_txt));
			}
		}
	}
	
	/**
	 * Repaints every PSP button from keyMap. Bound buttons get the pressed look and a label naming
	 * their gamepad key, and unbound ones return to the normal look. Labels of unbound buttons are
	 * left as they are; handleKey blanks the stale ones before calling this.
	 */
	private void refreshButtons(){
		for(Map.Entry<String,KeyButtonInfo> entry : keyButtonInfos.entrySet()){
			final String key = entry.getKey();
			final KeyButtonInfo keyButtonInfo = keyButtonInfos.get(key);
			if(keyMap.containsValue(key)){
				final Button button = (Button)findViewById(keyButtonInfo.buttonId);
				System.out.println("t----------" + keyButtonInfo.normalTextColor);
				System.out.println("btn----------" + button);
				if(keyButtonInfo.normalTextColor != 0){
					button.setTextColor(getResources().getColor(keyButtonInfo.pressedTextColor));
				}

				button.setBackgroundResource(keyButtonInfo.pressedBackground);
				TextView label = (TextView)findViewById(keyButtonInfo.labelId);
				String keyName = (String)KeyMappings.findKeyByValue(keyMap, key);
				label.setText(KeyMappings.keyLabels.get(keyName));
			}else{
				final Button button = (Button)findViewById(keyButtonInfo.buttonId);
				if(keyButtonInfo.normalTextColor != 0){
					button.setTextColor(getResources().getColor(keyButtonInfo.normalTextColor));
				}
				button.setBackgroundResource(keyButtonInfo.normalBackground);
			}
		}
	}
	
	@Override
	protected boolean onPadKey(int padIndex, PadKeyEvent event) {
		boolean b = true;
		String deviceName = event.getDeviceName();
		boolean isFilterDevice =  DeviceFilter.getInstance().isIgnoredDevice(deviceName);
		// Events from ignored devices reach neither handleKey nor the base class.
		if(isFilterDevice){
			b = false;
		}else{
			
			// Only key-up events (non-zero action) reach handleKey. super still sees every event from
			// a device that is not filtered.
			if(event.getAction() != KeyEvent.ACTION_DOWN){
				handleKey(event.getKeyCode(), toKeyEvent(event));
			}
			// handleKey's result is discarded, and the return value comes from the base class.
			b = super.onPadKey(padIndex, event);
		}
		return b;
	}
    
	/**
	 * Also reached from onPadKey with the pad key's code. A key press binds only when its code
	 * belongs to keyCodes and a PSP button is selected.
	 */
	public boolean handleKey(int keyCode, KeyEvent event) {
		boolean b = true;
		String deviceName = event.getDevice().getName();
		boolean isFilterDevice =  DeviceFilter.getInstance().isIgnoredDevice(deviceName);
		if(isFilterDevice){
			b = false;
		}else{
			switch (keyCode) {
			// BACK is passed to the base onKeyUp and never binds.
			case KeyEvent.KEYCODE_BACK:{
				b = super.onKeyUp(keyCode, event);
				break;
			}
			default:
				if(keyCodes.containsValue(keyCode)){
					if(selectedButton != null){
						String pspKey = (String)selectedButton.getTag();
						String keyName = (String)KeyMappings.findKeyByValue(keyCodes, keyCode);
						// If this gamepad key was already bound this session, blank the label of
						// the PSP key it held; the put below then moves the binding.
						if(keyMap.containsKey(keyName)){
							String oldPspKey = keyMap.get(keyName);
							TextView label = (TextView)findViewById(keyButtonInfos.get(oldPspKey).labelId);
							label.setText("");
						}
						
						// Likewise blank the label of the PSP key that held this gamepad key in
						// the saved pairing, so one name does not show on two buttons.
						if(pspToKeyMap.containsValue(keyName)){
							String oldPspKey = (String)KeyMappings.findKeyByValue(pspToKeyMap, keyName);
							TextView label = (TextView)findViewById(keyButtonInfos.get(oldPspKey).labelId);
							label.setText("");
						}
						
						keyMap.put(keyName, pspKey);
						resetting = false;
						KeyButtonInfo keyButtonInfo = keyButtonInfos.get(pspKey);
						selectedButton.setBackgroundResource(keyButtonInfo.pressedBackground);
						selectedButton = null;
						refreshButtons();
					}
				}
				
				break;
			}
		}
		return b;
	}

	/**
	 * Reads key codes from the "KEY" store section and keeps only standard buttons. It falls back
	 * to the eight default Android gamepad codes when none are kept. Integer.parseInt is not
	 * guarded, so a non-numeric stored code throws NumberFormatException out of onCreate.
	 */
	private void loadKeyConfig(){
		Map<String,String> keyStoreMap = KeyMapStore.loadKeyMap("KEY");
		for(String key : keyStoreMap.keySet()){
			String value = keyStoreMap.get(key);
			if(KeyMappings.isStandardButton(key)){
				keyCodes.put(key, Integer.parseInt(value));
			}
		}

		if(keyCodes == null || keyCodes.size() == 0){
			keyCodes.put("KEY_START", KeyEvent.KEYCODE_BUTTON_START);
			keyCodes.put("KEY_SELECT", KeyEvent.KEYCODE_BUTTON_SELECT);
			keyCodes.put("KEY_X", KeyEvent.KEYCODE_BUTTON_X);
			keyCodes.put("KEY_A", KeyEvent.KEYCODE_BUTTON_A);
			keyCodes.put("KEY_Y", KeyEvent.KEYCODE_BUTTON_Y);
			keyCodes.put("KEY_B", KeyEvent.KEYCODE_BUTTON_B);
			keyCodes.put("KEY_L1", KeyEvent.KEYCODE_BUTTON_L1);
			keyCodes.put("KEY_R1", KeyEvent.KEYCODE_BUTTON_R1);
		}
		
		// The built-in pairing is used only when loadSavedMapping yields no entries at all;
		// entries with nothing saved stay in with a null name.
		pspToKeyMap = loadSavedMapping();
		if(pspToKeyMap == null ||pspToKeyMap.size() == 0){
			pspToKeyMap.put("PSP_KEY_SELECT", "KEY_SELECT");
			pspToKeyMap.put("PSP_KEY_START", "KEY_START");
			pspToKeyMap.put("PSP_KEY_X", "KEY_X");
			pspToKeyMap.put("PSP_KEY_A", "KEY_A");
			pspToKeyMap.put("PSP_KEY_Y", "KEY_Y");
			pspToKeyMap.put("PSP_KEY_B", "KEY_B");
			pspToKeyMap.put("PSP_KEY_L", "KEY_L1");
			pspToKeyMap.put("PSP_KEY_R", "KEY_R1");
		}
		
	}
	
	/**
	 * 重置键位映射
	 */
	private void resetMapping() {
		   // Puts the defaults into keyMap only long enough to save them, and into pspToKeyMap for
		   // later auto-fill. It relabels every button and gives it the normal look. keyMap is
		   // then emptied so every button can be selected again.
		   resetting = true;
	       keyMap.clear();
	       keyMap.put("KEY_SELECT", "PSP_KEY_SELECT");
	       keyMap.put("KEY_START", "PSP_KEY_START");
	       keyMap.put("KEY_X", "PSP_KEY_X");
	       keyMap.put("KEY_A", "PSP_KEY_A");
	       keyMap.put("KEY_Y", "PSP_KEY_Y");
	       keyMap.put("KEY_B", "PSP_KEY_B");
	       keyMap.put("KEY_L1", "PSP_KEY_L");
	       keyMap.put("KEY_R1", "PSP_KEY_R");
		   
	       pspToKeyMap.clear();
	       pspToKeyMap.put("PSP_KEY_SELECT", "KEY_SELECT");
	       pspToKeyMap.put("PSP_KEY_START", "KEY_START");
	       pspToKeyMap.put("PSP_KEY_X", "KEY_X");
	       pspToKeyMap.put("PSP_KEY_A", "KEY_A");
	       pspToKeyMap.put("PSP_KEY_Y", "KEY_Y");
	       pspToKeyMap.put("PSP_KEY_B", "KEY_B");
	       pspToKeyMap.put("PSP_KEY_L", "KEY_L1");
	       pspToKeyMap.put("PSP_KEY_R", "KEY_R1");
	       
	       for(String key : pspToKeyMap.keySet()){
	    	   String name = pspToKeyMap.get(key);
	    	   KeyButtonInfo keyButtonInfo = keyButtonInfos.get(key);
	    	   TextView label = (TextView)findViewById(keyButtonInfo.labelId);
	    	   label.setText(KeyMappings.keyLabels.get(name));
	    	   
	    	   Button button = (Button)findViewById(keyButtonInfo.buttonId);
	    	   button.setBackgroundResource(keyButtonInfo.normalBackground);
	    	   if(keyButtonInfo.normalTextColor != 0){
	    		   button.setTextColor(getResources().getColor(keyButtonInfo.normalTextColor));
	    	   }
	       }
	       
	       KeyMapStore.saveKeyMap(HandShankPSPActivity.this, ControllerType.Console.PSP, toStoredFormat(keyMap));
		   keyMap.clear();
		   selectedButton = null;
	    }

	/**
	 * Stores each gamepad key name under its PSP key converted through KeyMappings.pspKeys. A PSP
	 * key not in that table becomes null.
	 */
	private Map<String,String> toStoredFormat(Map<String,String> map){
		Map<String,String> retMap = new HashMap<String,String>();
		for(String key : map.keySet()){
			String value = map.get(key);
			retMap.put(KeyMappings.pspKeys.get(value), key);
		}
		
		return retMap;
	}
	
    /**
     * Builds the PSP key to gamepad name map by reading each PSP key's stored name from the PSP
     * section. A PSP key with nothing stored maps to null, so there is one entry per pspKeys entry
     * whatever was saved.
     */
    private Map<String,String> loadSavedMapping(){
        Map<String,String> retMap = new HashMap<String,String>();
        
        Map<String,String> saved = KeyMapStore.loadKeyMap(ControllerType.Console.PSP.section);
        for (Map.Entry<String,String> e : KeyMappings.pspKeys.entrySet()) {
        	retMap.put(e.getKey(), saved.get(e.getValue()));
        }
        
        return retMap;
    }
    
    /**
     * Labels each PSP button with the gamepad key it was saved with, and blanks the label when
     * that name has no entry in keyCodes.
     */
    private void updateLabels(){
    	for(String key : pspToKeyMap.keySet()){
    		String name = pspToKeyMap.get(key);
    		KeyButtonInfo keyButtonInfo = keyButtonInfos.get(key);
    		if(keyCodes.containsKey(name)){
    	        TextView label = (TextView)findViewById(keyButtonInfo.labelId);
    	        label.setText(KeyMappings.keyLabels.get(name));
    		}else{
    			TextView label = (TextView)findViewById(keyButtonInfo.labelId);
    	        label.setText("");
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
    
	/**
	 * Resource ids for one PSP button. A normalTextColor of 0 marks a button whose text color is
	 * never changed.
	 */
	private class KeyButtonInfo{
		public int buttonId;
		public int normalBackground;
		public int selectedBackground;
		public int pressedBackground;
		public int normalTextColor;
		public int selectedTextColor;
		public int pressedTextColor;
		public int labelId;
		
		public KeyButtonInfo(int buttonId, int normalBackground, int selectedBackground,
				int pressedBackground, int normalTextColor, int selectedTextColor, int pressedTextColor, int labelId){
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
