/*
 * Picks one language-specific subclass on the first getInstance call and caches it in a static
 * field for all later calls.
 */
package com.sec.freshfood.utils.sign_in_utils;

import java.util.Locale;

public abstract class DPLManager {
    private static DPLManager sLanguage;

    /**
     * The choice follows the default locale's language at that first call, with "zh" giving CN; a
     * later locale change does not replace it.
     */
    public static DPLManager getInstance() {
        if (sLanguage == null) {
            if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
                sLanguage = new CN();
            } else {
                sLanguage = new EN();
            }
        }
        return sLanguage;
    }

    public abstract String[] titleWeek();

    public abstract String[] titleMonth();

    public abstract String titleEnsure();
    public abstract String titleBC();
}
