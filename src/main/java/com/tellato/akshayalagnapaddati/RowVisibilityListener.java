/*
 * Shows both given table rows while the button is checked, and when it is unchecked hides them
 * with View.GONE, which also removes them from the layout.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class RowVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    public final TableRow firstRow;
    public final TableRow secondRow;

    public RowVisibilityListener(
            TableRow firstRow,
            TableRow secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both rows always get the same visibility.
        int vis = View.GONE;
        if (isChecked) {
            vis = View.VISIBLE;
        }
        firstRow.setVisibility(vis);
        secondRow.setVisibility(vis);
    }
}
