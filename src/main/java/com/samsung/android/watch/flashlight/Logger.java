/*
 * Wraps android.util.Log so each message is tagged with the calling class, method and line, for
 * example "FlashLight:MainActivity/onCreate(42)". Each level method builds the tag from the
 * current stack trace just before logging.
 */
package com.samsung.android.watch.flashlight;

import android.util.Log;

public class Logger {

    private static final String TAG_HEADER = "FlashLight:";

    public static void d(String msg) {
        Log.d(makeLogTag(), msg);
    }

    public static void v(String msg) {
        Log.v(makeLogTag(), msg);
    }

    public static void e(String msg) {
        Log.e(makeLogTag(), msg);
    }

    public static void i(String msg) {
        Log.i(makeLogTag(), msg);
    }

    public static void w(String msg) {
        Log.w(makeLogTag(), msg);
    }

    private static String makeLogTag() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Index 4 is taken to skip the stack-walk frames, makeLogTag and the level wrapper. That
        // works only while makeLogTag is called directly from d, v, e, i or w. Adding another
        // wrapper layer would shift the frame and tag the wrong caller.
        StackTraceElement element = elements[4];
        String fullClassName = element.getClassName();
        String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        String methodName = element.getMethodName();
        int lineNumber = element.getLineNumber();
        return TAG_HEADER + className + "/" + methodName + "(" + lineNumber + ")";
    }

}
