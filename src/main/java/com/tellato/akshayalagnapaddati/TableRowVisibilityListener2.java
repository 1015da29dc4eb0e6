/*
 * Shows or hides two table rows together as a compound button is checked or unchecked.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class TableRowVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {

    public final TableRow firstRow;
    public final TableRow secondRow;

    public TableRowVisibilityListener2(TableRow firstRow, TableRow secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // GONE rather than INVISIBLE, so hidden rows give up their space in the table layout.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        firstRow.setVisibility(visibility);
        secondRow.setVisibility(visibility);
    }
}
