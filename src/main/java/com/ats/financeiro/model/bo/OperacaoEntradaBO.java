/*
 * Business rules of the incoming operations.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

public interface OperacaoEntradaBO<Pojo extends OperacaoEntrada> extends OperacaoMovimentacaoBO<Pojo> {

	/**
	 * Key/value list (id, description) of the active incoming operations offered to the invoices.
	 */
	List<ChaveValor<String, String>> listaOperacoesEntradaNota();

	/**
	 * Active incoming operations that may be used on the branch's own incoming invoices.
	 */
	List<Pojo> buscaOperacoesEntradaDocumentoProprio();
}
