package com.ats.protheus.sync.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotação para marcar um tipo como um método web do Protheus. Entre coisas esta anotação contém o nome do método a
 * ser chamado e também a ordem de chamada
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ProtheusMethod {
  
  /**
   * Nome do método.
   * 
   * @return String do nome do método.
   */
  String name() default "";
  
  /**
   * Ordem de execução do método.
   * 
   * @return Inteiro, ordem de execução do método.
   */
  int order() default 0;

}
