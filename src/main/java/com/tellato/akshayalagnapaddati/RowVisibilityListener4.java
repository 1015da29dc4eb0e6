/*
 * Shows both table rows when the button is checked and hides them otherwise; GONE also frees their
 * space in the layout.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class RowVisibilityListener4 implements CompoundButton.OnCheckedChangeListener {
	public final TableRow firstRow;
	public final TableRow secondRow;

	public RowVisibilityListener4(final TableRow r1, final TableRow r2) {
		firstRow = r1;
		secondRow = r2;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		final int visibility = isChecked ? View.VISIBLE : View.GONE;
		firstRow.setVisibility(visibility);
		secondRow.setVisibility(visibility);
	}
}//RowVisibilityListener4
