/*
 * As the user types in the check-name field, sums the numerology value of the text and shows that
 * sum with the zodiac sign it reduces to, using the fragment's root view and AstroUtils.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class NameCheckWatcher implements TextWatcher {
    public final NumerologyNameFragment fragment;

    public NameCheckWatcher(NumerologyNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field returns at once, so the last sum and sign stay on screen after the text
        // is cleared.
        if (s.toString().isEmpty()) return;

        String filteredText = s.toString().trim().replace("\\W", "");
        NumerologyNameFragment owner = this.fragment;
        TextView sumView = owner.rootview.findViewById(R.id.checkncn);
        TextView signView = owner.rootview.findViewById(R.id.checknnab);

        NumerologyCalculator calculator = new NumerologyCalculator();
        int value = calculator.sumName(filteredText);
        sumView.setText(String.valueOf(value));

        // The inner wrap, minus one, makes a remainder of 1 map to index 0; the outer wrap brings
        // −1 back to 11. For example, a sum of 13 gives 1 and then 0, the first sign, while a sum
        // of 12 gives 0 and then 11, the last sign.
        value = owner.calc.wrapIndex(owner.calc.wrapIndex(value, 12) - 1, 12);
        signView.setText(owner.getResources().getStringArray(R.array.sign)[value]);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
