// Stand-in for the Baidu trace SDK's Trace: names the entity (the tracked device) and its service.
package com.baidu.trace;

import android.content.Context;

public class Trace {
	final long serviceId;
	final String entityName;

	public Trace(Context context, long serviceId, String entityName, int traceType) {
		this.serviceId = serviceId;
		this.entityName = entityName;
	}
}
