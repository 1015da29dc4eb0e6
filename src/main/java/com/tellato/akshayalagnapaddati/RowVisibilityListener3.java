/*
 * Keeps two table rows in step with a checkable button: both are shown while it is checked and
 * both are hidden while it is not.
 */
package com.tellato.akshayalagnapaddati;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;

public final class RowVisibilityListener3 implements CompoundButton.OnCheckedChangeListener{
	public final TableRow rowOne;
	public final TableRow rowTwo;
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// GONE rather than INVISIBLE, so the unchecked rows also give up their space in the table.
		int visibility = View.GONE;
		if(isChecked){
			visibility = View.VISIBLE;
		}
		this.rowOne.setVisibility(visibility);
		this.rowTwo.setVisibility(visibility);
	}
	public RowVisibilityListener3(TableRow rowOne, TableRow rowTwo) {
		super();
		this.rowOne = rowOne;
		this.rowTwo = rowTwo;
	}	
}
