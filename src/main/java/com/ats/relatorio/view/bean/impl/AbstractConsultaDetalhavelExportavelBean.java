/*
 * Master/detail query screen whose result can be exported: montaFiltroExportacao builds the filter
 * of the report from the rows on screen, and the print dialog generates the file in the chosen
 * format. The actions are reached through getExportacao (exportarPDF, exportarWord,
 * exportarExcel); failures are shown as messages.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.io.Serializable;

/**
 * Consulta mestre/detalhe exportável.
 * 
 * @param <Filtro> Tipo do filtro da consulta.
 * @param <FiltroExportacao> Tipo do filtro do relatório exportado.
 * @param <Mestre> Tipo dos mestres.
 * @param <Detalhe> Tipo dos detalhes.
 */
public abstract class AbstractConsultaDetalhavelExportavelBean<Filtro, FiltroExportacao extends Serializable, Mestre, Detalhe> extends
		ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhe> {

	private static final long serialVersionUID = 4741658262049662815L;

	private DialogoImpressaoBean<FiltroExportacao> dialogoImpressaoBean;

	private final Exportacao exportacao = new Exportacao();

	/**
	 * Monta o filtro do relatório exportado a partir da consulta.
	 */
	protected abstract FiltroExportacao montaFiltroExportacao();

	/**
	 * Ações de exportação da consulta.
	 */
	public class Exportacao implements Serializable {

		private static final long serialVersionUID = -7203532618218773542L;

		public void exportarPDF() {
			exporta(FormatoExportacao.PDF);
		}

		public void exportarWord() {
			exporta(FormatoExportacao.WORD);
		}

		public void exportarExcel() {
			exporta(FormatoExportacao.EXCEL);
		}

	}

	/**
	 * Gera o relatório da consulta no formato de exportação.
	 */
	protected void exporta(FormatoExportacao formato) {
		try {
			getDialogoImpressaoBean().setFormato(formato.getIdentificador());
			getDialogoImpressaoBean().exportar(formato, montaFiltroExportacao());
		}
		catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public Exportacao getExportacao() {
		return exportacao;
	}

	public DialogoImpressaoBean<FiltroExportacao> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			throw new ConfigurationException("Diálogo de impressão não informado.");
		}
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(DialogoImpressaoBean<FiltroExportacao> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

}
