package com.synorix.synorix.ui.adapters;

import android.content.Context;
import android.icu.util.TimeZone;
import android.os.Build;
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

/**
 * List adapter for gate logs. Each row shows the user name, phone, a success or failure icon, and
 * the stamp split into a local date and time.
 */
public class AdapterLogs extends BaseAdapter {

    private static final String TAG = "AdapterLogs";

    protected List<GateLog> mLogsArrayList;
    protected Context mContext;
    private LayoutInflater mLayoutInflater;
    private int mTimeZoneOffset;

    public AdapterLogs(final Context context, final List<GateLog> logsArrayList) {
        mLogsArrayList = logsArrayList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        // The offset is fixed at construction from the default zone as raw offset plus DST
        // savings. For example, 3,600,000 ms plus 3,600,000 ms gives 7,200,000 ms. The icu
        // TimeZone is used from Nougat and java.util before; both read the same two values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mTimeZoneOffset = TimeZone.getDefault().getRawOffset() + TimeZone.getDefault().getDSTSavings();
        else {
            java.util.TimeZone tz = java.util.TimeZone.getDefault();
            mTimeZoneOffset = tz.getRawOffset() + tz.getDSTSavings();
        }
    }

    @Override
    public int getCount() {
        return mLogsArrayList.size();
    }

    @Override
    public Object getItem(final int position) {
        // getItem returns the GateLog at the position, while every id is 0.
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

            // Passing the parent with false takes layout params from the parent without attaching
            // the row to it.
            convertView = mLayoutInflater.inflate(R.layout.lo_log_item, parent, false);

            tvUserName = convertView.findViewById(R.id.tvLogUserName);
            tvUserPhone = convertView.findViewById(R.id.tvLogUserPhone);
            tvDate = convertView.findViewById(R.id.tvLogDate);
            tvTime = convertView.findViewById(R.id.tvLogTime);
            ivLogState = convertView.findViewById(R.id.ivLogStatus);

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

        if (mLogsArrayList.get(position).getSuccess()) {
            ivLogState.setImageResource(R.drawable.ic_check_logs_status_success);
        } else {
            ivLogState.setImageResource(R.drawable.ic_check_logs_status_failure);
        }

        // The stamp must match this pattern, with a literal T and Z. With a 7,200,000 ms offset, a
        // time part of 10:00:00.000Z displays as 12:00:00.
        String stamp = mLogsArrayList.get(position).getStamp();
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date d = sdf.parse(stamp);
            //Adjust from GMT time to local time
            Date myDate = new Date(d.getTime() + mTimeZoneOffset);

            pattern = "dd-MM-yyyy";
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            tvDate.setText(sdf.format(myDate));

            pattern = "HH:mm:ss";
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            tvTime.setText(sdf.format(myDate));
        } catch (ParseException e) {
            //Exception parsing log
            Log.e("AdapterLogs", "Error parsing time stamp of log: " + e);
            // On a parse failure the date and time views keep their existing text, which for a
            // recycled row belongs to a previous log.
            Crashlytics.logException(e);
        }

        return convertView;
    }
}
