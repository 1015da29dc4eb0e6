/*
 * Keeps two table rows in step with a checkable button: checked shows both rows, and unchecked
 * sets both to GONE so they also give up their layout space.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class ChartRowToggleListener implements CompoundButton.OnCheckedChangeListener{

    public final TableRow firstRow;
    public final TableRow secondRow;

    public ChartRowToggleListener(TableRow firstRow, TableRow secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        firstRow.setVisibility(isChecked ? View.VISIBLE:View.GONE);
        secondRow.setVisibility(isChecked ? View.VISIBLE:View.GONE);
    }

}
