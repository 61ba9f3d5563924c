package com.aonesoft.lib;

import java.util.Hashtable;

/**
 * Stand-in for the Aone SDK's result callback: type is the answer code, info its details.
 */
public interface AoneResultListener {
	void onResult(int type, Hashtable<String, String> info);
}
