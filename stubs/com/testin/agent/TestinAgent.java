// Stand-in for the crash-report SDK: a report is written to the log, nothing is sent.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {

	public static void uploadException(Context context, String message, Throwable e) {
		Log.e("TestinAgent", message, e);
	}
}
