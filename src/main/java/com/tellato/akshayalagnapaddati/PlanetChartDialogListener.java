package com.tellato.akshayalagnapaddati;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public final class PlanetChartDialogListener implements View.OnClickListener {

        public final AptMatchMakingDetails activity;
        public final ChartCalculator chartData;
        public final AstroTimeUtils.JulianDate julianDay;

    public PlanetChartDialogListener(AptMatchMakingDetails activity, ChartCalculator chartData, AstroTimeUtils.JulianDate julianDay){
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
            PlanetCalculator pc1 = new PlanetCalculator(activity);
            daysInYear = activity.astroUtils.getFloatPreference("daysInYear");
            PlanetPosition[] dashas = pc1.computeDashas(5, daysInYear, chartData.result.cusps[1],
                    julianDay.value, activity.getResources().getStringArray(R.array.planets)

            );
            dashaPlanetHandler.setContentView(new ChartDialogView(activity).buildView("", dashas));
            dashaPlanetHandler.show();
        }

    }
