/*
 * Holds one region as a plain bean with an id and a display name, each read and written through
 * its own getter and setter.
 */
package com.dalnetix.been;

/**
 * Region from getRegion objList.
 */
public class Province {

    private String regionId;
    private String regionName;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
