/*
 * Holds one timestamp, which CalendarAdapter reads to mark days in the shown month.
 */
package com.evmerex.huozhu.Model;

/**
 * 一次签到，createTime 为签到时间（毫秒）
 */
public class Day {
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
