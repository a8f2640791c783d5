/*
 * Turns a JSON value into an enum constant by comparing it with the integer form of each
 * constant's BaseEnum value. readObject reads the raw value, then scans the target enum's
 * constants in declaration order and returns the first match, or null.
 */
package io.gitee.pkmer.fastjson2.enums;

import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.reader.ObjectReader;

import io.gitee.pkmer.convention.enums.BaseEnum;

import java.lang.reflect.Type;

public class BaseEnumReader implements ObjectReader {


    /**
     * 解决json转枚举问题
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object readObject(JSONReader jsonReader, Type fieldType, Object fieldName, long features) {
        final Object code = jsonReader.read(Object.class);
        if (code == null) {
            return null;
        }
        // Targets that are not enum classes, including parameterized types, yield null.
        if (fieldType instanceof Class && Enum.class.isAssignableFrom((Class<?>) fieldType)) {
            Class<?> clazz = (Class<?>) fieldType;
            Enum<?>[] enums = ((Class<? extends Enum<?>>) clazz).getEnumConstants();
            for (Enum<?> e : enums) {
                if(e instanceof BaseEnum custEnum){
                    Object value = custEnum.getValue();
                    // Only Byte, Short and Integer values become Integer; other value types keep
                    // result null and never match.
                    Integer result = null;
                    if (value instanceof Byte b) {
                        result = b.intValue();
                    } else if (value instanceof Short s) {
                        result = s.intValue();
                    } else if (value instanceof Integer i) {
                        result = i;
                    }
                    // Integer.equals matches only an Integer code, e.g. value (short) 3 matches
                    // code Integer 3, but a code read as Long or String does not.
                    if (result != null&&result.equals(code)) {
                        return e;
                    }
                }
            }
        }
        return null;
    }
}
