/*
 * Turns an epoch-millisecond timestamp into a localized "time ago" phrase from string resources.
 * It picks a unit by fixed thresholds and wraps the phrase in an optional prefix and suffix.
 */
package com.utils;

import android.content.Context;
import android.content.res.Resources;

import com.welritia.sueca.R;

import java.util.Date;

public class TimeAgoFormatter
{
    protected Context context;

    public TimeAgoFormatter(Context c)
    {
        this.context = c;
    }


    public String formatTimeAgo(long time){
        Date now = new Date();
        long nowDate = now.getTime();
        long dateDiff = nowDate - time;

        Resources res = this.context.getResources();

        String prefix = res.getString(R.string.time_ago_prefix);
        String suffix = res.getString(R.string.time_ago_suffix);

        // Math.abs(dateDiff) / 1000 is long division, so seconds holds whole seconds. A time in
        // the future is forced to 0 and reads as the seconds phrase.
        double seconds = Math.abs(dateDiff) / 1000;
        if (dateDiff<0)
            seconds = 0;
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        double years = days / 365;

        String words;
        // Each threshold moves to the next unit early. For 100 minutes ago, seconds is 6000,
        // minutes 100 and hours 1.67; minutes < 90 fails, so the hours branch is taken and rounds
        // to 2.
        if(seconds < 45){
            words = res.getString(R.string.time_ago_seconds, Math.round(seconds));
        }else if(seconds < 90){
            words = res.getString(R.string.time_ago_minute, 1);
        }else if(minutes < 45){
            words = res.getString(R.string.time_ago_minutes, Math.round(minutes));
        }else if(minutes < 90){
            words = res.getString(R.string.time_ago_hour, 1);
        }else if(hours < 24){
            words = res.getString(R.string.time_ago_hours, Math.round(hours));
        }else if(hours < 42){
            words = res.getString(R.string.time_ago_day, 1);
        }else if(days < 30){
            words = res.getString(R.string.time_ago_days, Math.round(days));
        }else if(days < 45){
            words = res.getString(R.string.time_ago_month, 1);
        }else if(days < 365){
            // Months count as 30 days, so 200 days gives round(6.67) = 7.
            words = res.getString(R.string.time_ago_months, Math.round(days / 30));
        }else{
            if(years < 1.5){
                words = res.getString(R.string.time_ago_year, 1);
            }else{
                words = res.getString(R.string.time_ago_years, Math.round(years));
            }
        }

        StringBuilder sb = new StringBuilder();

        // Prefix and suffix are added with a separating space only when non-empty, and trim
        // removes spaces at the edges.
        if(prefix != null && prefix.length() > 0){
            sb.append(prefix).append(" ");
        }
        sb.append(words);

        if(suffix != null && suffix.length() > 0){
             sb.append(" ").append(suffix);
        }

        return sb.toString().trim();
    }

}
