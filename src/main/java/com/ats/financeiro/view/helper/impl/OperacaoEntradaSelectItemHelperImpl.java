/*
 * Builds two JSF SelectItem lists of entry operations from OperacaoEntradaBO. getItens maps the
 * key/value pairs from listaOperacoesEntradaNota straight to items and keeps the BO's order.
 * getItensDocumentoProprioEntrada maps the entities from buscaOperacoesEntradaDocumentoProprio to
 * id/description items and passes them through SelectItemUtil.normalizaOrdemDescricao. Every BO
 * access goes through getBo, which throws ConfigurationException until setBo has been called.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.OperacaoEntradaBO;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.view.helper.OperacaoEntradaSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class OperacaoEntradaSelectItemHelperImpl implements OperacaoEntradaSelectItemHelper {

	private static final long serialVersionUID = 4454178916569492421L;

	private OperacaoEntradaBO<OperacaoEntrada> bo;

	private AcessoService<Permissao> acessoService;

	@Override
	public Collection<SelectItem> getItens() {
		List<SelectItem> lista = new ArrayList<>();
		for (ChaveValor<String, String> cv : getBo().listaOperacoesEntradaNota()) {
			// The pair's key becomes the item value and its value the label.
			lista.add(new SelectItem(cv.getChave(), cv.getValor()));
		}
		return lista;
	}
	
	@Override
	public Collection<SelectItem> getItensDocumentoProprioEntrada(){
		List<SelectItem> lista = new ArrayList<>();
		for (OperacaoEntrada oper : getBo().buscaOperacoesEntradaDocumentoProprio()) {
			lista.add(new SelectItem(oper.getId(), oper.getDescricao()));
		}
		return SelectItemUtil.normalizaOrdemDescricao(lista);
	}

	public OperacaoEntradaBO<OperacaoEntrada> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO não configurado.");
		}
		return bo;
	}

	public void setBo(OperacaoEntradaBO<OperacaoEntrada> bo) {
		this.bo = bo;
	}

	public AcessoService<Permissao> getAcessoService() {
		// Like getBo, throws ConfigurationException when the service was not injected.
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
