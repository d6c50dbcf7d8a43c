package com.jaldanex.winecraft;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the rows of several adapters one after another in a single list, in the order they were
 * added. Each part keeps its own view types, and when every part is empty the list shows the
 * no-items text as its only row.
 */
public class MergeAdapter extends BaseAdapter {

    private final List<ListAdapter> pieces = new ArrayList<ListAdapter>();
    private String noItemsText;

    /**
     * Parts must all be added before the adapter is set on its list, since the list reads the
     * number of view types once.
     */
    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
    }

    public void setNoItemsText(String text) {
        noItemsText = text;
    }

    private int piecesCount() {
        int total = 0;
        for (ListAdapter piece : pieces)
            total += piece.getCount();
        return total;
    }

    private boolean showsNoItems() {
        return noItemsText != null && piecesCount() == 0;
    }

    @Override
    public int getCount() {
        return showsNoItems() ? 1 : piecesCount();
    }

    /**
     * The part that holds the given position, with the position made local to that part, or
     * null when no part holds it.
     */
    private Object[] locate(int position) {
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size)
                return new Object[] { piece, position };
            position -= size;
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        Object[] at = locate(position);
        return at == null ? noItemsText : ((ListAdapter) at[0]).getItem((Integer) at[1]);
    }

    @Override
    public long getItemId(int position) {
        Object[] at = locate(position);
        return at == null ? -1 : ((ListAdapter) at[0]).getItemId((Integer) at[1]);
    }

    @Override
    public int getViewTypeCount() {
        // one more for the no-items row
        int count = 1;
        for (ListAdapter piece : pieces)
            count += piece.getViewTypeCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        for (ListAdapter piece : pieces) {
            int size = piece.getCount();
            if (position < size) {
                int type = piece.getItemViewType(position);
                return type < 0 ? type : offset + type;
            }
            position -= size;
            offset += piece.getViewTypeCount();
        }
        return offset;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object[] at = locate(position);
        if (at == null) {
            TextView empty = new TextView(parent.getContext());
            empty.setText(noItemsText);
            return empty;
        }
        return ((ListAdapter) at[0]).getView((Integer) at[1], convertView, parent);
    }
}
