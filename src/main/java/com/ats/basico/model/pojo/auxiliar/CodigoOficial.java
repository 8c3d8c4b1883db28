/*
 * Fixes the official code type to String for implementing entities.
 */
package com.ats.basico.model.pojo.auxiliar;

public interface CodigoOficial extends BaseCodigoOficial<String>{
	public String getCodigoOficial();	
	public void setCodigoOficial(String codigo);
}
