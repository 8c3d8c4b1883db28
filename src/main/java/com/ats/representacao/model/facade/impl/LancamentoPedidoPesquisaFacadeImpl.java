/*
 * Lists representation orders for a search screen and adds a delivery status and a billing status,
 * both derived from the delivery dates and billing authorizations of each order's items and
 * components. listaDados takes the inherited paged result and copies every order into a
 * PedidoRepresentacaoAux carrying the two statuses. It then sorts and filters that list in memory
 * and paginates it again. retornaSituacao and retornaFaturamanto read only the pojo given and
 * share no state.
 */
package com.ats.representacao.model.facade.impl;

import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.representacao.model.bo.PedidoRepresentacaoBO;
import com.ats.representacao.model.facade.LancamentoPedidoPesquisaFacade;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.auxiliar.PedidoRepresentacaoAux;
import com.ats.representacao.model.pojo.enumeration.FaturamentoLancamentoPedido;
import com.ats.representacao.model.pojo.enumeration.SituacaoLancamentoPedido;
import com.ats.representacao.model.pojo.filtro.LancamentoPedidoFilter;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LancamentoPedidoPesquisaFacadeImpl<Pojo extends PedidoRepresentacao, Filtro extends LancamentoPedidoFilter>
		extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements LancamentoPedidoPesquisaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 3004367822801098252L;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Pojo> listaDados(Filtro filtro) {
		Paginator<Pojo> dados = super.listaDados(filtro);
		// Requests one page from index 0 whose size is the BO's listaSizeDados, so the sort and
		// filters below work on that many rows rather than on the screen page; getBo must return a
		// PedidoRepresentacaoBO or this cast fails.
		List<Pojo> lista = CollectionUtil.asList(
				PaginatorUtil.transform(dados, new Function<Pojo, Pojo>() {

					@SuppressWarnings("unchecked")
					@Override
					public Pojo apply(Pojo pojo) {
						PedidoRepresentacaoAux aux = new PedidoRepresentacaoAux();
						ClassUtil.copiaPropriedades(pojo, aux);
						aux.setSituacao(retornaSituacao(pojo));
						aux.setFaturamento(retornaFaturamanto(pojo));
						return (Pojo) aux;
					}
				}).page(0, ((PedidoRepresentacaoBO) getBo()).listaSizeDados()));

		List<PedidoRepresentacaoAux> listaAux = new ArrayList<PedidoRepresentacaoAux>();
		listaAux.addAll((Collection<? extends PedidoRepresentacaoAux>) lista);

		if (!NullUtil.isEmpty(listaAux)) {
			// Orders rows by derived situacao using enum compareTo, which follows the declaration
			// order of SituacaoLancamentoPedido; the filters below copy matches in sequence, so
			// the result stays sorted.
			Collections.sort(listaAux, new Comparator<PedidoRepresentacaoAux>() {
				@Override
				public int compare(PedidoRepresentacaoAux o1, PedidoRepresentacaoAux o2) {
					if (o1.getSituacao() == null || o2.getSituacao() == null) {
						return o1.getSituacao() == o2.getSituacao() ? 0 : (o1.getSituacao() == null ? 1 : -1);
					}
					return o1.getSituacao().compareTo(o2.getSituacao());
				}
			});
		}
		// Each filter rebuilds listaAux from a snapshot and keeps only rows whose derived value
		// equals the filter value; with both filters set a row must match both, e.g. EM_ABERTO and
		// PENDENTE.
		if (filtro.getSituacao() != null) {
			List<PedidoRepresentacaoAux> listaTemp = new ArrayList<PedidoRepresentacaoAux>();
			listaTemp.addAll(listaAux);
			listaAux = new ArrayList<PedidoRepresentacaoAux>();

			for (PedidoRepresentacaoAux aux : NullUtil.listNotNull(listaTemp)) {
				if (filtro.getSituacao().equals(aux.getSituacao())) {
					listaAux.add(aux);
				}
			}
		}
		if (filtro.getFaturamento() != null) {
			List<PedidoRepresentacaoAux> listaTemp = new ArrayList<PedidoRepresentacaoAux>();
			listaTemp.addAll(listaAux);
			listaAux = new ArrayList<PedidoRepresentacaoAux>();

			for (PedidoRepresentacaoAux aux : NullUtil.listNotNull(listaTemp)) {
				if (filtro.getFaturamento().equals(aux.getFaturamento())) {
					listaAux.add(aux);
				}
			}
		}
		return PaginatorUtil.paginate((Collection<Pojo>) listaAux);
	}

	/**
	 * An item or component without entregueDia counts as open, and one with a date counts as
	 * delivered. Both kinds give ENTREGA_PARCIAL, e.g. a delivered item with one undelivered
	 * component; only open gives EM_ABERTO, and only delivered gives ENTREGUE. No items, or a null
	 * pojo, gives null.
	 */
	public SituacaoLancamentoPedido retornaSituacao(Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		Boolean isAberto = false;
		Boolean isEntregue = false;
		SituacaoLancamentoPedido situacao = null;
		for (ItemPedidoRepresentacao item : NullUtil.listNotNull(pojo.getItens())) {
			if (item.getEntregueDia() == null) {
				isAberto = true;
			} else {
				isEntregue = true;
			}
			if (!NullUtil.isEmpty(item.getComponente())) {
				for (ItemComponente comp : item.getComponente()) {
					if (comp.getEntregueDia() == null) {
						isAberto = true;
					} else {
						isEntregue = true;
					}
				}
			}
		}

		if (isAberto && isEntregue) {
			situacao = SituacaoLancamentoPedido.ENTREGA_PARCIAL;
		} else if (isAberto) {
			situacao = SituacaoLancamentoPedido.EM_ABERTO;
		} else if (isEntregue) {
			situacao = SituacaoLancamentoPedido.ENTREGUE;
		}
		return situacao;
	}

	/**
	 * Any item or component whose authorization NullUtil.booleanNotNull reports false marks the
	 * order pending, whatever its entregueDia; an authorized one marks it complete even without a
	 * delivery date. Two items, one authorized and one not, give PARCIAL; all authorized give
	 * COMPLETO; no items gives null.
	 */
	public FaturamentoLancamentoPedido retornaFaturamanto(Pojo pojo) {
		if (pojo == null) {
			return null;
		}
		Boolean isCompleto = false;
		Boolean isPendente = false;
		for (ItemPedidoRepresentacao item : NullUtil.listNotNull(pojo.getItens())) {
			if (item.getEntregueDia() == null && !NullUtil.booleanNotNull(item.getAutorizacaoFaturamento())) {
				isPendente = true;
			} else if (item.getEntregueDia() != null && !NullUtil.booleanNotNull(item.getAutorizacaoFaturamento())) {
				isPendente = true;
			} else if (item.getEntregueDia() != null && NullUtil.booleanNotNull(item.getAutorizacaoFaturamento())) {
				isCompleto = true;
			} else {
				isCompleto = true;
			}
			if (!NullUtil.isEmpty(item.getComponente())) {
				for (ItemComponente comp : item.getComponente()) {
					if (comp.getEntregueDia() == null && !NullUtil.booleanNotNull(comp.getAutorizacaoFaturamento())) {
						isPendente = true;
					} else if (comp.getEntregueDia() != null
							&& !NullUtil.booleanNotNull(comp.getAutorizacaoFaturamento())) {
						isPendente = true;
					} else if (comp.getEntregueDia() != null && NullUtil.booleanNotNull(comp.getAutorizacaoFaturamento())) {
						isCompleto = true;
					} else {
						isCompleto = true;
					}
				}
			}
		}

		FaturamentoLancamentoPedido faturamento = null;
		if (isPendente && isCompleto) {
			faturamento = FaturamentoLancamentoPedido.PARCIAL;
		} else if (isPendente) {
			faturamento = FaturamentoLancamentoPedido.PENDENTE;
		} else if (isCompleto) {
			faturamento = FaturamentoLancamentoPedido.COMPLETO;
		}
		return faturamento;
	}

}
