/*
 * Backs the goals query screen. executaConsulta runs the inherited query, reports an empty result,
 * and then rebuilds the ordered set of period keys from each result row's value map. validaFiltros
 * requires metaPara, and also a category when metaPara is TIPO_DE_ITEM, before delegating to the
 * parent. The print methods pack the rows, the period keys and metaPara into a new
 * ConsultaMetasFilter for the print dialog bean. reiniciaConsulta clears both the period set and
 * metaPara, and two helpers map a percentage to style names for display.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.auxiliar.MetasAuxiliar;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 
 * Classe de controle da tela para consulta de metas
 *
 * @param <Pojo>
 *            Tipo do pojo a ser consultado
 * @param <Filtro>
 *            Filtro de consulta
 */
public class ConsultaDeMetasBeanImpl<Pojo extends MetasAuxiliar, Filtro extends ConsultaMetasFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	// ************************************************************************//
	// Constantes
	// ************************************************************************//
	// Serial version
	private static final long serialVersionUID = 6813720170765263012L;

	// ************************************************************************//
	// Atributos
	// ************************************************************************//
	// Coleção de lista de períodos
	private Set<String> periodos;

	// ************************************************************************//
	// Impressões
	// ************************************************************************//
	// Bean de relatórios
	private DialogoImpressaoBean<Filtro> metasConsultaImpressaoBean;

	// ************************************************************************//
	// Métodos sobrescritos
	// ************************************************************************//
	@Override
	public String executaConsulta() {
		try {
			// The inherited query runs only when tentouConsultar is already true. The flag is set
			// to true at the end of every call that doesn't throw, so a call made while it is
			// false only rebuilds the period keys and sets the flag for the next call.
			if (this.getTentouConsultar()) {
				super.executaConsulta();
			}
			// The notice needs both an empty list and the consultou flag, so a call that skipped
			// the query shows it only if consultou is still set from an earlier query.
			if (this.getDadosPesquisa().size() == 0 && this.getConsultou()) {
				this.getMsgService().info("Não há resultados para os filtros informados.");
			}
			// Determinando as chaves de período
			this.chavesPeriodo();
			// Verificando se já foi feita a consulta, para depois não gerar mensagens ao usuário
			this.setTentouConsultar(true);
		} catch (Exception e) {
			// A failure clears tentouConsultar, so the next call again skips the inherited query
			// and only sets the flag.
			this.setTentouConsultar(false);
			this.getMsgService().exception(e);

		}
		return null;
	}

	public int getDefaultMaximoLinhas() {
		return 19;
	}

	@Override
	public String reiniciaConsulta() {
		// Setting null rather than an empty set works because getPeriodos lazily creates a fresh
		// LinkedHashSet, so callers never receive null.
		this.setPeriodos(null);
		((ConsultaMetasFilter) this.getFiltro()).setMetaPara(null);
		return super.reiniciaConsulta();
	}

	// ************************************************************************//
	// Métodos de validação
	// ************************************************************************//
	/**
	 * Definindo a cor do percentual
	 * 
	 * @param percentual
	 *            Valor
	 * @return Cor
	 */
	public String defineCorPercentual(final Double percentual) {
		// The comparisons are strict: 120 gives azul and 75 gives verde, while exactly 100 gives
		// verde and exactly 50 gives vermelho.
		Double perc = NullUtil.doubleNotNull(percentual);
		if (perc.compareTo(100D) > 0) {
			return "azul";
		} else if (perc.compareTo(50D) > 0) {
			return "verde";
		}
		return "vermelho";
	}

	/**
	 * Definindo a cor da fonte
	 * 
	 * @param percentual
	 *            Valor
	 * @return Classe
	 */
	public String defineCorBrancoTexto(final Double percentual) {
		Double perc = NullUtil.doubleNotNull(percentual);
		// Only values strictly above 80 get colorText, so 80 itself returns the empty string and
		// no class is applied.
		if (perc.compareTo(80D) > 0) {
			return "colorText";
		}
		return "";
	}

	/**
	 * Determinando a lista de chaves de período
	 */
	private void chavesPeriodo() {
		// Nulling the field instead of clearing it makes getPeriodos allocate a new set, so a set
		// already passed to a report filter is left untouched. Insertion order is kept and keys
		// repeated across rows collapse: rows with keys {Jan, Feb} and {Feb, Mar} give Jan, Feb,
		// Mar.
		this.periodos = null;
		for (Pojo each : NullUtil.listNotNull(this.getDadosPesquisa())) {
			this.getPeriodos().addAll(each.getMapValores().keySet());
		}
	}

	// ************************************************************************//
	// Métodos sobrescritos
	// ************************************************************************//
	@Override
	public void validaFiltros(final SearchFilter filtro, final ListaMensagens msg) {
		// Errors are added to msg rather than thrown, and super.validaFiltros always runs
		// afterwards. Filters of other types skip these checks entirely.
		if (filtro instanceof ConsultaMetasFilter) {
			ConsultaMetasFilter consultaMetasFilter = (ConsultaMetasFilter) filtro;
			if (consultaMetasFilter.getMetaPara() == null) {
				msg.adicionarErro("O preenchimento do campo \"Consultar meta de\" é obrigatório.");
			} else if (consultaMetasFilter.getMetaPara().equals(EstabelecerMeta.TIPO_DE_ITEM)
					&& consultaMetasFilter.getCategoria() == null) {
				// Because of the else-if, a missing metaPara reports only its own error and never
				// the category one.
				msg.adicionarErro("O preenchimento do campo \"Categoria\" é obrigatório.");
			}
		}

		super.validaFiltros(filtro, msg);
	}

	// ************************************************************************//
	// Métodos de impressão
	// ************************************************************************//
	/**
	 * Impressão do relatório em PDF
	 */
	public void pdf() {
		this.imprimir("PDF");
	}

	/**
	 * Impressão do relatório em Word
	 */
	public void word() {
		// The Word option produces the RTF format string.
		this.imprimir("RTF");
	}

	/**
	 * 
	 * Impressão do relatório em excel
	 */
	public void excel() {
		this.imprimir("XLS");
	}

	/**
	 * Método genérico de impressão
	 * 
	 * @param formato
	 *            {@link String} com o formato da impressão
	 */
	@SuppressWarnings("unchecked")
	public void imprimir(final String formato) {
		try {
			// Printing needs consultou set and at least one row; otherwise the ValidationException
			// below is thrown and reported by the catch like any other failure. A fresh
			// ConsultaMetasFilter is built carrying only the rows, the period keys and metaPara,
			// then cast unchecked to Filtro for the dialog.
			if (this.getConsultou() && this.getDadosPesquisa() != null && this.getDadosPesquisa().size() > 0) {
				// Filtro de relatórios
				ConsultaMetasFilter relatorioFiltro = new ConsultaMetasFilter();
				// Setando a lista
				relatorioFiltro.setDados(this.getDadosPesquisa());
				// Setando a lista de períodos
				relatorioFiltro.setPeriodos(this.getPeriodos());
				// Setando o campo de metaPara
				relatorioFiltro.setMetaPara(((ConsultaMetasFilter) this.getFiltro()).getMetaPara());
				// Preenchendo o formato
				this.metasConsultaImpressaoBean.setFormato(formato);
				// Preenchendo o filtro
				this.metasConsultaImpressaoBean.setFiltro((Filtro) relatorioFiltro);
				// Gerando o relatório
				this.metasConsultaImpressaoBean.baixarZipado(Boolean.FALSE);
			} else {
				// Não existe resultado
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			}
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
	}

	// ************************************************************************//
	// Getters + Setters
	// ************************************************************************//
	/**
	 * @return the periodos
	 */
	public Set<String> getPeriodos() {
		// Lazy creation means this never returns null. LinkedHashSet keeps keys in the order
		// chavesPeriodo first met them, which becomes the column order handed to the report.
		if (this.periodos == null) {
			this.periodos = new LinkedHashSet<String>();
		}
		return this.periodos;
	}

	/**
	 * @param periodos
	 *            the periodos to set
	 */
	public void setPeriodos(final Set<String> periodos) {
		this.periodos = periodos;
	}

	/**
	 * @return the metasConsultaImpressaoBean
	 */
	public DialogoImpressaoBean<Filtro> getMetasConsultaImpressaoBean() {
		return this.metasConsultaImpressaoBean;
	}

	/**
	 * @param metasConsultaImpressaoBean
	 *            the metasConsultaImpressaoBean to set
	 */
	public void setMetasConsultaImpressaoBean(final DialogoImpressaoBean<Filtro> metasConsultaImpressaoBean) {
		this.metasConsultaImpressaoBean = metasConsultaImpressaoBean;
	}

}
