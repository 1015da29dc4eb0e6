package com.tellato.akshayalagnapaddati;

import android.widget.ExpandableListView;

/**
 * SingleExpandListener - Ensures only ONE group is expanded at a time
 *
 * When you expand a new item, the previously expanded item automatically collapses.
 */
public final class SingleExpandListener implements ExpandableListView.OnGroupExpandListener {
    // Array storing the last expanded group position
    // [0] = currently expanded group (-1 if none)
    public final int[] lastExpanded;

    // The ListView this listener is attached to
    public final ExpandableListView listView;

    /**
     * The tracker array is not copied, so whoever holds it sees each update.
     */
    public SingleExpandListener(int[] tracker, ExpandableListView listView) {
        this.lastExpanded = tracker;
        this.listView = listView;
    }

    @Override
    public final void onGroupExpand(int expandedPosition) {
        // Collapsing by hand does not reset the tracker. A later expand then calls collapseGroup
        // on a group that is already closed, which returns false and changes nothing.
        int previousExpanded = this.lastExpanded[0];

        // If there was a previously expanded group and it's different,
        // collapse it to keep only one open
        if (previousExpanded != -1) {
            // Check if we're expanding a different group
            if (expandedPosition != previousExpanded) {
                // Collapse the old one to maintain single-expand rule
                this.listView.collapseGroup(previousExpanded);
            }
        }

        // Remember which group is now expanded
        this.lastExpanded[0] = expandedPosition;
    }
}
