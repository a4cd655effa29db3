// Small stand-in for TimePickerView of the Android-PickerView library (com.bigkoo.pickerview), which
// no registry here serves. Only what the app calls: a platform dialog with a date picker limited to
// the setRange years and an hour picker (0-23, wrapping when cyclic); OK hands the chosen day at that
// hour (minutes 0) to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type { ALL }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private int startYear, endYear;
    private Date time = new Date();
    private boolean cyclic, cancelable = true;
    private OnTimeSelectListener listener;

    /**
     * The type is ignored in this stub: it always offers only a day and an hour, and OK sets
     * minutes to 0. The library's ALL type also shows a minute wheel.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time = date;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Holo gives the DatePicker its spinner form, which leaves room for the hour picker.
        Context themed = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        final DatePicker datePicker = new DatePicker(themed);
        final NumberPicker hourPicker = new NumberPicker(themed);
        Calendar c = Calendar.getInstance();
        if (endYear >= startYear && startYear > 0) {
            c.clear();
            c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
            datePicker.setMaxDate(c.getTimeInMillis());
            c.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
            datePicker.setMinDate(c.getTimeInMillis());
        }
        c.setTime(time);
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(c.get(Calendar.HOUR_OF_DAY));
        hourPicker.setWrapSelectorWheel(cyclic);

        LinearLayout layout = new LinearLayout(themed);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(datePicker);
        layout.addView(hourPicker);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                hourPicker.getValue(), 0, 0);
                        time = picked.getTime();
                        if (listener != null) listener.onTimeSelect(time);
                    }
                })
                .show();
    }
}
