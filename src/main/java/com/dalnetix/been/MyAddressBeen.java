/*
 * Holds one postal address as public fields that are read and written directly. Province, city and
 * district each appear both as an int code and as a name, with nothing keeping the pair matched.
 * It also inherits result from BaseBeen.
 */
package com.dalnetix.been;

public class MyAddressBeen extends BaseBeen {
    public int createdBy;
    public String contact;
    public String address;
    public String tell;
    /**
     * isDefault is a real boolean and defaults to false, unlike the int and String flags in other
     * beans of this package.
     */
    public boolean isDefault;
    public int version;
    public String zipCode;
    public int userId;
    public String provinceName;
    public int createdOn;
    public String districtName;
    public int id;
    public int province;
    public int district;
    public int city;
    public String cityName;

}
