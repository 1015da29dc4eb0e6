/*
 * Keeps two table rows in step with a compound button, showing both when it is checked and hiding
 * both when it is not.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class TableRowVisibilityListenerAlt implements CompoundButton.OnCheckedChangeListener {
    public final TableRow detailRow;
    public final TableRow extraRow;

    public TableRowVisibilityListenerAlt(TableRow detailRow, TableRow extraRow) {
        this.detailRow = detailRow;
        this.extraRow = extraRow;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking gives GONE, so both rows leave the layout entirely instead of leaving blank
        // space.
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        detailRow.setVisibility(visibility);
        extraRow.setVisibility(visibility);
    }
}
