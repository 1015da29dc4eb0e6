/*
 * Redraws chart 1 of SharesRelation whenever its spinner reports a selection, including the first
 * one made when the spinner is laid out; the picked position is not used.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.AdapterView;

public final class SharesSpinnerSecondListener implements AdapterView.OnItemSelectedListener {
    public final SharesRelation act;

    public SharesSpinnerSecondListener(SharesRelation aSharesRelation) {
        act = aSharesRelation;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        act.showChart(1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
