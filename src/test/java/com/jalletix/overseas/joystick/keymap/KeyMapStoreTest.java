/*
 * Checks KeyMapStore's static and instance reads. A section that was never saved yields its
 * defaults, and NDS yields an empty map. A save replaces the whole stored section and drops
 * entries whose key or value is null. booleanSetting reads true until a value is written. The
 * instance reads a section only after loadKeyMap has filled it.
 */
package com.jalletix.overseas.joystick.keymap;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The branches of KeyMapStore for missing, replaced and incomplete sections. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KeyMapStoreTest {

    @Test
    public void sectionNeverSavedGivesItsDefaults() {
        assertEquals(KeyEvent.KEYCODE_BUTTON_A + "", KeyMapStore.loadKeyMap("KEY").get("KEY_A"));
        assertEquals(ControllerType.Console.GBA.map, KeyMapStore.loadKeyMap("GBA"));
        assertTrue(KeyMapStore.loadKeyMap("NDS").isEmpty());
        KeyMapStore store = new KeyMapStore(ControllerType.Console.FBA);
        // getSection returns the console's map only after this load, and a section other than the
        // store's own console stays empty.
        store.loadKeyMap(ControllerType.Console.FBA);
        assertEquals(ControllerType.Console.FBA.map, store.getSection("FBA"));
        assertTrue(store.getSection("GBA").isEmpty());
    }

    @Test
    public void savingReplacesTheSectionAndLeavesOutUnassignedKeys() {
        Map<String, String> map = new HashMap<>();
        map.put("A", "KEY_A");
        map.put("B", "KEY_B");
        KeyMapStore.saveKeyMap(RuntimeEnvironment.getApplication(), ControllerType.Console.GBA, map);
        map.clear();
        map.put("A", "KEY_X");
        // A null value and a null key both go into the second save. The size check of one shows
        // that neither is stored, and that B from the first save is gone.
        map.put("L", null);
        map.put(null, "KEY_Y");
        KeyMapStore.saveKeyMap(RuntimeEnvironment.getApplication(), ControllerType.Console.GBA, map);

        Map<String, String> saved = KeyMapStore.loadKeyMap("GBA");
        assertEquals(1, saved.size());
        assertEquals("KEY_X", saved.get("A"));
        KeyMapStore store = new KeyMapStore(ControllerType.Console.GBA);
        store.loadKeyMap(ControllerType.Console.GBA);
        assertEquals(saved, store.getSection("GBA"));
    }

    @Test
    public void booleanSettingReadsTrueUntilStored() {
        assertTrue(KeyMapStore.booleanSetting(0));
        // The two-argument call writes false, which the one-argument read after it returns. Index
        // 1 is untouched and still reads true.
        assertFalse(KeyMapStore.booleanSetting(0, false));
        assertFalse(KeyMapStore.booleanSetting(0));
        assertTrue(KeyMapStore.booleanSetting(1));
    }
}
