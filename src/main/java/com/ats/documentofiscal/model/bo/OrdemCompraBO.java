/*
 * Business rules of purchase orders: lookups by code and supplier, the balance still to be received of
 * each item, whether the order was fully received or has settled payables, and the data of the lot
 * in which it was received, and the payables of its forecast.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.bo.BO;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface OrdemCompraBO<Pojo extends OrdemCompra> extends BO<Pojo> {

	@Transactional(readOnly = true)
	Pojo buscaPeloCodigo(String codigo);

	@Transactional(readOnly = true)
	Pojo buscaPeloCodigoFilial(String codigo, Filial filial);

	@Transactional(readOnly = true)
	List<Pojo> buscaOrdemCompraAbertasPorFornecedor(Pessoa fornecedor, Filial filial);

	@Transactional(readOnly = true)
	void inicializaParaExibicao(OrdemCompra ordemCompra);

	@Transactional(readOnly = true)
	Boolean getContemLiquidacao(OrdemCompra ordemCompra);

	@Transactional(readOnly = true)
	Boolean getEntrouOrdemCompraPorCompleto(OrdemCompra ordemCompra);

	@Transactional(readOnly = true)
	List<SaldoOrdemCompraMestre> getSaldoOrdemCompra(OrdemCompra ordemCompra);

	@Transactional(readOnly = true)
	List<SaldoOrdemCompraNF> getSaldoOrdemCompraNF(OrdemCompra ordemCompra);

	@Transactional(readOnly = true)
	LoteNotaDocumentoEntradaAuxiliar buscaDadosImportacaoOrdemCompra(OrdemCompra ordemCompra);

	@Transactional(readOnly = true)
	List<Documento> documentosPagar(OrdemCompra ordemCompra);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void removeDocumentosEmAberto(OrdemCompra ordemCompra);
}
