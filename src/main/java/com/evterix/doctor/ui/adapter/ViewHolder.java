/*
 * Base for the list row holders: keeps the row view and fills its annotated view fields from it.
 */
package com.evterix.doctor.ui.adapter;

import android.view.View;

import com.evterix.doctor.util.Injector;

public abstract class ViewHolder {

    protected View root;

    public ViewHolder(View root) {
        this.root = root;
        Injector.injectAll(this,root);
    }
}
