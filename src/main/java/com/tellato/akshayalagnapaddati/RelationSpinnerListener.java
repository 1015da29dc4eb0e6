/*
 * Redraws the relation chart on the activity it was given whenever the spinner selection changes.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.AdapterView;

public final class RelationSpinnerListener implements AdapterView.OnItemSelectedListener {

  public final SharesRelation relationActivity;


  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    int zeroValue = SharesRelation.ZERO_VALUE;
    // Every selection, whatever its position or id, calls showChart with 3; clearing the selection
    // does nothing.
    this.relationActivity.showChart(3);
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent) {
  }

  public RelationSpinnerListener(SharesRelation relationActivity) {
    super();
    this.relationActivity = relationActivity;
  }


}
