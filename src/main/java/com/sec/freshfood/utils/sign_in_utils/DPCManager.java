package com.sec.freshfood.utils.sign_in_utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the day grid of a month for the DatePicker and remembers which days are decorated
 * (signed in). Days are keyed "year-month-day" without zero padding, e.g. "2018-3-5".
 */
public class DPCManager {
    private static DPCManager instance;

    private final Set<String> decorBG = new HashSet<>();
    private final Map<String, DPInfo[][]> dateCache = new HashMap<>();

    public static synchronized DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    /** Drops the built months, so the next obtainDPInfo picks up changed decorations. */
    public void clearnDATE_CACHE() {
        dateCache.clear();
    }

    public void setDecorBG(List<String> dates) {
        decorBG.clear();
        if (dates != null) {
            decorBG.addAll(dates);
        }
    }

    /**
     * Six weeks of seven days (Sunday first) for the month (1-based); cells outside the month
     * are null.
     */
    public DPInfo[][] obtainDPInfo(int year, int month) {
        String key = year + ":" + month;
        DPInfo[][] grid = dateCache.get(key);
        if (grid != null) {
            return grid;
        }
        grid = new DPInfo[6][7];
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            DPInfo info = new DPInfo();
            info.strG = String.valueOf(day);
            info.isWeekend = cell % 7 == 0 || cell % 7 == 6;
            info.isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month - 1
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            info.isDecorBG = decorBG.contains(year + "-" + month + "-" + day);
            grid[cell / 7][cell % 7] = info;
        }
        dateCache.put(key, grid);
        return grid;
    }
}
