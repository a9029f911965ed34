/*
 * Holds the mobile and password entries as plain Strings, both null until set, with no checking or
 * transformation.
 */
package com.dalnetix.been;

/**
 * Login form values.
 */
public class LoginBeen {

    private String mobile;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
