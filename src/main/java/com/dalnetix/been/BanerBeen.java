/*
 * Extends BaseBeen with a public info string and a public list of ObjListEntity items, so one
 * object carries the inherited result code plus its entries.
 */
package com.dalnetix.been;

import java.io.Serializable;
import java.util.List;

public class BanerBeen extends BaseBeen {

    public String info;
    public List<ObjListEntity> objList;

    /**
     * As a non-static inner class, each ObjListEntity holds a reference to the BanerBeen that
     * created it. It has no accessors, so its private fields can be read or written only through
     * reflection.
     */
    public class ObjListEntity implements Serializable {

        private String imageUrl;
        private int id;
        private String type;
        private String title;

    }
}
