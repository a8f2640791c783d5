/*
 * Starts a web application context with auto-configuration and a controller that binds a Person
 * from the request body. It posts JSON to check that BaseEnum fields with Integer and Byte codes
 * are read from those codes. It also checks that an application-supplied configurer bean is the
 * one the context returns.
 */
package io.gitee.pkmer.fastjson2.converter;

import io.gitee.pkmer.convention.enums.BaseEnum;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

class JsonMessageConverterConfigurerTest {

    private final WebApplicationContextRunner runner = new WebApplicationContextRunner().withUserConfiguration(App.class);

    @EnableAutoConfiguration
    @Import(PersonController.class)
    static class App {
    }

    enum Gender implements BaseEnum<Integer> {
        MALE(1), FEMALE(2);

        private final Integer value;

        Gender(Integer value) {
            this.value = value;
        }

        @Override
        public Integer getValue() {
            return value;
        }
    }

    enum Level implements BaseEnum<Byte> {
        LOW((byte) 1), HIGH((byte) 2);

        private final Byte value;

        Level(Byte value) {
            this.value = value;
        }

        @Override
        public Byte getValue() {
            return value;
        }
    }

    public static class Person {
        public Gender gender;
        public Level level;
    }

    @RestController
    static class PersonController {
        @PostMapping("/person")
        String read(@RequestBody Person person) {
            // String concatenation prints an unset enum field as null, which is what the second
            // case expects.
            return person.gender + "," + person.level;
        }
    }

    static class OwnConfigurer extends JsonMessageConverterConfigurer {
    }

    @Test
    void bindsEnumsFromTheirCodes() {
        runner.run(context -> {
            // Builds MockMvc on the running context, so requests pass through the converters it
            // configured.
            MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
            // In the first case the codes 2 and 2 map to FEMALE and HIGH. In the second, the
            // string "2" and the unknown code 9 are expected to leave both fields null. Expected
            // bodies carry JSON quotes around the returned string.
            String[][] cases = {
                    {"{\"gender\":2,\"level\":2}", "\"FEMALE,HIGH\""},
                    {"{\"gender\":\"2\",\"level\":9}", "\"null,null\""}};
            for (String[] c : cases) {
                mvc.perform(post("/person").contentType(MediaType.APPLICATION_JSON).content(c[0]))
                        .andExpect(content().string(c[1]));
            }
        });
    }

    @Test
    void applicationConfigurerReplacesDefault() {
        runner.withBean(JsonMessageConverterConfigurer.class, OwnConfigurer::new)
                .run(context -> assertThat(context.getBean(JsonMessageConverterConfigurer.class)).isInstanceOf(OwnConfigurer.class));
    }
}
