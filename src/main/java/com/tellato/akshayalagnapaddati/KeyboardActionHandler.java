/*
 * Handles keys from an on-screen KeyboardView by editing whichever EditText currently has focus in
 * the AddNewLocation window: cancel confirms the location, delete removes a character, mode change
 * moves the cursor left, and any other code is typed in.
 */
package com.tellato.akshayalagnapaddati;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.widget.EditText;

public final class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener{

    public final AddNewLocation location;

    public KeyboardActionHandler(AddNewLocation location) {
        this.location = location;
    }

    @Override
    public final void onKey(int primaryCode, int[] keyCodes){
        // The focused view must be an EditText; a null focus or another view type throws before
        // any key is handled.
        EditText focusCurrent = (EditText) location.getWindow().getCurrentFocus();
        Editable editable = focusCurrent.getText();
        int start = focusCurrent.getSelectionStart();

        //Keyboard codes
        if( primaryCode==Keyboard.KEYCODE_CANCEL ){ // Exit Keyboard
            location.confirmLocation();
        } else if( primaryCode==Keyboard.KEYCODE_DELETE ) { // Remove character
            // Removes the character just before the cursor and does nothing at position 0.
            if( editable!=null && start>0 ) editable.delete(start - 1, start);
        } else if( primaryCode == Keyboard.KEYCODE_MODE_CHANGE){ // Move cursor to left
            // The mode-change key is used to step the cursor one place left.
            if(start > 0)
                focusCurrent.setSelection(start - 1);
        } else { // Insert character
            // The key code is inserted at the cursor as a single char.
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    @Override
    public final void onPress(int arg0) {
    }
    @Override
    public final void onRelease(int primaryCode) {
    }
    @Override
    public final void onText(CharSequence text) {
    }
    @Override
    public final void swipeDown() {
    }
    @Override
    public final void swipeLeft() {
    }
    @Override
    public final void swipeRight() {
    }
    @Override
    public final void swipeUp() {
    }
}
