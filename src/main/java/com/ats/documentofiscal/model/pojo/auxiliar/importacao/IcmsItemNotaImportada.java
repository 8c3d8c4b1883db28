/*
 * Read-only view of the ICMS data of one imported invoice item. Its getters are grouped as plain
 * ICMS, ST, Simples Nacional credit, destination ST and FCP within ST. Codes such as origin, CST
 * and CSOSN come back as strings, and amounts and rates as BigDecimal.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import java.math.BigDecimal;

public interface IcmsItemNotaImportada {

	//seção de imposto
	String getOrig();
	String getCST();
	String getCSOSN();
	String getModBC();
	BigDecimal getVBC();
	BigDecimal getPICMS();
	BigDecimal getVICMS();
	
	//seção st do item
	BigDecimal getModBCST();
	BigDecimal getMotDesICMS();
	BigDecimal getPRedBC();
	BigDecimal getVBCSTRet();
	BigDecimal getVICMSSTRet();
	BigDecimal getPMVAST();
	BigDecimal getPRedBCST();
	BigDecimal getVBCST();
	BigDecimal getPICMSST();
	BigDecimal getVICMSST();
	
	//seção simplesnacional
	BigDecimal getPBCOp();
	BigDecimal getPCredSN();
	BigDecimal getVCredICMSSN();
	
	//seção st destino
	BigDecimal getVBCSTDest();
	String getVICMSSTDest();
	
	//seção fcp parte do st
	BigDecimal getPfcpst();
	BigDecimal getVfcpst();
	BigDecimal getVbcfcost();
}
