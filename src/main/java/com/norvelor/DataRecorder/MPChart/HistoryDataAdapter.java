/*
 * Backs a ListView with the records of one type and lets each row change or delete its record.
 * load reads from HealthDataManager, taking either the whole list or the list from a begin day on,
 * and runs again after every store. store writes the change, reloads, refreshes the rows and then
 * tells the callback, in that order, so the holder sees the new data. change chooses the input
 * dialog by type: an option pick for normal/abnormal types, a two-number range for bloodPressure
 * and listen, and free number text for the rest.
 */
package com.norvelor.DataRecorder.MPChart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.norvelor.DataRecorder.OptionPickDialog;
import com.norvelor.DataRecorder.RangeInputDialog;
import com.norvelor.DataRecorder.units.HealthRecord;
import com.norvelor.FreeHeartRate.R;
import com.norvelor.HealthCheck.healthdata.HealthDataManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The records of one type, newest first: all of them, or those from a begin day on. Each row can
 * change or delete its record; the list then reloads itself and tells its DataSyncCallback.
 */
public class HistoryDataAdapter extends BaseAdapter {

    private final Context mContext;
    private final String mTag;
    /**
     * Null means all records; otherwise only records from this day on.
     */
    private final String mBeginDate;
    /**
     * Required: store calls it without a null check.
     */
    private final DataSyncCallback mCallback;
    private ArrayList<HealthRecord> mRecords;

    public HistoryDataAdapter(Context context, String tag, DataSyncCallback callback) {
        this(context, tag, null, callback);
    }

    public HistoryDataAdapter(Context context, String tag, String beginDate, DataSyncCallback callback) {
        mContext = context;
        mTag = tag;
        mBeginDate = beginDate;
        mCallback = callback;
        load();
    }

    private void load() {
        if (mBeginDate == null) {
            mRecords = HealthDataManager.getInstance(mContext).getTijianItemAll(mTag);
            // Only the full list is reversed, in place; the dated list keeps the manager's order.
            Collections.reverse(mRecords);
        } else {
            mRecords = HealthDataManager.getInstance(mContext).getTijianItemAllFromDate(mTag, mBeginDate);
        }
    }

    /** The height in pixels that shows every row, for a list that cannot scroll on its own. */
    public int getListHeightHint() {
        // Row count times the fixed row height: 5 rows of 48 px give 240 px.
        return getCount() * mContext.getResources().getDimensionPixelSize(R.dimen.dr_history_row);
    }

    @Override
    public int getCount() {
        return mRecords.size();
    }

    @Override
    public HealthRecord getItem(int position) {
        return mRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The listeners below are set again on every call, so a reused row acts on its current
            // record.
            row = LayoutInflater.from(mContext).inflate(R.layout.view_history_data_item, parent, false);
        }
        final HealthRecord record = getItem(position);
        ((TextView) row.findViewById(R.id.history_item_time)).setText(timeText(record));
        ((TextView) row.findViewById(R.id.history_item_value)).setText(
                record.getValue_multilang(mContext) + HealthRecord.getUnit(mContext, mTag));
        row.findViewById(R.id.history_item_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change(record);
            }
        });
        row.findViewById(R.id.history_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setMessage(R.string.dr_delete_ask)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                store(record, null);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
            }
        });
        return row;
    }

    /** The record's day and time as "yyyy-MM-dd HH:mm". */
    static String timeText(HealthRecord record) {
        // Takes characters 11 to 15 of the time text and turns each '-' into ':', so the time text
        // must be at least 16 characters long. An "HH-mm" there shows as "HH:mm".
        return record.getDay() + " " + record.getTime().substring(11, 16).replace('-', ':');
    }

    /** Asks for the new value the way the type is entered: an option, two numbers or one number. */
    private void change(final HealthRecord record) {
        String value = record.getValue_multilang(mContext);
        // These types are stored as HealthRecord.NORMAL or ABNORMAL; the second option (index 1)
        // means abnormal.
        if (HealthRecord.isNormalKey(mTag)) {
            new OptionPickDialog(mContext, mContext.getString(R.string.cc_data_normal),
                    mContext.getString(R.string.cc_data_disnormal), record.getDay()) {
                @Override
                public void onOk(int i) {
                    store(record, i == 1 ? HealthRecord.ABNORMAL : HealthRecord.NORMAL);
                }
            }.show();
        } else if (mTag.equals("bloodPressure") || mTag.equals("listen")) {
            // Blood pressure is kept "high/low" with the low value on the left of the dialog,
            // hearing "low~high".
            final boolean bp = mTag.equals("bloodPressure");
            // Blood pressure "120/80" gives left 80 and right 120; hearing "250~8000" gives left
            // 250 and right 8000.
            String[] parts = value.split(bp ? "/" : "~");
            float left = Float.parseFloat(parts[bp ? 1 : 0]);
            float right = Float.parseFloat(parts[bp ? 0 : 1]);
            // The limits passed are 30 and 250 for blood pressure, 20 and 20000 for hearing.
            new RangeInputDialog(mContext, bp ? 30 : 20, bp ? 250 : 20000, left, right, record.getDay()) {
                @Override
                public void onOk(float input1, float input2) {
                    // Cut to whole numbers and written in the type's own order: inputs 80 and 120
                    // store "120/80" for blood pressure.
                    store(record, bp ? (int) input2 + "/" + (int) input1 : (int) input1 + "~" + (int) input2);
                }
            }.show();
        } else {
            final EditText edit = new EditText(mContext);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edit.setText(value);
            new AlertDialog.Builder(mContext).setTitle(record.getDay()).setView(edit)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String input = edit.getText().toString().trim();
                            try {
                                // Only a check. A non-number closes the dialog without saving;
                                // when saved, the typed text itself is stored, not the parsed
                                // float.
                                Float.parseFloat(input);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // These three types keep their unit inside the stored value, so it is
                            // appended back to the typed number.
                            if (mTag.equals("stature") || mTag.equals("weight") || mTag.equals("temperature")) {
                                input += HealthRecord.getUnit(mContext, mTag);
                            }
                            store(record, input);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    /** Replaces the record's value, or deletes the record when value is null. */
    private void store(HealthRecord record, String value) {
        // The order matters: reload before notifyDataSetChanged so the rows show stored data, then
        // the callback so the holder redraws from the same state.
        HealthDataManager.getInstance(mContext).replaceRecord(mTag, record, value);
        load();
        notifyDataSetChanged();
        mCallback.syncData();
    }
}
