/*
 * Applies key presses from the search activity's on-screen keyboard to whichever view has focus,
 * which must be an EditText or the cast throws. Codes -5, -3 and -2 delete, hide the keyboard and
 * move the cursor; any other code is inserted as a character. Edits happen at the selection start
 * and leave any selected text in place.
 */
package com.tellato.akshayalagnapaddati;

import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public final class SearchKeyboardListener implements KeyboardView.OnKeyboardActionListener {
    public final searchPlace activity;

    public SearchKeyboardListener(searchPlace activity) {
        this.activity = activity;
    }

    @Override
    public final void onKey(int primaryCode, int[] keyCodes) {
        final EditText focusCurrent = (EditText) activity.getWindow().getCurrentFocus();
        Editable editable = focusCurrent.getText();
        int start = focusCurrent.getSelectionStart();

        // Deletes only the character just before the cursor; at position 0 nothing happens.
        if (primaryCode == -5) {
            if (editable != null && start > 0) editable.delete(start - 1, start);
        } else if (primaryCode == -3) {
            activity.keyboardView.setVisibility(View.GONE);
            activity.keyboardView.setEnabled(false);
        } else if (primaryCode == -2) {
            if (start > 0) focusCurrent.setSelection(start - 1);
        } else {
            // The code is inserted as one UTF-16 char, e.g. 97 inserts "a".
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override public final void onPress(int primaryCode) {}
    @Override public final void onRelease(int primaryCode) {}
    @Override public final void onText(CharSequence text) {}
    @Override public final void swipeDown() {}
    @Override public final void swipeLeft() {}
    @Override public final void swipeRight() {}
    @Override public final void swipeUp() {}
}
