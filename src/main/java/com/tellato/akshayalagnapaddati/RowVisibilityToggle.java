/*
 * Listener that shows or hides two table rows together when a compound button toggles: checked
 * makes both rows visible, unchecked sets both to GONE so they take no layout space.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class RowVisibilityToggle implements CompoundButton.OnCheckedChangeListener {

    public final TableRow firstRow;
    public final TableRow secondRow;

    public RowVisibilityToggle(TableRow first, TableRow second) {
        this.firstRow = first;
        this.secondRow = second;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int desired = isChecked ? View.VISIBLE : View.GONE;
        firstRow.setVisibility(desired);
        secondRow.setVisibility(desired);
    }
}
