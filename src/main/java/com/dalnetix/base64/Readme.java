/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dalnetix.base64;

public class Readme {

}
