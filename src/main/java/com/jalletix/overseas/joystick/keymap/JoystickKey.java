/*
 * Each constant's value is one bit taken from its ordinal, so inserting or reordering constants
 * shifts the values of all later constants, including values already saved as text.
 */
package com.jalletix.overseas.joystick.keymap;

/**
 * Emulator-side keys of the arcade-style consoles. Each key owns one bit, so a key combination is
 * the OR of its keys' values (e.g. AB = KEY_A.value() | KEY_B.value()).
 */
public enum JoystickKey {
    KEY_SELECT, KEY_START,
    KEY_A, KEY_B, KEY_C, KEY_D, KEY_E, KEY_F,
    KEY_1, KEY_2, KEY_3, KEY_4,
    KEY_SP0, KEY_SP1, KEY_SP2, KEY_SP3, KEY_SP4;

    public int value() {
        return 1 << ordinal();
    }
}
