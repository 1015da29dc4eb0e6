package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

//details entering of minutes and seconds sequencing
public final class DetailsFocusWatcher implements TextWatcher
{
   public final GetDetails details;

   /**
    * Keeps the screen so focus can move between its minute and second fields.
    */
   public DetailsFocusWatcher(GetDetails act)
   {
      details = act;
   }

   @Override
   public void beforeTextChanged(CharSequence text, int startChat, int count, int after) {}

   @Override
   public void onTextChanged(CharSequence text, int startIdx, int before, int news)
   {
      // The empty check precedes readInt. A lone digit above 5 moves focus at once without waiting
      // for a second digit.
      if (DigitCounter.readLength(details.minuteField) == 2 || (!FieldEmptyCheck.isEmpty(details.minuteField)&&CharCounter.readInt(details.minuteField)> 5))
      { //done with minutes go seconds
         details.minuteField.clearFocus();
         details.secondField.requestFocus();
         details.secondField.selectAll();
      }
   }

   @Override
   public void afterTextChanged(Editable txt) {}
}
