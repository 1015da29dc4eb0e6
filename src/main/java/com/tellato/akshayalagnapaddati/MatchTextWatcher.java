/*
 * Updates the name-match result as the watched text changes. When the text is not empty and the
 * fragment's signIndex is not -1, the name's numerology sum becomes a sign index, whose name is
 * shown, and that index's distance from signIndex decides the match text. beforeTextChanged and
 * afterTextChanged do nothing.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class MatchTextWatcher implements TextWatcher {

    public final NumerologyNameFragment matchFragment;

    public MatchTextWatcher(NumerologyNameFragment matchFragment) {
        this.matchFragment = matchFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().isEmpty()) {
            String string = s.toString().trim().replace("\\W", "");
            if (matchFragment.signIndex != -1) {
                TextView tv = matchFragment.rootview.findViewById(R.id.resultncn);
                TextView value = matchFragment.rootview.findViewById(R.id.matchnnab);
                int sum = new NumerologyCalculator().sumName(string);
                int sum3 = matchFragment.calc.wrapIndex(matchFragment.calc.wrapIndex(sum, 12)-1, 12);
                value.setText(matchFragment.getResources().getStringArray(R.array.sign)[sum3]);
                int mtn = Math.abs(matchFragment.signIndex - sum3);
                // Distances 1, 5, 7 and 11 give the no-match string, all others the match string;
                // the prefix shows both counts, so signs 3 and 8 give distance 5 and 12 - 5 = 7,
                // shown as 6/8.
                if (mtn == 1 || mtn == 11 || mtn == 5 || mtn == 7) {
                    tv.setText(
                            String.valueOf(mtn + 1)
                                    + "/"
                                    + (matchFragment.calc.wrapIndex(12 - mtn, 12) + 1)
                                    + "-"
                                    + matchFragment.getResources().getString(R.string.v_no_match)
                    );
                } else {
                    tv.setText(
                            String.valueOf(mtn + 1)
                                    + "/"
                                    + (matchFragment.calc.wrapIndex(12 - mtn, 12) + 1)
                                    + "-"
                                    + matchFragment.getResources().getString(R.string.v_match)
                    );
                }
            }
        }
    }
    @Override
    public void afterTextChanged(Editable s) {}
}
