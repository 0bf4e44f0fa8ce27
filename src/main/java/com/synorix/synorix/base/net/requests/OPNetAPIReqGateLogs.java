/*
 * Carries a query for Gson made of a list of phone numbers plus a start date and an end date. Each
 * date is split into separate day, month and year integers under snake_case keys such as
 * start_stamp_day. The constructor and setters only store values, so nothing checks that a date is
 * valid or that the start comes before the end.
 */
package com.synorix.synorix.base.net.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OPNetAPIReqGateLogs implements Serializable {

    /******************************************************************************************************************************************************
     * S T A T I C   S E C T I O N
     ****************************************************************************************************************************************************/
    private static final long serialVersionUID = 7218783447977514652L;

    /******************************************************************************************************************************************************
     * C L A S S   S E C T I O N
     ****************************************************************************************************************************************************/
    @SerializedName("phoneNumbers")
    @Expose
    private List<String> mPhoneNumbers;

    /**
     * The date parts are boxed Integers, so each one can be null and is then left out under Gson's
     * default settings. No range is enforced, so a day of 31 with a month of 2 is passed through
     * unchanged.
     */
    @SerializedName("start_stamp_day")
    @Expose
    private Integer startStampDay;

    @SerializedName("start_stamp_month")
    @Expose
    private Integer startStampMonth;

    @SerializedName("start_stamp_year")
    @Expose
    private Integer startStampYear;

    @SerializedName("end_stamp_day")
    @Expose
    private Integer endStampDay;

    @SerializedName("end_stamp_month")
    @Expose
    private Integer endStampMonth;

    @SerializedName("end_stamp_year")
    @Expose
    private Integer endStampYear;

    public OPNetAPIReqGateLogs() {}

    /**
     * Arguments run start day, month and year, then end day, month and year. Swapping a day and a
     * month, for example 3 and 12, gives a different date with no error. The phone list is stored
     * by reference, not copied.
     */
    public OPNetAPIReqGateLogs(List<String> phoneNumbers, Integer startStampDay, Integer startStampMonth, Integer startStampYear, Integer endStampDay, Integer endStampMonth, Integer endStampYear) {
        this.mPhoneNumbers = phoneNumbers;
        this.startStampDay = startStampDay;
        this.startStampMonth = startStampMonth;
        this.startStampYear = startStampYear;
        this.endStampDay = endStampDay;
        this.endStampMonth = endStampMonth;
        this.endStampYear = endStampYear;
    }

    public List<String> getPhoneNumbers() {
        return mPhoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.mPhoneNumbers = phoneNumbers;
    }

    public Integer getStartStampDay() {
        return startStampDay;
    }

    public void setStartStampDay(Integer startStampDay) {
        this.startStampDay = startStampDay;
    }

    public Integer getStartStampMonth() {
        return startStampMonth;
    }

    public void setStartStampMonth(Integer startStampMonth) {
        this.startStampMonth = startStampMonth;
    }

    public Integer getStartStampYear() {
        return startStampYear;
    }

    public void setStartStampYear(Integer startStampYear) {
        this.startStampYear = startStampYear;
    }

    public Integer getEndStampDay() {
        return endStampDay;
    }

    public void setEndStampDay(Integer endStampDay) {
        this.endStampDay = endStampDay;
    }

    public Integer getEndStampMonth() {
        return endStampMonth;
    }

    public void setEndStampMonth(Integer endStampMonth) {
        this.endStampMonth = endStampMonth;
    }

    public Integer getEndStampYear() {
        return endStampYear;
    }

    public void setEndStampYear(Integer endStampYear) {
        this.endStampYear = endStampYear;
    }
}
