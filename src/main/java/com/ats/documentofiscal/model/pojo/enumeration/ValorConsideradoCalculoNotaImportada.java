/*
 * Which values an imported NF-e keeps: those of its XML or those the system calculates.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

public enum ValorConsideradoCalculoNotaImportada {

	XML,
	CALCULADO;

}
