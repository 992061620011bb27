package com.pelvolin.lovevideomaker.activity;

import java.util.Comparator;

/**
 * Orders strings ignoring case, so "10.png" sorts before "2.png". Non-String elements throw.
 */
public final class CaseInsensitiveComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        return ((String) obj).compareToIgnoreCase((String) obj2);
    }
}
