/*
 * Maps a JSON object string onto a new instance of a class by reflection. fromJson creates the
 * object with its no-argument constructor. fillFields then walks the class and each superclass,
 * setting every declared field whose name is a key in the JSON. convertFieldValue turns each raw
 * org.json value into the field's type and calls fromJson again for nested objects.
 */
package com.cydator.net;

import android.util.Log;

import com.cydator.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import org.json.JSONObject;

public class JsonMapper {

    /**
     * Scalars are parsed from their string form, e.g. JSON 3 into a long field becomes 3L; a value
     * that does not parse throws, and fillFields catches it.
     */
    public static Object convertFieldValue(Object instance, Field field, Object value){
        if (field.getType() == String.class) {
            return String.valueOf(value);
        }
        if (field.getType() == Integer.class || field.getType() == int.class) {
            return Integer.valueOf(String.valueOf(value));
        }
        if (field.getType() == Boolean.class || field.getType() == boolean.class) {
            return Boolean.valueOf(String.valueOf(value));
        }
        if (field.getType() == Long.class || field.getType() == long.class) {
            return Long.valueOf(String.valueOf(value));
        }
        if (field.getType() == Double.class || field.getType() == double.class) {
            return Double.valueOf(String.valueOf(value));
        }

        // For a field typed by a type variable, the first type argument of the instance's direct
        // generic superclass decides: for a class extending Base<User> with a field T data, data
        // is parsed as a User, while a String argument keeps the raw value.
        if(field.getGenericType() instanceof TypeVariable) {
            Type genericSuperclass = instance.getClass().getGenericSuperclass();
            if (genericSuperclass instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
                Type[] typeArguments = parameterizedType.getActualTypeArguments();
                for (Type t : typeArguments) {
                    Class genericClass = (Class) t;
                    if (genericClass != String.class) {
                        value = JsonMapper.fromJson(genericClass, value.toString());
                    }
                    break;
                }
                return value;
            }
        }
        // Any other non-Object type is parsed recursively as a nested object; Object fields keep
        // the raw JSONObject, JSONArray or boxed value.
        if (field.getType() != Object.class) {
            value = JsonMapper.fromJson(field.getType(), String.valueOf(value));
        }
        return value;
    }

    public static <T> T fromJson(Class<T> clazz, String json) {
        try {
            // Requires a no-argument constructor, which may be private; without one the error is
            // logged and null is returned.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T instance = constructor.newInstance();
            fillFields(instance, clazz, json);
            return instance;
        } catch (Exception e) {
            Logger.logDebug(Log.getStackTraceString(e));
        }
        return null;
    }

    public static void fillFields(Object instance, Class<?> clazz, String json) {

        if (clazz == Object.class) {
            return;
        }

        // One failing field stops the rest of this class and all its superclasses, because the
        // single catch ends the walk; fields set before it keep their values.
        try {
            JSONObject jObj = new JSONObject(json);
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                if (jObj.has(field.getName())) {

                    Object value = jObj.get(field.getName());
                    value = convertFieldValue(instance, field, value);
                    field.set(instance, value);
                }
            }

            Class<?> superclass = clazz.getSuperclass();
            fillFields(instance, superclass, json);
        } catch (Exception e) {
            Logger.logDebug(Log.getStackTraceString(e));
        }
    }
}
