/*
 * Shows or hides two table rows together as the button is checked or unchecked; GONE also frees
 * their layout space, unlike INVISIBLE, so the rows below move up.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class RowVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {
    public final TableRow firstRow;
    public final TableRow secondRow;

    public RowVisibilityListener2(TableRow firstRow, TableRow secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int visibility = isChecked ? View.VISIBLE : View.GONE;
        firstRow.setVisibility(visibility);
        secondRow.setVisibility(visibility);
    }
}
