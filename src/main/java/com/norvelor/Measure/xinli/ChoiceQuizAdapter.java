/*
 * Feeds a list of QuizOption rows to an Android list view, each row showing a question title and a
 * group of four answer choices drawn as checkboxes. getView inflates a row only when no recycled
 * view is given and caches its title, answer group and divider in a ChoiceQuizViewHolder kept as
 * the view's tag. Tapping an answer writes its index into that row's QuizOption and calls
 * notifyDataSetChanged, so the next getView pass redraws every checkbox from the stored
 * selections. The adapter holds the caller's list itself, so the caller reads the answers from the
 * same objects.
 */
package com.norvelor.Measure.xinli;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvelor.FreeHeartRate.R;

import java.util.ArrayList;

public class ChoiceQuizAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater mInflater;

    ArrayList<QuizOption> list = new ArrayList<QuizOption>();

    public ChoiceQuizAdapter(Context context, ArrayList<QuizOption> values) {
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

        ChoiceQuizViewHolder holder;
        if(convertView == null)
        {
            convertView = mInflater.inflate(
                    R.layout.item_xinli_xuanze_quiz, null);

            holder = new ChoiceQuizViewHolder();
            holder.answers = (ViewGroup) convertView.findViewById(R.id.answers_key);
            holder.title = (TextView) convertView
                    .findViewById(R.id.wear_type_textview_title);
            holder.divider =  convertView.findViewById(R.id.wear_type_view_divider);
            convertView.setTag(holder);
        }else{
            holder = (ChoiceQuizViewHolder) convertView.getTag();
        }

        // The option is final so the listeners below can capture it, and they are set again on
        // every pass, so a recycled row always writes to the option at its current position.
        final QuizOption option = (QuizOption) getItem(position);
        if (option.string != null) {
            holder.title.setText(option.string);
        }
        // Only the last row hides its divider, and both branches set visibility because a recycled
        // view may carry either state.
        if(position == getCount()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }

        // odd children are the answer options; even children are separators
        for (int i=0;i<holder.answers.getChildCount();i++) {
            if (i%2==0)
                continue;
            TextView child = (TextView)holder.answers.getChildAt(i);
            // i/2 maps child 1, 3, 5 and 7 to answer 0, 1, 2 and 3, so with selected 2 only child
            // 5 gets the selected drawable. A new QuizOption has selected 0, so its first answer
            // shows checked until another is tapped.
            if (option.selected==i/2){
                Drawable left = mContext.getResources().getDrawable(R.drawable.checkbox_red_select_35);
                // setCompoundDrawables draws a drawable only within its bounds, so each one is
                // sized to its minimum width and height first.
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                child.setCompoundDrawables(left, null, null, null);
            }else{
                Drawable left = mContext.getResources().getDrawable(R.drawable.checkbox_red_unselect);
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                child.setCompoundDrawables(left, null, null, null);
            }

        }

        // Children 1, 3, 5 and 7 are fetched by index, so the answer group must hold at least
        // eight children.
        holder.answers.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option.selected = 0;
                notifyDataSetChanged();
            }
        });

        holder.answers.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option.selected = 1;
                notifyDataSetChanged();
            }
        });

        holder.answers.getChildAt(5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option.selected = 2;
                notifyDataSetChanged();
            }
        });

        holder.answers.getChildAt(7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option.selected = 3;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }



    /**
     * Per-row cache stored in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public static class ChoiceQuizViewHolder {
        TextView title;
        ViewGroup answers;
        View divider;

    }
}
