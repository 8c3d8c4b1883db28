/*
 * A bean that holds the object being shown or edited by a screen.
 */
package com.ats.framework.view.bean;

/**
 * Bean que mantém o objeto manipulado pela tela.
 * 
 * @param <Pojo> Tipo do objeto.
 */
public interface PojoBean<Pojo> {

	Pojo getPojo();

	void setPojo(Pojo pojo);
}
