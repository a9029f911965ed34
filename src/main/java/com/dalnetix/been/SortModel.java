package com.dalnetix.been;

/**
 * Brand name (and id) with its index letter for the letter side bar.
 */
public class SortModel {

    private String name;
    private String sortLetters;
    /** The brand's id, carried along when the list is sorted. */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
