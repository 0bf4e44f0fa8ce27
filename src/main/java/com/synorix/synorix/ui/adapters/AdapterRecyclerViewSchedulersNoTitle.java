/*
 * Binds a list of scheduler entries to RecyclerView rows and writes the user's edits back into
 * those same objects. Each entry holds a start and an end time as minutes since midnight, a list
 * of weekday numbers (1 Monday to 7 Sunday) and an enabled switch. Times are shown in 24-hour or
 * AM/PM form, following the device setting. A picked time passes through
 * formatTimeAndSetIntoTextView to handleDialogAndSettingDataIfNeeded, which stores it directly or,
 * when start would come after end, asks for confirmation first. Day checkboxes rebuild the entry's
 * day list, while delete and switch events go to the listener, and the mIsEditsMade flag records
 * whether any time or day edit happened.
 */
package com.synorix.synorix.ui.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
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
import com.synorix.synorix.ui.views.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecyclerViewSchedulersNoTitle extends RecyclerView.Adapter<AdapterRecyclerViewSchedulersNoTitle.SchedulerViewHolder> {
    /**
     * The caller's list is kept, not copied, so every time and day edit below changes the caller's
     * scheduler objects in place.
     */
    private final ArrayList<OPNetAPIRespScheduler> mItems;
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Stays 0 below Lollipop; only read behind the same version check, so the 0 is never applied
     * as a background.
     */
    private int mBackgroundResourceId;
    private final AdapterSchedulers.AdapterSchedulersListener mListener;
    /**
     * Set to true by any picked time or day toggle and never reset here; read through isEditsMade.
     */
    private boolean mIsEditsMade;

    public AdapterRecyclerViewSchedulersNoTitle(Context context, ArrayList<OPNetAPIRespScheduler> aItems,
                                                AdapterSchedulers.AdapterSchedulersListener listener) {
        super();
        mIsEditsMade = false;
        mLayoutInflater = LayoutInflater.from(context);
        mBackgroundResourceId = 0;
        mContext = context;
        mItems = aItems;
        mListener = listener;

        // Resolves the borderless selectable background once, so each created row reuses the
        // resource id instead of resolving the theme attribute per row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue outValue = new TypedValue();
            mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
            mBackgroundResourceId = outValue.resourceId;
        }
    }

    @Override
    public SchedulerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.lo_schedule_item, parent, false);
        SchedulerViewHolder holder = new SchedulerViewHolder(view);
        // Same version guard as the constructor, because mBackgroundResourceId is only a real
        // resource id on Lollipop and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.ibDelete.setBackgroundResource(mBackgroundResourceId);
            holder.rlSunday.setBackgroundResource(mBackgroundResourceId);
            holder.rlMonday.setBackgroundResource(mBackgroundResourceId);
            holder.rlTuesday.setBackgroundResource(mBackgroundResourceId);
            holder.rlWednesday.setBackgroundResource(mBackgroundResourceId);
            holder.rlThursday.setBackgroundResource(mBackgroundResourceId);
            holder.rlFriday.setBackgroundResource(mBackgroundResourceId);
            holder.rlSaturday.setBackgroundResource(mBackgroundResourceId);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final SchedulerViewHolder holder, int position) {
        final OPNetAPIRespScheduler scheduler = mItems.get(position);

        // The superscript marks entries whose start comes after their end, e.g. from 1320 (22:00)
        // and to 360 (06:00); the edit paths below show or hide it by the same rule.
        if (scheduler.getFrom() > scheduler.getTo()) {
            holder.tvSuperScript.setVisibility(View.VISIBLE);
        } else {
            holder.tvSuperScript.setVisibility(View.GONE);
        }

        Integer from = scheduler.getFrom();
        // Splits minutes since midnight into hour and minute, e.g. 570 gives 9 and 30; these feed
        // both the text and the picker.
        final int startHour = from / 60;
        final int startMinute = from % 60;

        //setting startTime text and onClickListener
        final boolean is24HourFormat = DateFormat.is24HourFormat(mContext);
        // The last argument false means display only: the text is set, with no validation and no
        // change to mIsEditsMade.
        formatTimeAndSetIntoTextView(is24HourFormat, scheduler, startHour, startMinute, holder.tvStartTime,
                holder.tvSuperScript, true, false);

        holder.tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the listener reports a save or delete in progress, the tap is ignored
                // silently, unlike the delete button, which reports it.
                if (!mListener.isSavingOrDeleting()) {
                    showTimePicker(scheduler, holder.tvStartTime, holder.tvSuperScript, startHour, startMinute, true);
                }
            }
        });

        //setting endTime text and onClickListener
        Integer to = scheduler.getTo();
        String formatedTimeFromMinutesInt = getFormattedTimeFromMinutesInt(to);
        holder.tvEndTime.setText(formatedTimeFromMinutesInt);

        final int endHour = to / 60;
        final int endMinute = to % 60;

        boolean is24HourFormatEnd = DateFormat.is24HourFormat(mContext);
        // Overwrites the end text with the same format used for the start time, so both fields
        // follow the device's 12/24-hour setting.
        formatTimeAndSetIntoTextView(is24HourFormatEnd, scheduler, endHour, endMinute, holder.tvEndTime,
                holder.tvSuperScript, false, false);

        holder.tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mListener.isSavingOrDeleting()) {
                    showTimePicker(scheduler, holder.tvEndTime, holder.tvSuperScript, endHour, endMinute, false);
                }
            }
        });

        //setting OnClickListeners for days of the week
        holder.rlSunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole day cell clicks its checkbox, so the checkbox's own listener
                // and its isSavingOrDeleting guard handle the change.
                holder.cbSunday.performClick();
            }
        });

        holder.rlMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbMonday.performClick();
            }
        });

        holder.rlTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbTuesday.performClick();
            }
        });

        holder.rlWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbWednesday.performClick();
            }
        });

        holder.rlThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbThursday.performClick();
            }
        });

        holder.rlFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbFriday.performClick();
            }
        });

        holder.rlSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbSaturday.performClick();
            }
        });

        holder.rlFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbFriday.performClick();
            }
        });

        holder.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mListener.isSavingOrDeleting()) {
                    // getAdapterPosition is read at click time, not the bound position, because
                    // earlier removals can shift this row's index after binding.
                    mListener.onSchedulerDeleteButtonPressed(scheduler, holder.getAdapterPosition());
                } else {
                    mListener.onTriedToEditDuringServerOperation();
                }
            }
        });

        //setting the enabled-state switch listener
        holder.sSchedulerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new switch state is handed straight to the listener; this adapter does not
                // store it on the scheduler.
                mListener.onSchedulerIsEnabledStateSwitchToggled(scheduler, isChecked);
            }
        });

        //seting checkboxes values
        List<Integer> days = scheduler.getDays();
        // A recycled holder still carries listeners bound to its previous entry. Without detaching
        // them first, the setChecked calls below would fire them and write day changes into the
        // wrong scheduler.
        holder.cbMonday.setOnCheckedChangeListener(null);
        holder.cbTuesday.setOnCheckedChangeListener(null);
        holder.cbWednesday.setOnCheckedChangeListener(null);
        holder.cbThursday.setOnCheckedChangeListener(null);
        holder.cbFriday.setOnCheckedChangeListener(null);
        holder.cbSaturday.setOnCheckedChangeListener(null);
        holder.cbSunday.setOnCheckedChangeListener(null);
        // A checkbox is checked when its number is in the entry's day list, so an empty list
        // leaves all seven unchecked.
        holder.cbMonday.setChecked(days.contains(1));
        holder.cbTuesday.setChecked(days.contains(2));
        holder.cbWednesday.setChecked(days.contains(3));
        holder.cbThursday.setChecked(days.contains(4));
        holder.cbFriday.setChecked(days.contains(5));
        holder.cbSaturday.setChecked(days.contains(6));
        holder.cbSunday.setChecked(days.contains(7));

        //setting checkboxes OnCheckedChangeListeners
        holder.cbMonday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes this listener itself so setCheckedStateIntoArray can detach and reattach
                // it when it has to revert the checkbox.
                setCheckedStateIntoArray(this, holder.cbMonday, isChecked, scheduler, 1);
            }
        });
        holder.cbTuesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckedStateIntoArray(this, holder.cbTuesday, isChecked, scheduler, 2);
            }
        });
        holder.cbWednesday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckedStateIntoArray(this, holder.cbWednesday, isChecked, scheduler, 3);
            }
        });
        holder.cbThursday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckedStateIntoArray(this, holder.cbThursday, isChecked, scheduler, 4);
            }
        });
        holder.cbFriday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckedStateIntoArray(this, holder.cbFriday, isChecked, scheduler, 5);
            }
        });
        holder.cbSaturday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckedStateIntoArray(this, holder.cbSaturday, isChecked, scheduler, 6);
            }
        });
        holder.cbSunday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setCheckedStateIntoArray(this, holder.cbSunday, isChecked, scheduler, 7);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per scheduler in the shared list.
        return mItems.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById
     * calls.
     */
    public static class SchedulerViewHolder extends RecyclerView.ViewHolder {

        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvSuperScript;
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

        public SchedulerViewHolder(View itemView) {
            super(itemView);

            tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView) itemView.findViewById(R.id.tvEndTime);
            tvSuperScript = (TextView) itemView.findViewById(R.id.tvSuperScript);
            ibDelete = (ImageView) itemView.findViewById(R.id.ibDelete);
            sSchedulerToggle = (SwitchCompat) itemView.findViewById(R.id.switchSchedulerToggle);

            rlSunday = (RelativeLayout) itemView.findViewById(R.id.rlSunday);
            rlMonday = (RelativeLayout) itemView.findViewById(R.id.rlMonday);
            rlTuesday = (RelativeLayout) itemView.findViewById(R.id.rlTuesday);
            rlWednesday = (RelativeLayout) itemView.findViewById(R.id.rlWednesday);
            rlThursday = (RelativeLayout) itemView.findViewById(R.id.rlThursday);
            rlFriday = (RelativeLayout) itemView.findViewById(R.id.rlFriday);
            rlSaturday = (RelativeLayout) itemView.findViewById(R.id.rlSaturday);

            cbSunday = (CheckBox) itemView.findViewById(R.id.cbSunday);
            cbMonday = (CheckBox) itemView.findViewById(R.id.cbMonday);
            cbTuesday = (CheckBox) itemView.findViewById(R.id.cbTuesday);
            cbWednesday = (CheckBox) itemView.findViewById(R.id.cbWednesday);
            cbThursday = (CheckBox) itemView.findViewById(R.id.cbThursday);
            cbFriday = (CheckBox) itemView.findViewById(R.id.cbFriday);
            cbSaturday = (CheckBox) itemView.findViewById(R.id.cbSaturday);

            // Each child view is also stored as a tag on the row, keyed by its own id, so it can
            // be read from the row View with getTag(id) without the holder.
            itemView.setTag(R.id.tvStartTime, tvStartTime);
            itemView.setTag(R.id.tvEndTime, tvEndTime);
            itemView.setTag(R.id.tvSuperScript, tvSuperScript);

            itemView.setTag(R.id.cbSunday, cbSunday);
            itemView.setTag(R.id.cbMonday, cbMonday);
            itemView.setTag(R.id.cbTuesday, cbTuesday);
            itemView.setTag(R.id.cbWednesday, cbWednesday);
            itemView.setTag(R.id.cbThursday, cbThursday);
            itemView.setTag(R.id.cbFriday, cbFriday);
            itemView.setTag(R.id.cbSaturday, cbSaturday);

            itemView.setTag(R.id.rlSunday, rlSunday);
            itemView.setTag(R.id.rlMonday, rlMonday);
            itemView.setTag(R.id.rlTuesday, rlTuesday);
            itemView.setTag(R.id.rlWednesday, rlWednesday);
            itemView.setTag(R.id.rlThursday, rlThursday);
            itemView.setTag(R.id.rlFriday, rlFriday);
            itemView.setTag(R.id.rlSaturday, rlSaturday);

            itemView.setTag(R.id.ibDelete, ibDelete);
            itemView.setTag(R.id.switchSchedulerToggle, sSchedulerToggle);
        }
    }

    /**
     * invoked to create a human-friendly time presentation of an scheduler object.
     *
     * @param aFrom represents the time as int in minutes
     * @return the time as hours and two-digit minutes, i.e. "2:30"
     */
    private String getFormattedTimeFromMinutesInt(Integer aFrom) {
        // Example: 150 gives 2 and 30, returned as "2:30"; the hour is not zero-padded, unlike the
        // "%02d:%02d" form used for 24-hour display.
        int startHour = aFrom / 60;
        int startMinute = aFrom % 60;
        return String.format("%d:%02d", startHour, startMinute);
    }

    private void showTimePicker(final OPNetAPIRespScheduler aScheduler, final TextView aTimePickerTextView, final TextView aTvSuperScript,
                                int aHour, int aMinute, final boolean aIsStart) {
        // The picker opens at the value stored on the scheduler now, so reopening it after an
        // accepted edit starts from the new time rather than the time captured at bind.
        int from;
        if (aIsStart) {
            from = aScheduler.getFrom();
        } else {
            from = aScheduler.getTo();
        }

        final int startHour = from / 60;
        final int startMinute = from % 60;
        TimePickerDialog timePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int aHour, int aMinute) {
                // Passes true for aIsMakingEdits, so a picked time is validated against the other
                // end of the range before it is stored and shown.
                formatTimeAndSetIntoTextView(DateFormat.is24HourFormat(mContext), aScheduler, aHour, aMinute, aTimePickerTextView,
                        aTvSuperScript, aIsStart, true);
            }
        }, startHour, startMinute, DateFormat.is24HourFormat(mContext));
        timePicker.show();
    }

    private void formatTimeAndSetIntoTextView(boolean aIs24HourFormat, OPNetAPIRespScheduler aScheduler, int aHour, int aMinute,
                                              TextView aTimePickerTextView, TextView aSuperScript, boolean aIsStart, boolean aIsMakingEdits) {
        String formatedTime;
        int totalMinutesOfTheDay;

        if (aIs24HourFormat) {
            // Example: hour 23 and minute 30 give 1410 minutes and the text "23:30".
            totalMinutesOfTheDay = (aHour * 60) + aMinute;
            formatedTime = String.format("%02d:%02d", aHour, aMinute);
            if (aIsMakingEdits) {
                // The flag is set before validation, so it stays true even if the confirmation
                // dialog later leaves the scheduler unchanged.
                mIsEditsMade = true;
                handleDialogAndSettingDataIfNeeded(aScheduler, aTimePickerTextView, aSuperScript, aIsStart, totalMinutesOfTheDay, formatedTime);
            } else {
                aTimePickerTextView.setText(formatedTime);
            }
        } else {
            String amOrPm;
            int hour = aHour;
            int minute = aMinute;
            // Maps hours 0 to 23 onto a 12-hour clock: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23
            // lose 12 and become PM, and 1 to 11 stay AM.
            if (hour == 0) {
                hour += 12;
                amOrPm = "AM";
            } else if (hour == 12) {
                amOrPm = "PM";
            } else if (hour > 12) {
                hour -= 12;
                amOrPm = "PM";
            } else {
                amOrPm = "AM";
            }


            //granularity changed to suit 24-hour
            if (amOrPm.equals("AM")) {
                // Converts back to minutes since midnight from the 12-hour values. For example,
                // picker 0:05 becomes 12 AM, giving (12 % 12) * 60 + 5 = 5. Picker 13:45 becomes 1
                // PM, giving (1 + 12) * 60 + 45 = 825.
                totalMinutesOfTheDay = ((hour % 12) * 60) + minute; //12 AM is hour 0 of the day
            } else {
                if (hour == 12) {
                    totalMinutesOfTheDay = (hour * 60) + minute; //12 PM is hour 12 of the day
                } else {
                    totalMinutesOfTheDay = ((hour + 12) * 60) + minute;
                }
            }

            // Example: hour 1, minute 45, PM gives "01:45 PM"; the hour is zero-padded here.
            formatedTime = String.format("%02d:%02d %s", hour, minute, amOrPm);

            if (aIsMakingEdits) {
                mIsEditsMade = true;
                handleDialogAndSettingDataIfNeeded(aScheduler, aTimePickerTextView, aSuperScript, aIsStart, totalMinutesOfTheDay, formatedTime);
            } else {
                aTimePickerTextView.setText(formatedTime);
            }
        }
    }

    private void handleDialogAndSettingDataIfNeeded(final OPNetAPIRespScheduler aScheduler, final TextView aTimePickerTextView,
                                                    final TextView aTvSuperScript, final boolean aIsStart, final int aNewTime, final String aFormatedTime) {
        // A start equal to the end is accepted; only a start later than the end asks for
        // confirmation, e.g. end 600 with a new start of 660.
        if (aIsStart) {
            if (aNewTime > aScheduler.getTo()) {
                //just show dialog saying from time cannot be larger then to time
                showToSmallerThenFromVerificationDialog(aIsStart, aScheduler, aNewTime, aTvSuperScript,
                        aTimePickerTextView, aFormatedTime);
            } else {
                // Reaching this branch means start is not after end, so the entry no longer
                // matches the superscript rule from bind and the marker is hidden.
                aTvSuperScript.setVisibility(View.GONE);
                aTimePickerTextView.setText(aFormatedTime);
                //update the item in List
                aScheduler.setFrom(aNewTime);
            }
        } else {
            // Mirrors the start case: an end earlier than the stored start needs confirmation, and
            // an equal end is stored directly.
            if (aScheduler.getFrom() > aNewTime) {
                showToSmallerThenFromVerificationDialog(aIsStart, aScheduler, aNewTime, aTvSuperScript,
                        aTimePickerTextView, aFormatedTime);
            } else {
                aScheduler.setTo(aNewTime);
                aTvSuperScript.setVisibility(View.GONE);
                aTimePickerTextView.setText(aFormatedTime);
            }
        }
    }

    private void showToSmallerThenFromVerificationDialog(final boolean aIsStart, final OPNetAPIRespScheduler aScheduler, final int aNewTime, final TextView aTvSuperScript,
                                                         final TextView aTimePickerTextView, final String aFormatedTime) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage(mContext.getString(R.string.error_message_to_smaller_then_from_validation));
        // This method changes the scheduler only inside the positive-button handler. Confirming
        // stores the inverted range and shows the superscript, matching the from > to rule used at
        // bind.
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aIsStart) {
                    aScheduler.setFrom(aNewTime);
                } else {
                    aScheduler.setTo(aNewTime);
                }

                aTimePickerTextView.setText(aFormatedTime);
                aTvSuperScript.setVisibility(View.VISIBLE);
            }
        }, mContext.getString(R.string.yes_camelCase));
        dialog.show();
    }

    private void setCheckedStateIntoArray(CompoundButton.OnCheckedChangeListener aListener, CheckBox aCb, boolean isChecked,
                                          OPNetAPIRespScheduler aScheduler, int aDayInt) {
        // During a server operation the day list is left untouched, and the checkbox is put back
        // to its previous state below.
        if (!mListener.isSavingOrDeleting()) {
            List<Integer> days = aScheduler.getDays();
            // A new list is built from the current days and then set, rather than changing the
            // list returned by getDays in place.
            List<Integer> newList = new ArrayList<>();
            newList.addAll(days);
            if (isChecked) {
                // The contains check keeps each day number at most once, even if the same check
                // event arrives twice.
                if (!newList.contains(aDayInt)) {
                    newList.add(aDayInt);
                }
            } else {
                if (newList.contains(aDayInt)) {
                    // Removes by index found with indexOf, because remove with an int argument
                    // would treat the day number as an index. For example, with days [1, 5],
                    // remove(5) would be out of range instead of removing Friday.
                    newList.remove(newList.indexOf(aDayInt));
                }
            }
            //updating scheduler object
            aScheduler.setDays(newList);
            mIsEditsMade = true;
        } else {
            mListener.onTriedToEditDuringServerOperation();
            // The listener is detached while the checkbox is flipped back, so the revert does not
            // re-enter this method; the same listener is then reattached.
            aCb.setOnCheckedChangeListener(null);
            aCb.setChecked(!isChecked);
            aCb.setOnCheckedChangeListener(aListener);
        }
    }

    /**
     * True once any time has been picked or any day toggled through this adapter, including picks
     * that were not confirmed in the dialog.
     */
    public boolean isEditsMade() {
        return mIsEditsMade;
    }
}
