// Stand-in for the Hyphenate IM SDK's EMGroupManager: no group is ever made here, so there is none
// to load.
package com.hyphenate.chat;

public class EMGroupManager {
	public void loadAllGroups() {
	}
}
