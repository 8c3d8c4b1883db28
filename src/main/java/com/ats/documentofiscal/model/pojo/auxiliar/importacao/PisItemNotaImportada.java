/*
 * Read-only view of the PIS group of one imported invoice item, whatever variant of the group the XML
 * used: the CST, the base, the rate and the value.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import java.math.BigDecimal;

public interface PisItemNotaImportada {

	String getCST();
	BigDecimal getVBC();
	BigDecimal getPPIS();
	BigDecimal getVPIS();
}
