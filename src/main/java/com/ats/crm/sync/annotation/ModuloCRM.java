/*
 * Runtime-visible annotation placed on a type to declare it a CRM sync module. It carries a
 * required name, an optional description, the classes it depends on, and two flags for sending and
 * receiving, set by default to send only.
 */
package com.ats.crm.sync.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao para indicar que um POJO pode ser sincronizado com o CRM
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface ModuloCRM {
	
	/**
	 * nome has no default, so every use of the annotation must supply it.
	 */
	public abstract String nome();
	
	public abstract String descricao() default "";
	
	/**
	 * Defaults to an empty array, which means no dependent classes are declared.
	 */
	public abstract Class<?>[] dependencia() default {};
	
	// Automacao, entrando na lista de modulos a serem enviados para o CRM
	public abstract boolean enviaDados() default true;
	
	// Automacao, entrando na lista de modulos e processando os dados recebidos
	public abstract boolean recebeDados() default false;
	
}
