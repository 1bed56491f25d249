/*
 * Grid layout manager subclass whose protected constructor passes null context and attributes with
 * zero style values.
 */
package com.caldazo.walkr.presenter;

import androidx.recyclerview.widget.GridLayoutManager;

public class MixedLayoutManager extends GridLayoutManager {

    protected MixedLayoutManager() {
        super(null, null, 0, 0);
    }
}
