package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class AutoAdvanceWatcher implements TextWatcher {
    public final MMHoroGetDetails host;

    public AutoAdvanceWatcher(MMHoroGetDetails host) {
        this.host = host;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MMHoroGetDetails host = this.host;
        // Advances after two characters, or at once when the value exceeds 5. Typing 6 jumps
        // immediately, while typing 1 waits for a second digit.
        if (TextLengthReader.readLength(host.currentField) == 2 || (!FieldEmptyCheck.isEmpty(host.currentField) && InputParser.readInt(host.currentField) > 5)) {
            host.currentField.clearFocus();
            host.nextField.requestFocus();
            host.nextField.selectAll();
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
}
