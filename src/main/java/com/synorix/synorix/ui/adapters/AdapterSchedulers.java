package com.synorix.synorix.ui.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler;
import com.synorix.synorix.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of schedulers. Each row shows the start and end times, the seven day
 * checkboxes, an enabled switch and a delete button. Edits to times and days are written straight
 * into the scheduler objects of the list.
 */
public class AdapterSchedulers extends BaseAdapter {

    private static final String TAG = "AdapterSchedulers";

    protected Context mContext;
    private List<OPNetAPIRespScheduler> mSchedulersArrayList;
    private LayoutInflater mLayoutInflater;
    private int mBackgroundResourceId = 0;
    private final AdapterSchedulersListener mListener;

    /**
     * The listener is final and is called from the delete button and the enabled switch of every
     * row.
     */
    public AdapterSchedulers(Context aContext, List<OPNetAPIRespScheduler> aDeviceList,
                             AdapterSchedulersListener aListener) {
        // The caller's list is kept by reference, not copied. Changes made to it appear in the
        // list once the adapter is told to refresh.
        mSchedulersArrayList = aDeviceList;
        mContext = aContext;
        mListener = aListener;
        mLayoutInflater = LayoutInflater.from(mContext);

        // The borderless ripple is resolved only on Lollipop and above. Below that
        // mBackgroundResourceId stays 0 and is never applied, because its use in getView has the
        // same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue mTypedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(
                    android.R.attr.selectableItemBackgroundBorderless, mTypedValue, true);
            mBackgroundResourceId = mTypedValue.resourceId;
        }
    }

    /**
     * Count of items in adapter
     *
     * @return scheduler count
     */
    @Override
    public int getCount() {
        return mSchedulersArrayList.size();
    }

    /**
     * Getting one item in adapter
     *
     * @param i item position
     * @return this item
     */
    @Override
    public Object getItem(int i) {
        return mSchedulersArrayList.get(i);
    }

    /**
     * Getting item Id
     *
     * @param i item position
     * @return always 0
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Getting view object of item in list
     *
     * @param i         view item position
     * @param view      view to reuse, or null
     * @param viewGroup viewGroup
     * @return view of this item
     */
    @NonNull
    @Override
    public View getView(final int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        //Create view if view not created already(!)
        TextView scheduleStartTime;
        TextView scheduleEndTime;
        ImageView deleteButton;
        SwitchCompat scheduleIsEnabledStateSwitch;
        RelativeLayout rlSunday, rlMonday, rlTuesday, rlWednesday, rlThursday, rlFriday, rlSaturday;
        CheckBox cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday;

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.lo_schedule_item, viewGroup, false);

            //Initialize views objects  from xml
            scheduleStartTime = (TextView) view.findViewById(R.id.tvStartTime);
            scheduleEndTime = (TextView) view.findViewById(R.id.tvEndTime);
            deleteButton = (ImageView) view.findViewById(R.id.ibDelete);
            scheduleIsEnabledStateSwitch =
                    (SwitchCompat) view.findViewById(R.id.switchSchedulerToggle);
            rlSunday = (RelativeLayout) view.findViewById(R.id.rlSunday);
            rlMonday = (RelativeLayout) view.findViewById(R.id.rlMonday);
            rlTuesday = (RelativeLayout) view.findViewById(R.id.rlTuesday);
            rlWednesday = (RelativeLayout) view.findViewById(R.id.rlWednesday);
            rlThursday = (RelativeLayout) view.findViewById(R.id.rlThursday);
            rlFriday = (RelativeLayout) view.findViewById(R.id.rlFriday);
            rlSaturday = (RelativeLayout) view.findViewById(R.id.rlSaturday);
            cbSunday = (CheckBox) view.findViewById(R.id.cbSunday);
            cbMonday = (CheckBox) view.findViewById(R.id.cbMonday);
            cbTuesday = (CheckBox) view.findViewById(R.id.cbTuesday);
            cbWednesday = (CheckBox) view.findViewById(R.id.cbWednesday);
            cbThursday = (CheckBox) view.findViewById(R.id.cbThursday);
            cbFriday = (CheckBox) view.findViewById(R.id.cbFriday);
            cbSaturday = (CheckBox) view.findViewById(R.id.cbSaturday);

            // Backgrounds are set only when the row is inflated. A reused row keeps the ones it
            // already has.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //set button style to show ripple animation
                deleteButton.setBackgroundResource(mBackgroundResourceId);

                rlSunday.setBackgroundResource(mBackgroundResourceId);
                rlMonday.setBackgroundResource(mBackgroundResourceId);
                rlTuesday.setBackgroundResource(mBackgroundResourceId);
                rlWednesday.setBackgroundResource(mBackgroundResourceId);
                rlThursday.setBackgroundResource(mBackgroundResourceId);
                rlFriday.setBackgroundResource(mBackgroundResourceId);
                rlSaturday.setBackgroundResource(mBackgroundResourceId);
            }

            //These tags using during view creating to not call findViewById at all time
            view.setTag(R.id.tvStartTime, scheduleStartTime);
            view.setTag(R.id.tvEndTime, scheduleEndTime);

            view.setTag(R.id.cbSunday, cbSunday);
            view.setTag(R.id.cbMonday, cbMonday);
            view.setTag(R.id.cbTuesday, cbTuesday);
            view.setTag(R.id.cbWednesday, cbWednesday);
            view.setTag(R.id.cbThursday, cbThursday);
            view.setTag(R.id.cbFriday, cbFriday);
            view.setTag(R.id.cbSaturday, cbSaturday);

            view.setTag(R.id.rlSunday, rlSunday);
            view.setTag(R.id.rlMonday, rlMonday);
            view.setTag(R.id.rlTuesday, rlTuesday);
            view.setTag(R.id.rlWednesday, rlWednesday);
            view.setTag(R.id.rlThursday, rlThursday);
            view.setTag(R.id.rlFriday, rlFriday);
            view.setTag(R.id.rlSaturday, rlSaturday);

            view.setTag(R.id.ibDelete, deleteButton);
            view.setTag(R.id.switchSchedulerToggle, scheduleIsEnabledStateSwitch);
        } else {
            //Take views stored in tags on view reuse
            scheduleStartTime = (TextView) view.getTag(R.id.tvStartTime);
            scheduleEndTime = (TextView) view.getTag(R.id.tvEndTime);

            cbSunday = (CheckBox) view.getTag(R.id.cbSunday);
            cbMonday = (CheckBox) view.getTag(R.id.cbMonday);
            cbTuesday = (CheckBox) view.getTag(R.id.cbTuesday);
            cbWednesday = (CheckBox) view.getTag(R.id.cbWednesday);
            cbThursday = (CheckBox) view.getTag(R.id.cbThursday);
            cbFriday = (CheckBox) view.getTag(R.id.cbFriday);
            cbSaturday = (CheckBox) view.getTag(R.id.cbSaturday);

            rlSunday = (RelativeLayout) view.getTag(R.id.rlSunday);
            rlMonday = (RelativeLayout) view.getTag(R.id.rlMonday);
            rlTuesday = (RelativeLayout) view.getTag(R.id.rlTuesday);
            rlWednesday = (RelativeLayout) view.getTag(R.id.rlWednesday);
            rlThursday = (RelativeLayout) view.getTag(R.id.rlThursday);
            rlFriday = (RelativeLayout) view.getTag(R.id.rlFriday);
            rlSaturday = (RelativeLayout) view.getTag(R.id.rlSaturday);

            deleteButton = (ImageView) view.getTag(R.id.ibDelete);
            scheduleIsEnabledStateSwitch =
                    (SwitchCompat) view.getTag(R.id.switchSchedulerToggle);
        }

        // Every listener below captures this scheduler, so edits from the row go to the item at
        // position i as of this bind.
        final OPNetAPIRespScheduler scheduler = mSchedulersArrayList.get(i);

        //Show and parse  datetime
        Integer calendarStart = scheduler.getFrom();
        // From and to are minutes since midnight. For example, 615 gives 10 hours and 15 minutes.
        // A null value fails on unboxing.
        final int startHours = calendarStart / 60;
        final int startMinutes = calendarStart % 60;
        // Besides setting the text, this writes hours * 60 + minutes back through setFrom. For
        // non-negative values that equals the value just read, so binding leaves it as it was.
        formatTimeAndSetIntoTextView(scheduler, startHours, startMinutes, scheduleStartTime, true);
        scheduleStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picker opens at the start time currently stored in the scheduler.
                int currentStart = scheduler.getFrom();
                showTimePicker(scheduler, scheduleStartTime, currentStart / 60,
                        currentStart % 60, true);
            }
        });

        Integer calendarEnd = scheduler.getTo();
        scheduleEndTime.setText(getFormattedTimeFromMinutesInt(calendarEnd));

        final int endHours = calendarEnd / 60;
        final int endMinutes = calendarEnd % 60;

        formatTimeAndSetIntoTextView(scheduler, endHours, endMinutes, scheduleEndTime, false);

        scheduleEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picker opens at the end time currently stored in the scheduler.
                int currentEnd = scheduler.getTo();
                showTimePicker(scheduler, scheduleEndTime, currentEnd / 60,
                        currentEnd % 60, false);
            }
        });

        //When user click on row - emulate checkBox click
        rlSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cbSunday.performClick();
            }
        });

        rlMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cbMonday.performClick();
            }
        });

        rlTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cbTuesday.performClick();
            }
        });

        rlWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cbWednesday.performClick();
            }
        });

        rlThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cbThursday.performClick();
            }
        });

        rlFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cbFriday.performClick();
            }
        });

        rlSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cbSaturday.performClick();
            }
        });

        rlFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cbFriday.performClick();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mListener.onSchedulerDeleteButtonPressed(scheduler, 0);
            }
        });

        // Setting a new listener replaces the one from an earlier bind, so toggles report the
        // scheduler of the current position.
        scheduleIsEnabledStateSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton compoundButton,
                                                 final boolean b) {
                        mListener.onSchedulerIsEnabledStateSwitchToggled(scheduler, b);
                    }
                }
        );

        //Detach listeners of a reused view so they do not write into the previous scheduler
        cbMonday.setOnCheckedChangeListener(null);
        cbTuesday.setOnCheckedChangeListener(null);
        cbWednesday.setOnCheckedChangeListener(null);
        cbThursday.setOnCheckedChangeListener(null);
        cbFriday.setOnCheckedChangeListener(null);
        cbSaturday.setOnCheckedChangeListener(null);
        cbSunday.setOnCheckedChangeListener(null);

        List<Integer> schedulerDays = scheduler.getDays();
        // Days are numbered 1 for Monday through 7 for Sunday. Any other value in the list is kept
        // but not shown by a checkbox.
        cbMonday.setChecked(schedulerDays.contains(1));
        cbTuesday.setChecked(schedulerDays.contains(2));
        cbWednesday.setChecked(schedulerDays.contains(3));
        cbThursday.setChecked(schedulerDays.contains(4));
        cbFriday.setChecked(schedulerDays.contains(5));
        cbSaturday.setChecked(schedulerDays.contains(6));
        cbSunday.setChecked(schedulerDays.contains(7));

        cbMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
               setCheckedStateIntoArray(b, scheduler, 1);
            }
        });

        cbTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                setCheckedStateIntoArray(b, scheduler, 2);
            }
        });

        cbWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                setCheckedStateIntoArray(b, scheduler, 3);
            }
        });

        cbThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                setCheckedStateIntoArray(b, scheduler, 4);
            }
        });

        cbFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                setCheckedStateIntoArray(b, scheduler, 5);
            }
        });

        cbSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                setCheckedStateIntoArray(b, scheduler, 6);
            }
        });

        cbSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                setCheckedStateIntoArray(b, scheduler, 7);
            }
        });

        return view;

    }

    /**
     * Set day status into array, and update value in scheduler item
     * @param dayIsChecked is checked?
     * @param aScheduler scheduler item to write into
     * @param day number of day
     */
    private void setCheckedStateIntoArray(final boolean dayIsChecked,
                                          final OPNetAPIRespScheduler aScheduler,
                                          final int day) {
        List<Integer> sD = aScheduler.getDays();

        // Changes go into a copy, and a new list is handed to setDays. The list returned by
        // getDays is never modified in place by this method.
        List<Integer> schedulerData = new ArrayList<>();
        schedulerData.addAll(sD);

        if (dayIsChecked) {
            // The contains check keeps a day from being added twice when a checkbox reports the
            // state it already has.
            if (!schedulerData.contains(day)) {
                schedulerData.add(day);
            }
        } else {
            if (schedulerData.contains(day)) {
                // The argument is the int returned by indexOf, so List.remove(int) removes by
                // position. Passing day itself would also pick remove(int) and delete whatever
                // sits at index day, not the value.
                schedulerData.remove(schedulerData.indexOf(day));
            }
        }
        // Every change replaces the whole days list of the scheduler, with no sorting. A newly
        // checked day goes to the end.
        aScheduler.setDays(schedulerData);
    }

    /**
     * Format minutesInt as hours and minutes and return as string
     *
     * @param minutesInt minutes as integer
     * @return string value of formatted time, like 3:15
     */
    private String getFormattedTimeFromMinutesInt(Integer minutesInt) {
        // This gives 24-hour text with no AM/PM. For example, 195 becomes "3:15" and 805 becomes
        // "13:25".
        int hours = minutesInt / 60; //since both are ints, you get an int
        int minutes = minutesInt % 60;
        return String.format("%d:%02d", hours, minutes);
    }

    /**
     * Show timePicker dialog from click method
     *
     * @param aScheduler           on this instance of schedule
     * @param timePickerTextView   and this text view
     * @param hours                using these hours
     * @param minutes              and minutes
     * @param aIsStart             from click start text view? not from click end text view?
     */
    private void showTimePicker(final OPNetAPIRespScheduler aScheduler,
                                final TextView timePickerTextView,
                                final int hours,
                                final int minutes,
                                final boolean aIsStart) {

        //show time picker with the given hours and minutes
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
                new TimePickerDialog.OnTimeSetListener() {
                    // The selected hour and minute are formatted into the same text view and saved
                    // as start or end according to aIsStart.
                    @Override
                    public void onTimeSet(final TimePicker timePicker, final int hours,
                                          final int minutes) {
                        formatTimeAndSetIntoTextView(aScheduler, hours,
                                minutes, timePickerTextView, aIsStart);
                    }
                }, hours, minutes, false);
        timePickerDialog.show();
    }

    /**
     * Parse time from TimePicker view and reformat them for show human readable in text view
     *
     * @param scheduler         parse time for this scheduler
     * @param hours             using this hours
     * @param minutes           and this minutes
     * @param timePickerTextView and set into this text view
     * @param aIsStart          is send time into start field?
     */
    private void formatTimeAndSetIntoTextView(
            final OPNetAPIRespScheduler scheduler,
            final int hours,
            final int minutes,
            final TextView timePickerTextView,
            final boolean aIsStart) {
        String aString;
        int actualHours = hours;
        String AM_PM;

        // This converts to 12-hour form. 0 becomes 12 AM, 12 stays as 12 PM, 13 to 23 become 1 to
        // 11 PM, and 1 to 11 stay AM.
        if (actualHours == 0) {
            actualHours += 12;
            AM_PM = "AM";
        } else if (actualHours == 12) {
            AM_PM = "PM";
        } else if (actualHours > 12) {
            actualHours -= 12;
            AM_PM = "PM";
        } else {
            AM_PM = "AM";
        }
        aString = String.format("%d:%02d %s", actualHours, minutes, AM_PM);
        if (AM_PM.equals("AM")) {

        } else {
        }

        //Stored value keeps the 24 hours time in minutes
        Integer dayInMinutes;
        if (aIsStart) {
            // The stored value uses the 24-hour hours argument, not actualHours. For example,
            // 13:05 is stored as 785 while the text shows 1:05 PM.
            dayInMinutes = hours * 60 + minutes;
            scheduler.setFrom(dayInMinutes);
        } else {
            dayInMinutes = hours * 60 + minutes;
            scheduler.setTo(dayInMinutes);
        }

        timePickerTextView.setText(aString);
    }

    /**
     * Listener for actions on scheduler rows
     */
    public interface AdapterSchedulersListener {
        /**
         * Method called when user tap on delete button
         */
        void onSchedulerDeleteButtonPressed(final OPNetAPIRespScheduler schedulerToDelete,
                                            final int schedulerIndex);

        /**
         * Method called when user switch scheduler isEnabledState
         */
        void onSchedulerIsEnabledStateSwitchToggled(final OPNetAPIRespScheduler scheduler,
                                                    final boolean newIsEnabledState);

        /**
         * Method called when user tries to edit scheduler
         * while save or delete action in progress
         */
        void onTriedToEditDuringServerOperation();

        /**
         * Method called when all schedulers are removed
         */
        void onRemovedAllSchedulers();

        /**
         * Return bool value, see whether is any save or delete operation (waiting for server
         * response) in progress
         *
         * @return is save/ delete operation in progress?
         */
        boolean isSavingOrDeleting();
    }
}
