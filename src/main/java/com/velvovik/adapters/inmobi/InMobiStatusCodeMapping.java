/*
 * Builds, once when the class initialises, an int array indexed by
 * InMobiAdRequestStatus.StatusCode ordinal that gives each listed status a case number from 1 to
 * 8, so a switch elsewhere can branch on it.
 */
package com.velvovik.adapters.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;

// Ordinal lookup table for switches over InMobiAdRequestStatus.StatusCode.
public abstract class InMobiStatusCodeMapping {

    public static final int[] $SwitchMap$com$inmobi$ads$InMobiAdRequestStatus$StatusCode;

    static {
        // Sized to the enum as loaded at run time; statuses not listed keep 0, which matches no
        // case number.
        int[] ordinals = new int[InMobiAdRequestStatus.StatusCode.values().length];
        // A status missing from the loaded SDK throws NoSuchFieldError only for its own entry,
        // leaving that slot 0; for example, NO_FILL maps to 1 and AD_NO_LONGER_AVAILABLE to 8.
        try {
            ordinals[InMobiAdRequestStatus.StatusCode.NO_FILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InMobiAdRequestStatus.StatusCode.REQUEST_INVALID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InMobiAdRequestStatus.StatusCode.MONETIZATION_DISABLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InMobiAdRequestStatus.StatusCode.CALLED_FROM_WRONG_THREAD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[InMobiAdRequestStatus.StatusCode.AD_NO_LONGER_AVAILABLE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$inmobi$ads$InMobiAdRequestStatus$StatusCode = ordinals;
    }
}
