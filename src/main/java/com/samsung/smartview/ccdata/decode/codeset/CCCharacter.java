/*
 * Exposes the text that a character code entry stands for.
 */
package com.samsung.smartview.ccdata.decode.codeset;

public interface CCCharacter {

    public String getCharacterData();
}
