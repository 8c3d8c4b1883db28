/*
 * Hibernate Validator constraint for a Periodo: both dates must be given and the start may not
 * come after the end. A null period is left to @NotNull.
 */
package com.ats.framework.service.validation.annotations;

import com.ats.framework.service.validation.annotations.impl.PeriodoValidoValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.validator.ValidatorClass;

@Documented
@ValidatorClass(PeriodoValidoValidator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface PeriodoValido {

	String message() default "período inválido: informe a data inicial e a final, com a inicial até a final";

}
