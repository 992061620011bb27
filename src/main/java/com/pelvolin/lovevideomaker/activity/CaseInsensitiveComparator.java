/*
 * Orders two objects by casting both to String and comparing them ignoring case.
 */
package com.pelvolin.lovevideomaker.activity;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return ((String) first).compareToIgnoreCase((String) second);
    }
}
