/*
 * Builds the SelectItem lists of price tables used by selection components, each item labelled
 * with the table's description and sorted through SelectItemUtil. Tables come from the BO held by
 * the parent helper. Most lists narrow them by the logged-in branch taken from AcessoService, by
 * the active flag, by the current period of promotional tables and, when the billing parameter
 * enables it, by the user's permission on the table. The popup list is cached in request scope, so
 * it is queried once per request.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

public class TabelaPrecoSelectItemHelper extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = -1822938788091117024L;

	/**
	 * Supplies the logged branch and user; its getter throws ConfigurationException while unset.
	 */
	private AcessoService<Permissao> acessoService;

	/**
	 * Its getCtrlTabelaPrecoUsuario switch decides whether per-user access to non-promotional
	 * tables is checked.
	 */
	private ParametroGeralFatura parametroGeralFatura;

	public Collection<SelectItem> getItensPopupSelecaoItem() {
		// The key is the runtime class name plus a fixed suffix, so calls within one request reuse
		// the stored list and a new request queries the BO again.
		final String chaveCache = new StringBuilder(this.getClass().getName()).append("-itensPopupSelecaoItem")
				.toString();
		List<SelectItem> itens = (List<SelectItem>) this.getParameterService().getRequestScope().get(chaveCache);
		if (itens != null) {
			return itens;
		}
		final Collection<ChaveValor<Long, String>> tabelasPreco = this.getTabelaPrecoBO()
				.buscaTabelasPrecoAtivoFilial(this.getAcessoService().getFilial());
		itens = SelectItemUtil.normalizaOrdemDescricao(SelectItemUtil.converteLista(tabelasPreco));
		this.getParameterService().getRequestScope().put(chaveCache, itens);
		return itens;
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getItensAtivosFilialLogada() {
		final Collection<TabelaPreco> tabelasPreco = this.getTabelaPrecoBO().buscaTodos();
		final Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (final TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			if (tabela.getFiliais().contains(this.getAcessoService().getFilial())) {
				if (NullUtil.booleanNotNull(tabela.getAtivo())) {
					if (NullUtil.booleanNotNull(tabela.getPromocao())) {
						if (this.periodoVigente(tabela.getPeriodo())) {
							itens.add(new SelectItem(tabela, tabela.getDescricao()));
						}
					} else if (this.validaAcessoUsuarioATabela(this.getAcessoService().getUsuario(), tabela)) {
						itens.add(new SelectItem(tabela, tabela.getDescricao()));
					}
				}
			}
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) itens);
	}

	/**
	 * A missing period or either missing date counts as not current; DateUtil.dentroDoPeriodo
	 * compares today's date with the two bounds.
	 */
	private Boolean periodoVigente(final Periodo periodo) {
		final Date dataAtualSistema = DateUtil.getDataAtual();
		if (periodo != null && periodo.getDataInicio() != null && periodo.getDataFinal() != null) {
			if (DateUtil.dentroDoPeriodo(dataAtualSistema, periodo.getDataInicio(), periodo.getDataFinal())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getItensAtivosNaoPromocionaisFilialLogada() {
		return this.getBuscaTodasAtivasNaoPromocionais();
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getBuscaTodas() {
		final Collection<TabelaPreco> tabelasPreco = this.getTabelaPrecoBO().buscaTodos();
		final Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (final TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			itens.add(new SelectItem(tabela, tabela.getDescricao()));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getBuscaTodasAtivas() {
		final Collection<TabelaPreco> tabelasPreco = this.getTabelaPrecoBO().buscaTodos();
		final Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (final TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			if (NullUtil.booleanNotNull(tabela.getAtivo())) {
				itens.add(new SelectItem(tabela, tabela.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getBuscaTodasAtivasNaoPromocionais() {
		final Collection<TabelaPreco> tabelasPreco = this.getTabelaPrecoBO()
				.listaTabelasAtivas(this.getAcessoService().getFilial(), false);

		final Collection<SelectItem> itens = new ArrayList<SelectItem>();
		for (final TabelaPreco tabela : NullUtil.collectionNotNull(tabelasPreco)) {
			itens.add(this.criaItem(tabela));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) itens);
	}

	private SelectItem criaItem(final TabelaPreco tabela) {
		return new SelectItem(tabela, tabela.getDescricao());
	}

	/**
	 * With the control off every user passes. With it on, the user must be in the table's allowed
	 * list, so a table with an empty list is hidden from everyone.
	 */
	private Boolean validaAcessoUsuarioATabela(final Usuario usuario, final TabelaPreco tabela) {
		if (!this.getParametroGeralFatura().getCtrlTabelaPrecoUsuario()) {
			return true;
		}
		if (!NullUtil.isEmpty(tabela.getUsuariosPermitidos())) {
			if (tabela.getUsuariosPermitidos().contains(usuario)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The BO configured in the parent must be a TabelaPrecoBO; any other type fails with
	 * ClassCastException when it is used.
	 */
	private TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
		return (TabelaPrecoBO<TabelaPreco>) this.getBo();
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado corretamente.");
		}
		return this.acessoService;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		if (this.parametroGeralFatura == null) {
			throw new ConfigurationException("O Parâmetro Global não foi configurado corretamente.");
		}
		return this.parametroGeralFatura;
	}

	public void setParametroGeralFatura(final ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

}
