/*
 * Shows a mixed list of title headers and editable schedule rows, and writes the user's edits back
 * into each row's OPNetAPIRespScheduler. The item type of each list entry decides which layout and
 * view holder a position gets. Start and end times are stored as minutes since midnight and shown
 * in 12-hour form, and the time picker writes a new value through the same formatting step. Day
 * checkboxes rebuild the scheduler's day list, with days numbered 1 to 7 starting at Monday.
 * Delete and enable-toggle actions are not handled here; they are handed to the listener together
 * with the scheduler.
 */
package com.synorix.synorix.ui.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler;
import com.synorix.synorix.ui.R;
import com.synorix.synorix.ui.components.ListItem;
import com.synorix.synorix.ui.components.SchedulerItem;
import com.synorix.synorix.ui.components.TitleItem;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecyclerViewSchedulers  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * The caller's list is kept by reference, not copied, and it is read on every count, type and
     * bind call, so the caller must notify the adapter after changing it.
     */
    private final ArrayList<ListItem> mItems;
    private final AdapterSchedulers.AdapterSchedulersListener mListener;

    /**
     * Stays 0 below Lollipop; it is only applied to views under the same version check.
     */
    private int mBackgroundResourceId = 0;

    public AdapterRecyclerViewSchedulers(Context context, ArrayList<ListItem> items,
                                         AdapterSchedulers.AdapterSchedulersListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mItems = items;
        mListener = listener;
        // Resolves the theme's borderless ripple background once, so every scheduler holder
        // created later reuses this resource id instead of resolving the attribute per row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue tv = new TypedValue();
            mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true);
            mBackgroundResourceId = tv.resourceId;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_HEADER gets the title layout; every other type gets the scheduler row, so
        // onBindViewHolder's casts rely on each non-header item being a SchedulerItem.
        if (viewType == ListItem.TYPE_HEADER) {
            View resultView = mLayoutInflater.inflate(R.layout.lo_scheduler_title_header_view_holder, parent, false);
            return new TitleHeaderViewHolder(resultView);
        }
        View resultView = mLayoutInflater.inflate(R.layout.lo_schedule_item, parent, false);
        SchedulerViewHolder result = new SchedulerViewHolder(resultView);
        // Gives touch feedback to the delete button and the seven tappable day cells, under the
        // same version guard that filled mBackgroundResourceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result.ibDelete.setBackgroundResource(this.mBackgroundResourceId);
            result.rlSunday.setBackgroundResource(this.mBackgroundResourceId);
            result.rlMonday.setBackgroundResource(this.mBackgroundResourceId);
            result.rlTuesday.setBackgroundResource(this.mBackgroundResourceId);
            result.rlWednesday.setBackgroundResource(this.mBackgroundResourceId);
            result.rlThursday.setBackgroundResource(this.mBackgroundResourceId);
            result.rlFriday.setBackgroundResource(this.mBackgroundResourceId);
            result.rlSaturday.setBackgroundResource(this.mBackgroundResourceId);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.getItemViewType(position) == ListItem.TYPE_HEADER) {
            // The cast assumes that every TYPE_HEADER entry in the list is a TitleItem.
            TitleItem headerItem = (TitleItem) mItems.get(position);
            TitleHeaderViewHolder titleHolder = (TitleHeaderViewHolder) holder;
            titleHolder.tvTitle.setText(headerItem.getTitle());
            titleHolder.switchState.setChecked(headerItem.isEnabled());
            titleHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // The scheduler is captured by each listener created below, so clicks act on the
            // scheduler of the most recent bind. Rebinding a recycled holder replaces these
            // listeners.
            SchedulerItem schedulerItem = (SchedulerItem) mItems.get(position);
            final SchedulerViewHolder viewHolder = (SchedulerViewHolder) holder;
            final OPNetAPIRespScheduler scheduler = schedulerItem.getScheduler();
            // start time operations
            Integer startTimeMinutes = scheduler.getFrom();
            // Splits minutes since midnight, e.g. 570 becomes 9 and 30, shown as "9:30 AM". The
            // formatting call also stores 9*60+30 = 570 back as the scheduler's from value.
            final int startTimeHours = startTimeMinutes / 60;
            final int startTimeRemainingMinutes = startTimeMinutes % 60;
            formatTimeAndSetIntoTextView(scheduler, startTimeHours, startTimeRemainingMinutes, viewHolder.tvStartTime, true);
            viewHolder.tvStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads from again at click time rather than using the bind-time split, so the
                    // dialog opens at any time picked since the row was bound.
                    showTimePicker(scheduler, viewHolder.tvStartTime, scheduler.getFrom() / 60, scheduler.getFrom() % 60, true);
                }
            });

            // end time operations
            Integer endTimeMinutes = scheduler.getTo();
            String formattedTimeString = getFormattedTimeFromMinutesInt(endTimeMinutes);
            viewHolder.tvEndTime.setText(formattedTimeString);
            // Same split for the end time, e.g. 1350 becomes 22 and 30, shown as "10:30 PM", and
            // 1350 is stored back as to.
            final int endTimeHours = endTimeMinutes / 60;
            final int endTimeRemainingMinutes = endTimeMinutes % 60;
            formatTimeAndSetIntoTextView(scheduler, endTimeHours, endTimeRemainingMinutes, viewHolder.tvEndTime, false);
            viewHolder.tvEndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker(scheduler, viewHolder.tvEndTime, scheduler.getTo() / 60, scheduler.getTo() % 60, false);
                }
            });

            viewHolder.rlSunday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the checkbox and fires its checked-change listener, so
                    // tapping the whole day cell updates the day list just as tapping the box
                    // does.
                    viewHolder.cbSunday.performClick();
                }
            });

            viewHolder.rlMonday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.cbMonday.performClick();
                }
            });

            viewHolder.rlTuesday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.cbTuesday.performClick();
                }
            });

            viewHolder.rlWednesday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.cbWednesday.performClick();
                }
            });

            viewHolder.rlThursday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.cbThursday.performClick();
                }
            });

            viewHolder.rlFriday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.cbFriday.performClick();
                }
            });

            viewHolder.rlSaturday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.cbSaturday.performClick();
                }
            });

            viewHolder.rlFriday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.cbFriday.performClick();
                }
            });

            // delete button specific operations
            viewHolder.ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects inserts or
                    // removals since binding. It is RecyclerView.NO_POSITION (-1) if the holder is
                    // no longer bound to an adapter position.
                    mListener.onSchedulerDeleteButtonPressed(scheduler, viewHolder.getAdapterPosition());
                }
            });

            // switch specific operations
            viewHolder.sSchedulerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only forwards the new state; nothing here changes the scheduler or the list.
                    mListener.onSchedulerIsEnabledStateSwitchToggled(scheduler, isChecked);
                }
            });

            // check box specific operations
            List<Integer> activeDays = scheduler.getDays();
            // setChecked fires any attached listener, and a recycled holder still carries
            // listeners bound to its previous scheduler. Clearing them first stops the restore
            // below from editing that other scheduler's days.
            viewHolder.cbMonday.setOnCheckedChangeListener(null);
            viewHolder.cbTuesday.setOnCheckedChangeListener(null);
            viewHolder.cbWednesday.setOnCheckedChangeListener(null);
            viewHolder.cbThursday.setOnCheckedChangeListener(null);
            viewHolder.cbFriday.setOnCheckedChangeListener(null);
            viewHolder.cbSaturday.setOnCheckedChangeListener(null);
            viewHolder.cbSunday.setOnCheckedChangeListener(null);
            viewHolder.cbMonday.setChecked(activeDays.contains(1)); // monday is day 1
            viewHolder.cbTuesday.setChecked(activeDays.contains(2)); // tuesday is day 2
            viewHolder.cbWednesday.setChecked(activeDays.contains(3)); // wednesday is day 3
            viewHolder.cbThursday.setChecked(activeDays.contains(4)); // thursday is day 4
            viewHolder.cbFriday.setChecked(activeDays.contains(5)); // friday is day 5
            viewHolder.cbSaturday.setChecked(activeDays.contains(6)); // saturday is day 6
            viewHolder.cbSunday.setChecked(activeDays.contains(7)); // sunday is day 7

            // Attached only after the restored states are set, so these fire only on later user
            // changes or on performClick from the day cells. Each passes its fixed day number, 1
            // for Monday through 7 for Sunday.
            viewHolder.cbMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheckedStateIntoArray(isChecked, scheduler, 1);
                }
            });
            viewHolder.cbTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheckedStateIntoArray(isChecked, scheduler, 2);
                }
            });
            viewHolder.cbWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheckedStateIntoArray(isChecked, scheduler, 3);
                }
            });
            viewHolder.cbThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheckedStateIntoArray(isChecked, scheduler, 4);
                }
            });
            viewHolder.cbFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheckedStateIntoArray(isChecked, scheduler, 5);
                }
            });
            viewHolder.cbSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheckedStateIntoArray(isChecked, scheduler, 6);
                }
            });
            viewHolder.cbSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheckedStateIntoArray(isChecked, scheduler, 7);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value from getType drives both onCreateViewHolder and onBindViewHolder, so it must
        // equal ListItem.TYPE_HEADER exactly for title rows.
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Produces a 24-hour "H:MM" string with unpadded hours, e.g. 785 gives 13 and 5, so "13:05".
     */
    private String getFormattedTimeFromMinutesInt(Integer minutes) {
        int hours = minutes / 60;
        int remainingMinutes = minutes % 60;
        String resultString = String.format("%d:%02d", hours, remainingMinutes);
        return resultString;
    }

    /**
     * The final false asks for a 12-hour picker preset to the given hour (0-23) and minute.
     * Confirming runs formatTimeAndSetIntoTextView, which updates both the text and the scheduler.
     * Dismissing the dialog without setting leaves both unchanged.
     */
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
     * Serves as both the display step and the save step. It converts 0-23 hours to 12-hour text
     * and writes the minutes-since-midnight value into from when aIsStart is true, otherwise into
     * to.
     */
    private void formatTimeAndSetIntoTextView(OPNetAPIRespScheduler aScheduler, int aHours, int aMinutes,
                                              TextView aTimePickerTextView, boolean aIsStart) {
        int formattedHours = aHours;
        int minutes = aMinutes;
        String period = "PM";
        // Hour 0 becomes 12 AM, 12 stays 12 PM, 13-23 lose 12 and become PM, and 1-11 stay AM. For
        // example, 0:15 gives "12:15 AM" and 12:00 gives "12:00 PM".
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
     * Builds a fresh list from the scheduler's days and replaces it via setDays, instead of
     * editing the list getDays returned. A day that is already present is never added twice, and
     * removing an absent day changes nothing. For example, [1,3] with 5 checked gives [1,3,5],
     * then unchecking 1 gives [3,5].
     */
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
                // indexOf returns an int position, so remove(int) removes that element. Passing
                // the int day itself would be taken as an index rather than as the value.
                updatedActiveDays.remove(updatedActiveDays.indexOf(aDay));
            }
        }
        aScheduler.setDays(updatedActiveDays);
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets state and listeners.
     */
    public static class SchedulerViewHolder extends RecyclerView.ViewHolder {
        View resultView;
        TextView tvStartTime;
        TextView tvEndTime;
        ImageView ibDelete;
        SwitchCompat sSchedulerToggle;
        RelativeLayout rlSunday;
        RelativeLayout rlMonday;
        RelativeLayout rlTuesday;
        RelativeLayout rlWednesday;
        RelativeLayout rlThursday;
        RelativeLayout rlFriday;
        RelativeLayout rlSaturday;

        CheckBox cbSunday;
        CheckBox cbMonday;
        CheckBox cbTuesday;
        CheckBox cbWednesday;
        CheckBox cbThursday;
        CheckBox cbFriday;
        CheckBox cbSaturday;

        public SchedulerViewHolder(View view) {
            super(view);
            resultView = view;
            tvStartTime = (TextView) resultView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) resultView.findViewById(R.id.tvEndTime);
            ibDelete = (ImageView) resultView.findViewById(R.id.ibDelete);
            sSchedulerToggle = (SwitchCompat) resultView.findViewById(R.id.switchSchedulerToggle);
            rlSunday = (RelativeLayout) resultView.findViewById(R.id.rlSunday);
            rlMonday = (RelativeLayout) resultView.findViewById(R.id.rlMonday);
            rlTuesday = (RelativeLayout) resultView.findViewById(R.id.rlTuesday);
            rlWednesday = (RelativeLayout) resultView.findViewById(R.id.rlWednesday);
            rlThursday = (RelativeLayout) resultView.findViewById(R.id.rlThursday);
            rlFriday = (RelativeLayout) resultView.findViewById(R.id.rlFriday);
            rlSaturday = (RelativeLayout) resultView.findViewById(R.id.rlSaturday);

            cbSunday = (CheckBox) resultView.findViewById(R.id.cbSunday);
            cbMonday = (CheckBox) resultView.findViewById(R.id.cbMonday);
            cbTuesday = (CheckBox) resultView.findViewById(R.id.cbTuesday);
            cbWednesday = (CheckBox) resultView.findViewById(R.id.cbWednesday);
            cbThursday = (CheckBox) resultView.findViewById(R.id.cbThursday);
            cbFriday = (CheckBox) resultView.findViewById(R.id.cbFriday);
            cbSaturday = (CheckBox) resultView.findViewById(R.id.cbSaturday);

            // Also stores each child on the root view keyed by its own id, so it can be fetched
            // later with getTag(id) on the root.
            resultView.setTag(R.id.tvStartTime, tvStartTime);
            resultView.setTag(R.id.tvEndTime, tvEndTime);
            resultView.setTag(R.id.cbSunday, cbSunday);
            resultView.setTag(R.id.cbMonday, cbMonday);
            resultView.setTag(R.id.cbTuesday, cbTuesday);
            resultView.setTag(R.id.cbWednesday, cbWednesday);
            resultView.setTag(R.id.cbThursday, cbThursday);
            resultView.setTag(R.id.cbFriday, cbFriday);
            resultView.setTag(R.id.cbSaturday, cbSaturday);
            resultView.setTag(R.id.rlSunday, rlSunday);
            resultView.setTag(R.id.rlMonday, rlMonday);
            resultView.setTag(R.id.rlTuesday, rlTuesday);
            resultView.setTag(R.id.rlWednesday, rlWednesday);
            resultView.setTag(R.id.rlThursday, rlThursday);
            resultView.setTag(R.id.rlFriday, rlFriday);
            resultView.setTag(R.id.rlSaturday, rlSaturday);
            resultView.setTag(R.id.ibDelete, ibDelete);
            resultView.setTag(R.id.switchSchedulerToggle, sSchedulerToggle);
        }
    }

    public static class TitleHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvEdit;
        private SwitchCompat switchState;

        /**
         * Holds the title text, the edit label and the group state switch of a header row.
         */
        public TitleHeaderViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvEdit = (TextView) view.findViewById(R.id.tvEdit);
            switchState = (SwitchCompat) view.findViewById(R.id.switchGroupState);
        }
    }
}
