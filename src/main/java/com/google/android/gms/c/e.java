/*
 * Passes each exception given to a(Exception) on to its own private k instance.
 */
package com.google.android.gms.c;

public class e<TResult> {
    private final k<TResult> a = new k<>();

    public void a(Exception exception) {
        a.a(exception);
    }

}
