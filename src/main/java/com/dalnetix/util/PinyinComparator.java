/*
 * Orders brands by their index letter, compared as strings, with "#" placed after all letters.
 */
package com.dalnetix.util;

import com.dalnetix.been.SortModel;

import java.util.Comparator;

/**
 * Orders brands by their index letter, with "#" after every letter.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Both items must have non-null sort letters, or equals throws.
        boolean other1 = o1.getSortLetters().equals("#");
        boolean other2 = o2.getSortLetters().equals("#");
        if (other1 || other2) {
            // Two "#" items compare equal; "#" against "b" returns 1, which sorts "#" last.
            return other1 == other2 ? 0 : (other1 ? 1 : -1);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
