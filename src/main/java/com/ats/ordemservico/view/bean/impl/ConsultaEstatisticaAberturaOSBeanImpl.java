/*
 * Backs a paged search over EstatisticaAberturaOSAuxiliar rows and exports the fetched rows
 * through a print dialog bean. getFiltro fills in a missing filial (taken from acessoServ) and a
 * missing period (from PeriodoUtil.mes()) every time it is read, so validation, the search and the
 * report all see a non-null period. executaConsulta delegates to the parent search and reports an
 * empty result as information. imprimir copies the fetched rows into the filter and hands that
 * filter to relatorioBean. acessoServ and relatorioBean must be injected before use, because their
 * getters throw ConfigurationException otherwise.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public class ConsultaEstatisticaAberturaOSBeanImpl<Pojo extends EstatisticaAberturaOSAuxiliar, Filtro extends EstatisticaAberturaOSFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = 1185815589264291445L;

	private AcessoService<Permissao> acessoServ;

	private DialogoImpressaoBean<EstatisticaAberturaOSFilter> relatorioBean;

	public ConsultaEstatisticaAberturaOSBeanImpl() {
		super();
	}


	// ------------------------------------- //
	// -------- MÉTODOS CONSULTA ----------- //
	// ------------------------------------- //
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {
		// Both checks go into a new ValidationDSL, and the parent receives the DSL's messages
		// rather than the msg argument.
		ValidationDSL validation = new ValidationDSL();

		validation
			.falso("A data inicial do periodo não pode ser maior que a data final.", !this.validaPeriodo(this.getFiltro().getPeriodo()));

		// getFiltro guarantees the period object exists, so only its two dates need checking; for
		// example, a start date with no final date adds this message.
		validation
			.falso("O preenchimento do periodo é obrigatório", (this.getFiltro().getPeriodo().getDataInicio() == null || this.getFiltro().getPeriodo().getDataFinal() == null));

		super.validaFiltros(filtro, validation.getMensagens());
	}

	/**
	 * Returns false only when both dates are set and the final date is before the start. For
	 * example, a start on the 10th and an end on the 5th gives false, while equal dates or a
	 * missing date give true, leaving missing dates to the required check.
	 */
	public boolean validaPeriodo(Periodo periodo) {
		if (periodo != null && periodo.getDataFinal() != null && periodo.getDataInicio() != null && periodo.getDataFinal().before(periodo.getDataInicio()))
			return false;
		return true;
	}

	@SuppressWarnings("unchecked")
	public Filtro getFiltro() {
		// The parent's filter object is changed in place, so the defaults stay set after the first
		// read; setting the filial calls getAcessoServ, which throws if no service was injected.
		Filtro filtro = super.getFiltro();
		if(filtro.getFiliais() == null){
			filtro.setFiliais( new Filial[] {this.getAcessoServ().getFilial() });
		}
		if(filtro.getPeriodo() == null){
			filtro.setPeriodo(PeriodoUtil.mes());
		}

		return filtro;
	}


	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}

	public int getDefaultMaximoLinhas() {
		return 16;
	}

	public String executaConsulta() {
		try {
			super.executaConsulta();
			// An empty result is shown as information, not as an error. Any exception from the
			// search is passed to the message service, and the method returns an empty outcome
			// either way.
			if (NullUtil.isEmpty( this.getDadosPesquisa() ))
				this.getMsgService().info("Não há resultados para os filtros informados.");
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
		return "";
	}

	public String reiniciaConsulta() {
		// A fresh filter drops every criterion; the next getFiltro call puts back the filial and
		// period defaults.
		this.setFiltro((Filtro) new EstatisticaAberturaOSFilter());
		return super.reiniciaConsulta();
	}


	public String getNomeCidade() {
		return this.getFiltro().getCidade() == null ? "" :
			this.getFiltro().getCidade().getNome();
	}


	/**
	 * The input is ignored, so the city name bound here can only be read, through getNomeCidade.
	 */
	public void setNomeCidade(String nomeCisdade) { }

	// ------------------------------------- //
	// -------- MÉTODOS IMPRESSÃO ---------- //
	// ------------------------------------- //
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
			// Printing needs a completed search with at least one row. Otherwise the
			// ValidationException goes through the same catch as any other failure and reaches the
			// message service.
			if (!this.getConsultou() || this.getDadosPesquisa() == null || this.getDadosPesquisa().size() <= 0)
				throw new ValidationException("Não existem dados consultados a serem impressos.");
			// The rows reach the report through the filter's dados, and the format and filter must
			// be set before baixarZipado runs.
			this.getFiltro().setDados(this.getDadosPesquisa());
			this.getRelatorioBean().setFormato(formato);
			this.getRelatorioBean().setFiltro(this.getFiltro());
			this.getRelatorioBean().baixarZipado(false);
		} catch (Exception e) {
			this.getMsgService().exception(e);
		}
	}

	public AcessoService<Permissao> getAcessoServ() {
		// Fails fast with a configuration error instead of returning null to callers such as
		// getFiltro.
		if( acessoServ == null ){
			throw new ConfigurationException("AcessoService não foi configurado.");
		}
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public DialogoImpressaoBean<EstatisticaAberturaOSFilter> getRelatorioBean() {
		if( relatorioBean == null ){
			throw new ConfigurationException("RelatorioBean não foi configurado.");
		}
		return relatorioBean;
	}

	public void setRelatorioBean(DialogoImpressaoBean<EstatisticaAberturaOSFilter> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}

}
