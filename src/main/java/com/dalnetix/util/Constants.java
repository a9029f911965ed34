package com.dalnetix.util;

/**
 * 常量
 */
public class Constants {
}
