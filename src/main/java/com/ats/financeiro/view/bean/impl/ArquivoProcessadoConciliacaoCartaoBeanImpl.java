/*
 * Backs a screen listing card files already read, offering per-row download of the stored content,
 * navigation to reconciliation, and PDF generation. Download loads the ArquivoCartaoLido by id and
 * streams its text content encoded as ISO-8859-1 bytes with type text/plain. Reconciliation passes
 * the file id through the request map and returns a navigation outcome. PDF generation delegates
 * to a lazily built print-dialog bean wired with this bean's access and message services, view
 * name and report facade.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.bo.ArquivoCartaoLidoBO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayInputStream;

import javax.annotation.Resource;

public class ArquivoProcessadoConciliacaoCartaoBeanImpl
		extends
		GenericPesquisaSemLuceneManutencaoBean<ArquivoProcessadoConciliacaoCartaoAux, ArquivoProcessadoConciliacaoCartaoFilter> {

	private static final long serialVersionUID = 4179763311828174040L;

	private ArquivoCartaoLidoBO<ArquivoCartaoLido> arquivoCartaoLidoBO;

	private RelatorioFacade<Relatorio, ArquivoProcessadoConciliacaoCartaoAux> fachadaRelatorio;

	private DialogoImpressaoBean<ArquivoProcessadoConciliacaoCartaoAux> dialogoImpressaoBean;

	/**
	 * Any failure, such as a missing record or an unsupported encoding, is reported through the
	 * message service instead of being thrown.
	 */
	public void baixarArquivo(ArquivoProcessadoConciliacaoCartaoAux arq) {
		try {
			ArquivoCartaoLido arquivo;
			arquivo = getArquivoCartaoLidoBO().buscaPeloId(arq.getArquivoId());

			ByteArrayInputStream in;
			in = new ByteArrayInputStream(arquivo.getConteudo().getBytes("ISO8859-1"));

			ViewUtil.retornaDownload(in, arquivo.getNomeArquivo(), "text/plain");

		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	public String conciliarArquivo(ArquivoProcessadoConciliacaoCartaoAux arq) {
		// The target view receives the id as the request attribute "idArquivoCarregar".
		ViewUtil.getRequestMap().put("idArquivoCarregar", arq.getArquivoId());

		boolean ehRedecardFlex;
		// A null count is treated as 0, so only rows with at least one flex anticipation take the
		// "conciliacaoCartaoFlexRede" outcome.
		ehRedecardFlex = NullUtil.longNotNull(arq.getQuantidadeAntecipacoesFlex()) > 0;

		return ehRedecardFlex ? "conciliacaoCartaoFlexRede" : "conciliacaoCartao";
	}

	public void gerarPdfArquivo(ArquivoProcessadoConciliacaoCartaoAux arq) {
		imprimirRelatorio("PDF", arq);
	}

	private void imprimirRelatorio(String formato, ArquivoProcessadoConciliacaoCartaoAux arq) {
		try {
			// The clicked row itself serves as the report filter, and the format is set before the
			// download starts.
			getDialogoImpressaoBean().setFiltro(arq);
			getDialogoImpressaoBean().setFormato(formato);
			getDialogoImpressaoBean().baixarZipado(false);
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public DialogoImpressaoBean<ArquivoProcessadoConciliacaoCartaoAux> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			GenericDialogoImpressaoBean<ArquivoProcessadoConciliacaoCartaoAux> impressao;
			impressao = new GenericDialogoImpressaoBean<ArquivoProcessadoConciliacaoCartaoAux>();

			((GenericDialogoImpressaoBean) impressao).setAcessoService(getAcessoService());
			impressao.setMsgService(getMsgService());
			impressao.setNomeView(getNomeView());
			impressao.setFacade(getFachadaRelatorio());
			impressao.setOpcao(new OpcaoAdicional());

			this.dialogoImpressaoBean = impressao;
		}

		return this.dialogoImpressaoBean;
	}

	public ArquivoCartaoLidoBO<ArquivoCartaoLido> getArquivoCartaoLidoBO() {
		// Throws ConfigurationException when the BO was never injected.
		if (arquivoCartaoLidoBO == null) {
			throw new ConfigurationException("BO de arquivo de cartão lido não foi encontrado.");
		}

		return arquivoCartaoLidoBO;
	}

	@Resource(name = "arquivoCartaoLidoBO")
	public void setArquivoCartaoLidoBO(ArquivoCartaoLidoBO<ArquivoCartaoLido> arquivoCartaoLidoBO) {
		this.arquivoCartaoLidoBO = arquivoCartaoLidoBO;
	}

	public RelatorioFacade<Relatorio, ArquivoProcessadoConciliacaoCartaoAux> getFachadaRelatorio() {
		if (fachadaRelatorio == null) {
			throw new ConfigurationException("Fachada de relatório não informada.");
		}

		return fachadaRelatorio;
	}

	public void setFachadaRelatorio(RelatorioFacade<Relatorio, ArquivoProcessadoConciliacaoCartaoAux> fachadaRelatorio) {
		this.fachadaRelatorio = fachadaRelatorio;
	}
}
