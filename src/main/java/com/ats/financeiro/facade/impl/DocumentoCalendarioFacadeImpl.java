/*
 * Calendar of the due dates of documents: the month of the filter as a grid of weeks (Sunday
 * first), each day of the month with the total still to be settled on it; the cells before the
 * first and after the last day of the month are empty (null). The documents of one day come from
 * the document BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.DocumentoCalendarioFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentoCalendarioFacadeImpl implements DocumentoCalendarioFacade, Serializable {

	private static final long serialVersionUID = -8757193525467669510L;

	private DocumentoBO<Documento> documentoBO;

	@Override
	public TotalDiario[][] calendarioMes(DocumentoCalendarioFilter filtro) {
		Map<Date, Double> totais = new HashMap<Date, Double>();
		for (TotalDiario total : NullUtil.collectionNotNull(getDocumentoBO().totaisMes(filtro))) {
			totais.put(DateUtil.somenteData(total.getData()), total.getValor());
		}

		Periodo mes = AnoMesUtil.paraPeriodo(filtro.getAnoMes());
		Calendar dia = DateUtil.toCalendar(DateUtil.somenteData(mes.getDataInicio()));
		int ultimoDia = dia.getActualMaximum(Calendar.DAY_OF_MONTH);
		int deslocamento = dia.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int semanas = (deslocamento + ultimoDia + 6) / 7;

		TotalDiario[][] calendario = new TotalDiario[semanas][7];
		for (int d = 0; d < ultimoDia; d++) {
			int celula = deslocamento + d;
			TotalDiario total = new TotalDiario();
			total.setData(dia.getTime());
			Double valor = totais.get(dia.getTime());
			total.setValor(valor == null ? 0d : valor);
			calendario[celula / 7][celula % 7] = total;
			dia.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendario;
	}

	@Override
	public Collection<Documento> documentosDia(DocumentoCalendarioFilter filtro, Date data) {
		return getDocumentoBO().documentosDia(filtro, data);
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}
}
