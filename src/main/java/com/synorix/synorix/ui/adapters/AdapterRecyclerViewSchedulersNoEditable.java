/*
 * Shows a list of schedulers read-only: each row has 12-hour start and end times, and days not in
 * the scheduler's day list are dimmed. The list holds OPNetAPIRespScheduler objects directly and
 * uses a single row type. Binding goes through the same formatting step as the editable list,
 * which also stores the read from and to values back on the scheduler.
 */
package com.synorix.synorix.ui.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler;
import com.synorix.synorix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecyclerViewSchedulersNoEditable  extends RecyclerView.Adapter<AdapterRecyclerViewSchedulersNoEditable.SchedulerViewHolder> {
    /**
     * Alpha for days missing from the day list; days in the list are drawn fully opaque.
     */
    private final float DAY_NOT_SELECTED_ALPHA = 0.3F;

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Kept by reference, so the caller must notify the adapter after changing the list.
     */
    private final ArrayList<OPNetAPIRespScheduler> mItems;
    private final AdapterSchedulers.AdapterSchedulersListener mListener;

    public AdapterRecyclerViewSchedulersNoEditable(Context context, ArrayList<OPNetAPIRespScheduler> items,
                                                   AdapterSchedulers.AdapterSchedulersListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mItems = items;
        mListener = listener;
    }

    @Override
    public AdapterRecyclerViewSchedulersNoEditable.SchedulerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same non-editable layout for every position; viewType is not consulted.
        View resultView = mLayoutInflater.inflate(R.layout.lo_schedule_item_not_editable, parent, false);
        AdapterRecyclerViewSchedulersNoEditable.SchedulerViewHolder result = new AdapterRecyclerViewSchedulersNoEditable.SchedulerViewHolder(resultView);
        return result;
    }

    @Override
    public void onBindViewHolder(final AdapterRecyclerViewSchedulersNoEditable.SchedulerViewHolder viewHolder, int position) {
        OPNetAPIRespScheduler scheduler = mItems.get(position);
        // start time operations
        Integer startTimeMinutes = scheduler.getFrom();
        // Splits minutes since midnight, e.g. 1350 becomes 22 and 30, shown as "10:30 PM". The
        // formatting call stores 1350 back as from.
        final int startTimeHours = startTimeMinutes / 60;
        final int startTimeRemainingMinutes = startTimeMinutes % 60;
        formatTimeAndSetIntoTextView(scheduler, startTimeHours, startTimeRemainingMinutes, viewHolder.tvStartTime, true);

        // end time operations
        Integer endTimeMinutes = scheduler.getTo();
        String formattedTimeString = getFormattedTimeFromMinutesInt(endTimeMinutes);
        viewHolder.tvEndTime.setText(formattedTimeString);
        // Same split for the end time; the formatting call below sets the final end text and
        // stores the value back as to.
        final int endTimeHours = endTimeMinutes / 60;
        final int endTimeRemainingMinutes = endTimeMinutes % 60;
        formatTimeAndSetIntoTextView(scheduler, endTimeHours, endTimeRemainingMinutes, viewHolder.tvEndTime, false);
        // Day numbers map 1 to Monday through 7 to Sunday. contains compares boxed Integer values
        // by equality, so a day missing from the list only lowers alpha and never hides the label.
        List<Integer> activeDays = scheduler.getDays();
        viewHolder.tvMonday.setAlpha(activeDays.contains(1) ? 1.0F : DAY_NOT_SELECTED_ALPHA);
        viewHolder.tvTuesday.setAlpha(activeDays.contains(2) ? 1.0F : DAY_NOT_SELECTED_ALPHA);
        viewHolder.tvWednesday.setAlpha(activeDays.contains(3) ? 1.0F : DAY_NOT_SELECTED_ALPHA);
        viewHolder.tvThursday.setAlpha(activeDays.contains(4) ? 1.0F : DAY_NOT_SELECTED_ALPHA);
        viewHolder.tvFriday.setAlpha(activeDays.contains(5) ? 1.0F : DAY_NOT_SELECTED_ALPHA);
        viewHolder.tvSaturday.setAlpha(activeDays.contains(6) ? 1.0F : DAY_NOT_SELECTED_ALPHA);
        viewHolder.tvSunday.setAlpha(activeDays.contains(7) ? 1.0F : DAY_NOT_SELECTED_ALPHA);
    }

    private void setCheckedStateIntoArray(boolean aIsChecked, OPNetAPIRespScheduler aScheduler, int aDay) {
        List<Integer> activeDays = aScheduler.getDays();
        List<Integer> updatedActiveDays = new ArrayList<>();
        updatedActiveDays.addAll(activeDays);
        if (aIsChecked) {
            if (!updatedActiveDays.contains(aDay)) {
                updatedActiveDays.add(aDay);
            }
        } else {
            if (updatedActiveDays.contains(aDay)) {
                updatedActiveDays.remove(updatedActiveDays.indexOf(aDay));
            }
        }
        aScheduler.setDays(updatedActiveDays);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    private String getFormattedTimeFromMinutesInt(Integer minutes) {
        // Produces 24-hour "H:MM" with unpadded hours, e.g. 545 gives "9:05".
        int hours = minutes / 60;
        int remainingMinutes = minutes % 60;
        String resultString = String.format("%d:%02d", hours, remainingMinutes);
        return resultString;
    }

    private void showTimePicker(final OPNetAPIRespScheduler aScheduler, final TextView aTimePickerTextView,
                                int aHours, int aMinutes, final boolean aIsStart) {
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                formatTimeAndSetIntoTextView(aScheduler, hours, minutes, aTimePickerTextView, aIsStart);
            }
        }, aHours, aMinutes, false);
        mTimePicker.show();
    }

    /**
     * Converts 0-23 hours to 12-hour text: 0 becomes 12 AM, 12 stays PM, 13-23 lose 12 and become
     * PM, 1-11 are AM. It then writes aHours*60+aMinutes into from or to depending on aIsStart.
     * For example, 0:15 shows "12:15 AM" and stores 15.
     */
    private void formatTimeAndSetIntoTextView(OPNetAPIRespScheduler aScheduler, int aHours, int aMinutes,
                                              TextView aTimePickerTextView, boolean aIsStart) {
        int formattedHours = aHours;
        int minutes = aMinutes;
        String period = "PM";
        if (formattedHours == 0) {
            formattedHours += 12;
            period = "AM";
        } else if (formattedHours == 12) {
            period = "PM";
        } else if (formattedHours > 12) {
            formattedHours -= 12;
            period = "PM";
        } else {
            period = "AM";
        }
        boolean isAM = false;
        if (period.equals("AM")) {
            isAM = true;
        }
        // store the time as minutes since midnight
        Integer remainingMinutes = (aHours * 60) + minutes;
        if (aIsStart) {
            aScheduler.setFrom(remainingMinutes);
        } else {
            aScheduler.setTo(remainingMinutes);
        }
        String formattedTimeString = String.format("%d:%02d %s", formattedHours, minutes, period);
        aTimePickerTextView.setText(formattedTimeString);
    }

    /**
     * Looks up the time labels and the seven day labels once per inflated row.
     */
    public static class SchedulerViewHolder extends RecyclerView.ViewHolder {
        View resultView;
        TextView tvStartTime;
        TextView tvEndTime;

        TextView tvSunday;
        TextView tvMonday;
        TextView tvTuesday;
        TextView tvWednesday;
        TextView tvThursday;
        TextView tvFriday;
        TextView tvSaturday;

        public SchedulerViewHolder(View view) {
            super(view);

            tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) view.findViewById(R.id.tvEndTime);

            tvSunday = (TextView) view.findViewById(R.id.tvSunday);
            tvMonday = (TextView) view.findViewById(R.id.tvMonday);
            tvTuesday = (TextView) view.findViewById(R.id.tvTuesday);
            tvWednesday = (TextView) view.findViewById(R.id.tvWednesday);
            tvThursday = (TextView) view.findViewById(R.id.tvThursday);
            tvFriday = (TextView) view.findViewById(R.id.tvFriday);
            tvSaturday = (TextView) view.findViewById(R.id.tvSaturday);

            // Stores each child on the root view keyed by its id, so it can be fetched later with
            // getTag(id) on the root.
            view.setTag(R.id.tvStartTime, tvStartTime);
            view.setTag(R.id.tvEndTime, tvEndTime);
            view.setTag(R.id.tvSunday, tvSunday);
            view.setTag(R.id.tvMonday, tvMonday);
            view.setTag(R.id.tvTuesday, tvTuesday);
            view.setTag(R.id.tvWednesday, tvWednesday);
            view.setTag(R.id.tvThursday, tvThursday);
            view.setTag(R.id.tvFriday, tvFriday);
            view.setTag(R.id.tvSaturday, tvSaturday);
        }
    }

    public static class TitleHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvEdit;
        private SwitchCompat switchState;

        public TitleHeaderViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            switchState = (SwitchCompat) view.findViewById(R.id.switchGroupState);
        }
    }
}
