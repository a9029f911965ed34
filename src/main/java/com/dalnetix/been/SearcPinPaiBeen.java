package com.dalnetix.been;

/**
 * One brand of queryAllBrandName (SearchPinPai); id and userCode go to the brand page as
 * brandId and brandCode.
 */
public class SearcPinPaiBeen {
    private String id;
    private String userCode;
    private String userName;

    public String getId() {
        return id;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }
}
