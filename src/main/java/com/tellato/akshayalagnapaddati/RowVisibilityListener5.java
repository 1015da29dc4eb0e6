/*
 * Shows or hides two table rows together from a compound button: checked shows both, unchecked
 * hides both.
 */
package com.tellato.akshayalagnapaddati;

import android.widget.CompoundButton;
import android.widget.TableRow;

public final class RowVisibilityListener5 implements CompoundButton.OnCheckedChangeListener {
    public final TableRow firstRow;
    public final TableRow secondRow;

    public RowVisibilityListener5(TableRow firstRow, TableRow secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        TableRow tableRow = this.secondRow;
        TableRow tableRow2 = this.firstRow;
        // 0 is View.VISIBLE; 8 is View.GONE, which also removes the rows from layout space.
        int i = z ? 0 : 8;
        tableRow2.setVisibility(i);
        tableRow.setVisibility(i);
    }
}
