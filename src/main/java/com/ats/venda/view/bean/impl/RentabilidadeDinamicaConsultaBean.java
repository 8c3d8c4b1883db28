/*
 * Backs a dynamic profitability query screen. It resets the filter to defaults for the logged-in
 * branch and refuses to run a query while that branch's profitability parameters are inactive or
 * incomplete. It requires at least one branch in the filter and derives subgroup options and chart
 * data from the current selection and result list. Subgroup options are cached against the
 * selected groups, and the bar and pie chart data expire after three seconds so repeated getter
 * calls during one render reuse them. SubGrupoBO and ParametroRentabilidade must be injected
 * through their setters first; otherwise their getters throw ConfigurationException.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ExpiringReference;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.relatorio.view.bean.impl.PesquisaSemLuceneImprimivelBeanImpl;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.DadoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.GraficoPizzaConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.ApuracaoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.enumeration.TotalizacaoConsultaRentabilidade;
import com.ats.venda.service.config.ParametroRentabilidade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.model.SelectItem;

public class RentabilidadeDinamicaConsultaBean extends 
	PesquisaSemLuceneImprimivelBeanImpl<DadoConsultaRentabilidadeDinamica, RentabilidadeDinamicaConsultaFilter, RentabilidadeDinamicaConsultaFilter> {
	private static final long serialVersionUID = -3859402992403444242L;
	private PopupHelper popupGraficos; //Popu helper com os gráficos gerados do relatório.
	private SubGrupoBO<SubGrupo> subGrupoBO;
	private ParametroRentabilidade parametroRentabilidade;
	
	// Cache dos itens em memória, sem ser salvos no filtro
	private Grupo[] gruposSelecionados;
	/**
	 * Option list built for the groups held in gruposSelecionados; it is rebuilt only when the
	 * filter's group selection differs from those groups.
	 */
	private List<SelectItem> subgrupos;
	/**
	 * Holds at most the first 15 result rows for the bar chart, kept for three seconds so the
	 * getter rebuilds them soon after a new query.
	 */
	private ExpiringReference<List<DadoConsultaRentabilidadeDinamica>> dadosGraficoBarra;
	/**
	 * Holds the summed cost and margin totals for the pie chart, with the same three-second expiry
	 * as the bar data.
	 */
	private ExpiringReference<GraficoPizzaConsultaRentabilidadeDinamica> dadosGraficoPizza;
	
	@Override
	public String reiniciaConsulta() {
		// Always resets to the logged-in branch alone, not to any branches chosen earlier.
		getFiltro().setFiliais(new Filial[] {((AcessoService<?>) getAcessoService()).getFilial()});
		getFiltro().setPeriodo(PeriodoUtil.mes());
		getFiltro().setApuracao(ApuracaoConsultaRentabilidadeDinamica.AMBOS);
		getFiltro().setOrdenacao(OrdenacaoConsultaRentabilidadeDinamica.PERCENTUAL_RENTABILIDADE_OPERACIONAL);
		getFiltro().setTotalizacao(TotalizacaoConsultaRentabilidade.PRODUTO);
		// Clears every optional criterion so that a previous selection does not carry into the
		// fresh query.
		getFiltro().setFornecedores(null); 
		getFiltro().setGrupos(null);
		getFiltro().setSubGrupos(null);
		getFiltro().setFamilias(null);
		getFiltro().setFabricantes(null);
		getFiltro().setMarcas(null);
		getFiltro().setCliente(null);
		getFiltro().setSegmentos(null);
		getFiltro().setClassificacoesCliente(null);
		getFiltro().setEstado(null);
		getFiltro().setCidade(null);
		
		// Only warns here, so the screen still opens; executaConsulta is what actually blocks the
		// query when the parameters are invalid.
		if (!getRentabilidadeAtiva()) {
			getMsgService().warn("Os parâmetros de rentabilidade da filial em questão estão "
					+ "inativos ou ainda não foram informados. Verifique as configurações de "
					+ "rentabilidade nos parâmetros da filial logada e tente novamente.");
		}
		
		// The superclass reset runs last, after the defaults above are in place.
		return super.reiniciaConsulta();
	}
	
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) { //Valida os filtros
		// Filters of other types skip this branch check and are validated only by the superclass.
		if (filtro instanceof RentabilidadeDinamicaConsultaFilter) {
			RentabilidadeDinamicaConsultaFilter filter = (RentabilidadeDinamicaConsultaFilter) filtro;
			
			// The message is added when filiais is null or an empty array.
			msg.adicionarLista(new ValidationDSL()
					.verdadeiro("Para realizar a consulta é necessário selecionar pelo menos uma filial.",
							filter.getFiliais() != null && filter.getFiliais().length > 0).getMensagens()
			);			
		}
		
		super.validaFiltros(filtro, msg); 
	}
	
	@Override
	public String executaConsulta() {
		try {
			// The same check as reiniciaConsulta, but here it throws. The catch below reports the
			// exception and super.executaConsulta never runs.
			if (!getRentabilidadeAtiva()) {
				throw new ValidationException("Os parâmetros de rentabilidade da filial em questão estão "
						+ "inativos ou ainda não foram informados. Verifique as configurações de "
						+ "rentabilidade nos parâmetros da filial logada e tente novamente.");
			}
			
			super.executaConsulta();
			// An empty result resets consultou to false, so the screen behaves as if no query ran,
			// and shows an information message instead.
			if (getConsultou()) {
				if (NullUtil.collectionNotNull(getDadosPesquisa()).size() == 0) {
					setConsultou(false);
					getMsgService().info("Não há resultados para os filtros informados.");
				}
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		
		// A null outcome keeps the current view under JSF navigation.
		return null;
	}
	
	@Override
	public RentabilidadeDinamicaConsultaFilter getFiltroParaSalvar() {
		RentabilidadeDinamicaConsultaFilter filtroParaSalvar = new RentabilidadeDinamicaConsultaFilter();
		// Copies the live filter into a new instance, leaving out the cache property so cached
		// data is not stored with the saved filter.
		ClassUtil.copiaPropriedadesExceto(getFiltro(), filtroParaSalvar, new String[] {"cache"});
		return filtroParaSalvar;
	}
	
	/**
	 * Verifica se a rentabilidade está ativa e se possui a rentabilidade planejada maior que zero e menor que cem
	 * e ainda se a comissao não é null e o preco de custo não é null.
	 * @return Retorna o status da rentabilidade.
	 */
	public boolean getRentabilidadeAtiva() {
		// Parameters are read for the logged-in branch, not for the branches selected in the
		// filter.
		Filial filial = ((AcessoService<?>) getAcessoService()).getFilial();
		// The planned percentage must lie strictly between 0 and 100. For example, an active
		// branch with both settings present and 30 gives true, while 0 or 100 gives false.
		if (getParametroRentabilidade().getAtivo(filial) 
				&& getParametroRentabilidade().getConsiderarComissao(filial) != null 
				&& getParametroRentabilidade().getConsidPrecoCusto(filial) != null 
				&& NullUtil.bigDecimalNotNull(getParametroRentabilidade().getPercRentPlanejada(filial)).compareTo(BigDecimal.ZERO) > 0 
				&& NullUtil.bigDecimalNotNull(getParametroRentabilidade().getPercRentPlanejada(filial)).compareTo(BigDecimalUtil.CEM) < 0) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * Verifica se é o relatório padrão da rentabilidade, ou seja, se não é o relatório de rentabilidade dinâmica.
	 * @return Retorna o status do relatório.
	 */
	public boolean isRelatorioRentabilidadeDinamicaPadrao() {
		// Simply the negation of the filter's isRelatorioRentabilidadeDinamica flag.
		if (!getFiltro().isRelatorioRentabilidadeDinamica()) {
			return true;
		}
		
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public List<SelectItem> getSubGrupos() {
		// Arrays.equals compares element by element, so a new array holding the same groups reuses
		// the cached options. A null gruposSelecionados forces the first load.
		if (gruposSelecionados == null || !Arrays.equals(gruposSelecionados, getFiltro().getGrupos())) {
			// With no groups selected, any chosen subgroups are cleared from the filter and an
			// empty list is returned. The cache fields are left untouched, so the next call checks
			// again.
			if (getFiltro().getGrupos() == null || getFiltro().getGrupos().length == 0) {
				getFiltro().setSubGrupos(null);
				return new ArrayList<SelectItem>();
			}
			
			// Loads the subgroups of all selected groups in one call.
			List<SubGrupo> lista = getSubGrupoBO().listaSubGrupoPorGrupos(Arrays.asList(getFiltro().getGrupos()));
			// Keeps the filter's own array as the cache key for the comparison above.
			gruposSelecionados = getFiltro().getGrupos();
			subgrupos = new ArrayList<SelectItem>();
			for (SubGrupo subGrupo : NullUtil.listNotNull(lista)) {
				// Each option uses the subgroup code as its value and the name as its label.
				subgrupos.add(new SelectItem(subGrupo.getCodigo(), subGrupo.getNome()));
			}
		}
		
		return subgrupos;
	}
	
	public List<DadoConsultaRentabilidadeDinamica> getDadosGraficoBarra() {
		// Null here means the data was never built or has expired.
		List<DadoConsultaRentabilidadeDinamica> dados = dadosGraficoBarra == null ? null : dadosGraficoBarra.get();
		
		if (dados == null) {
			// For example, 40 rows produce a copy whose subList holds the first 15 in query order.
			// Fifteen rows or fewer return the search list itself.
			if (!NullUtil.isEmpty(getDadosPesquisa()) && getDadosPesquisa().size() > 15) {
				dados = new ArrayList<DadoConsultaRentabilidadeDinamica>(getDadosPesquisa()).subList(0, 15);
			} else {
				dados = getDadosPesquisa();
			}
			// Cached for three seconds, after which the next call rebuilds from the current
			// results.
			dadosGraficoBarra = ExpiringReference.<List<DadoConsultaRentabilidadeDinamica>>expiraEmSegundos(dados, 3L);
		}
		
		return dados;
	}
	
	public GraficoPizzaConsultaRentabilidadeDinamica getDadosGraficoPizza() {
		GraficoPizzaConsultaRentabilidadeDinamica dados = dadosGraficoPizza == null ? null : dadosGraficoPizza.get();
		
		if (dados == null) {
			// All six totals start at zero so that every add below has a non-null base.
			dados = new GraficoPizzaConsultaRentabilidadeDinamica();
			dados.setCmv(BigDecimalUtil.ZERO);
			dados.setComissao(BigDecimalUtil.ZERO);
			dados.setCustoOperacional(BigDecimalUtil.ZERO);
			dados.setDespesasFinanceiras(BigDecimalUtil.ZERO);
			dados.setOutrasDespesas(BigDecimalUtil.ZERO);
			dados.setRentabilidade(BigDecimalUtil.ZERO);
			
			// Each column is summed over all rows, with every row value passed through
			// NullUtil.bigDecimalNotNull. For example, rows with CMV 10 and 5 give a CMV of 15,
			// and an empty result leaves every total at zero.
			for (DadoConsultaRentabilidadeDinamica dado : NullUtil.collectionNotNull(getDadosPesquisa())) {
				dados.setCmv(dados.getCmv().add(NullUtil.bigDecimalNotNull(dado.getCmv())));
				dados.setComissao(dados.getComissao().add(NullUtil.bigDecimalNotNull(dado.getValorComissao())));
				dados.setCustoOperacional(dados.getCustoOperacional().add(NullUtil.bigDecimalNotNull(dado.getCustoOperacional())));
				dados.setDespesasFinanceiras(dados.getDespesasFinanceiras().add(NullUtil.bigDecimalNotNull(dado.getDespesasFinanceiras())));
				dados.setOutrasDespesas(dados.getOutrasDespesas().add(NullUtil.bigDecimalNotNull(dado.getValorOutrasDespesas())));
				// The rentabilidade slice is built from each row's
				// valorMargemRentabilidadeOperacional.
				dados.setRentabilidade(dados.getRentabilidade().add(NullUtil.bigDecimalNotNull(dado.getValorMargemRentabilidadeOperacional())));
			}
			dadosGraficoPizza = ExpiringReference.<GraficoPizzaConsultaRentabilidadeDinamica>expiraEmSegundos(dados, 3L);
			return dados;
		}
		
		return dados;
	}
	
	public void grafico()  {
		try {
			// With no result rows, an error is shown and the popup stays closed.
			if (NullUtil.isEmpty(getDadosPesquisa())) {
				getMsgService().error("Não existem dados consultados a serem apresentados no gráfico. "
						+ "Efetue uma consulta válida e tente novamente gerar o gráfico.");
			} else {
				getPopupGraficos().exibir();
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}
	
	/**
	 * Retorna o popup helper para a exibição dos gráficos.
	 * @return Retorna o popup helper dos gráficos.
	 */
	public PopupHelper getPopupGraficos() {
		if (popupGraficos == null) {
			// Created once per bean as an anonymous AbstractPopupHelper with its default
			// behaviour.
			popupGraficos = new AbstractPopupHelper() {};
		}
		
		return popupGraficos;
	}
	
	public SubGrupoBO<SubGrupo> getSubGrupoBO() {
		// Fails loudly instead of returning null when setSubGrupoBO was never called.
		if (subGrupoBO == null) {
			throw new ConfigurationException("SubGrupoBO não foi configurado.");
		}
		return subGrupoBO;
	}

	public void setSubGrupoBO(SubGrupoBO<SubGrupo> subGrupoBO) {
		this.subGrupoBO = subGrupoBO;
	}
	
	public ParametroRentabilidade getParametroRentabilidade() {
		// Fails loudly instead of returning null when setParametroRentabilidade was never called.
		if (parametroRentabilidade == null) {
			throw new ConfigurationException("Serviço de parâmetro rentabilidade não configurando.");
		}
		
		return parametroRentabilidade;
	}
	
	public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
		this.parametroRentabilidade = parametroRentabilidade;
	}
}
