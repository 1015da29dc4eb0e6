/*
 * Builds a 27-row table from GunaMilanCalculator's lookups behind a header row, one row per star.
 * The vedha column is worked out by testing each star against every star.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reference table for MMStarDetails: each star with the gana, yoni, nadi and rajju the koota match
 * reads, and the star it obstructs (vedha).
 */
public class StarReference extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starreference);
        setTitle(R.string.starReference);
        GunaMilanCalculator koota = new GunaMilanCalculator(this);
        String[] stars = getResources().getStringArray(R.array.stars);
        String[] gana = getResources().getStringArray(R.array.mmGana);
        String[] yoni = getResources().getStringArray(R.array.mmYoni);
        String[] nadi = getResources().getStringArray(R.array.mmNadi);
        String[] rajju = getResources().getStringArray(R.array.mmRajju);
        TableLayout table = (TableLayout) findViewById(R.id.starTable);
        // The header's first cell is empty so that it sits above the column of star names.
        addRow(table, "", "Gana", "Yoni", "Nadi", "Rajju", "Vedha");
        for (int i = 0; i < 27; i++) {
            String vedha = "";
            // Every pair is tested, and matches are joined with commas in star order. A star with
            // no vedha gets an empty cell.
            for (int j = 0; j < 27; j++)
                if (koota.isVedha(i, j))
                    vedha += (vedha.isEmpty() ? "" : ", ") + stars[j];
            // ganaTable, yoniTable, nadi and rajju all give indices into the resource arrays, so
            // those arrays must follow the calculator's numbering.
            addRow(table, stars[i], gana[koota.ganaTable[i]], yoni[koota.yoniTable[i]], nadi[koota.nadi(i)],
                    rajju[koota.rajju(i)], vedha);
        }
    }

    public final void addRow(TableLayout table, String... cells) {
        TableRow row = new TableRow(this);
        // Adds one TextView per argument, so the row width follows the call; every row here has
        // six cells.
        for (String cell : cells) {
            TextView view = new TextView(this);
            view.setText(cell);
            view.setPadding(4, 4, 4, 4);
            row.addView(view);
        }
        table.addView(row);
    }
}
