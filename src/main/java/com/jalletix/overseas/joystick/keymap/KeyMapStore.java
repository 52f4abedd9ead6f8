/*
 * Persists key mappings as text-to-text maps in SharedPreferences, one file per section named
 * "keymap_" plus the section, and numbered boolean settings in a separate file. An instance caches
 * the "KEY" section and a console's section after loadKeyMap. The static methods read and write
 * preferences directly, and fall back to built-in defaults when a section's file is empty.
 */
package com.jalletix.overseas.joystick.keymap;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalletix.overseas.main.base.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Key mappings kept in named sections of text to text, one preferences file per section: "KEY"
 * holds pad key names to Android key codes (e.g. "KEY_A" -> "96"), and each console has its own
 * section (ControllerType.Console.section). Saving a section replaces all of it.
 */
public class KeyMapStore {

    private static final String SETTINGS = "SETTING";

    /**
     * Cache filled by loadKeyMap(console). A later call with another console adds that console's
     * section next to the earlier ones, because nothing clears the map.
     */
    private final HashMap<String, HashMap<String, String>> sections = new HashMap<String, HashMap<String, String>>();

    /** A store for a console's screen; loadKeyMap(console) fills it. */
    public KeyMapStore(ControllerType.Console console) {
    }

    /** Loads the "KEY" section and the console's section into this store. */
    public void loadKeyMap(ControllerType.Console console) {
        sections.put("KEY", loadKeyMap("KEY"));
        sections.put(console.section, loadKeyMap(console.section));
    }

    /** The loaded section, empty when it was not loaded. */
    public HashMap<String, String> getSection(String section) {
        HashMap<String, String> map = sections.get(section);
        // Returns a fresh empty map on each miss, so writing into it changes nothing in the store.
        return map != null ? map : new HashMap<String, String>();
    }

    /**
     * Reads a saved section. A section with nothing saved gives its defaults: KeyMappings.keyCodes for
     * "KEY", Console.map for a console's section.
     */
    public static HashMap<String, String> loadKeyMap(String section) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : prefs(MyApplication.getInstance(), section).getAll().entrySet()) {
            // String.valueOf turns any stored type into text, so a value saved as an int reads
            // back as its decimal text.
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Defaults apply only when the file is fully empty. A saved section with even one entry
        // gets no defaults merged in, so keys missing from it stay missing.
        if (map.isEmpty() && section.equals("KEY")) {
            for (Map.Entry<String, Integer> entry : KeyMappings.keyCodes.entrySet()) {
                map.put(entry.getKey(), entry.getValue() + "");
            }
        }
        // Console sections are all different, so at most one console matches; the isEmpty check
        // also keeps a second copy from being added.
        for (ControllerType.Console console : ControllerType.Console.values()) {
            if (map.isEmpty() && console.section.equals(section)) {
                map.putAll(console.map);
            }
        }
        return map;
    }

    public static void saveKeyMap(Context context, ControllerType.Console console, Map<String, String> map) {
        write(context, console.section, map);
    }

    public static void saveKeyMap(String section, Map<String, String> map) {
        write(MyApplication.getInstance(), section, map);
    }

    /**
     * Replaces the section with the map. Entries without a key or a value are left out, as an
     * unassigned key has nothing to store.
     */
    private static void write(Context context, String section, Map<String, String> map) {
        // clear() runs before the puts, so after commit the file holds exactly the given map and
        // any key absent from it is deleted.
        SharedPreferences.Editor editor = prefs(context, section).edit().clear();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        // commit writes synchronously, so a loadKeyMap right after this call reads the new values.
        editor.commit();
    }

    /**
     * Reads the boolean setting at index, or stores value[0] there when given; returns the
     * setting. A setting never stored reads true (0 = virtual keys shown on screen).
     */
    public static boolean booleanSetting(int index, Boolean... value) {
        SharedPreferences prefs = prefs(MyApplication.getInstance(), SETTINGS);
        if (value.length > 0) {
            // The index is stored as text, e.g. index 0 becomes the key "0".
            prefs.edit().putBoolean("" + index, value[0]).commit();
        }
        return prefs.getBoolean("" + index, true);
    }

    private static SharedPreferences prefs(Context context, String section) {
        return context.getSharedPreferences("keymap_" + section, Context.MODE_PRIVATE);
    }
}
