/*
 * Contract for converting T records into R results, singly or as lists.
 */
package io.gitee.pkmer.common.tree;

import java.util.List;

public interface BaseConverter<R, T> {
    List<R> covertToList(List<T> records);

    R convert(T record);
}
