/*
 * Produces the order-entry report for exactly one order. listaDados fetches the order whose code
 * equals the filter's numeroPedido through the injected PedidoRepresentacaoBO. montaDataSource
 * then wraps that one-element list in a bean-collection data source, with the branch name and
 * current date-time as parameters. Both collaborators are injected by setters, and their getters
 * throw ConfigurationException when unset, so missing wiring shows up on first use.
 */
package com.ats.representacao.model.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;
import com.ats.representacao.model.bo.PedidoRepresentacaoBO;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.filtro.LancamentoPedidoFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RelatorioLancamentoPedidoServiceImpl<Filter extends LancamentoPedidoFilter, Pojo extends PedidoRepresentacao>
		extends AbstractCollectionSimplesRelatorioService<Filter, Pojo> {

	private PedidoRepresentacaoBO<PedidoRepresentacao> pedidoRepresentacaoBO;
	private AcessoService<Permissao> acessoService;

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<Pojo> listaDados(Relatorio rel, Filter filtro) {
		Collection<Pojo> retorno = new ArrayList<Pojo>();
		// The generic cast is unchecked at run time, so the result is only known to be a
		// PedidoRepresentacao.
		Pojo pedido = (Pojo) getPedidoRepresentacaoBO().buscaPorCodigo(filtro.getNumeroPedido());
		// A missing order leaves the list empty rather than null, and montaDataSource reports that
		// as a validation error.
		if (pedido != null) {
			retorno.add(pedido);
		}
		return retorno;
	}

	@Override
	public DadosRelatorioSimples montaDataSource(Relatorio rel, Filter filtro) {
		DadosRelatorioSimples dadosRelatorio = null;
		Collection<Pojo> lista = listaDados(rel, filtro);

		// Tests the list size. listaDados in this class always returns a list, never null.
		if (NullUtil.length(lista) > 0) {
			MapBuilder<String, Object> map = new MapBuilder<String, Object>();

			map.put("empresa", getAcessoService().getFilial().getNome()).put("data",
					DateUtil.dataHoraParaString(new Date()));

			dadosRelatorio = new DadosRelatorioSimples(new JRBeanCollectionDataSource(lista), map.getMap());
		} else {
			// Finding no order is an error here, not a null return as in the management report.
			throw new ValidationException("Não foi possível encontrar o Lancamento do pedido.");
		}

		return dadosRelatorio;
	}

	// getters e setters

	public PedidoRepresentacaoBO<PedidoRepresentacao> getPedidoRepresentacaoBO() {
		// Fails early with a configuration error instead of a NullPointerException deeper inside
		// the lookup.
		if (pedidoRepresentacaoBO == null) {
			throw new ConfigurationException("BO de pedido Representacao não configurado.");
		}
		return pedidoRepresentacaoBO;
	}

	public void setPedidoRepresentacaoBO(PedidoRepresentacaoBO<PedidoRepresentacao> pedidoRepresentacaoBO) {
		this.pedidoRepresentacaoBO = pedidoRepresentacaoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Acesso service não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
