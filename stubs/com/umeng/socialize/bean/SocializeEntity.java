/*
 * Stand-in for Umeng social's SocializeEntity (com.umeng.socialize.bean), which is not available:
 * only the type, which the app names in a listener's signature.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
