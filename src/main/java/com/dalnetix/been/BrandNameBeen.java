/*
 * Holds a brand's id, first letter and user name. The plain setters and getters store and return
 * each value unchanged with no checks, so a null firstLetter or userName is kept as given. An
 * unset id reads as 0.
 */
package com.dalnetix.been;

public class BrandNameBeen {

    private int id;
    private String firstLetter;
    private String userName;

    public void setId(int id) {
        this.id = id;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getId() {
        return id;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public String getUserName() {
        return userName;
    }

}
