/*
 * Keeps expansion in a LeafAdapter list down to one group: each expansion collapses the group
 * recorded in the shared tracker, if it is a different one, then records the new position. -1
 * means nothing has been recorded yet.
 */
package com.tellato.akshayalagnapaddati;

import android.widget.ExpandableListView;

public final class NestedExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final int[] lastExpanded;
    public final ChartDialogView.MeasuredListView listView;

    public NestedExpandListener(int[] tracker, ChartDialogView.MeasuredListView listView) {
        this.lastExpanded = tracker;
        this.listView = listView;
    }

    @Override
    public final void onGroupExpand(int expandedPosition) {
        int previousExpanded = this.lastExpanded[0];
        if (previousExpanded != -1) {
            // Expanding the recorded group again skips the collapse.
            if (expandedPosition != previousExpanded) {
                this.listView.collapseGroup(previousExpanded);
            }
        }
        this.lastExpanded[0] = expandedPosition;
    }
}
