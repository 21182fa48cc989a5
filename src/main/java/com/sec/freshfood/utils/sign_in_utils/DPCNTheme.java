/*
 * Adds two more ARGB colors on top of the base theme's set.
 */
package com.sec.freshfood.utils.sign_in_utils;

public class DPCNTheme extends DPBaseTheme {

    public int colorL() {
        return 0xEE888888;
    }

    public int colorDeferred() {
        return 0x50B48172;
    }
}
