/*
 * Data access of purchase orders: lookup by code, the open orders of a supplier, the largest numeric
 * code of a branch, the quantities received by the incoming notes of an order and the lot and note in
 * which it was received.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface OrdemCompraDAO<Pojo extends OrdemCompra> extends DAO<Pojo, Long> {

	Pojo buscaPeloCodigo(String codigo, Filial filial);

	List<Pojo> listaAbertasPorFornecedor(Pessoa fornecedor, Filial filial);

	long maiorCodigo(Filial filial);

	List<SaldoOrdemCompraNF> listaSaldoNF(OrdemCompra ordemCompra);

	LoteNotaDocumentoEntradaAuxiliar buscaLoteDocumento(OrdemCompra ordemCompra);
}
