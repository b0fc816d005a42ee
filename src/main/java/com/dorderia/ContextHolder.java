/*
 * Wraps an Android Context so only same-package code can create or read it.
 */
package com.dorderia;

import android.content.Context;

public final class ContextHolder {

    final Context context;

    ContextHolder(Context context) {
        this.context = context;
    }
}
