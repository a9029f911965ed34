/*
 * Turns any object into JSON text through fastjson.
 */
package com.dalnetix.net;

import com.alibaba.fastjson.JSON;

public class Json {

	public static String ObjectToString(Object obj) {
		return JSON.toJSONString(obj);
	}
}
