// Stand-in for an R8-renamed string helper: prefix, number, suffix.
package com.google.android.recaptcha.internal;

public class a_2 {
    public static StringBuilder j(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
