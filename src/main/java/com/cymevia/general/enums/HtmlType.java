/*
 * Converts between integers and HTML kinds. NONE, with value 0, is the only kind.
 */
package com.cymevia.general.enums;

public enum HtmlType {
    NONE(0);

    private final int value;

    HtmlType(int value) {
        this.value = value;
    }

    /**
     * Every value, whether it matches or not, ends up as NONE.
     */
    public static HtmlType getTypeByValue(int value) {
        for (HtmlType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }

    public static int getValueFromType(HtmlType type) {
        return type.value;
    }
}
