/*
 * Business rules of the incoming operations, on top of those of the goods movement operations: the
 * active operations the logged user may run, as id/description pairs for the invoices and as
 * entities for the branch's own incoming invoices.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.OperacaoEntradaBO;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;

import java.util.ArrayList;
import java.util.List;

public class OperacaoEntradaBOImpl<Pojo extends OperacaoEntrada> extends OperacaoMovimentacaoBOImpl<Pojo> implements OperacaoEntradaBO<Pojo> {

	private static final long serialVersionUID = -4171326602986573818L;

	@Override
	public List<ChaveValor<String, String>> listaOperacoesEntradaNota() {
		List<ChaveValor<String, String>> lista = new ArrayList<ChaveValor<String, String>>();
		for (Pojo operacao : buscaOperacoesAtivas()) {
			lista.add(new ChaveValorImpl<String, String>(String.valueOf(operacao.getId()), operacao.getDescricao()));
		}
		return lista;
	}

	@Override
	public List<Pojo> buscaOperacoesEntradaDocumentoProprio() {
		return buscaOperacoesAtivas();
	}
}
