package io.gitee.pkmer.designpattern.strategy;

/**
 * 执行策略
 */
public interface AbstractExecuteStrategy<T, R> {

    /**
     * 执行器标识
     *
     * @return mark
     */
    String mark();

    /**
     * 执行规则
     *
     * @param requestParam 规则执行请求参数
     */
    default void execute(T requestParam) {
        // Throws unless overridden, so a strategy may implement only one of the two execute
        // methods.
        throw new UnsupportedOperationException("未实现");
    }

    /**
     * 执行规则
     *
     * @param requestParam 规则执行请求参数
     */
    default R executeWithResp(T requestParam) {
        // Calling this on a strategy that does not override it throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("未实现");
    }
}
