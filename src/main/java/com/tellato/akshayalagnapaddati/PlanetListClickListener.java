/*
 * Opens a cancelable dialog without a title bar when the view is clicked. The listener keeps the
 * activity, the computed chart and a date object, and on each click feeds them to DashaCalculator,
 * then passes the returned nodes to ChartDialogView to build the dialog content.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public final class PlanetListClickListener implements OnClickListener {
  //Shows the computed dasha list in a dialog on click
  public final SweDate planetData;
  public final ChartCalculator chartHolder;
  public final MatchMakingDetails activity;


  @Override
  public final void onClick(View view) {
    Dialog dialog = new Dialog(this.activity, R.style.generalnotitle);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    DashaCalculator calculator = new DashaCalculator(this.activity);
    // Arguments are the fixed values 5 and 365.2462F, the chart's cusp at index 1, the day from
    // getJulDay and the planet names from the planets array; chartHolder.result must already be
    // filled before the click.
    ChartNode[] nodes = calculator.computeDashas(5, 365.2462F, this.chartHolder.result.cusps[1], this.planetData.getJulDay(), this.activity.getResources().getStringArray(R.array.planets));
    ChartDialogView lv = new ChartDialogView(this.activity);
    // An empty title string is passed, so the dialog shows only the node list.
    View v = lv.buildView("", nodes);
    dialog.setContentView(v);
    dialog.show();
  }


  public PlanetListClickListener(MatchMakingDetails activity, ChartCalculator chartHolder, SweDate planetData) {
    super();
    this.activity = activity;
    this.chartHolder = chartHolder;
    this.planetData = planetData;
  }

}
