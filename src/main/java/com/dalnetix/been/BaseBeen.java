/*
 * Base type whose single public int result is inherited by BanerBeen and MyAddressBeen.
 */
package com.dalnetix.been;

import java.io.Serializable;

public class BaseBeen implements Serializable {
    public int result;//调用接口成功与否
}
