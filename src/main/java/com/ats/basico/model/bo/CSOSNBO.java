/*
 * Business object for the Simples Nacional tax codes (CSOSN): lookup by code and the
 * conversions between a CST and a CSOSN that the fiscal documents need.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.model.bo.BO;

import java.math.BigDecimal;

public interface CSOSNBO<Pojo extends CSOSN> extends BO<Pojo> {

	Pojo buscaPeloCodidoCSOSN(String codigoCSOSN);

	/** Converte um CST (origem + tributação) no código CSOSN equivalente; null quando não há equivalência. */
	String converteParaCSOSN(String codigoCST, BigDecimal percentualBase, BigDecimal aliquota);

	/** Converte um CSOSN (com ou sem a origem à frente) no CST equivalente; null quando não há equivalência. */
	String converteParaCST(String codigoCSOSN, BigDecimal percentualBase, BigDecimal aliquota);

}
