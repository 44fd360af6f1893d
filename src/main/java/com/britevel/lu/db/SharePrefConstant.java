/*
 * Holds the string keys for stored user and chat-user values. Each constant's value equals its own
 * name, so stored entries are keyed by exactly these strings.
 */
package com.britevel.lu.db;

/**
 * <li>描述:sharepoi常量
 */
public class SharePrefConstant {
    public static final String ChatUserId = "ChatUserId";
    public static final String ChatUserNick = "ChatUserNick";
    public static final String ChatUserPic = "ChatUserPic";
    public static final String UserId = "UserId";
    public static final String UserName = "UserName";
    public static final String UserEmail = "UserEmail";
    public static final String UserChatId = "UserChatId";
    public static final String UserChatPwd = "UserChatPwd";
    public static final String UserPic = "UserPic";
}
