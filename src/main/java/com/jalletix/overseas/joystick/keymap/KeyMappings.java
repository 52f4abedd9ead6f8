/*
 * Builds fixed lookup tables, once at class initialization, that link Android KeyEvent button
 * codes, generic key names such as KEY_A, and per-system key names such as SFC_KEY_A. For each
 * system, a *Keys map ties a system key name to an entry at a fixed index of the matching
 * ControllerType button array. Where present, a *KeyByCode map ties an Android code to one of
 * those names, so a press can be traced from code to name to button entry. keyLabels and keyCodes
 * cover the same sixteen generic names, giving display text and Android codes, and findKeyByValue
 * walks any map backwards. The static blocks run in textual order, and each map is a plain mutable
 * HashMap shared through its public field.
 */
package com.jalletix.overseas.joystick.keymap;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class KeyMappings {
    /**
     * Generic key name to short display text; it is filled by a static block further down and
     * holds the same sixteen names as keyCodes.
     */
    public static final Map<String, String> keyLabels;
    /**
     * Generic key name to Android KeyEvent code, e.g. "KEY_L2" to KEYCODE_BUTTON_L2;
     * findKeyByValue over this map turns a code back into its generic name.
     */
    public static final Map<String, Integer> keyCodes;

    /**
     * Assigned only in the last static block, which adds nothing, so get on it returns null for
     * every code.
     */
    public static final Map<Integer, String> codeNames;

    /**
     * FC key name to an entry of ControllerType.fcButtons; no FC code map exists in this class, so
     * these names are reached by name only.
     */
    public static final Map<String, String> fcKeys;

    static {
        // The seven names take indices 0 to 6 in put order, so fcButtons needs at least seven
        // entries or class initialization fails with an index error.
        fcKeys = new HashMap<String, String>();
        fcKeys.put("FC_KEY_SELECT", ControllerType.fcButtons[0]);
        fcKeys.put("FC_KEY_START", ControllerType.fcButtons[1]);
        fcKeys.put("FC_KEY_TURBO_B", ControllerType.fcButtons[2]);
        fcKeys.put("FC_KEY_TURBO_A", ControllerType.fcButtons[3]);
        fcKeys.put("FC_KEY_B", ControllerType.fcButtons[4]);
        fcKeys.put("FC_KEY_A", ControllerType.fcButtons[5]);
        fcKeys.put("FC_KEY_AB", ControllerType.fcButtons[6]);
    }

    /**
     * Android code to GBA key name; every value here is also a key of gbaKeys, so the two lookups
     * chain.
     */
    public static final Map<Integer, String> gbaKeyByCode;

    public static final Map<String, String> gbaKeys;
    static {
        gbaKeys = new HashMap<String, String>();
        gbaKeys.put("GBA_KEY_SELECT", ControllerType.gbaButtons[0]);
        gbaKeys.put("GBA_KEY_START", ControllerType.gbaButtons[1]);
        // The index order differs from the put order: A is 5, B is 3, TURBO_A is 2 and TURBO_B is
        // 4. The array position, not the line order, decides which button entry a name gets.
        gbaKeys.put("GBA_KEY_A", ControllerType.gbaButtons[5]);
        gbaKeys.put("GBA_KEY_B", ControllerType.gbaButtons[3]);
        gbaKeys.put("GBA_KEY_L", ControllerType.gbaButtons[7]);
        gbaKeys.put("GBA_KEY_R", ControllerType.gbaButtons[6]);
        gbaKeys.put("GBA_KEY_TURBO_A", ControllerType.gbaButtons[2]);
        gbaKeys.put("GBA_KEY_TURBO_B", ControllerType.gbaButtons[4]);
        //Code -> name
        gbaKeyByCode = new HashMap<Integer, String>();
        // Only eight codes are mapped, and the face buttons are crossed: KEYCODE_BUTTON_X yields
        // "GBA_KEY_B", while KEYCODE_BUTTON_B yields "GBA_KEY_TURBO_A", which gbaKeys then
        // resolves to gbaButtons[2].
        gbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_SELECT, "GBA_KEY_SELECT");
        gbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_START, "GBA_KEY_START");
        gbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R1, "GBA_KEY_R");
        gbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_A, "GBA_KEY_A");
        gbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_X, "GBA_KEY_B");
        gbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L1, "GBA_KEY_L");
        gbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_B, "GBA_KEY_TURBO_A");
        gbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_Y, "GBA_KEY_TURBO_B");
    }

    public static final Map<String, String> fbaKeys;
    static {
        fbaKeys = new HashMap<String, String>();
        // Eleven names take indices 0 to 10 in order, so fbaButtons needs at least eleven entries.
        fbaKeys.put("FBA_KEY_SELECT", ControllerType.fbaButtons[0]);
        fbaKeys.put("FBA_KEY_START", ControllerType.fbaButtons[1]);
        fbaKeys.put("FBA_KEY_A", ControllerType.fbaButtons[2]);
        fbaKeys.put("FBA_KEY_B", ControllerType.fbaButtons[3]);
        fbaKeys.put("FBA_KEY_C", ControllerType.fbaButtons[4]);
        fbaKeys.put("FBA_KEY_D", ControllerType.fbaButtons[5]);
        fbaKeys.put("FBA_KEY_E", ControllerType.fbaButtons[6]);
        fbaKeys.put("FBA_KEY_F", ControllerType.fbaButtons[7]);
        fbaKeys.put("FBA_KEY_AB", ControllerType.fbaButtons[8]);
        fbaKeys.put("FBA_KEY_CD", ControllerType.fbaButtons[9]);
        fbaKeys.put("FBA_KEY_ABC", ControllerType.fbaButtons[10]);
    }
    public static final Map<Integer, String> fbaKeyByCode;

    static
    {
        //Code -> name
        fbaKeyByCode = new HashMap<Integer, String>();
        // The physical and system letters do not line up: KEYCODE_BUTTON_A gives "FBA_KEY_B",
        // which fbaKeys resolves to fbaButtons[3]. R1, R2 and THUMBR reach the combined AB, CD and
        // ABC names, while L1 and L2 reach E and F.
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_SELECT, "FBA_KEY_SELECT");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_START, "FBA_KEY_START");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_A, "FBA_KEY_B");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_B, "FBA_KEY_D");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_X, "FBA_KEY_A");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_Y, "FBA_KEY_C");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R1, "FBA_KEY_AB");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L1, "FBA_KEY_E");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R2, "FBA_KEY_CD");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L2, "FBA_KEY_F");
        fbaKeyByCode.put(KeyEvent.KEYCODE_BUTTON_THUMBR, "FBA_KEY_ABC");
    }

    //SFC keys
    public static final Map<Integer, String> sfcKeyByCode;

    public static final Map<String, String> sfcKeys;

    static {
        sfcKeys = new HashMap<String, String>();
        // Eight names take indices 0 to 7; X is index 2 and A is index 3, so the array order is
        // not the alphabetical order.
        sfcKeys.put("SFC_KEY_SELECT", ControllerType.sfcButtons[0]);
        sfcKeys.put("SFC_KEY_START", ControllerType.sfcButtons[1]);
        sfcKeys.put("SFC_KEY_X", ControllerType.sfcButtons[2]);
        sfcKeys.put("SFC_KEY_A", ControllerType.sfcButtons[3]);
        sfcKeys.put("SFC_KEY_Y", ControllerType.sfcButtons[4]);
        sfcKeys.put("SFC_KEY_B", ControllerType.sfcButtons[5]);
        sfcKeys.put("SFC_KEY_L", ControllerType.sfcButtons[6]);
        sfcKeys.put("SFC_KEY_R", ControllerType.sfcButtons[7]);
    }
    static {
        //Code -> name
        sfcKeyByCode = new HashMap<Integer, String>();
        // Unlike the FBA table, each face code maps to the same letter, e.g. KEYCODE_BUTTON_Y
        // gives "SFC_KEY_Y", which sfcKeys resolves to sfcButtons[4].
        sfcKeyByCode.put(KeyEvent.KEYCODE_BUTTON_SELECT, "SFC_KEY_SELECT");
        sfcKeyByCode.put(KeyEvent.KEYCODE_BUTTON_START, "SFC_KEY_START");
        sfcKeyByCode.put(KeyEvent.KEYCODE_BUTTON_A, "SFC_KEY_A");
        sfcKeyByCode.put(KeyEvent.KEYCODE_BUTTON_B, "SFC_KEY_B");
        sfcKeyByCode.put(KeyEvent.KEYCODE_BUTTON_X, "SFC_KEY_X");
        sfcKeyByCode.put(KeyEvent.KEYCODE_BUTTON_Y, "SFC_KEY_Y");
        sfcKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R1, "SFC_KEY_R");
        sfcKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L1, "SFC_KEY_L");
    }

    //PSP keys
    public static final Map<Integer, String> pspKeyByCode;
    public static final Map<String, String> pspKeys;
    static {
        pspKeys = new HashMap<String, String>();
        // Same names and index layout as the SFC table, but indexed into pspButtons instead.
        pspKeys.put("PSP_KEY_SELECT", ControllerType.pspButtons[0]);
        pspKeys.put("PSP_KEY_START", ControllerType.pspButtons[1]);
        pspKeys.put("PSP_KEY_X", ControllerType.pspButtons[2]);
        pspKeys.put("PSP_KEY_A", ControllerType.pspButtons[3]);
        pspKeys.put("PSP_KEY_Y", ControllerType.pspButtons[4]);
        pspKeys.put("PSP_KEY_B", ControllerType.pspButtons[5]);
        pspKeys.put("PSP_KEY_L", ControllerType.pspButtons[6]);
        pspKeys.put("PSP_KEY_R", ControllerType.pspButtons[7]);
    }
    static {
        //Code -> name
        pspKeyByCode = new HashMap<Integer, String>();
        // Same code-to-letter layout as sfcKeyByCode. The two are separate maps, so editing one
        // leaves the other unchanged.
        pspKeyByCode.put(KeyEvent.KEYCODE_BUTTON_SELECT, "PSP_KEY_SELECT");
        pspKeyByCode.put(KeyEvent.KEYCODE_BUTTON_START, "PSP_KEY_START");
        pspKeyByCode.put(KeyEvent.KEYCODE_BUTTON_X, "PSP_KEY_X");
        pspKeyByCode.put(KeyEvent.KEYCODE_BUTTON_A, "PSP_KEY_A");
        pspKeyByCode.put(KeyEvent.KEYCODE_BUTTON_Y, "PSP_KEY_Y");
        pspKeyByCode.put(KeyEvent.KEYCODE_BUTTON_B, "PSP_KEY_B");
        pspKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L1, "PSP_KEY_L");
        pspKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R1, "PSP_KEY_R");
    }

    //MD keys
    public static final Map<Integer, String> mdKeyByCode;
    public static final Map<String, String> mdKeys;
    static {
        mdKeys = new HashMap<String, String>();
        mdKeys.put("MD_KEY_SELECT", ControllerType.mdButtons[0]);
        mdKeys.put("MD_KEY_START", ControllerType.mdButtons[1]);

        // Y, B and X are put out of index order (4, 3, 2). Only the index picks the entry, and
        // HashMap keeps no insertion order anyway.
        mdKeys.put("MD_KEY_Y", ControllerType.mdButtons[4]);
        mdKeys.put("MD_KEY_B", ControllerType.mdButtons[3]);
        mdKeys.put("MD_KEY_X", ControllerType.mdButtons[2]);
        mdKeys.put("MD_KEY_A", ControllerType.mdButtons[5]);
        mdKeys.put("MD_KEY_C", ControllerType.mdButtons[6]);
        mdKeys.put("MD_KEY_Z", ControllerType.mdButtons[7]);
    }
    static {
        //Code -> name
        mdKeyByCode = new HashMap<Integer, String>();
        mdKeyByCode.put(KeyEvent.KEYCODE_BUTTON_SELECT, "MD_KEY_SELECT");
        mdKeyByCode.put(KeyEvent.KEYCODE_BUTTON_START, "MD_KEY_START");
        mdKeyByCode.put(KeyEvent.KEYCODE_BUTTON_X, "MD_KEY_X");
        mdKeyByCode.put(KeyEvent.KEYCODE_BUTTON_B, "MD_KEY_B");
        mdKeyByCode.put(KeyEvent.KEYCODE_BUTTON_Y, "MD_KEY_Y");
        mdKeyByCode.put(KeyEvent.KEYCODE_BUTTON_A, "MD_KEY_A");
        // The shoulder codes reach the extra MD letters: R1 gives "MD_KEY_C", which resolves to
        // mdButtons[6], and L1 gives "MD_KEY_Z", which resolves to mdButtons[7].
        mdKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R1, "MD_KEY_C");
        mdKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L1, "MD_KEY_Z");
    }

    //PS keys
    public static final Map<Integer, String> psKeyByCode;
    public static final Map<String, String> psKeys;
    static {
        psKeys = new HashMap<String, String>();
        // Ten names; the four shoulder names L1, R1, L2 and R2 take indices 6 to 9, so psButtons
        // needs at least ten entries.
        psKeys.put("PS_KEY_SELECT", ControllerType.psButtons[0]);
        psKeys.put("PS_KEY_START", ControllerType.psButtons[1]);
        psKeys.put("PS_KEY_X", ControllerType.psButtons[2]);
        psKeys.put("PS_KEY_A", ControllerType.psButtons[3]);
        psKeys.put("PS_KEY_Y", ControllerType.psButtons[4]);
        psKeys.put("PS_KEY_B", ControllerType.psButtons[5]);
        psKeys.put("PS_KEY_L1", ControllerType.psButtons[6]);
        psKeys.put("PS_KEY_R1", ControllerType.psButtons[7]);
        psKeys.put("PS_KEY_L2", ControllerType.psButtons[8]);
        psKeys.put("PS_KEY_R2", ControllerType.psButtons[9]);
    }
    static {
        //Code -> name
        psKeyByCode = new HashMap<Integer, String>();
        // All ten PS names have a code here, each shoulder code going to the name of the same
        // shoulder.
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_SELECT, "PS_KEY_SELECT");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_START, "PS_KEY_START");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_X, "PS_KEY_X");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_B, "PS_KEY_B");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_Y, "PS_KEY_Y");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_A, "PS_KEY_A");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R1, "PS_KEY_R1");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L1, "PS_KEY_L1");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R2, "PS_KEY_R2");
        psKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L2, "PS_KEY_L2");
    }

    //WSC keys
    public static final Map<Integer, String> wscKeyByCode;
    public static final Map<String, String> wscKeys;
    static {
        wscKeys = new HashMap<String, String>();
        // Twelve names, with the four directions at indices 8 to 11, so wscButtons needs at least
        // twelve entries.
        wscKeys.put("WSC_KEY_SELECT", ControllerType.wscButtons[0]);
        wscKeys.put("WSC_KEY_START", ControllerType.wscButtons[1]);
        wscKeys.put("WSC_KEY_A", ControllerType.wscButtons[2]);
        wscKeys.put("WSC_KEY_B", ControllerType.wscButtons[3]);
        wscKeys.put("WSC_KEY_L1", ControllerType.wscButtons[4]);
        wscKeys.put("WSC_KEY_R1", ControllerType.wscButtons[5]);
        wscKeys.put("WSC_KEY_L2", ControllerType.wscButtons[6]);
        wscKeys.put("WSC_KEY_R2", ControllerType.wscButtons[7]);
        wscKeys.put("WSC_KEY_LEFT", ControllerType.wscButtons[8]);
        wscKeys.put("WSC_KEY_UP", ControllerType.wscButtons[9]);
        wscKeys.put("WSC_KEY_RIGHT", ControllerType.wscButtons[10]);
        wscKeys.put("WSC_KEY_DOWN", ControllerType.wscButtons[11]);
    }
    static {
        //Code -> name
        wscKeyByCode = new HashMap<Integer, String>();
        // This is the only per-system code map in this class that takes KEYCODE_DPAD_* codes. For
        // example, KEYCODE_DPAD_UP gives "WSC_KEY_UP", which resolves to wscButtons[9].
        wscKeyByCode.put(KeyEvent.KEYCODE_BUTTON_SELECT, "WSC_KEY_SELECT");
        wscKeyByCode.put(KeyEvent.KEYCODE_BUTTON_START, "WSC_KEY_START");
        wscKeyByCode.put(KeyEvent.KEYCODE_BUTTON_A, "WSC_KEY_A");
        wscKeyByCode.put(KeyEvent.KEYCODE_BUTTON_B, "WSC_KEY_B");
        wscKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L1, "WSC_KEY_L1");
        wscKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R1, "WSC_KEY_R1");
        wscKeyByCode.put(KeyEvent.KEYCODE_BUTTON_L2, "WSC_KEY_L2");
        wscKeyByCode.put(KeyEvent.KEYCODE_BUTTON_R2, "WSC_KEY_R2");
        wscKeyByCode.put(KeyEvent.KEYCODE_DPAD_LEFT, "WSC_KEY_LEFT");
        wscKeyByCode.put(KeyEvent.KEYCODE_DPAD_UP, "WSC_KEY_UP");
        wscKeyByCode.put(KeyEvent.KEYCODE_DPAD_RIGHT, "WSC_KEY_RIGHT");
        wscKeyByCode.put(KeyEvent.KEYCODE_DPAD_DOWN, "WSC_KEY_DOWN");
    }
    //Game Boy Color keys
    public static final Map<Integer, String> gbcKeyByCode;
    public static final Map<String, String> gbcKeys;
    static {
        // Same seven names and indices as the FC table, read from gbcButtons. gbcKeyByCode,
        // declared above, is only created empty in the next block, so a code lookup there finds no
        // name.
        gbcKeys = new HashMap<String, String>();
        gbcKeys.put("GBC_KEY_SELECT", ControllerType.gbcButtons[0]);
        gbcKeys.put("GBC_KEY_START", ControllerType.gbcButtons[1]);
        gbcKeys.put("GBC_KEY_TURBO_B", ControllerType.gbcButtons[2]);
        gbcKeys.put("GBC_KEY_TURBO_A", ControllerType.gbcButtons[3]);
        gbcKeys.put("GBC_KEY_B", ControllerType.gbcButtons[4]);
        gbcKeys.put("GBC_KEY_A", ControllerType.gbcButtons[5]);
        gbcKeys.put("GBC_KEY_AB", ControllerType.gbcButtons[6]);
    }
    static {
        //Code -> name
        gbcKeyByCode = new HashMap<Integer, String>();
    }
    //DC keys
    public static final Map<Integer, String> dcKeyByCode;
    public static final Map<String, String> dcKeys;
    static {
        dcKeys = new HashMap<String, String>();
        // There is no SELECT name, so START takes index 0 and the six others take 1 to 6.
        // dcKeyByCode is likewise created empty below.
        dcKeys.put("DC_KEY_START", ControllerType.dcButtons[0]);
        dcKeys.put("DC_KEY_A", ControllerType.dcButtons[1]);
        dcKeys.put("DC_KEY_B", ControllerType.dcButtons[2]);
        dcKeys.put("DC_KEY_X", ControllerType.dcButtons[3]);
        dcKeys.put("DC_KEY_Y", ControllerType.dcButtons[4]);
        dcKeys.put("DC_KEY_L1", ControllerType.dcButtons[5]);
        dcKeys.put("DC_KEY_R1", ControllerType.dcButtons[6]);
    }
    static {
        //Code -> name
        dcKeyByCode = new HashMap<Integer, String>();
    }
    //N64 keys
    public static final Map<Integer, String> n64KeyByCode;
    public static final Map<String, String> n64Keys;
    static {
        n64Keys = new HashMap<String, String>();
        // Ten names with START at index 0 and no SELECT, so n64Buttons needs at least ten entries.
        n64Keys.put("N64_KEY_START", ControllerType.n64Buttons[0]);
        n64Keys.put("N64_KEY_A", ControllerType.n64Buttons[1]);
        n64Keys.put("N64_KEY_B", ControllerType.n64Buttons[2]);
        n64Keys.put("N64_KEY_X", ControllerType.n64Buttons[3]);
        n64Keys.put("N64_KEY_Y", ControllerType.n64Buttons[4]);
        n64Keys.put("N64_KEY_L1", ControllerType.n64Buttons[5]);
        n64Keys.put("N64_KEY_R1", ControllerType.n64Buttons[6]);
        n64Keys.put("N64_KEY_L2", ControllerType.n64Buttons[7]);
        n64Keys.put("N64_KEY_R2", ControllerType.n64Buttons[8]);
        n64Keys.put("N64_KEY_ABC", ControllerType.n64Buttons[9]);
    }
    static {
        //Code -> name
        n64KeyByCode = new HashMap<Integer, String>();
        // There is no SELECT mapping. KEYCODE_BUTTON_THUMBL leads to "N64_KEY_ABC" and then
        // n64Buttons[9], whereas the FBA table uses THUMBR for its ABC name.
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_START, "N64_KEY_START");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_X, "N64_KEY_X");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_B, "N64_KEY_B");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_Y, "N64_KEY_Y");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_A, "N64_KEY_A");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_R1, "N64_KEY_R1");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_L1, "N64_KEY_L1");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_R2, "N64_KEY_R2");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_L2, "N64_KEY_L2");
        n64KeyByCode.put(KeyEvent.KEYCODE_BUTTON_THUMBL, "N64_KEY_ABC");
    }

    static {
        // "select" and "start" are lower case while the other labels are upper case, so any text
        // built from these values shows that mix.
        keyLabels = new HashMap<String, String>();
        keyLabels.put("KEY_SELECT", "select");
        keyLabels.put("KEY_START", "start");
        keyLabels.put("KEY_X", "X");
        keyLabels.put("KEY_Y", "Y");
        keyLabels.put("KEY_A", "A");
        keyLabels.put("KEY_B", "B");
        keyLabels.put("KEY_L1", "L1");
        keyLabels.put("KEY_L2", "L2");
        keyLabels.put("KEY_R1", "R1");
        keyLabels.put("KEY_R2", "R2");
        keyLabels.put("KEY_BUTTON_THUMBL", "THUMBL");
        keyLabels.put("KEY_BUTTON_THUMBR", "THUMBR");
        keyLabels.put("KEY_DPAD_LEFT", "LEFT");
        keyLabels.put("KEY_DPAD_UP", "UP");
        keyLabels.put("KEY_DPAD_DOWN", "DOWN");
        keyLabels.put("KEY_DPAD_RIGHT", "RIGHT");
    }

    static {
        // Same sixteen keys as keyLabels, so a name found here also has a label. For example,
        // findKeyByValue(keyCodes, KeyEvent.KEYCODE_DPAD_UP) returns "KEY_DPAD_UP".
        keyCodes = new HashMap<String, Integer>();
        keyCodes.put("KEY_SELECT", KeyEvent.KEYCODE_BUTTON_SELECT);
        keyCodes.put("KEY_START", KeyEvent.KEYCODE_BUTTON_START);
        keyCodes.put("KEY_X", KeyEvent.KEYCODE_BUTTON_X);
        keyCodes.put("KEY_Y", KeyEvent.KEYCODE_BUTTON_Y);
        keyCodes.put("KEY_A", KeyEvent.KEYCODE_BUTTON_A);
        keyCodes.put("KEY_B", KeyEvent.KEYCODE_BUTTON_B);
        keyCodes.put("KEY_L1", KeyEvent.KEYCODE_BUTTON_L1);
        keyCodes.put("KEY_L2", KeyEvent.KEYCODE_BUTTON_L2);
        keyCodes.put("KEY_R1", KeyEvent.KEYCODE_BUTTON_R1);
        keyCodes.put("KEY_R2", KeyEvent.KEYCODE_BUTTON_R2);
        keyCodes.put("KEY_DPAD_LEFT", KeyEvent.KEYCODE_DPAD_LEFT);
        keyCodes.put("KEY_DPAD_UP", KeyEvent.KEYCODE_DPAD_UP);
        keyCodes.put("KEY_DPAD_DOWN", KeyEvent.KEYCODE_DPAD_DOWN);
        keyCodes.put("KEY_DPAD_RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT);
        keyCodes.put("KEY_BUTTON_THUMBL", KeyEvent.KEYCODE_BUTTON_THUMBL);
        keyCodes.put("KEY_BUTTON_THUMBR", KeyEvent.KEYCODE_BUTTON_THUMBR);
    }

    public static boolean isStandardButton(String key)
    {
        // The comparisons are exact and case-sensitive. The four d-pad names and THUMBL return
        // false, while THUMBR, the face and shoulder names and any unknown string return true. A
        // null key throws NullPointerException from equals.
        if (key.equals("KEY_DPAD_LEFT")) return false;
        if (key.equals("KEY_DPAD_RIGHT")) return false;
        if (key.equals("KEY_DPAD_UP")) return false;
        if (key.equals("KEY_DPAD_DOWN")) return false;
        if (key.equals("KEY_BUTTON_THUMBL")) return false;

        return true;
    }

    public static boolean isNotThumbL(String key)
    {
        // This is narrower than isStandardButton: d-pad names pass here, and only the exact string
        // "KEY_BUTTON_THUMBL" is rejected. A null key also throws.
        return !key.equals("KEY_BUTTON_THUMBL");
    }

    /**
     * Scans every entry and returns the first key whose stored value equals the argument. Because
     * it uses equals, boxed Integers match by value: findKeyByValue(keyCodes,
     * KeyEvent.KEYCODE_BUTTON_A) returns "KEY_A".
     */
    public static Object findKeyByValue(Map<?, ?> map, Object value)
    {
        for (Map.Entry<?, ?> entry: map.entrySet()) {
            // The stored value's equals is called, so a null value stored in the map would throw.
            // A null argument never matches, since equals(null) is false. When several keys share
            // a value, the one returned depends on HashMap iteration order, which is not defined.
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        // An empty map and a missing value both end here. The result is Object, so callers check
        // for null and then cast to the map's key type.
        return null;
    }

    static {
        // Runs after every other static block; codeNames receives no entries anywhere in this
        // class.
        codeNames = new HashMap<Integer, String>();
    }
}
