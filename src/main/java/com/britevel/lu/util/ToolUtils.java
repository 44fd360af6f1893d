/*
 * Shared constants for photo picking: a request code, intent extra keys, and a mutable default
 * limit.
 */
package com.britevel.lu.util;

public class ToolUtils {
    public static final int TAKE_PICTURE = 520;
    // 传入的最大值的Key
    public static final String INTENT_MAX_NUM = "intent_max_num";
    // 默认的最大的可选的数量
    public static int MAX_NUM = 8;
    // 存储已选的照片的key
    public static final String INTENT_SELECTED_PICTURE = "intent_selected_picture";

}
