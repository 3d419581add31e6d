/*
 * Builds display text from a list of integers.
 */
package com.sf.isort.support.utils;

import java.util.List;

public class ArrayUtils {
    /**
     * 以逗号连接, 如 "1,2,3"
     */
    public static String toString(List<Integer> list) {
        StringBuffer textBuffer = new StringBuffer();
        for (Integer value : list) {
            // A comma goes before each value except the first. An empty list therefore yields an
            // empty string, and a null element prints as null.
            if (textBuffer.length() > 0) {
                textBuffer.append(',');
            }
            textBuffer.append(value);
        }
        return textBuffer.toString();
    }
}
