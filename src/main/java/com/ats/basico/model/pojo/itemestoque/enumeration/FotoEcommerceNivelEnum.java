/*
 * Six photo levels for an item: three plain and three resized. getByString maps the keys "0" to
 * "5" onto them in declaration order.
 */
package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum FotoEcommerceNivelEnum {

	PRINCIPAL, 
	SECUNDARIA, 
	TERCIARIA, 
	PRINCIPAL_REDIMENSIONADA, 
	SECUNDARIA_REDIMENSIONADA, 
	TERCIARIA_REDIMENSIONADA; 
	
	/**
	 * The key must match exactly, so null, "6", "03" or " 1" all return null rather than a level.
	 */
	public static FotoEcommerceNivelEnum getByString(String chave) {
		FotoEcommerceNivelEnum nivel = null;
		if("0".equals(chave)) {
			nivel = PRINCIPAL;
		} else if("1".equals(chave)) {
			nivel = SECUNDARIA;
		} else if("2".equals(chave)) {
			nivel = TERCIARIA;
		} else if("3".equals(chave)) {
			nivel = PRINCIPAL_REDIMENSIONADA;
		} else if("4".equals(chave)) {
			nivel = SECUNDARIA_REDIMENSIONADA;
		} else if("5".equals(chave)) {
			nivel = TERCIARIA_REDIMENSIONADA;
		}
		return nivel;
	}
}
