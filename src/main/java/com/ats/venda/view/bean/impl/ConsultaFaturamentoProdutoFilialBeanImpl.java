/*
 * Backs the product billing by branch screen, whose results can be drilled into and exported.
 * executaConsulta checks that branches and a period are filled and that the start date does not
 * come after the end date, then runs the inherited query. excel builds an export filter from the
 * result rows plus several other values and passes it to the dialog bean. These values are the
 * period and branches as text, the branch codes, the product, group, subgroup, supplier and price
 * type, and per-branch stock totals. Those totals are summed from each master row's estoqueFiliais
 * map. reiniciaConsulta restores the user's branch, the current month and VENDA pricing, and a
 * recovered preserved filter with no period gets the current month.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.AbstractConsultaDetalhavelExportavelBean;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialImpressaoFilter;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaFaturamentoProdutoFilialBeanImpl<Filtro extends FaturamentoProdutoFilialFilter, Detalhamento extends MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>>
		extends AbstractConsultaDetalhavelExportavelBean<Filtro, FaturamentoProdutoFilialImpressaoFilter<Detalhamento>, DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial> {
	// ************************************************************************//
	// Constantes
	// ************************************************************************//
	// Serial version ID
	private static final long serialVersionUID = 5873517053063593874L;

	// ************************************************************************//
	// Atributos
	// ************************************************************************//
	// Serviço de acesso
	private AcessoService<Permissao> acessoServ;

	// ************************************************************************//
	// Métodos de exportação
	// ************************************************************************//
	/**
	 * Método de montagem do filtro de exportação
	 */
	@Override
	protected FaturamentoProdutoFilialImpressaoFilter<Detalhamento> montaFiltroExportacao() {
		// Export is refused when there are no rows; the exception goes to the catch in excel.
		new ValidationDSL()
				.falso("Não existem dados consultados a serem exportados. Será necessário informar uma consulta válida para possibilitar a exportação.",
						NullUtil.isEmpty(this.getDadosConsulta()))
				.valida();
		FaturamentoProdutoFilialImpressaoFilter<Detalhamento> filtroExportacao = new FaturamentoProdutoFilialImpressaoFilter<>();
		// Setando a lista
		filtroExportacao.setDados(this.getDadosConsulta());
		// Período inicial e final
		filtroExportacao.setPeriodo(this.periodoFiltrado(this.getFiltro().getPeriodo()));
		// Filiais
		filtroExportacao.setFiliais(this.filiaisFiltradas(this.getFiltro().getFiliais()));
		// Preenchendo dados do produto
		filtroExportacao.setProduto(this.getFiltro().getProduto());
		filtroExportacao.setGrupo(this.getFiltro().getGrupo());
		filtroExportacao.setSubGrupo(this.getFiltro().getSubGrupo());
		filtroExportacao.setFornecedor(this.getFiltro().getFornecedor());
		// Populando o tipo de Preço
		filtroExportacao.setTipoPreco(this.getFiltro().getTipoPreco());
		// The code list is created here before addAll fills it with each selected branch's code,
		// in the filter's own order.
		filtroExportacao.setCodigoFiliais(new ArrayList<String>());
		// Populando a lista de código de filiais
		filtroExportacao.getCodigoFiliais().addAll(this.processaCodigosFiliaisParaImpressao(this.getFiltro().getFiliais()));
		// Determinando o total de estoque das filiais
		filtroExportacao.setTotalEstoqueFiliais(this.calculaTotalizacaoFiliais());

		return filtroExportacao;
	}

	/**
	 * Totalizando as filiais verificadas
	 * 
	 * @return Valores
	 */
	private Map<String, Double> calculaTotalizacaoFiliais() {
		// Keys are branch codes, so a branch listed twice just overwrites its entry with the same
		// total.
		Map<String, Double> retorno = new HashMap<String, Double>();
		for (Filial f : ((FaturamentoProdutoFilialFilter) this.getFiltro()).getFiliais()) {
			retorno.put(codigo(f), this.totalizaEstoqueFilial(codigo(f)));
		}

		return retorno;
	}

	/**
	 * Processar códigos de filiais para impressão
	 * 
	 * @param filiais
	 * @return Códigos para impressão
	 */
	private List<String> processaCodigosFiliaisParaImpressao(Filial[] filiais) {
		List<String> retorno = new ArrayList<String>();
		// A null or empty array gives an empty list rather than null.
		if (!NullUtil.isEmpty(filiais)) {
			for (Filial f : filiais) {
				retorno.add(codigo(f));
			}
			return retorno;
		}

		return retorno;
	}

	/**
	 * @return the branch's code or, where it has none, its code as a person: the key of its quantities in the
	 *         query's rows (ConsultaFaturamentoProdutoFilialFacadeImpl) and its name in the Excel
	 */
	private String codigo(Filial filial) {
		return NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial();
	}

	/**
	 * Método para retorno das filiais filtradas
	 * 
	 * @param filiais
	 * @return Filiais utilizadas na consulta
	 */
	private String filiaisFiltradas(Filial[] filiais) {
		String retorno = "";
		if (!NullUtil.isEmpty(filiais)) {
			for (Filial f : filiais) {
				// The separator is added once retorno already holds text, so codes 01, 02 and 03
				// become "01, 02, 03". With no branches the result is the empty string.
				retorno += (retorno.length() > 0 ? ", " + codigo(f) : codigo(f));
			}
			return retorno;
		}

		return retorno;
	}

	/**
	 * @return Período filtrado na consulta
	 */
	private String periodoFiltrado(Periodo periodo) {
		// A null period gives the empty string; otherwise the text is both dates formatted by
		// DateUtil.dataParaString and joined by " a ".
		return periodo == null ? ""
				: DateUtil.dataParaString(periodo.getDataInicio()) + " a " + DateUtil.dataParaString(periodo.getDataFinal());
	}

	/**
	 * Método de exportação
	 */
	public void excel() {
		try {
			// The format is set before montaFiltroExportacao runs, so a failed validation still
			// leaves the format on the dialog bean.
			this.getDialogoImpressaoBean().setFormato("XLS");
			this.getDialogoImpressaoBean().exportar(FormatoExportacao.EXCEL, this.montaFiltroExportacao());
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
	}

	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		// Se não há período, atribui o mês atual por padrão.
		if (PeriodoUtil.isEmpty(filter.getPeriodo())) {
			// Only an empty period is replaced; a period the user chose is kept.
			filter.setPeriodo(PeriodoUtil.mes());
		}
	}

	// ************************************************************************//
	// Métodos de consulta
	// ************************************************************************//
	@Override
	public String executaConsulta() {
		try {
			// Validation runs first so that incomplete filters never reach the inherited query.
			this.validaFiltros();
			super.executaConsulta();
			// Both a null list and an empty one trigger the no-results notice.
			if (this.getDadosConsulta() == null || this.getDadosConsulta().size() == 0) {
				this.getMsgService().info("Não há resultados para os filtros informados.");
			}
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}

		return null;
	}

	/**
	 * getAcessoServ throws ConfigurationException when the service is not set, so a reset without
	 * it fails before any field changes.
	 */
	@Override
	public String reiniciaConsulta() {
		((FaturamentoProdutoFilialFilter) this.getFiltro()).setFiliais(new Filial[] { this.getAcessoServ().getFilial() });
		((FaturamentoProdutoFilialFilter) this.getFiltro()).setPeriodo(PeriodoUtil.mes());
		((FaturamentoProdutoFilialFilter) this.getFiltro()).setProduto(null);
		((FaturamentoProdutoFilialFilter) this.getFiltro()).setGrupo(null);
		((FaturamentoProdutoFilialFilter) this.getFiltro()).setSubGrupo(null);
		((FaturamentoProdutoFilialFilter) this.getFiltro()).setFornecedor(null);
		((FaturamentoProdutoFilialFilter) this.getFiltro()).setTipoPreco(TipoPrecoFaturamentoProdutoFilial.VENDA);

		return super.reiniciaConsulta();
	}

	public int getDefaultMaximoLinhasGrid() {
		return 17;
	}

	// ************************************************************************//
	// Métodos de apoio
	// ************************************************************************//
	/**
	 * Validando os filtros preenchidos, antes de chamar a consulta
	 */
	private void validaFiltros() {
		// Because isPeriodoValido() is an argument of the call that follows the first valida(), it
		// is evaluated only after that call returns. The date-order check therefore comes after
		// the required-field checks.
		new ValidationDSL().verdadeiro("O preenchimento do campo \"Filial\" é obrigatório.",
				!NullUtil.isEmpty(((FaturamentoProdutoFilialFilter) this.getFiltro()).getFiliais()))
				.verdadeiro("O preenchimento do campo \"Périodo\" é obrigatório.",
						((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo().getDataInicio() != null
								&& ((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo().getDataFinal() != null)
				.valida().verdadeiro("O périodo inicial e maior que o périodo final.", this.isPeriodoValido()).valida();

	}

	/**
	 * Retorna se o período informado é válido
	 * 
	 * @return Válido
	 */
	private Boolean isPeriodoValido() {

		// An end date equal to the start date is accepted, and one day before it is rejected. A
		// missing period or a missing date also counts as invalid.
		if (((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo() != null
				&& ((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo().getDataInicio() != null
				&& ((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo().getDataFinal() != null
				&& (((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo().getDataFinal()
						.after(((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo().getDataInicio())
						|| ((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo().getDataFinal()
								.equals(((FaturamentoProdutoFilialFilter) this.getFiltro()).getPeriodo().getDataInicio()))) {
			return true;
		}
		return false;
	}

	/**
	 * Retorna o estoque total da filial na lista geral de consulta
	 * 
	 * @param codFilial
	 *            Código
	 * @return Totalizado
	 */
	public Double totalizaEstoqueFilial(final String codFilial) {
		// The total starts at 0 and skips rows with no master. For example, masters holding 3.0
		// and 2.0 under code "01" give 5.0.
		Double retorno = 0D;
		for (MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial> mestre : NullUtil.listNotNull(this.getDadosConsulta())) {
			if (mestre.getMestre() != null) {
				retorno += mestre.getMestre().getEstoqueFiliais().get(codFilial);

			}
		}
		return retorno;
	}

	// ************************************************************************//
	// Getters + Setters
	// ************************************************************************//
	/**
	 * @return the acessoServ
	 */
	public AcessoService<Permissao> getAcessoServ() {
		// Fails early with a clear configuration error instead of a null dereference in
		// reiniciaConsulta.
		if (this.acessoServ == null) {
			throw new ConfigurationException("O AcessoService não configurado.");
		}

		return this.acessoServ;
	}

	/**
	 * @param acessoServ
	 *            the acessoServ to set
	 */
	public void setAcessoServ(final AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}
}
