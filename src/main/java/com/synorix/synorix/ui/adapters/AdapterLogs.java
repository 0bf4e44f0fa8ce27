/*
 * Lists gate log entries, one row each, showing the user's display name and number, a success or
 * failure icon, and the log's timestamp split into a date and a time. Each row's child views are
 * inflated once and cached as keyed tags, then rebound from the list on every call. getItem
 * returns the log at the position, so callers can get back to the entry behind a row.
 */
package com.synorix.synorix.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.synorix.synorix.base.models.GateLog;
import com.synorix.synorix.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AdapterLogs extends BaseAdapter {

    private static final String TAG = "AdapterLogs";

    protected List<GateLog> mLogsArrayList;
    protected Context mContext;
    private LayoutInflater mLayoutInflater;

    public AdapterLogs(final Context context, final List<GateLog> logsArrayList) {
        // The list is kept as given, not copied, and the protected fields are open to subclasses.
        mLogsArrayList = logsArrayList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mLogsArrayList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mLogsArrayList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {

        TextView tvUserName;
        TextView tvUserPhone;
        TextView tvDate;
        TextView tvTime;
        ImageView ivLogState;

        if (convertView == null) {

            // Inflating against the parent without attaching gives the row the parent's layout
            // params while leaving attachment to the list view.
            convertView = mLayoutInflater.inflate(R.layout.lo_log_item, parent, false);

            tvUserName = convertView.findViewById(R.id.tvLogUserName);
            tvUserPhone = convertView.findViewById(R.id.tvLogUserPhone);
            tvDate = convertView.findViewById(R.id.tvLogDate);
            tvTime = convertView.findViewById(R.id.tvLogTime);
            ivLogState = convertView.findViewById(R.id.ivLogStatus);

            // Children are stored under their own ids, and the recycle branch reads them back with
            // the same keys.
            convertView.setTag(R.id.tvLogUserName, tvUserName);
            convertView.setTag(R.id.tvLogUserPhone, tvUserPhone);
            convertView.setTag(R.id.tvLogDate, tvDate);
            convertView.setTag(R.id.tvLogTime, tvTime);
            convertView.setTag(R.id.ivLogStatus, ivLogState);

        } else {

            tvUserName = (TextView) convertView.getTag(R.id.tvLogUserName);
            tvUserPhone = (TextView) convertView.getTag(R.id.tvLogUserPhone);
            tvDate = (TextView) convertView.getTag(R.id.tvLogDate);
            tvTime = (TextView) convertView.getTag(R.id.tvLogTime);

            ivLogState = (ImageView) convertView.getTag(R.id.ivLogStatus);
        }


        String userNumber = mLogsArrayList.get(position).getUserNumber();

        tvUserName.setText(mLogsArrayList.get(position).getDisplayName());
        tvUserPhone.setText(userNumber);

        // Every row sets one of the two icons, so a recycled row never keeps its previous status.
        if (mLogsArrayList.get(position).getSuccess()) {
            ivLogState.setImageResource(R.drawable.ic_check_logs_status_success);
        } else {
            ivLogState.setImageResource(R.drawable.ic_check_logs_status_failure);
        }

        // The stamp must match this pattern, with a literal T and Z. It is read as UTC and shown
        // with the zone's offset at that instant: in Berlin 10:00:00.000Z shows 11:00:00 in
        // winter and 12:00:00 in summer.
        String stamp = mLogsArrayList.get(position).getStamp();
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Only ParseException is handled; a stamp in any other format falls into the catch
            // below.
            Date myDate = sdf.parse(stamp);

            pattern = "dd-MM-yyyy";
            // A new formatter is created here instead of reusing the UTC one, so it takes the
            // device's default zone and the parsed instant is shown in local time.
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            tvDate.setText(sdf.format(myDate));

            // 24-hour clock: 15:04:05 shows as 15:04:05, not 3:04:05 PM.
            pattern = "HH:mm:ss";
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            tvTime.setText(sdf.format(myDate));
        } catch (ParseException e) {
            //Exception parsing log
            Log.e("AdapterLogs", "Error parsing time stamp of log: " + e);
            // On a parse failure the date and time views are cleared, so a recycled row does not
            // show a previous log's values.
            tvDate.setText("");
            tvTime.setText("");
            // Reported to Crashlytics as a non-fatal exception; the row is still returned and
            // shown.
            Crashlytics.logException(e);
        }

        return convertView;
    }
}
