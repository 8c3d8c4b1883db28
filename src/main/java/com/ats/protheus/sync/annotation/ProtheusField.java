package com.ats.protheus.sync.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca um método get da classe Pojo como um campo a ser sincronizado com o AtsProtheus.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ProtheusField {
  
  /**
   * Tamanho Máximo do campo.
   * 
   * @return Inteiro, tamanho do campo.
   */
  int maxLength() default 0;
  
  /**
   * Obrigatoriedade do campo.
   * 
   * @return Boolean, true ou false.
   */
  boolean required() default true;
  
  /**
   * Número de decimais do campo do tipo float.
   * 
   * @return Inteiro, número de decimais do campo do tipo float.
   */
  int decimals() default 0;

}
