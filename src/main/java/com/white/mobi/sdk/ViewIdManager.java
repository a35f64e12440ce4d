/*
 * Hands out view ids through View.generateViewId, for use with setId on views built in code.
 */
package com.white.mobi.sdk;

import android.view.View;

public class ViewIdManager {

    public static int getNewId() {
        return View.generateViewId();
    }
}
