/*
 * Dialog click handler that ignores the dialog and the pressed button, doing nothing.
 */
package com.tellato.akshayalagnapaddati;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick( DialogInterface dialog, int which) {}
}
