/*
 * Registers a JsonMessageConverterConfigurer as a Spring bean when the context lacks one.
 */
package io.gitee.pkmer.fastjson2.autoconfig;

import io.gitee.pkmer.fastjson2.converter.JsonMessageConverterConfigurer;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

public class AppFastjson2AutoConfig {
    /**
     * Skipped when a bean of this return type already exists, so an application-defined configurer
     * wins.
     */
    @Bean
    @ConditionalOnMissingBean
    public JsonMessageConverterConfigurer jsonMessageConverterConfigurer(){
        return new JsonMessageConverterConfigurer();
    }
}
