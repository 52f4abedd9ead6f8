/*
 * Holds one key-mapping record: the InputEvent plus three key values, a custom key string, an
 * emulator key string and a deprecated integer index. All are set through setters, and only emuKey
 * has a getter. toString prints all four fields.
 */
package com.lorrenia.mgps.joystick.keymap;

import android.view.InputEvent;

public class KeyMapEvent {
    /**
     * The fields are package-private, so other code in this package can read event and customKey
     * directly.
     */
    InputEvent event;
    String customKey;
    @Deprecated
    int emumapKeyIndex;
    String emuKey;

    @Deprecated
    public void setEmumapKeyIndex(int emumapKeyIndex) {
        this.emumapKeyIndex = emumapKeyIndex;
    }


    public String getEmuKey() {
        return emuKey;
    }

    public void setEmuKey(String emuKey) {
        this.emuKey = emuKey;
    }

    public void setCustomKey(String customKey) {
        this.customKey = customKey;
    }

    public void setEvent(InputEvent event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "KeyMapEvent{" +
                "event=" + event +
                ", customKey='" + customKey + '\'' +
                ", emumapKeyIndex=" + emumapKeyIndex +
                ", emuKey='" + emuKey + '\'' +
                '}';
    }




}
