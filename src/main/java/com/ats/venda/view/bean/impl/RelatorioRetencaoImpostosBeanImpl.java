/*
 * Searches tax withholding records by branch and period, totals the withheld amounts and prints
 * the result. reiniciaConsulta puts in default branches and a default period before the parent
 * resets the search. executaConsulta runs the parent search and then recomputes four totals from
 * its results. validaFiltros adds its errors to the shared message list and then calls the parent
 * check. imprimir packs the results and totals into the filter and hands it to the print bean as
 * PDF, RTF or XLS.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.facade.RelatorioRetencaoImpostosFacade;
import com.ats.venda.model.pojo.auxiliar.DadosRelatorioRetencaoImpostos;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;

import java.math.BigDecimal;
import java.util.List;

public class RelatorioRetencaoImpostosBeanImpl<Pojo extends RelatorioRetencoesImpostos, Filtro extends RelatorioRetencoesImpostosFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {
	private static final long serialVersionUID = -8521789966309368843L;

	/**
	 * The four totals are recomputed on every search and are null until the first one, which is
	 * why imprimir wraps them with bigDecimalNotNull.
	 */
	private BigDecimal totalNFS;
	private BigDecimal totalISSRetido;
	private BigDecimal totalIRRRetido;
	private BigDecimal totalPisCofinsCsllRetido;
	private DialogoImpressaoBean<RelatorioRetencoesImpostosFilter> relatorioBean;

	@Override
	public String reiniciaConsulta() {
		// A null or empty branch array is replaced by an array holding only the user's branch from
		// the access service.
		if ((getFiltro().getFiliais()) == null || (NullUtil.isEmpty(getFiltro().getFiliais()))) {
			getFiltro().setFiliais(new Filial[]{getAcessoService().getFilial()});
		}
		if (getFiltro().getPeriodo() == null) {
			getFiltro().setPeriodo(PeriodoUtil.semana());
		}
		return super.reiniciaConsulta();
	}

	@Override
	public String executaConsulta() {
		// The parent's outcome is discarded, and null is always returned, so JSF stays on the same
		// view.
		super.executaConsulta();
		// Totals are computed even when the search returned nothing; in that case all four are
		// zero.
		preparaDadosTotalizadores();
		// The message appears only when a search actually ran and returned no rows.
		if (getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
			getMsgService().info("Não há resultados para os filtros informados.");
		}
		return null;
	}

	private void preparaDadosTotalizadores() {
		// listNotNull turns null results into an empty list, so the loop is skipped and the totals
		// stay zero.
		List<Pojo> dados = NullUtil.listNotNull(getDadosPesquisa());
		totalNFS = BigDecimalUtil.ZERO;
		totalISSRetido = BigDecimalUtil.ZERO;
		totalIRRRetido = BigDecimalUtil.ZERO;
		totalPisCofinsCsllRetido = BigDecimalUtil.ZERO;

		// Each value goes through BigDecimalUtil.currency before it is added. For example, two
		// rows with NF values 100.00 and 50.50 give totalNFS 150.50.
		for (RelatorioRetencoesImpostos item : dados) {
			totalNFS = totalNFS.add(BigDecimalUtil.currency(item.getValorNF()));			
			totalISSRetido = totalISSRetido.add(BigDecimalUtil.currency(item.getTotalISSRetido()));			
			totalIRRRetido = totalIRRRetido.add(BigDecimalUtil.currency(item.getTotalIRRetido()));						
			totalPisCofinsCsllRetido = totalPisCofinsCsllRetido.add(BigDecimalUtil.currency(item.getTotalPisCofinsCSLLRetido()));
		}
	}

	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// A null filter skips these checks but still reaches the parent validation.
		RelatorioRetencoesImpostosFilter filter = (RelatorioRetencoesImpostosFilter) filtro;
		if (filter != null) {			
			// A missing branch adds an error without returning, so all problems are collected into
			// msg together.
			if (filter.getFiliais() == null || filter.getFiliais().length == 0) {
				msg.adicionarErro(MessageUtil.mensagemCampoVazio("Filial"));
			} 
			// A missing period is not an error: it is silently set to PeriodoUtil.semana().
			if(filter.getPeriodo() == null){
				filter.setPeriodo(PeriodoUtil.semana());
			}else {
				Periodo periodo = filter.getPeriodo();
				ValidationUtil.validaCampoNaoNulo(msg, "data inicial", periodo.getDataInicio());
				ValidationUtil.validaCampoNaoNulo(msg, "data final", periodo.getDataFinal());
				// The order check runs only when both dates are present, so a missing date
				// produces only its not-null message. A start on day 10 with an end on day 5 adds
				// the order error.
				if (periodo.getDataInicio() != null && periodo.getDataFinal() != null) {
					if (periodo.getDataInicio().after(periodo.getDataFinal())) {
						msg.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
					}
				}
			}
		}
		super.validaFiltros(filtro, msg);
	}

	/**
	 * pdf, word and excel pass "PDF", "RTF" and "XLS" respectively to the print bean.
	 */
	public void pdf() {
		imprimir("PDF");
	}

	public void word() {
		imprimir("RTF");
	}

	public void excel() {
		imprimir("XLS");
	}

	public void imprimir(String formato) {
		try {
			// Printing needs a search that ran and returned rows. Otherwise a ValidationException
			// is thrown and shown by the catch below, like any other failure.
			if (getConsultou() && getDadosPesquisa() != null && getDadosPesquisa().size() > 0) {
				DadosRelatorioRetencaoImpostos dados = new DadosRelatorioRetencaoImpostos();
				dados.setDados(NullUtil.listNotNull(getDadosPesquisa()));
				dados.setTotalNFS(NullUtil.bigDecimalNotNull(getTotalNFS()));				
				dados.setTotalISSRetido(NullUtil.bigDecimalNotNull(getTotalISSRetido()));
				dados.setTotalIRRRetido(NullUtil.bigDecimalNotNull(getTotalIRRRetido()));
				dados.setTotalPisCofinsCsllRetido(NullUtil.bigDecimalNotNull(getTotalPisCofinsCsllRetido()));
				// The rows and totals reach the report inside the filter, which is then set on the
				// print bean together with the format.
				getFiltro().setDados(dados);
				getRelatorioBean().setFormato(formato);
				getRelatorioBean().setFiltro(getFiltro());
				getRelatorioBean().baixarZipado(false);
			} else {
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public BigDecimal getTotalNFS() {
		return totalNFS;
	}

	public void setTotalNFS(BigDecimal totalNFS) {
		this.totalNFS = totalNFS;
	}

	public BigDecimal getTotalISSRetido() {
		return totalISSRetido;
	}

	public void setTotalISSRetido(BigDecimal totalISSRetido) {
		this.totalISSRetido = totalISSRetido;
	}

	public BigDecimal getTotalIRRRetido() {
		return totalIRRRetido;
	}

	public void setTotalIRRRetido(BigDecimal totalIRRRetido) {
		this.totalIRRRetido = totalIRRRetido;
	}

	public BigDecimal getTotalPisCofinsCsllRetido() {
		return totalPisCofinsCsllRetido;
	}

	public void setTotalPisCofinsCsllRetido(BigDecimal totalPisCofinsCsllRetido) {
		this.totalPisCofinsCsllRetido = totalPisCofinsCsllRetido;
	}		

	/**
	 * Casts the inherited facade, so a facade of another type raises ClassCastException.
	 */
	public RelatorioRetencaoImpostosFacade getRelatorioRetencaoImpostosFacade() {
		return ((RelatorioRetencaoImpostosFacade) getFacade());
	}

	/**
	 * Throws ConfigurationException when the print bean was not injected; in imprimir this becomes
	 * a user message.
	 */
	public DialogoImpressaoBean<RelatorioRetencoesImpostosFilter> getRelatorioBean() {
		if (relatorioBean == null) {
			throw new ConfigurationException("Bean do relatorio de retenção de impostos não configurado.");
		}
		return relatorioBean;
	}

	public void setRelatorioBean(DialogoImpressaoBean<RelatorioRetencoesImpostosFilter> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}	
}
