/*
 * Starts a Spring Boot context with auto-configuration and an Orders bean. It checks that
 * annotated calls get the logged-in name as a bound parameter on the default or a named column,
 * and that calls with nobody logged in are refused before the body runs. It also checks that an
 * application-supplied bean of the aspect type is the one the context returns.
 */
package io.gitee.pkmer.aop.aspectj;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import io.gitee.pkmer.aop.annotations.AddUserIdFilterCondition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import java.util.concurrent.atomic.AtomicInteger;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

class AddUserIdFilterConditionAspectTest {

    /**
     * Static so the Orders bean can count calls; the count shows whether the aspect stopped a call
     * before the body ran.
     */
    private static final AtomicInteger calls = new AtomicInteger();

    private final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(App.class);

    @EnableAutoConfiguration
    @Import(Orders.class)
    static class App {
    }

    static class Orders {
        @AddUserIdFilterCondition
        public void byUser(QueryWrapper<Object> wrapper) {
            calls.incrementAndGet();
        }

        @AddUserIdFilterCondition("owner_id")
        public void byOwner(QueryWrapper<Object> wrapper) {
            calls.incrementAndGet();
        }
    }

    static class OwnAspect extends AddUserIdFilterConditionAspect {
    }

    @AfterEach
    void logout() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void addsLoggedInUserAsBoundParameter() {
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("42", null));
        runner.run(context -> {
            QueryWrapper<Object> wrapper = new QueryWrapper<>();
            context.getBean(Orders.class).byUser(wrapper);
            // The segment holds a named placeholder rather than the literal id, and the value sits
            // among the parameter pairs; user_id is the column when the annotation gives none.
            assertThat(wrapper.getSqlSegment()).startsWith("(user_id = #{");
            assertThat(wrapper.getParamNameValuePairs()).containsValue("42");

            QueryWrapper<Object> owner = new QueryWrapper<>();
            context.getBean(Orders.class).byOwner(owner);
            assertThat(owner.getSqlSegment()).startsWith("(owner_id = #{");
        });
    }

    @Test
    void refusesWhenNobodyIsLoggedIn() {
        runner.run(context -> {
            // Reset inside the run, since other tests also increment the shared counter.
            calls.set(0);
            assertThatThrownBy(() -> context.getBean(Orders.class).byUser(new QueryWrapper<>()))
                    .isInstanceOf(AuthenticationCredentialsNotFoundException.class);
            assertThat(calls).hasValue(0);
        });
    }

    @Test
    void applicationAspectReplacesDefault() {
        runner.withBean(AddUserIdFilterConditionAspect.class, OwnAspect::new)
                .run(context -> assertThat(context.getBean(AddUserIdFilterConditionAspect.class)).isInstanceOf(OwnAspect.class));
    }
}
