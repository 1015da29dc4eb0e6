/*
 * Builds the body of a dialog that shows a ChartNode tree as ExpandableListViews nested inside one
 * another, one adapter per level. buildView inflates the layout and runs markDepth over the first
 * branch, then attaches a RootAdapter. Each group that has children gets one child row holding a
 * new MeasuredListView whose adapter shows the next level down, from Root to Sub to Nested to
 * Leaf. LeafAdapter lists the deepest nodes as ordinary child rows. Every row shows a name path
 * and an offset-to-span range, and it is highlighted when currentTime falls in that range. Each
 * list pairs an expand listener with a one-element tracker so that expanding a group collapses the
 * one opened before, and depthLimited decides how every nested list is measured.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

/**
 * Builds a dialog body that shows a ChartNode tree as up to four nested expandable lists:
 * RootAdapter, then SubAdapter, NestedAdapter and LeafAdapter. Each nested list lives in the
 * single child row of its parent group.
 */
public final class ChartDialogView {
    /**
     * Used to inflate rows, read dimensions and colors, and create every nested MeasuredListView.
     */
    public final Context context;
    /**
     * Supplies the span date text (formatDateWithMonthName) and the highlight background
     * (getAspectColor), and is handed to NotificationTypes.appendValue for the offset text.
     */
    public final AstroUtils colorMapper;
    /**
     * Loaded once in the constructor, then set as the group indicator on the top list and on every
     * nested list that shows one, so all of them share this one Drawable.
     */
    public final Drawable indicator;
    /**
     * Julian day of the moment this object was built, and it is not refreshed afterwards. Rows
     * count as current when offset <= currentTime < span, so node offsets and spans must use the
     * same Julian-day scale.
     */
    public double currentTime;
    /**
     * Set by markDepth and read by every MeasuredListView.onMeasure. Nothing here sets it back to
     * false, so once one deep tree is seen, later buildView calls on the same instance also
     * measure as deep.
     */
    public boolean depthLimited = false;

    public ChartDialogView(Context context) {
        this.colorMapper = new AstroUtils(context);
        this.context = context;

        Calendar cal = Calendar.getInstance();
        // Turns local clock time into a decimal hour, e.g. 14:30:36 gives 14 + 30/60 + 36/3600 =
        // 14.51.
        double dayFraction = (double) cal.get(Calendar.HOUR_OF_DAY);
        dayFraction += (double) cal.get(Calendar.MINUTE) / 60.0d;
        dayFraction += (double) cal.get(Calendar.SECOND) / 3600.0d;
        // Calendar.MONTH counts from 0, so the +1 passes months as 1 to 12. The date and decimal
        // hour come from the device's local calendar, and getJulDay turns them into the value that
        // rows are compared with.
        this.currentTime = new SweDate(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH),
                dayFraction).getJulDay();

        this.indicator = ContextCompat.getDrawable(context, R.drawable.expand_collapse);
    }

    /**
     * Returns the inflated layout with the tree attached. nodes must have at least one element and
     * a non-null nodes[0], because markDepth reads depth[0]. A null title hides the label.
     */
    public final View buildView(String title, final ChartNode[] nodes) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. Inflating with a null
        // parent means the root's layout parameters from the XML are not applied here.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.explistview, null);

        if (title != null) {
            TextView label = (TextView) layout.findViewById(R.id.dashaNote);
            label.setText(title);
            label.setVisibility(View.VISIBLE);
        } else {
            TextView label = (TextView) layout.findViewById(R.id.dashaNote);
            // Only this branch tolerates a layout without the dashaNote view; the branch above
            // calls setText on it directly.
            if (label != null) label.setVisibility(View.GONE);
        }

        // Must run before the list is attached and measured, because every MeasuredListView built
        // later reads depthLimited in onMeasure.
        markDepth(nodes, 0);

        final ExpandableListView listView = (ExpandableListView) layout.findViewById(R.id.expandableListView);
        listView.setGroupIndicator(this.indicator);

        // A one-element array acts as a mutable cell shared with the listener; -1 means no group
        // has been expanded yet.
        final int[] activeGroup = new int[]{-1};

        listView.setOnGroupExpandListener(new SingleExpandListener(activeGroup, listView));
        // RootAdapter copies the array, but the long-press handler below indexes the caller's
        // nodes directly, so changing that array after this call makes the two disagree.
        listView.setAdapter(new RootAdapter(nodes));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the flat row index into a packed position. The child part is -1 when
                // the pressed row is a group header, which is the only case the branch below
                // handles.
                long packed = listView.getExpandableListPosition(position);
                int group = ExpandableListView.getPackedPositionGroup(packed);
                int child = ExpandableListView.getPackedPositionChild(packed);
                if (child == -1) {
                    // group indexes nodes with the same positions RootAdapter used, so it picks
                    // the pressed top-level node and reads its name and offset.
                    ChartNode item = nodes[group];
                    String name = item.name;
                    double offset = item.offset;
                }
                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling still runs.
                return false;
            }
        });
        return layout;
    }

    // Follows the first branch of the tree and sets depthLimited once it nests deeper than three levels.
    public final void markDepth(ChartNode[] depth, int level) {
        // next is the depth the child arrays would have; the flag trips once it exceeds 3.
        int next = level + 1;
        // After the flag is set, further calls return at once, so the walk is cheap on repeated
        // buildView calls.
        if (depthLimited) return;
        // Tracing the call from buildView: the root array gives next 1, nodes[0].children gives 2,
        // its [0].children gives 3, and the fourth array down gives 4. So the flag needs a
        // first-branch chain reaching the level LeafAdapter shows as groups.
        if (next > 3) depthLimited = true;
        // Only element 0 is followed, so a deeper tree under any other node leaves the flag unset.
        ChartNode[] children = depth[0].children;
        // Stops when the array is null or its first element is null, which is the same "no
        // children" rule the adapters use.
        if (children != null && children[0] != null) markDepth(children, next);
    }

    /**
     * Caches the two TextViews of one explv_content row and is stored as that row's tag, so
     * recycled rows skip findViewById.
     */
    public static final class ViewHolder {
        public TextView detailView;
        public TextView titleView;
    }

    /**
     * The list placed inside a parent's single child row. Its height spec comes from onMeasure
     * below rather than from the parent, and it is rebuilt every time that row is bound.
     */
    public final class MeasuredListView extends ExpandableListView {
        public final Context context;

        public MeasuredListView(Context context) {
            super(context);
            this.context = context;
        }

        // Nested lists get a fixed height, larger and exact when the tree is deep.
        public final void onMeasure(int widthSpec, int heightSpec) {
            // Keeps the parent's width but replaces its mode, and then builds the height from two
            // dimension resources.
            int mode;
            int spec;
            float height;
            if (ChartDialogView.this.depthLimited) {
                mode = MeasureSpec.EXACTLY;
                spec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.EXACTLY);
                // If dp400 resolved to 100 px and dp90 to 10 px, the deep case would be exactly
                // 400 + 60 = 460 px, and the shallow case below would cap at 300 + 30 = 330 px.
                height = (context.getResources().getDimension(R.dimen.dp400) * 4.0f) +
                        (context.getResources().getDimension(R.dimen.dp90) * 6.0f);
            } else {
                // AT_MOST lets the list measure shorter than the cap when it has fewer rows.
                mode = MeasureSpec.AT_MOST;
                spec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.AT_MOST);
                height = (context.getResources().getDimension(R.dimen.dp400) * 3.0f) +
                        (context.getResources().getDimension(R.dimen.dp90) * 3.0f);
            }
            // The float height is truncated to int, so fractional pixels are dropped.
            super.onMeasure(spec, MeasureSpec.makeMeasureSpec((int) height, mode));
        }
    }

    /**
     * Top-level adapter over the array given to buildView. Group rows show the node's name alone,
     * and the single child row holds a SubAdapter list of that node's children.
     */
    public final class RootAdapter extends BaseExpandableListAdapter {
        /**
         * Refers to the holder of whichever row was bound last. getGroupView reassigns it on every
         * call before using it, so it carries no meaning between calls.
         */
        public ViewHolder holder;
        public final ChartNode[] nodes;

        public RootAdapter(ChartNode[] nodes) {
            // System.arraycopy makes a shallow copy. Later changes to the caller's array do not
            // reach the adapter, but the ChartNode objects are shared.
            this.nodes = new ChartNode[nodes.length];
            System.arraycopy(nodes, 0, this.nodes, 0, nodes.length);
        }

        /**
         * The child object and ID are the position itself; the actual nested list is made in
         * getChildView.
         */
        public final Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        public final long getChildId(int groupPosition, int childPosition) {
            return (long) childPosition;
        }

        /**
         * Called for the single child row of an expanded group. It builds a new MeasuredListView
         * holding the next level and wires its expand and long-press handling.
         */
        public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChartDialogView outer = ChartDialogView.this;
            // A new list is made on every call and convertView is not reused, so a rebuilt row
            // always shows its sub-list collapsed.
            final MeasuredListView listView = outer.new MeasuredListView(outer.context);
            ChartNode[] planets = this.nodes;
            ChartNode[] children = planets[groupPosition].children;

            // getChildrenCount returns 0 in this case, so the list normally never asks for this
            // row.
            if (children == null || children[0] == null) return convertView;

            // The group's name becomes the SubAdapter prefix, so its rows read "A/B" for group A
            // and child B.
            listView.setAdapter(outer.new SubAdapter(planets[groupPosition].name, children));
            // A first pass only; the check after the listeners also hides the indicator when the
            // grandchild array's first element is null, and that later call wins.
            if (planets[groupPosition].children[0].children != null) {
                listView.setGroupIndicator(outer.indicator);
            } else {
                listView.setGroupIndicator(null);
            }
            // The cast applies before the multiplication, so a 3.5 px dp2 becomes 3 and then 15 px
            // of left indent.
            listView.setPadding((int) outer.context.getResources().getDimension(R.dimen.dp2) * 5, 0, 0, 0);

            // Each sub-list gets its own tracker, so one group can be open in each sub-list at the
            // same time.
            final int[] activeGroup = new int[]{-1};
            listView.setOnGroupExpandListener(new RootExpandListener(activeGroup, listView));
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    long packed = listView.getExpandableListPosition(position);
                    int sub = ExpandableListView.getPackedPositionGroup(packed);
                    // sub is the group in the SubAdapter list and leaf is its child row, -1 for a
                    // group header.
                    int leaf = ExpandableListView.getPackedPositionChild(packed);
                    if (leaf == -1) {
                        RootAdapter root = RootAdapter.this;
                        // groupPosition is captured from this getChildView call, so the handler
                        // always refers to the root node this sub-list was built for.
                        ChartNode item = root.nodes[groupPosition];
                        String name = item.name;
                        ChartNode subItem = item.children[sub];
                        String subName = subItem.name;
                        double offset = subItem.offset;
                    }
                    return false;
                }
            });

            // The final indicator rule: it is shown only when the first child's children array
            // exists and starts with a non-null node.
            ChartNode[] nested = children[0].children;
            if (nested == null || nested[0] == null) {
                listView.setGroupIndicator(null);
            }
            return listView;
        }

        /**
         * Every group with a children array gets exactly one child row, since that row holds the
         * whole sub-list. As in the deeper adapters, a null first element counts as no children.
         */
        public final int getChildrenCount(int groupPosition) {
            ChartNode[] children = this.nodes[groupPosition].children;
            if (children != null && children[0] != null) return 1;
            return 0;
        }

        public final Object getGroup(int groupPosition) {
            // As with children, the group object and ID are just the position, which keeps the IDs
            // stable while the copied array is unchanged.
            return groupPosition;
        }

        public final int getGroupCount() {
            // One group per top-level node, including any null entries, which would fail when
            // their row is bound.
            return this.nodes.length;
        }

        public final long getGroupId(int groupPosition) {
            return (long) groupPosition;
        }

        /**
         * Binds one top-level row: the bold node name in titleView and its offset-to-span range in
         * detailView, highlighted when the node is current.
         */
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ChartDialogView dialog = ChartDialogView.this;
            // The padding and base colors are set only when a row is first inflated; the bind code
            // below sets the text and the current-or-not colors on every call.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) dialog.context.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.explv_content, parent, false);
                ViewHolder vh = this.holder = new ViewHolder();
                vh.titleView = (TextView) convertView.findViewById(R.id.expTV1);
                vh.detailView = (TextView) convertView.findViewById(R.id.expTV2);
                vh.titleView.setTextColor(Color.BLUE);
                vh.titleView.setTypeface(null, Typeface.BOLD);
                // As with the list padding, each dimension is truncated to int before it is
                // multiplied, here by 12 for the title's left indent.
                vh.titleView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 12,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                vh.detailView.setTextColor(Color.BLUE);
                vh.detailView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 5,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                convertView.setTag(vh);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            this.holder.titleView.setText(this.nodes[groupPosition].name);
            TextView tv = this.holder.detailView;
            StringBuilder sb = new StringBuilder();
            // The detail text is whatever appendValue writes into sb for the offset with the " to
            // \n" separator, followed by the span formatted by formatDateWithMonthName.
            NotificationTypes.appendValue(dialog.colorMapper, this.nodes[groupPosition].offset, sb, " to \n");
            tv.setText(sb.append(dialog.colorMapper.formatDateWithMonthName(this.nodes[groupPosition].span)).toString());

            ChartNode item = this.nodes[groupPosition];
            // With offset 100.0, span 200.0 and currentTime 150.0, the row is highlighted; at
            // currentTime 200.0 it is not, because the span end is excluded.
            if (item.offset <= dialog.currentTime && item.span > dialog.currentTime) {
                // The background color is looked up from the title text, which at this level is
                // the bare node name.
                int color = dialog.colorMapper.getAspectColor(this.holder.titleView.getText().toString());
                convertView.setBackgroundColor(color);
                this.holder.titleView.setTextColor(Color.WHITE);
                this.holder.detailView.setTextColor(Color.WHITE);
            } else {
                // Setting blue text on a transparent background here matters for recycled rows,
                // which would otherwise keep a highlight from their earlier position.
                this.holder.titleView.setTextColor(Color.BLUE);
                this.holder.detailView.setTextColor(Color.BLUE);
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        public final boolean hasStableIds() {
            return true;
        }

        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Deepest adapter, used by NestedAdapter. Its groups and their child rows are plain rows
     * showing the full name path, so this level does not nest another list.
     */
    public final class LeafAdapter extends BaseExpandableListAdapter {
        public ViewHolder holder;
        public final ChartNode[] nodes;
        public final String prefix;

        /**
         * Same shallow copy as RootAdapter. The label is the path built by the levels above, and
         * it starts every title in this list.
         */
        public LeafAdapter(String label, ChartNode[] nodes) {
            this.nodes = new ChartNode[nodes.length];
            System.arraycopy(nodes, 0, this.nodes, 0, nodes.length);
            this.prefix = label;
        }

        public final Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        public final long getChildId(int groupPosition, int childPosition) {
            return (long) childPosition;
        }

        /**
         * Unlike the other adapters, this returns the real number of children, so every element of
         * the array is bound and each must be non-null.
         */
        public final int getChildrenCount(int groupPosition) {
            ChartNode[] children = this.nodes[groupPosition].children;
            if (children == null || children[0] == null) return 0;
            return children.length;
        }

        public final Object getGroup(int groupPosition) {
            return groupPosition;
        }

        public final int getGroupCount() {
            return this.nodes.length;
        }

        public final long getGroupId(int groupPosition) {
            return (long) groupPosition;
        }

        public final boolean hasStableIds() {
            return true;
        }

        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Binds one deepest row, titled prefix/group/child, e.g. "A/B/C/D/E", with that child's
         * offset-to-span range below it.
         */
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChartDialogView dialog = ChartDialogView.this;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) dialog.context.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.explv_content, parent, false);
                ViewHolder vh = this.holder = new ViewHolder();
                vh.titleView = (TextView) convertView.findViewById(R.id.expTV1);
                vh.detailView = (TextView) convertView.findViewById(R.id.expTV2);
                vh.titleView.setTextColor(Color.BLACK);
                vh.titleView.setTypeface(null, Typeface.BOLD);
                vh.titleView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 11,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                vh.detailView.setTextColor(Color.BLACK);
                vh.detailView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 5,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                // Indents the whole child row as well as its text, so children sit further right
                // than their group rows.
                convertView.setPadding((int) dialog.context.getResources().getDimension(R.dimen.dp3) * 5, 0, 0, 0);
                convertView.setTag(vh);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            this.holder.titleView.setText(
                    this.prefix + "/" + this.nodes[groupPosition].name + "/" + this.nodes[groupPosition].children[childPosition].name);
            TextView tv = this.holder.detailView;
            StringBuilder sb = new StringBuilder();
            NotificationTypes.appendValue(dialog.colorMapper, this.nodes[groupPosition].children[childPosition].offset, sb, " to \n");
            tv.setText(sb.append(dialog.colorMapper.formatDateWithMonthName(this.nodes[groupPosition].children[childPosition].span)).toString());

            ChartNode item = this.nodes[groupPosition].children[childPosition];
            // Current or not, the row gets getAspectColor of its full path title as its
            // background, with white text.
            if (item.offset <= dialog.currentTime && item.span > dialog.currentTime) {
                int color = dialog.colorMapper.getAspectColor(this.holder.titleView.getText().toString());
                convertView.setBackgroundColor(color);
                this.holder.titleView.setTextColor(Color.WHITE);
                this.holder.detailView.setTextColor(Color.WHITE);
            } else {
                int color = dialog.colorMapper.getAspectColor(this.holder.titleView.getText().toString());
                convertView.setBackgroundColor(color);
                this.holder.titleView.setTextColor(Color.WHITE);
                this.holder.detailView.setTextColor(Color.WHITE);
            }
            return convertView;
        }

        /**
         * Binds a group row of this level, titled prefix/name. Its initial brown text is replaced
         * by white below on every bind.
         */
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ChartDialogView dialog = ChartDialogView.this;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) dialog.context.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.explv_content, parent, false);
                ViewHolder vh = this.holder = new ViewHolder();
                vh.titleView = (TextView) convertView.findViewById(R.id.expTV1);
                vh.detailView = (TextView) convertView.findViewById(R.id.expTV2);
                vh.titleView.setTextColor(ContextCompat.getColor(dialog.context, R.color.BROWN));
                vh.titleView.setTypeface(null, Typeface.BOLD);
                vh.titleView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 11,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                vh.detailView.setTextColor(ContextCompat.getColor(dialog.context, R.color.BROWN));
                vh.detailView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 5,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                convertView.setTag(vh);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            this.holder.titleView.setText(this.prefix + "/" + this.nodes[groupPosition].name);
            TextView tv = this.holder.detailView;
            StringBuilder sb = new StringBuilder();
            NotificationTypes.appendValue(dialog.colorMapper, this.nodes[groupPosition].offset, sb, " to \n");
            tv.setText(sb.append(dialog.colorMapper.formatDateWithMonthName(this.nodes[groupPosition].span)).toString());

            ChartNode item = this.nodes[groupPosition];
            // Both outcomes key the background on the full path title, so two rows with the same
            // path get the same color.
            if (item.offset <= dialog.currentTime && item.span > dialog.currentTime) {
                int color = dialog.colorMapper.getAspectColor(this.holder.titleView.getText().toString());
                convertView.setBackgroundColor(color);
                this.holder.titleView.setTextColor(Color.WHITE);
                this.holder.detailView.setTextColor(Color.WHITE);
            } else {
                int color = dialog.colorMapper.getAspectColor(this.holder.titleView.getText().toString());
                convertView.setBackgroundColor(color);
                this.holder.titleView.setTextColor(Color.WHITE);
                this.holder.detailView.setTextColor(Color.WHITE);
            }
            return convertView;
        }
    }

    /**
     * Third level, used by SubAdapter. Its group rows show the path, and each group's single child
     * row holds a LeafAdapter list of that group's children.
     */
    public final class NestedAdapter extends BaseExpandableListAdapter {
        public ViewHolder holder;
        public final ChartNode[] nodes;
        public final String prefix;
        /**
         * Holds the group whose child list was built most recently. The long-press handlers of
         * every child list made by this adapter read it instead of their own groupPosition.
         */
        public int selectedGroup;

        public NestedAdapter(String label, ChartNode[] nodes) {
            this.nodes = new ChartNode[nodes.length];
            System.arraycopy(nodes, 0, this.nodes, 0, nodes.length);
            this.prefix = label;
        }

        public final Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        public final long getChildId(int groupPosition, int childPosition) {
            return (long) childPosition;
        }

        /**
         * Builds the nested LeafAdapter list for one expanded group, in the same way RootAdapter
         * builds its sub-lists.
         */
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChartDialogView outer = ChartDialogView.this;
            final MeasuredListView listView = outer.new MeasuredListView(outer.context);
            ChartNode[] planets = this.nodes;

            if (planets[groupPosition].children == null || planets[groupPosition].children[0] == null) return convertView;

            // The prefix grows by one name per level, so the leaf rows carry the whole path from
            // the root.
            listView.setAdapter(outer.new LeafAdapter(this.prefix + "/" + planets[groupPosition].name, planets[groupPosition].children));
            if (planets[groupPosition].children[0].children != null) {
                listView.setGroupIndicator(outer.indicator);
            } else {
                listView.setGroupIndicator(null);
            }

            final int[] activeGroup = new int[]{-1};
            listView.setOnGroupExpandListener(new NestedExpandListener(activeGroup, listView));
            // Written on every bind, so with several child lists alive it names only the last one
            // built.
            this.selectedGroup = groupPosition;

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    long packed = listView.getExpandableListPosition(position);
                    int leaf = ExpandableListView.getPackedPositionGroup(packed);
                    int deep = ExpandableListView.getPackedPositionChild(packed);
                    ChartNode item;
                    // deep is -1 when a LeafAdapter group header was pressed; otherwise it indexes
                    // that group's children.
                    if (deep == -1) {
                        String prefix = NestedAdapter.this.prefix;
                        ChartNode parent2 = NestedAdapter.this.nodes[NestedAdapter.this.selectedGroup];
                        String name = parent2.name;
                        // leaf is the LeafAdapter group index, which matches the index in the
                        // children array that LeafAdapter copied.
                        item = parent2.children[leaf];
                    } else {
                        String prefix = NestedAdapter.this.prefix;
                        ChartNode parent2 = NestedAdapter.this.nodes[NestedAdapter.this.selectedGroup];
                        String name = parent2.name;
                        ChartNode mid = parent2.children[leaf];
                        String subName = mid.name;
                        item = mid.children[deep];
                    }
                    String name = item.name;
                    double offset = item.offset;
                    return false;
                }
            });

            // Same final indicator rule as in RootAdapter: hidden unless the first grandchild
            // array exists and starts with a non-null node.
            ChartNode[] nested = this.nodes[groupPosition].children[0].children;
            if (nested == null || nested[0] == null) {
                listView.setGroupIndicator(null);
            }
            // Padding is set after the adapter and listeners; setting it earlier, as SubAdapter
            // does, has the same effect.
            listView.setPadding((int) outer.context.getResources().getDimension(R.dimen.dp2) * 5, 0, 0, 0);
            return listView;
        }

        /**
         * One child row that holds the whole LeafAdapter list, or none when the first child is
         * missing.
         */
        public final int getChildrenCount(int groupPosition) {
            ChartNode[] children = this.nodes[groupPosition].children;
            if (children == null || children[0] == null) return 0;
            return 1;
        }

        public final Object getGroup(int groupPosition) {
            return groupPosition;
        }

        public final int getGroupCount() {
            return this.nodes.length;
        }

        public final long getGroupId(int groupPosition) {
            return (long) groupPosition;
        }

        /**
         * Binds one group row of this level in blood red, switching to white on a colored
         * background while the node is current.
         */
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ChartDialogView dialog = ChartDialogView.this;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) dialog.context.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.explv_content, parent, false);
                ViewHolder vh = this.holder = new ViewHolder();
                vh.titleView = (TextView) convertView.findViewById(R.id.expTV1);
                vh.detailView = (TextView) convertView.findViewById(R.id.expTV2);
                vh.titleView.setTextColor(ContextCompat.getColor(dialog.context, R.color.BloodRed));
                vh.titleView.setTypeface(null, Typeface.BOLD);
                vh.titleView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 12,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                vh.detailView.setTextColor(ContextCompat.getColor(dialog.context, R.color.BloodRed));
                vh.detailView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 5,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                convertView.setTag(vh);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            this.holder.titleView.setText(this.prefix + "/" + this.nodes[groupPosition].name);
            TextView tv = this.holder.detailView;
            StringBuilder sb = new StringBuilder();
            NotificationTypes.appendValue(dialog.colorMapper, this.nodes[groupPosition].offset, sb, " to \n");
            tv.setText(sb.append(dialog.colorMapper.formatDateWithMonthName(this.nodes[groupPosition].span)).toString());

            ChartNode item = this.nodes[groupPosition];
            // The same half-open test as in RootAdapter: offset is included and span is excluded.
            if (item.offset <= dialog.currentTime && item.span > dialog.currentTime) {
                int color = dialog.colorMapper.getAspectColor(this.holder.titleView.getText().toString());
                convertView.setBackgroundColor(color);
                this.holder.titleView.setTextColor(Color.WHITE);
                this.holder.detailView.setTextColor(Color.WHITE);
            } else {
                // The base colors are restored for recycled rows, which may have been highlighted
                // at an earlier position.
                this.holder.titleView.setTextColor(ContextCompat.getColor(dialog.context, R.color.BloodRed));
                this.holder.detailView.setTextColor(ContextCompat.getColor(dialog.context, R.color.BloodRed));
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        public final boolean hasStableIds() {
            return true;
        }

        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Second level, used by RootAdapter. Its group rows show prefix/name, and each group's single
     * child row holds a NestedAdapter list of that group's children.
     */
    public final class SubAdapter extends BaseExpandableListAdapter {
        public ViewHolder holder;
        public final ChartNode[] nodes;
        public final String prefix;
        /**
         * Like NestedAdapter.selectedGroup, this names the group whose child list was built last,
         * and the long-press handlers use it.
         */
        public int selectedGroup;

        public SubAdapter(String label, ChartNode[] nodes) {
            this.nodes = new ChartNode[nodes.length];
            System.arraycopy(nodes, 0, this.nodes, 0, nodes.length);
            this.prefix = label;
        }

        public final Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        public final long getChildId(int groupPosition, int childPosition) {
            return (long) childPosition;
        }

        /**
         * Builds the NestedAdapter list for one expanded group, with a wider left indent than the
         * other levels.
         */
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChartDialogView outer = ChartDialogView.this;
            final MeasuredListView listView = outer.new MeasuredListView(outer.context);
            ChartNode[] planets = this.nodes;

            if (planets[groupPosition].children == null || planets[groupPosition].children[0] == null) return convertView;

            if (planets[groupPosition].children[0].children != null) {
                listView.setGroupIndicator(outer.indicator);
            } else {
                listView.setGroupIndicator(null);
            }
            // Twice the indent RootAdapter and NestedAdapter use, so third-level lists sit further
            // right.
            listView.setPadding((int) outer.context.getResources().getDimension(R.dimen.dp2) * 10, 0, 0, 0);

            final int[] activeGroup = new int[]{-1};
            listView.setOnGroupExpandListener(new SubExpandListener(activeGroup, listView));
            // This is set before the list can receive a long press, so the handler below sees this
            // group as long as no other child list of this adapter is built afterwards.
            this.selectedGroup = groupPosition;
            // The NestedAdapter prefix is this adapter's prefix plus the group name, e.g. "A/B".
            listView.setAdapter(outer.new NestedAdapter(this.prefix + "/" + planets[groupPosition].name, planets[groupPosition].children));

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    long packed = listView.getExpandableListPosition(position);
                    int deep = ExpandableListView.getPackedPositionGroup(packed);
                    int leaf = ExpandableListView.getPackedPositionChild(packed);
                    // leaf is -1 for a NestedAdapter group header, and deep then picks that node
                    // among the selected group's children.
                    if (leaf == -1) {
                        String prefix = SubAdapter.this.prefix;
                        ChartNode parent2 = SubAdapter.this.nodes[SubAdapter.this.selectedGroup];
                        String name = parent2.name;
                        ChartNode mid = parent2.children[deep];
                        String midName = mid.name;
                        double offset = mid.offset;
                    }
                    return false;
                }
            });

            // The final indicator rule again: the earlier call is overridden when the first
            // grandchild array is null or starts with null.
            ChartNode[] nested = this.nodes[groupPosition].children[0].children;
            if (nested == null || nested[0] == null) {
                listView.setGroupIndicator(null);
            }
            return listView;
        }

        /**
         * As in RootAdapter, a group has one child row when its children array exists and starts
         * with a non-null node, and none otherwise.
         */
        public final int getChildrenCount(int groupPosition) {
            ChartNode[] children = this.nodes[groupPosition].children;
            if (children == null || children[0] == null) return 0;
            return 1;
        }

        public final Object getGroup(int groupPosition) {
            return groupPosition;
        }

        public final int getGroupCount() {
            return this.nodes.length;
        }

        public final long getGroupId(int groupPosition) {
            return (long) groupPosition;
        }

        /**
         * Binds one second-level group row in dark blue, highlighted while the node is current.
         */
        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ChartDialogView dialog = ChartDialogView.this;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) dialog.context.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.explv_content, parent, false);
                ViewHolder vh = this.holder = new ViewHolder();
                vh.titleView = (TextView) convertView.findViewById(R.id.expTV1);
                vh.detailView = (TextView) convertView.findViewById(R.id.expTV2);
                vh.titleView.setTextColor(ContextCompat.getColor(dialog.context, R.color.DARKBLUE));
                vh.titleView.setTypeface(null, Typeface.BOLD);
                vh.titleView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 12,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                vh.detailView.setTextColor(ContextCompat.getColor(dialog.context, R.color.DARKBLUE));
                vh.detailView.setPadding(
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2),
                        (int) dialog.context.getResources().getDimension(R.dimen.dp3) * 5,
                        (int) dialog.context.getResources().getDimension(R.dimen.dp2));
                convertView.setTag(vh);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            this.holder.titleView.setText(this.prefix + "/" + this.nodes[groupPosition].name);
            TextView tv = this.holder.detailView;
            StringBuilder sb = new StringBuilder();
            NotificationTypes.appendValue(dialog.colorMapper, this.nodes[groupPosition].offset, sb, " to \n");
            tv.setText(sb.append(dialog.colorMapper.formatDateWithMonthName(this.nodes[groupPosition].span)).toString());

            ChartNode item = this.nodes[groupPosition];
            // A half-open range check against the construction-time Julian day, as in the other
            // adapters.
            if (item.offset <= dialog.currentTime && item.span > dialog.currentTime) {
                int color = dialog.colorMapper.getAspectColor(this.holder.titleView.getText().toString());
                convertView.setBackgroundColor(color);
                this.holder.titleView.setTextColor(Color.WHITE);
                this.holder.detailView.setTextColor(Color.WHITE);
            } else {
                // Resetting to dark blue on transparent keeps recycled rows from showing a stale
                // highlight.
                this.holder.titleView.setTextColor(ContextCompat.getColor(dialog.context, R.color.DARKBLUE));
                this.holder.detailView.setTextColor(ContextCompat.getColor(dialog.context, R.color.DARKBLUE));
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        public final boolean hasStableIds() {
            return true;
        }

        public final boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
