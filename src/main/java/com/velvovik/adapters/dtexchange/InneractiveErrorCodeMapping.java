/*
 * Builds, once when the class initialises, an int array indexed by InneractiveErrorCode ordinal
 * that turns each listed error code into a fixed case number from 1 to 13, so a switch elsewhere
 * can branch on the case number instead of the enum constant.
 */
package com.velvovik.adapters.dtexchange;

import com.fyber.inneractive.sdk.external.InneractiveErrorCode;

// Ordinal lookup table for switches over InneractiveErrorCode.
public abstract class InneractiveErrorCodeMapping {

    public static final int[] $SwitchMap$com$fyber$inneractive$sdk$external$InneractiveErrorCode;

    static {
        // The array is sized to the enum as loaded at run time, so every constant has a slot;
        // constants not listed below keep the default 0, which matches no case number.
        int[] ordinals = new int[InneractiveErrorCode.values().length];
        // Each assignment has its own try so that a constant absent from the loaded SDK raises
        // NoSuchFieldError for that entry alone; its slot stays 0 and the rest of the table is
        // still filled. For example, NO_FILL's slot ends up holding 1 and LOAD_TIMEOUT's holds 4.
        try {
            ordinals[InneractiveErrorCode.NO_FILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.CONNECTION_TIMEOUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.CONNECTION_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.LOAD_TIMEOUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.IN_FLIGHT_TIMEOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.UNKNOWN_APP_ID.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.INVALID_INPUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.ERROR_CONFIGURATION_MISMATCH.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.ERROR_CONFIGURATION_NO_SUCH_SPOT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.SPOT_DISABLED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.UNSUPPORTED_SPOT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.SDK_NOT_INITIALIZED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InneractiveErrorCode.SDK_NOT_INITIALIZED_OR_CONFIG_ERROR.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        // The field is set only once every entry has been filled.
        $SwitchMap$com$fyber$inneractive$sdk$external$InneractiveErrorCode = ordinals;
    }

}
