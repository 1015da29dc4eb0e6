/*
 * Calls the owner SharesRelation's highlightAspects whenever the spinner selection changes,
 * whichever item was picked; clearing the selection does nothing.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SharesRelation owner;

    public SpinnerSelectionListener(SharesRelation owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        owner.highlightAspects();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
