/*
 * Keeps per-install user facts in the UserInfo preferences file: first-launch time, whether the
 * rating prompt was shown, a reward-watch count, and the last launch date with a launch counter.
 * Constructing the class stamps the first-launch time when none is stored, so day counts are
 * measured from the first construction.
 */
package com.albelio.backgrounds.parallax.data.datasources

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.albelio.backgrounds.parallax.data.base.DataSource

import java.util.Calendar
import java.util.concurrent.TimeUnit

class UserInfoDataSource(context: Context) : DataSource {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * A stored 0 means unset, so the timestamp is written only on the first construction and is
     * never overwritten later.
     */
    init {
        if(sharedPreferences.getLong(PREF_KEY_FIRST_LAUNCH,0) == 0L){
            sharedPreferences.edit {
                putLong(PREF_KEY_FIRST_LAUNCH, System.currentTimeMillis())
            }
        }
    }

    fun isShownRate() = sharedPreferences.getBoolean(PREF_KEY_IS_SHOWN_RATE, false)

    fun setShownRate(value: Boolean) = sharedPreferences.edit {
        putBoolean(PREF_KEY_IS_SHOWN_RATE, value)
    }

    /**
     * Gives whole days, truncated, so 36 hours elapsed gives 1 and anything under 24 hours gives
     * 0.
     */
    fun getDaysFromFirstLaunch(): Long {
        val millisecondsFromFirstLaunch = System.currentTimeMillis() -
                sharedPreferences.getLong(PREF_KEY_FIRST_LAUNCH, 0L)
        return TimeUnit.DAYS.convert(millisecondsFromFirstLaunch, TimeUnit.MILLISECONDS)
    }

    /**
     * The stored count defaults to 0, so the first call stores 1.
     */
    fun increaseRewardWatched(){
        sharedPreferences.edit {
            putLong(PREF_KEY_REWARD_WATCHED, getRewardWatched()+1L)
        }
    }

    /**
     * Returns true when no launch is recorded or when the stored date falls on an earlier calendar
     * day in the default time zone. For example, yesterday at 23:59 gives true and earlier today
     * gives false. Comparing the year first covers New Year, when DAY_OF_YEAR starts again at 1.
     */
    fun isLaunchAppDatePassed() : Boolean {
        val appLastLaunchDate = sharedPreferences.getLong(PREF_KEY_APP_LAUNCHED, 0)
        return if (appLastLaunchDate==0L) true
        else {
            val calendarApp = Calendar.getInstance().also { it.timeInMillis = appLastLaunchDate }
            val calendarCurrent = Calendar.getInstance()
            val yearApp = calendarApp.get(Calendar.YEAR)
            val yearCurrent = calendarCurrent.get(Calendar.YEAR)
            yearApp < yearCurrent ||
                (yearApp == yearCurrent &&
                    calendarApp.get(Calendar.DAY_OF_YEAR) < calendarCurrent.get(Calendar.DAY_OF_YEAR))
        }
    }

    /**
     * Bumps the launch counter and stores millis in one edit, so passing the current time makes
     * isLaunchAppDatePassed return false for the rest of that day.
     */
    fun writeLaunchAppDate(millis:Long) = sharedPreferences.edit {
        putInt(PREF_KEY_APP_LAUNCHED_COUNT, getCountLaunchAppDate()+1)
        putLong(PREF_KEY_APP_LAUNCHED, millis)
    }

    fun getCountLaunchAppDate() = sharedPreferences.getInt(PREF_KEY_APP_LAUNCHED_COUNT,0)

    fun getRewardWatched() = sharedPreferences.getLong(PREF_KEY_REWARD_WATCHED, 0)

    companion object {
        const val PREF_FILE_NAME = "UserInfo"
        const val PREF_KEY_FIRST_LAUNCH = "FIRST_LAUNCH"
        const val PREF_KEY_IS_SHOWN_RATE = "IS_SHOWN_RATE"
        const val PREF_KEY_REWARD_WATCHED = "REWARD_WATCHED"
        const val PREF_KEY_APP_LAUNCHED = "APP_LAUNCHED"
        const val PREF_KEY_APP_LAUNCHED_COUNT = "APP_LAUNCHED_COUNT"
    }
}
