/*
 * Maps stored integer codes to content kinds.
 */
package com.cymevia.general.enums;

public enum ContentType {
    NONE(-1),
    EXTERNAL_BROWSER_URL(0),
    WEB_GAME_URL(1),
    WEBSITE_URL(2),
    GOOGLE_PLAY_APPLICATION(3),
    PROMOTED_PLAY_APPLICATION(4);

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    /**
     * Searches the six constants in order. An unknown code such as 7 gives NONE rather than null,
     * and so does -1.
     */
    public static ContentType getTypeByValue(int value) {
        for (ContentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
