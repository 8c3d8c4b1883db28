/*
 * Readjustment of the sale prices of products whose cost changed. The query lists, for the access
 * branch, each product whose cost changed in the period of the filter with the items of its price
 * tables, new markup and price still zero. Updating the prices writes the new price and markup of
 * every table item of the selected products that received a positive price, and marks the notes that
 * changed the costs as readjusted after their finalization. The readjustment by price table gives
 * each table listed its percentage as the new markup over the new cost, and the default table its
 * current markup.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.documentofiscal.model.dao.ReajustePrecoCustoAlteradoDAO;
import com.ats.documentofiscal.model.facade.ReajustePrecoCustoAlteradoFacade;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoItemAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajusteCustoAlteradoTabelaPrecoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReajustePorTabelaPrecoPojoAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.ReajustePrecoCustoAlteradoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one collapsed master-detail row per product returned by the DAO for the access branch,
 * then works on the rows the screen sends back. processaReajustePorTabelaPreco only fills each
 * detail's new markup and price in memory; atualizaPrecos is the step that persists them, and it
 * skips any detail still at the zero price set here. The DAO and the access service are injected
 * by setters, and their getters throw ConfigurationException when unset.
 */
public class ReajustePrecoCustoAlteradoFacadeImpl<Detalhamento extends MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>, Filtro extends ReajustePrecoCustoAlteradoFilter>
		implements ReajustePrecoCustoAlteradoFacade<Detalhamento, Filtro>, Serializable {

	private static final long serialVersionUID = -2754903129862317018L;

	private ReajustePrecoCustoAlteradoDAO reajustePrecoCustoAlteradoDAO;
	private AcessoService<Permissao> acessoService;

	/**
	 * The unchecked cast is needed because each row is built as a plain MestreDetalhe rather than
	 * as the Detalhamento type parameter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Detalhamento> listaDados(Filtro filtro) {
		List<Detalhamento> dados = new ArrayList<Detalhamento>();
		// The branch is read from the access service for this query and again for each product's
		// table items, so a list of n products makes n + 1 DAO calls.
		for (ReajusteCustoAlteradoItemAuxiliar mestre : getReajustePrecoCustoAlteradoDAO().listaCustosAlterados(filtro, getAcessoService().getFilial())) {
			MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar> detalhamento = new MestreDetalhe<ReajusteCustoAlteradoItemAuxiliar, ReajusteCustoAlteradoTabelaPrecoAuxiliar>();
			detalhamento.setMestre(mestre);
			detalhamento.setExpandido(false);
			List<ReajusteCustoAlteradoTabelaPrecoAuxiliar> detalhes = new ArrayList<ReajusteCustoAlteradoTabelaPrecoAuxiliar>();
			for (TabelaPrecoItem item : getReajustePrecoCustoAlteradoDAO().listaItensTabelaPreco(mestre.getProduto(), getAcessoService().getFilial())) {
				ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe = new ReajusteCustoAlteradoTabelaPrecoAuxiliar();
				detalhe.setTabelaPrecoItem(item);
				// Zero markup and zero price mark a detail as not yet readjusted, so a row the
				// user never fills writes nothing in atualizaPrecos.
				detalhe.setNovoMarkup(BigDecimal.ZERO);
				detalhe.setNovoPreco(BigDecimal.ZERO);
				detalhes.add(detalhe);
			}
			detalhamento.setDetalhes(detalhes);
			dados.add((Detalhamento) detalhamento);
		}
		// The whole list is built in memory before it is paginated.
		return PaginatorUtil.paginate(dados);
	}

	@Override
	public void atualizaPrecos(List<Detalhamento> selecionados, Filtro filtro) {
		for (Detalhamento detalhamento : NullUtil.collectionNotNull(selecionados)) {
			for (ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe : NullUtil.collectionNotNull(detalhamento.getDetalhes())) {
				// A zero or negative new price means the detail was not readjusted, so its stored
				// table item is left untouched.
				if (!BigDecimalUtil.isPositive(detalhe.getNovoPreco())) {
					continue;
				}
				// The table item is read again by its id, so only price and markup change on the
				// stored item and not the other fields of the screen's copy.
				TabelaPrecoItem item = getReajustePrecoCustoAlteradoDAO().buscaPelaChave(detalhe.getTabelaPrecoItem().getId());
				item.setPreco(BigDecimalUtil.unitaryPrice(detalhe.getNovoPreco()).doubleValue());
				// A null new markup is written as zero.
				item.setMarkup(NullUtil.bigDecimalNotNull(detalhe.getNovoMarkup()).doubleValue());
				getReajustePrecoCustoAlteradoDAO().altera(item);
			}
			// The note is marked even when none of its details had a positive price, because this
			// step sits outside the detail loop. The flag is also set on the loaded object so that
			// the row shows it without reloading.
			NotaEntradaMercadoria nota = detalhamento.getMestre().getNotaEntradaMercadoria();
			if (nota != null) {
				getReajustePrecoCustoAlteradoDAO().marcaReajustadaAposFinalizacao(nota);
				nota.setReajustadoAposFinalizacao(true);
			}
		}
	}

	@Override
	public void processaReajustePorTabelaPreco(List<Detalhamento> selecionados, List<ReajustePorTabelaPrecoPojoAuxiliar> tabelas) {
		for (Detalhamento detalhamento : NullUtil.collectionNotNull(selecionados)) {
			// A null changed cost counts as zero, so every new price of that product is computed
			// over zero.
			BigDecimal custo = NullUtil.bigDecimalNotNull(detalhamento.getMestre().getCustoAlterado());
			for (ReajusteCustoAlteradoTabelaPrecoAuxiliar detalhe : NullUtil.collectionNotNull(detalhamento.getDetalhes())) {
				TabelaPreco tabela = detalhe.getTabelaPrecoItem().getTabelaPreco();
				BigDecimal markup = null;
				// When several entries name the same table, the last match wins; a null percentage
				// becomes a zero markup.
				for (ReajustePorTabelaPrecoPojoAuxiliar reajuste : NullUtil.collectionNotNull(tabelas)) {
					if (reajuste.getTabelaPreco() != null && NullUtil.equals(reajuste.getTabelaPreco().getId(), tabela.getId())) {
						markup = NullUtil.bigDecimalNotNull(reajuste.getPercentualReajuste());
					}
				}
				// A default table missing from the list keeps its current markup, now applied over
				// the new cost. Any other unlisted table leaves markup null, so its detail keeps
				// whatever values it already had.
				if (markup == null && NullUtil.booleanNotNull(tabela.getPadrao())) {
					markup = BigDecimal.valueOf(NullUtil.doubleNotNull(detalhe.getTabelaPrecoItem().getMarkup()));
				}
				if (markup != null) {
					detalhe.setNovoMarkup(markup);
					detalhe.setNovoPreco(BigDecimalUtil.addPercent(custo, markup));
				}
			}
		}
	}

	public ReajustePrecoCustoAlteradoDAO getReajustePrecoCustoAlteradoDAO() {
		if (reajustePrecoCustoAlteradoDAO == null) {
			throw new ConfigurationException("DAO do reajuste de preços de custo alterado não informado.");
		}
		return reajustePrecoCustoAlteradoDAO;
	}

	public void setReajustePrecoCustoAlteradoDAO(ReajustePrecoCustoAlteradoDAO reajustePrecoCustoAlteradoDAO) {
		this.reajustePrecoCustoAlteradoDAO = reajustePrecoCustoAlteradoDAO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
