/*
 * Stores a chat user's nick and avatar in the private "chatuser" SharedPreferences, each under a
 * SharePrefConstant prefix followed by the user id, so a later write for the same id overwrites
 * both values.
 */
package com.britevel.lu.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevel.lu.MyApplication;

/**
 * 聊天对象的昵称与头像缓存：以聊天 id 为后缀存在 "chatuser" 中
 */
public class UserInfoCacheSvc {

    public static void createOrUpdate(String userId, String nick, String avatar) {
        SharedPreferences.Editor editor = MyApplication.getContext()
                .getSharedPreferences("chatuser", Context.MODE_PRIVATE).edit();
        editor.putString(SharePrefConstant.ChatUserNick + userId, nick);
        editor.putString(SharePrefConstant.ChatUserPic + userId, avatar);
        editor.commit();
    }
}
