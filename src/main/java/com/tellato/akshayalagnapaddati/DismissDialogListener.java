/*
 * Dialog click listener whose onClick ignores the dialog and button and does nothing.
 */
package com.tellato.akshayalagnapaddati;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {}

    }
