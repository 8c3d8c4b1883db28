/*
 * Builds the payable/receivable dashboard gadget, which holds three totals of documents due: one
 * for the day, one for the week and one for the month around a reference date. carregaValor calls
 * calculaValorPeriodo once for each period. Each call builds a filter from the configured branches
 * plus that due-date period, then asks the injected DocumentoBO for the total. The reference date
 * comes from getData. The BO must be injected before carregaValor runs, or getDocumentoBO throws
 * ConfigurationException.
 */
package com.ats.dashboard.view.bean.impl;

import com.ats.dashboard.model.pojo.auxiliar.config.PagarReceberGadgetConfig;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.TotalGeralDocumentos;
import com.ats.financeiro.model.pojo.filtro.ConsultaSinteticaVencRecFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.DateUtil;
import com.sun.faces.config.ConfigurationException;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PagarReceberGadgetBean extends AbstractGadgetBean<PagarReceberGadgetBean.Valor, PagarReceberGadgetConfig> {
	private static final Logger logger = LoggerFactory.getLogger(PagarReceberGadgetBean.class);

	/**
	 * Injected under the resource name documentoReceberBO and read only through getDocumentoBO, so
	 * a missing injection fails with a clear message instead of a NullPointerException.
	 */
	private DocumentoBO<Documento> documentoBO;
	private Date data;

	@Override
	public Valor carregaValor() {
		logger.info("---------------------------- Início processamento gadget pagar/receber: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

		Valor valor = new Valor();

		// All three periods are built from the same getData value, so the day, week and month
		// share one reference date.
		valor.setDiario(calculaValorPeriodo(PeriodoUtil.dia(getData())));
		valor.setSemanal(calculaValorPeriodo(PeriodoUtil.semana(getData())));
		valor.setMensal(calculaValorPeriodo(PeriodoUtil.mes(getData())));

		logger.info("---------------------------- Fim processamento gadget pagar/receber: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

		return valor;
	}

	private TotalGeralDocumentos calculaValorPeriodo(Periodo periodo) {
		PagarReceberGadgetConfig param = getParametro();

		ConsultaSinteticaVencRecFilter filtro = new ConsultaSinteticaVencRecFilter();
		// Only the branches and the due-date period are set on the filter; every other filter
		// field keeps its default.
		filtro.setFiliais(param.getFiliais());
		filtro.setPeriodoVencimento(periodo);

		TotalGeralDocumentos totalDocumentos = getDocumentoBO().totalDocumentos(filtro);

		return totalDocumentos;
	}

	public Date getData() {
		// The first read defaults to the current date and keeps it, so later loads reuse that date
		// until setData replaces it. Setting null makes the next read take the current date again.
		if(data == null) {
			data = DateUtil.getDataAtual();
		}

		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@Override
	public PagarReceberGadgetConfig criaParametro() {
		PagarReceberGadgetConfig config = new PagarReceberGadgetConfig();

		return config;
	}

	@Override
	public Class<PagarReceberGadgetConfig> getClasseParametro() {
		return PagarReceberGadgetConfig.class;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if(documentoBO == null) {
			throw new ConfigurationException("BO de documentos não informado.");
		}

		return documentoBO;
	}

	@Resource(name="documentoReceberBO")
	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	/**
	 * Serializable result holder with one total per period; each field stays null until
	 * carregaValor sets it.
	 */
	public static class Valor implements Serializable{
		private static final long serialVersionUID = -2822079798367695086L;

		TotalGeralDocumentos diario;
		TotalGeralDocumentos semanal;
		TotalGeralDocumentos mensal;

		public TotalGeralDocumentos getDiario() {
			return diario;
		}

		public void setDiario(TotalGeralDocumentos diario) {
			this.diario = diario;
		}

		public TotalGeralDocumentos getSemanal() {
			return semanal;
		}

		public void setSemanal(TotalGeralDocumentos semanal) {
			this.semanal = semanal;
		}

		public TotalGeralDocumentos getMensal() {
			return mensal;
		}

		public void setMensal(TotalGeralDocumentos mensal) {
			this.mensal = mensal;
		}
	}
}
