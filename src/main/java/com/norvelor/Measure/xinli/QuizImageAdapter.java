/*
 * Binds a list of QuizItem rows to an Android list view, each row showing a title and one checkbox
 * image that mirrors the item's selected flag. getView inflates a row only when no recycled view
 * is supplied, caches its title, image and divider in a QuizImageViewHolder kept as the view's
 * tag, then rebinds all three for the given position. The adapter keeps the caller's list itself
 * and sets no click handlers, so selections changed elsewhere on those QuizItem objects show up
 * when the list view next asks for rows.
 */
package com.norvelor.Measure.xinli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;

import java.util.ArrayList;

public class QuizImageAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;
    ArrayList<QuizItem> list = new ArrayList<QuizItem>();

    public QuizImageAdapter(Context context, ArrayList<QuizItem> values) {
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

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        QuizImageViewHolder holder;
        if(convertView == null)
        {
            convertView = mInflater.inflate(
                    R.layout.item_xinli_common_quiz, null);

            holder = new QuizImageViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.item_type_imageview_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.wear_type_textview_title);
            holder.divider =  convertView.findViewById(R.id.wear_type_view_divider);
            convertView.setTag(holder);
        }else{
            holder = (QuizImageViewHolder) convertView.getTag();
        }

        QuizItem quizItem = (QuizItem) getItem(position);
        if (quizItem.string != null) {
            holder.title.setText(quizItem.string);
        }
        if(position == getCount()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Both branches set an image because a recycled row may still show the previous item's
        // state.
        if (quizItem.selected ) {
            holder.img.setImageResource(R.drawable.checkbox_red_select_35);
        } else {
            holder.img.setImageResource(R.drawable.checkbox_red_unselect);
        }

        return convertView;
    }

    public static class QuizImageViewHolder {
        TextView title;
        ImageView img;
        View divider;

    }
}
