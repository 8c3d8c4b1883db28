/*
 * Finds the origin (note, coupon or order) of a receivable.
 */
package com.ats.documentofiscal.service;

import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.financeiro.model.pojo.Documento;

public interface OrigemDocLiquidacaoFactory {

	OrigemDocLiquidacaoAuxiliar buscaOrigem(Documento documento);
}
