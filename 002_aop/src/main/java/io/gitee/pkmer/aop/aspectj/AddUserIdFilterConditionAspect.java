/*
 * Before each method annotated with AddUserIdFilterCondition runs, adds an equality condition to
 * every QueryWrapper argument. The column is the annotation's value and the compared value is the
 * current principal's name. With no authentication in the security context it throws, so the
 * method body never runs.
 */
package io.gitee.pkmer.aop.aspectj;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import io.gitee.pkmer.aop.annotations.AddUserIdFilterCondition;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 为标注了AddUserIdFilterCondition的方法的QueryWrapper参数加入登录用户条件
 */
@Aspect
public class AddUserIdFilterConditionAspect {

    @Before("@annotation(condition)")
    public void addUserIdFilterCondition(JoinPoint joinPoint, AddUserIdFilterCondition condition) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            throw new AuthenticationCredentialsNotFoundException("No logged-in user to filter by");
        }
        // Arguments of other types are left alone, and a method with no QueryWrapper argument gets
        // no condition at all.
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof QueryWrapper<?> wrapper) {
                // eq绑定为参数，用户不拼入SQL
                wrapper.eq(condition.value(), authentication.getName());
            }
        }
    }
}
