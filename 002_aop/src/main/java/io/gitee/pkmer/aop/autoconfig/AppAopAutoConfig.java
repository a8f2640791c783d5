/*
 * Supplies an AddUserIdFilterConditionAspect bean through a single factory method.
 */
package io.gitee.pkmer.aop.autoconfig;

import io.gitee.pkmer.aop.aspectj.AddUserIdFilterConditionAspect;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

public class AppAopAutoConfig {


    /**
     * With no arguments, the condition checks the return type, so a user-defined aspect bean
     * replaces this one.
     */
    @Bean
    @ConditionalOnMissingBean
    public AddUserIdFilterConditionAspect addUserIdFilterConditionAspect(){
        return new AddUserIdFilterConditionAspect();
    }
}
