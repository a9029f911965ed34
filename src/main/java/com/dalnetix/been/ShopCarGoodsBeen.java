package com.dalnetix.been;

import java.io.Serializable;

public class ShopCarGoodsBeen implements Serializable {

}
