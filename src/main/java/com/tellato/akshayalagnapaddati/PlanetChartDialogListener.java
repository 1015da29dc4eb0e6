/*
 * On click, shows a cancelable, untitled dialog with the level 5 dasha nodes for the chart,
 * starting from cusps[1] at the given Julian day. The year length comes from the "daysInYear"
 * preference, not the fixed 365.2462 used by the fragments.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public final class PlanetChartDialogListener implements View.OnClickListener {

        public final MatchMakingDetails activity;
        public final ChartCalculator chartData;
        public final SweDate julianDay;

    public PlanetChartDialogListener(MatchMakingDetails activity, ChartCalculator chartData, SweDate julianDay){
        this.activity = activity;
        this.chartData = chartData;
        this.julianDay = julianDay;
    }

    @Override
        public final void onClick(View v) {
            final Dialog dashaPlanetHandler = new Dialog(activity, R.style.generalnotitle);
            dashaPlanetHandler.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dashaPlanetHandler.setCancelable(true);

            float daysInYear;
            DashaCalculator pc1 = new DashaCalculator(activity);
            // If this preference holds 0, computeDashas receives a zero-length year.
            daysInYear = activity.utils.getFloatPreference("daysInYear");
            ChartNode[] dashas = pc1.computeDashas(5, daysInYear, chartData.result.cusps[1],
                    julianDay.getJulDay(), activity.getResources().getStringArray(R.array.planets)

            );
            // An empty title is passed, where PlanetChartFragment passes null.
            dashaPlanetHandler.setContentView(new ChartDialogView(activity).buildView("", dashas));
            dashaPlanetHandler.show();
        }

    }
