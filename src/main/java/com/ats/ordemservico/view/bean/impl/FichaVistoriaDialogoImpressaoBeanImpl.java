/*
 * Print dialog for ImpressaoFichaVistoria that changes only the name of the file being downloaded.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.ordemservico.view.bean.FichaVistoriaDialogoImpressaoBean;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FichaVistoriaDialogoImpressaoBeanImpl<Filtro extends ImpressaoFichaVistoria> extends GenericDialogoImpressaoBean<Filtro>
		implements FichaVistoriaDialogoImpressaoBean<Filtro> {

	private static final long serialVersionUID = 2944864294339126198L;

	/**
	 * The zip argument is ignored, so the name always ends in ".pdf". The
	 * year-month-day-hour-minute-second timestamp, on a 24-hour clock, makes names sort in time
	 * order.
	 */
	protected String nomeArquivoRelatorio(boolean zip) {
		StringBuilder s = new StringBuilder();
		s.append("Ficha-Vistoria-").append(new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date())).append(".pdf");
		return s.toString();
	}

}
