/*
 * Holds fixed key-mapping data: button label arrays for each console, and a Console enum whose
 * constants carry a preferences section name and a default map. Each default map is built from
 * alternating key and value arguments. KeyMapStore uses Console.section to name a stored section
 * and copies Console.map in when that section has nothing saved. The FC and FBA defaults are keyed
 * by JoystickKey bit values written as decimal text, so a combination key is the decimal of the OR
 * of its bits.
 */
package com.jalletix.overseas.joystick.keymap;

import java.util.HashMap;
import java.util.Map;

/**
 * Consoles whose keys can be mapped to a gamepad, and the button labels of each console in the
 * order KeyMappings reads them (one distinct label per button).
 */
public class ControllerType {

    /**
     * fcButtons and gbcButtons hold the same labels, as do sfcButtons and pspButtons, but each is
     * its own public mutable array, so writing into one does not change the other.
     */
    public static final String[] fcButtons = {"SELECT", "START", "TURBO_B", "TURBO_A", "B", "A", "AB"};
    public static final String[] gbaButtons = {"SELECT", "START", "TURBO_A", "B", "TURBO_B", "A", "R", "L"};
    public static final String[] fbaButtons = {"SELECT", "START", "A", "B", "C", "D", "E", "F", "AB", "CD", "ABC"};
    public static final String[] sfcButtons = {"SELECT", "START", "X", "A", "Y", "B", "L", "R"};
    public static final String[] pspButtons = {"SELECT", "START", "X", "A", "Y", "B", "L", "R"};
    public static final String[] mdButtons = {"SELECT", "START", "X", "B", "Y", "A", "C", "Z"};
    public static final String[] psButtons = {"SELECT", "START", "X", "A", "Y", "B", "L1", "R1", "L2", "R2"};
    public static final String[] wscButtons = {"SELECT", "START", "A", "B", "L1", "R1", "L2", "R2", "LEFT", "UP", "RIGHT", "DOWN"};
    public static final String[] gbcButtons = {"SELECT", "START", "TURBO_B", "TURBO_A", "B", "A", "AB"};
    /**
     * No Console constant below covers DC or N64, so KeyMapStore.loadKeyMap has no default map to
     * fall back on for a section other than the nine listed.
     */
    public static final String[] dcButtons = {"START", "A", "B", "X", "Y", "L1", "R1"};
    public static final String[] n64Buttons = {"START", "A", "B", "X", "Y", "L1", "R1", "L2", "R2", "ABC"};

    /**
     * section is the KeyMapStore section of the console, map its default contents. FC and FBA
     * store JoystickKey values (as text, combinations OR-ed) to pad key names; the other consoles
     * store button labels to pad key names.
     */
    public enum Console {
        /**
         * Worked values: KEY_SELECT has ordinal 0 and value 1, KEY_START has 2, KEY_A 4, KEY_B 8,
         * KEY_C 16 and KEY_D 32. The AB entry is 4|8 = 12, stored as the text "12" and mapped to
         * KEY_R1.
         */
        FC("FC", JoystickKey.KEY_SELECT.value() + "", "KEY_SELECT", JoystickKey.KEY_START.value() + "", "KEY_START",
                JoystickKey.KEY_A.value() + "", "KEY_A", JoystickKey.KEY_B.value() + "", "KEY_B",
                JoystickKey.KEY_C.value() + "", "KEY_X", JoystickKey.KEY_D.value() + "", "KEY_Y",
                (JoystickKey.KEY_A.value() | JoystickKey.KEY_B.value()) + "", "KEY_R1"),
        /**
         * Here CD is 16|32 = 48 and ABC is 4|8|16 = 28. Each combination ORs two or more distinct
         * bits, so it is never a power of two and its text can never equal a single key's text.
         */
        FBA("FBA", JoystickKey.KEY_SELECT.value() + "", "KEY_SELECT", JoystickKey.KEY_START.value() + "", "KEY_START",
                JoystickKey.KEY_A.value() + "", "KEY_X", JoystickKey.KEY_B.value() + "", "KEY_A",
                JoystickKey.KEY_C.value() + "", "KEY_Y", JoystickKey.KEY_D.value() + "", "KEY_B",
                JoystickKey.KEY_E.value() + "", "KEY_L1", JoystickKey.KEY_F.value() + "", "KEY_L2",
                (JoystickKey.KEY_A.value() | JoystickKey.KEY_B.value()) + "", "KEY_R1",
                (JoystickKey.KEY_C.value() | JoystickKey.KEY_D.value()) + "", "KEY_R2",
                (JoystickKey.KEY_A.value() | JoystickKey.KEY_B.value() | JoystickKey.KEY_C.value()) + "", "KEY_BUTTON_THUMBR"),
        /**
         * From here on the keys are the label text itself, matching entries of the label arrays
         * above rather than JoystickKey values.
         */
        GBA("GBA", "SELECT", "KEY_SELECT", "START", "KEY_START", "A", "KEY_A", "B", "KEY_X",
                "TURBO_A", "KEY_B", "TURBO_B", "KEY_Y", "L", "KEY_L1", "R", "KEY_R1"),
        GBC("GBC", "SELECT", "KEY_SELECT", "START", "KEY_START", "A", "KEY_A", "B", "KEY_B",
                "TURBO_A", "KEY_X", "TURBO_B", "KEY_Y", "AB", "KEY_R1"),
        MD("MD", "SELECT", "KEY_SELECT", "START", "KEY_START", "A", "KEY_A", "B", "KEY_B",
                "X", "KEY_X", "Y", "KEY_Y", "C", "KEY_R1", "Z", "KEY_L1"),
        PS("PS", "SELECT", "KEY_SELECT", "START", "KEY_START", "A", "KEY_A", "B", "KEY_B", "X", "KEY_X",
                "Y", "KEY_Y", "L1", "KEY_L1", "R1", "KEY_R1", "L2", "KEY_L2", "R2", "KEY_R2"),
        PSP("PSP", "SELECT", "KEY_SELECT", "START", "KEY_START", "A", "KEY_A", "B", "KEY_B",
                "X", "KEY_X", "Y", "KEY_Y", "L", "KEY_L1", "R", "KEY_R1"),
        SFC("SFC", "SELECT", "KEY_SELECT", "START", "KEY_START", "A", "KEY_A", "B", "KEY_B",
                "X", "KEY_X", "Y", "KEY_Y", "L", "KEY_L1", "R", "KEY_R1"),
        WSC("WSC", "SELECT", "KEY_SELECT", "START", "KEY_START", "A", "KEY_A", "B", "KEY_B",
                "L1", "KEY_L1", "R1", "KEY_R1", "L2", "KEY_L2", "R2", "KEY_R2", "LEFT", "KEY_DPAD_LEFT",
                "UP", "KEY_DPAD_UP", "RIGHT", "KEY_DPAD_RIGHT", "DOWN", "KEY_DPAD_DOWN");

        public final String section;
        /**
         * Filled once by the constructor and shared by every caller; KeyMapStore copies it with
         * putAll. A repeated key keeps only its last value.
         */
        public final Map<String, String> map = new HashMap<String, String>();

        Console(String section, String... pairs) {
            this.section = section;
            // The bound i + 1 < length stops before a lone final argument. For example, five
            // arguments give the pairs (0,1) and (2,3), and index 4 is dropped.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                map.put(pairs[i], pairs[i + 1]);
            }
        }
    }
}
