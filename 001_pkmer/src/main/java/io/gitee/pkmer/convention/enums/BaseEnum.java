package io.gitee.pkmer.convention.enums;

/**
 * 带编码的枚举，json中以编码表示
 *
 * @param <T> 编码类型
 */
public interface BaseEnum<T> {

    T getValue();
}
