/*
 * Writes an object's own declared fields to a Parcel by reflection, choosing the write call by the
 * field's type name; String, int, Integer, long and Long fields are written, and others are
 * skipped. Field order follows getDeclaredFields, which the language does not specify.
 */
package com.mm.sitterunion.util;

import android.os.Parcel;

import java.lang.reflect.Field;

public class ParcelUtils {
    private ParcelUtils() {
    }

    public static void writeFieldsToParcel(Object from, Parcel parcel) {
        try {
            // Superclass fields are not included; static fields are.
            for (Field field : from.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                switch (field.getType().getName()) {
                    case "java.lang.String":
                        parcel.writeString((String) field.get(from));
                        break;
                    case "java.lang.Integer":
                    case "int":
                        // A null Integer field unboxes and throws NullPointerException, which the
                        // catch here does not handle.
                        parcel.writeInt((Integer) field.get(from));
                        break;
                    case "java.lang.Long":
                    case "long":
                        parcel.writeLong((Long) field.get(from));
                        break;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void readFieldsFromParcel(Object to, Parcel parcel) {
    }
}
