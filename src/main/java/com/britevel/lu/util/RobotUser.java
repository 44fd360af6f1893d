/*
 * Chat user whose username is lowercased before reaching EaseUser.
 */
package com.britevel.lu.util;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
	public RobotUser(String username) {
		super(username.toLowerCase());
	}
}
