/*
 * Holds one private string that callers can read only through the a() getter.
 */
package com.google.firebase.b;

public class a_2 {
    private String a;

    public String a() {
        return this.a;
    }
}
