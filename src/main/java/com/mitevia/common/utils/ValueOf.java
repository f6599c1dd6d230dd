/*
 * Converts any object to its string form, and returns an empty string instead of throwing when
 * value is null or its toString fails.
 */
package com.mitevia.common.utils;

/**
 * @Title 类型转换.
 * @Description 异常不抛出直接处理
 */
public class ValueOf {
    public static String toString(Object value) {
        String str = "";
        try {
            str = value.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    
}
