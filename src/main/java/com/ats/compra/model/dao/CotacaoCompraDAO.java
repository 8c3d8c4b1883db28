/*
 * Data access of the purchase quotations.
 */
package com.ats.compra.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface CotacaoCompraDAO<Pojo extends CotacaoCompra> extends DAO<Pojo, Long> {

	/**
	 * The highest numeric code of the quotations (0 when none).
	 */
	long maiorCodigo();

	/**
	 * The highest numeric code of the purchase orders of the branch (0 when none).
	 */
	long maiorCodigoOrdemCompra(Filial filial);

	/**
	 * The quotations of the filter with the number of proposals typed for each.
	 */
	List<SelecaoPropostaAuxiliar> listaParaSelecao(SelecaoPropostaFilter filtro);

}
