/*
 * Search screen (without full-text index) whose result can be printed or exported through a print
 * dialog. pdf, excel and word hand the filter to the dialog (montaFiltroRelatorio, which subclasses
 * override to put the result rows in it), choose the format and download the file unzipped;
 * failures are shown as messages.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.io.Serializable;

/**
 * Pesquisa sem Lucene com impressão.
 * 
 * @param <Pojo> Tipo dos registros pesquisados.
 * @param <Filtro> Tipo do filtro da pesquisa.
 * @param <FiltroImpressao> Tipo do filtro da impressão.
 */
public class PesquisaSemLuceneImprimivelBeanImpl<Pojo, Filtro, FiltroImpressao extends Serializable> extends
		GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private static final long serialVersionUID = -8104946396516786036L;

	private DialogoImpressaoBean<FiltroImpressao> dialogoImpressaoBean;

	private RelatorioFacade<Relatorio, FiltroImpressao> fachadaRelatorio;

	/**
	 * Passa o filtro para o diálogo de impressão. Por padrão o próprio filtro da pesquisa.
	 */
	@SuppressWarnings("unchecked")
	protected void montaFiltroRelatorio() {
		getDialogoImpressaoBean().setFiltro((FiltroImpressao) getFiltro());
	}

	public void pdf() {
		imprime(FormatoRelatorio.PDF);
	}

	public void excel() {
		imprime(FormatoRelatorio.XLS);
	}

	public void word() {
		imprime(FormatoRelatorio.RTF);
	}

	private void imprime(FormatoRelatorio formato) {
		try {
			montaFiltroRelatorio();
			getDialogoImpressaoBean().setFormato(formato.name());
			getDialogoImpressaoBean().baixarZipado(false);
		}
		catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public DialogoImpressaoBean<FiltroImpressao> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			throw new ConfigurationException("Diálogo de impressão não informado.");
		}
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(DialogoImpressaoBean<FiltroImpressao> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	public RelatorioFacade<Relatorio, FiltroImpressao> getFachadaRelatorio() {
		if (fachadaRelatorio == null) {
			throw new ConfigurationException("Fachada de relatório não informada.");
		}
		return fachadaRelatorio;
	}

	public void setFachadaRelatorio(RelatorioFacade<Relatorio, FiltroImpressao> fachadaRelatorio) {
		this.fachadaRelatorio = fachadaRelatorio;
	}

}
