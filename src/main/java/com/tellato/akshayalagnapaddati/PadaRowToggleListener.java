/*
 * Shows both stored table rows while the button is checked and hides them with GONE when it is
 * unchecked, so hidden rows take no layout space.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class PadaRowToggleListener implements CompoundButton.OnCheckedChangeListener{

    public final TableRow firstRow;
    public final TableRow secondRow;

    public PadaRowToggleListener(TableRow firstRow, TableRow secondRow) {
        this.firstRow = firstRow;
        this.secondRow = secondRow;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        firstRow.setVisibility(isChecked ? View.VISIBLE:View.GONE);
        secondRow.setVisibility(isChecked ? View.VISIBLE:View.GONE);
    }

}
