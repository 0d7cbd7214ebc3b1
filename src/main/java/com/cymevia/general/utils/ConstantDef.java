/*
 * Holds one process-wide flag, DGM, which is off until setDGM changes it.
 */
package com.cymevia.general.utils;

public final class ConstantDef {

    public static boolean DGM = false;

    private ConstantDef() {
    }

    public static void setDGM(boolean enabled) {
        DGM = enabled;
    }
}
