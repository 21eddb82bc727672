/*
 * Reads and writes fields by name through reflection, and joins two arrays into a new array of the
 * first array's component type.
 */
package com.EldaLio.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Simple Reflect Utils
 */

public class ReflectUtils {

    /**
     * getDeclaredField finds only fields declared on clazz itself, not inherited ones, and throws
     * NoSuchFieldException otherwise. setAccessible lets private fields be read here and written
     * in setField.
     */
    public static Object getField(Class<?> clazz, String fieldName, Object object)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    public static void setField(Class<?> clazz, String fieldName,
                                Object object, Object value) throws IllegalAccessException,
            NoSuchFieldException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(object, value);
    }


    /**
     * 合并两个数组
     */
    public static Object concatArrays(Object array1, Object array2) {
        int a1Length = Array.getLength(array1);
        int allLength = a1Length + Array.getLength(array2);
        // The result takes array1's component type. Example: lengths 2 and 3 give a length-5 array
        // whose slots 2 to 4 hold array2's elements 0 to 2. An array2 element that this component
        // type cannot hold makes Array.set throw IllegalArgumentException.
        Object object = Array.newInstance(array1.getClass().getComponentType(), allLength);

        for (int i = 0; i < allLength; i++) {
            if (i < a1Length) {
                Array.set(object, i, Array.get(array1, i));
            } else {
                Array.set(object, i, Array.get(array2, i - a1Length));
            }
        }
        return object;
    }
}
