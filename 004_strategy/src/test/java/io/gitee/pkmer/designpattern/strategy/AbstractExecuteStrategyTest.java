/*
 * Checks a strategy that overrides only mark and execute: it handles execute calls itself, while
 * executeWithResp, left to AbstractExecuteStrategy, throws UnsupportedOperationException.
 */
package io.gitee.pkmer.designpattern.strategy;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class AbstractExecuteStrategyTest {

    @Test
    void strategyOverridingOnlyExecuteRefusesExecuteWithResp() {
        // Collects what execute receives, proving the overriding method ran.
        List<String> handled = new ArrayList<>();
        AbstractExecuteStrategy<String, String> strategy = new AbstractExecuteStrategy<>() {
            @Override
            public String mark() {
                return "log";
            }

            @Override
            public void execute(String requestParam) {
                handled.add(requestParam);
            }
        };
        strategy.execute("order");
        assertEquals(List.of("order"), handled);
        assertThrows(UnsupportedOperationException.class, () -> strategy.executeWithResp("order"));
    }
}
