/*
 * Shows or hides two table rows together as a compound button changes state; the rows are fixed
 * when the listener is built.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class TableRowVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final TableRow detailRow;
    public final TableRow extraRow;

    public TableRowVisibilityListener(TableRow detailRow, TableRow extraRow) {
        this.detailRow = detailRow;
        this.extraRow = extraRow;
    }

    @Override
    public void onCheckedChanged(CompoundButton parentView, boolean isChecked) {
        // GONE rather than INVISIBLE, so unchecked rows take no space in the table.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        detailRow.setVisibility(visibility);
        extraRow.setVisibility(visibility);
    }
}
