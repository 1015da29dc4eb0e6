package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// Natal 1990-05-15 10:30 IST and transit 2024-03-15 12:00 IST, both at Bengaluru (77.5946E
// 12.9716N; the app takes IST as -5.5). The JDE extras hold the local clock time. Figures from
//   swetest -b15.5.1990 -ut5:00 -p0143526t -sid1 -true -fPl -head -house77.5946,12.9716,O
//   swetest -b15.3.2024 -ut6:30 -p0143526t -sid1 -true -fPl -head -house77.5946,12.9716,O
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashaStartingChartTest {

    // Ascendant, then Sun, Moon, Mars, Mercury, Jupiter, Venus, Saturn, Rahu (true node).
    static final double[] NATAL = {94.3894, 30.3947, 269.8424, 324.3977, 14.3245, 75.7672, 348.7667, 271.5276, 286.5349};
    static final double[] TRANSIT = {60.4380, 330.9774, 37.6525, 299.8107, 345.3359, 19.7378, 309.9771, 317.4596, 351.5651};

    @Test
    public void showsNatalAndTransitPositionsAndBothCharts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dasha_Starting_Chart.class)
                .putExtra("title", "Jupiter")
                .putExtra("Natal_JDE", 2448026.5 + 10.5 / 24)
                .putExtra("JDE", 2460385.0)
                .putExtra("Natal_placeLongitude", 77.5946)
                .putExtra("Natal_placeLatitude", 12.9716)
                .putExtra("Natal_timezone", -5.5)
                .putExtra("Natal_dst", 0.0);
        Dasha_Starting_Chart screen = Robolectric.buildActivity(Dasha_Starting_Chart.class, intent).setup().get();

        assertTrue(((LinearLayout) screen.findViewById(R.id.chart)).getChildAt(0) instanceof ChartView);
        assertTrue(((LinearLayout) screen.findViewById(R.id.chartAfterTable)).getChildAt(0) instanceof ChartView);
        View table = ((LinearLayout) screen.findViewById(R.id.holder)).getChildAt(0);
        String[][] cells = ((ChartView2) ((LinearLayout) table.findViewById(R.id.table)).getChildAt(0)).data.labels;
        // Row 2k+1 is natal body k, row 2k+2 the same body in transit; column 1 the longitude.
        for (int k = 0; k < 9; k++) {
            assertEquals("natal " + k, NATAL[k], degrees(cells[2 * k + 1][1]), 0.002);
            assertEquals("transit " + k, TRANSIT[k], degrees(cells[2 * k + 2][1]), 0.002);
        }
        // Ketu is opposite Rahu.
        assertEquals((NATAL[8] + 180) % 360, degrees(cells[19][1]), 0.002);
    }

    // "01s  00°  23'  41\"" back to degrees
    static double degrees(String cell) {
        String[] p = cell.replaceAll("[^0-9]+", " ").trim().split(" ");
        return Integer.parseInt(p[0]) * 30 + Integer.parseInt(p[1]) + Integer.parseInt(p[2]) / 60.0
                + Integer.parseInt(p[3]) / 3600.0;
    }
}
