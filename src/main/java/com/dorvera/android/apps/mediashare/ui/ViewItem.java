/*
 * Pairs an id and a label, fixed at construction, with a view that is attached later through
 * setView and stays null until then.
 */
package com.dorvera.android.apps.mediashare.ui;

import android.view.View;

public class ViewItem {

    private String label;
    private long id;
    private View view;

    public ViewItem(long id, String label) {
        this.id = id;
        this.label = label;
    }

    public long getId() {
        return id;
    }

    public void setView(View v) {
        view = v;
    }

    public String getLabel() {
        return label;
    }

    public View getView() {
        return view;
    }
}
