/*
 * Query screen with AtendimentoMarcaAuxiliar master rows and AtendimentoModeloAuxiliar detail
 * rows, filtered by branches and period. Reading the filter fills missing defaults, and
 * executaConsulta validates the period before the generic query runs. Printing copies a non-empty
 * result into the filter's dados and passes it, with a format code, to the injected print-dialog
 * bean.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoModeloAuxiliar;
import com.ats.ordemservico.model.pojo.filtro.AtendimentoMarcaModeloFilter;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public class ConsultaAtendimentoMarcaModeloBeanImpl<Filtro extends AtendimentoMarcaModeloFilter>
		extends
		ConsultaDetalhavelBeanImpl<Filtro, AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar> {
	private static final long serialVersionUID = 3236270843998270915L;

	/**
	 * Both collaborators are injected through setters; their getters throw ConfigurationException
	 * when one was never set.
	 */
	private AcessoService<Permissao> acessoServ;
	private DialogoImpressaoBean<AtendimentoMarcaModeloFilter> relatorioBean;

	/**
	 * Collects both period rules into one message list, so every failure can be reported together
	 * instead of stopping at the first.
	 */
	private ListaMensagens validaFiltros() {
		ValidationDSL validation = new ValidationDSL();

		AtendimentoMarcaModeloFilter filtro = getFiltro();

		validation
				.falso("A data inicial do periodo não pode ser maior que a data final.",
						!validaPeriodo(filtro.getPeriodo()));

		validation
				.falso("O preenchimento do periodo é obrigatório",
						getFiltro().getPeriodo().getDataInicio() == null
								|| getFiltro().getPeriodo().getDataFinal() == null);

		return validation.getMensagens();
	}

	/**
	 * False only when both dates exist and the end precedes the start, e.g. start on the 10th and
	 * end on the 5th; a null period or a missing date passes here, leaving that to the
	 * required-period rule.
	 */
	public boolean validaPeriodo(Periodo periodo) {
		if (periodo != null && periodo.getDataFinal() != null
				&& periodo.getDataInicio() != null
				&& periodo.getDataFinal().before(periodo.getDataInicio())) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		if (PeriodoUtil.isEmpty(filter.getPeriodo())) {
			filter.setPeriodo(PeriodoUtil.mes());
		}
	}

	@Override
	public Filtro getFiltroParaSalvar() {
		// Copying into a fresh filter without "dados" keeps the query results set by imprimir out
		// of the saved filter.
		AtendimentoMarcaModeloFilter f = new AtendimentoMarcaModeloFilter();
		ClassUtil.copiaPropriedadesExceto(getFiltro(), f,
				new String[] { "dados" });
		return (Filtro) f;
	}

	@Override
	public String executaConsulta() {
		try {
			ListaMensagens msg = validaFiltros();

			// Failed validation skips the query: the messages go to ValidationUtil and an empty
			// outcome is returned, as it also is when an exception is reported.
			if (msg.contemMensagens()) {
				ValidationUtil.trataMensagens(msg);
				return "";
			} else {
				return super.executaConsulta();
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}

		return "";
	}

	@SuppressWarnings("unchecked")
	@Override
	public Filtro getFiltro() {
		// Defaults are written into the live filter on every read, so the first access needs
		// acessoServ configured or it throws.
		Filtro filtro = super.getFiltro();

		if (filtro.getFiliais() == null) {
			filtro.setFiliais(new Filial[] { getAcessoServ().getFilial() });
		}

		if (filtro.getPeriodo() == null) {
			filtro.setPeriodo(PeriodoUtil.mes());
		}
		return filtro;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}

	@Override
	public String reiniciaConsulta() {
		// The fresh filter gets its branch and period defaults on the next getFiltro call.
		setFiltro((Filtro) new AtendimentoMarcaModeloFilter());
		return super.reiniciaConsulta();
	}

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

			// Printing needs a completed query with at least one row; otherwise the
			// ValidationException is caught below and shown as a message.
			if (this.getConsultou() && getDadosConsulta() != null
					&& getDadosConsulta().size() > 0) {
				getFiltro().setDados(getDadosConsulta());
			} else {
				throw new ValidationException(
						"Não existem dados consultados a serem impressos.");
			}
			getRelatorioBean().setFormato(formato);
			getRelatorioBean().setFiltro(getFiltro());
			getRelatorioBean().baixarZipado(false);

		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public AcessoService<Permissao> getAcessoServ() {
		if (acessoServ == null) {
			throw new ConfigurationException(
					"AcessoService não foi configurado.");
		}
		return acessoServ;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ) {
		this.acessoServ = acessoServ;
	}

	public DialogoImpressaoBean<AtendimentoMarcaModeloFilter> getRelatorioBean() {
		if (relatorioBean == null) {
			throw new ConfigurationException(
					"RelatorioBean não foi configurado.");
		}
		return relatorioBean;
	}

	public void setRelatorioBean(
			DialogoImpressaoBean<AtendimentoMarcaModeloFilter> relatorioBean) {
		this.relatorioBean = relatorioBean;
	}
}
