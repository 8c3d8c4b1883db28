/*
 * Generic contract for reading and writing an official code of type T.
 */
package com.ats.basico.model.pojo.auxiliar;

public interface BaseCodigoOficial<T> {
	public T getCodigoOficial();	
	public void setCodigoOficial(T codigo);

}
