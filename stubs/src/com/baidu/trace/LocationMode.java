// Stand-in for the Baidu trace SDK's LocationMode: how a trace client gathers positions.
package com.baidu.trace;

public enum LocationMode {
	High_Accuracy
}
