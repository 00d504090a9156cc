/*
 * Backs a ListView with an ordered set of named groups laid end to end. addGroup and clear change
 * the groups and notify the list. getCount and getItem map a flat list position onto the groups,
 * and subclasses supply getView.
 */
package com.norvelor.G7Annotation.Adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over named groups of items, shown one group after the other. Adding a group
 * under a name already held replaces that group's items. Subclasses draw the rows.
 */
public abstract class GroupedAdapter<T> extends BaseAdapter {

    /**
     * These two lists run in parallel: the name at an index owns the group at the same index, and
     * the order of the names is the display order.
     */
    private final ArrayList<String> mNames = new ArrayList<String>();
    private final ArrayList<List<T>> mGroups = new ArrayList<List<T>>();

    public void clear() {
        mNames.clear();
        mGroups.clear();
        notifyDataSetChanged();
    }

    public void addGroup(String name, List<T> items) {
        int at = mNames.indexOf(name);
        if (at >= 0) {
            // A replaced group keeps its first position. Items are copied in both branches, so
            // later changes to the caller's list are not shown until addGroup is called again.
            mGroups.set(at, new ArrayList<T>(items));
        } else {
            mNames.add(name);
            mGroups.add(new ArrayList<T>(items));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (List<T> group : mGroups) {
            count += group.size();
        }
        return count;
    }

    @Override
    public T getItem(int position) {
        // Example: groups of sizes 3 and 2 with position 4: 4 is not under 3, so it becomes 1,
        // which is item 1 of the second group.
        for (List<T> group : mGroups) {
            if (position < group.size()) {
                return group.get(position);
            }
            position -= group.size();
        }
        // Reached when the position is at or past getCount.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item that moves.
        return position;
    }
}
