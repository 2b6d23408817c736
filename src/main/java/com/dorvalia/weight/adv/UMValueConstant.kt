/*
 * Holds event-name strings for statistics reporting, including floating-window show and open
 * events.
 */
package com.dorvalia.weight.adv

/**
 * <p>@Description: 统计字段
 **/
object UMValueConstant {
    const val FLOATING_WINDOW_ACCESS_SHOW = "floating_window_access_show" //浮窗统计_需要展示浮窗
    const val FLOATING_WINDOW_ACCESS_OPEN = "floating_window_access_open" //浮窗统计_成功打开浮窗
    const val ADRXP = "adrxp"
}
