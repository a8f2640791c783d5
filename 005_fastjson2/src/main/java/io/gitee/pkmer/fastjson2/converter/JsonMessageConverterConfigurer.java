/*
 * Puts a fastjson2 converter for application/json at the head of Spring MVC's converter list. It
 * also registers a reader module that hands each enum type implementing BaseEnum to one shared
 * BaseEnumReader, so such enums are read from their codes. For any other type the module returns
 * null and does not handle it.
 */
package io.gitee.pkmer.fastjson2.converter;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.modules.ObjectReaderModule;
import com.alibaba.fastjson2.reader.ObjectReader;
import com.alibaba.fastjson2.reader.ObjectReaderProvider;
import com.alibaba.fastjson2.support.spring6.http.converter.FastJsonHttpMessageConverter;
import io.gitee.pkmer.convention.enums.BaseEnum;
import io.gitee.pkmer.fastjson2.enums.BaseEnumReader;

import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 以fastjson2作为Spring MVC的json转换器，BaseEnum枚举按编码读取
 */
public class JsonMessageConverterConfigurer implements WebMvcConfigurer {

    private static final BaseEnumReader BASE_ENUM_READER = new BaseEnumReader();

    private static final ObjectReaderModule BASE_ENUM_MODULE = new ObjectReaderModule() {
        @Override
        public ObjectReader getObjectReader(ObjectReaderProvider provider, Type type) {
            // Only a plain Class can match; parameterized or other Type forms fall through to
            // null.
            if (type instanceof Class<?> clazz && clazz.isEnum() && BaseEnum.class.isAssignableFrom(clazz)) {
                return BASE_ENUM_READER;
            }
            return null;
        }
    };

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // 同一模块只注册一次
        JSON.register(BASE_ENUM_MODULE);
        FastJsonHttpMessageConverter converter = new FastJsonHttpMessageConverter();
        converter.setSupportedMediaTypes(List.of(MediaType.APPLICATION_JSON));
        // Index 0 puts the converter before those already present, so it is tried first for JSON
        // bodies.
        converters.add(0, converter);
    }
}
