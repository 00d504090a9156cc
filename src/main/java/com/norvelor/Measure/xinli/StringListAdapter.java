/*
 * Shows a list of plain strings in an Android list view, one title per row, with a divider under
 * every row except the last. getView reuses a recycled row when given one, reading its title and
 * divider from the StringListViewHolder stored in the view's tag, and otherwise inflates and tags
 * a new row.
 */
package com.norvelor.Measure.xinli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    ArrayList<String> list = new ArrayList<String>();

    public StringListAdapter(Context context, ArrayList<String> values) {
        list = values;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the row id, as in the other list adapters in this package.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        StringListViewHolder holder;
        if(convertView == null)
        {
            convertView = mInflater.inflate(
                    R.layout.item_xinli_common_list, null);

            holder = new StringListViewHolder();
            holder.title = (TextView) convertView
                    .findViewById(R.id.wear_type_textview_title);
            holder.divider =  convertView.findViewById(R.id.wear_type_view_divider);
            convertView.setTag(holder);
        }else{
            holder = (StringListViewHolder) convertView.getTag();
        }

        String string = (String) getItem(position);
        // A null entry skips setText, so a recycled row keeps the title it showed before.
        if (string != null) {
            holder.title.setText(string);
        }
        if(position == getCount()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class StringListViewHolder {
        TextView title;
        View divider;
    }
}
