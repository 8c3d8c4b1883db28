/*
 * Turns the current selections of the document search and the order search into a duplicate print.
 * emitirDuplicata reads the marked documents and orders from the two injected search beans and
 * stops when both are empty. Otherwise it fills the print dialog's EmissaoDuplicataFilter with
 * them, with the grouping flag from the document filter and with the copies and
 * duplicates-per-page values. It then requests a PDF through the print dialog.
 * emiteTodasDuplicatas first switches the document search to select-all so every listed document
 * is included.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoEmissaoDuplicataFilter;
import com.ats.financeiro.model.pojo.filtro.EmissaoDuplicataFilter;
import com.ats.financeiro.model.pojo.filtro.PedidoEmissaoDuplicataFilter;
import com.ats.financeiro.view.bean.DocumentoEmissaoDuplicataConsultaBean;
import com.ats.financeiro.view.bean.EmissaoDuplicataDialogoBean;
import com.ats.financeiro.view.bean.PedidoEmissaoDuplicataConsultaBean;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.Pedido;

import java.util.Collection;

import org.apache.log4j.Logger;

public class EmissaoDuplicataDialogoBeanImpl extends AbstractDialogoBean implements EmissaoDuplicataDialogoBean {

	private static final Logger	logger = Logger.getLogger(EmissaoDuplicataDialogoBeanImpl.class);

	private DocumentoEmissaoDuplicataConsultaBean<DocumentoEmissaoDuplicataFilter, ModeloCampo> documentoEmissaoDuplicataConsultaBean;
	private PedidoEmissaoDuplicataConsultaBean<PedidoEmissaoDuplicataFilter, ModeloCampo> pedidoEmissaoDuplicataConsultaBean;
	private DialogoImpressaoBean<EmissaoDuplicataFilter> dialogoImpressaoBean;
	private RelatorioFacade<Relatorio, EmissaoDuplicataFilter> relatorioFacade;
	private Integer numeroVias;
	private Integer qtdDuplicatasPorPagina;

	/**
	 * Confirm and cancel do nothing here and return null; the work is done by emitirDuplicata.
	 */
	protected String executaConfirmacao() {
		return null;
	}
	
	protected String executaCancelamento() {
		return null;
	}

	public void emitirDuplicata() {
		logger.info("emitirDuplicata() - EmissaoDuplicataBean");
		
		// Each getter queries a facade, and reading documents consumes the select-all flag, so
		// both collections are fetched once here and reused.
		Collection<Documento> documentos = this.getDocumentos();
		Collection<Pedido> pedidos = this.getPedidos();
		
		// At least one list must be non-empty; otherwise only an error message is issued and the
		// print dialog is left untouched.
		if (NullUtil.isEmpty(pedidos) && NullUtil.isEmpty(documentos)) {
			super.getMsgService().error("Selecione pelo menos um documento ou um pedido.");
		} else {
			
			this.getDialogoImpressaoBean().getFiltro().setDuplicataUnicaPedidosParcelados(NullUtil.booleanNotNull(this.getDocumentoEmissaoDuplicataConsultaBean().getFiltro().getEmitirDuplicataAgrupada()));
			this.getDialogoImpressaoBean().getFiltro().setDocumentos(documentos);
			this.getDialogoImpressaoBean().getFiltro().setPedidos(pedidos);
			this.getDialogoImpressaoBean().getFiltro().setNumeroVias(this.numeroVias);
			this.getDialogoImpressaoBean().getFiltro().setQtdDuplicatasPorPagina(this.qtdDuplicatasPorPagina);
			
			// The filter above took qtdDuplicatasPorPagina straight from the field, so its
			// getter's default of 2 is present only if the getter ran earlier; the print is then
			// set to PDF.
			this.getDialogoImpressaoBean().setFormato("PDF");

			this.getDialogoImpressaoBean().baixarZipado(false);

		}
	}
	
	/**
	 * Order matters: informaTodos must run first so the getDocumentosMarcados call inside
	 * emitirDuplicata takes the select-all path. With an empty result list informaTodos does
	 * nothing, and only individually marked documents are issued.
	 */
	public void emiteTodasDuplicatas(){
		this.getDocumentoEmissaoDuplicataConsultaBean().informaTodos();
		this.emitirDuplicata();
	}
	
	/**
	 * Reads the flag from the order search filter, whereas emitirDuplicata sends the document
	 * filter's grouping flag.
	 */
	public Boolean verificaDuplicataUnicaPedidosParcelados(){		
		return this.getPedidoEmissaoDuplicataConsultaBean().getFiltro().getDuplicataUnicaPedidosParcelados();
	}
		
	/**
	 * Each call runs a new facade lookup and may clear the document search's select-all flag.
	 */
	public Collection<Documento> getDocumentos(){
		return this.getDocumentoEmissaoDuplicataConsultaBean().getDocumentosMarcados();
	}

	/**
	 * Each call runs a new facade lookup of the orders marked in the order search.
	 */
	public Collection<Pedido> getPedidos(){
		return this.getPedidoEmissaoDuplicataConsultaBean().getPedidosMarcados();
	}

	public DocumentoEmissaoDuplicataConsultaBean<DocumentoEmissaoDuplicataFilter, ModeloCampo> getDocumentoEmissaoDuplicataConsultaBean() {
		return documentoEmissaoDuplicataConsultaBean;
	}

	public void setDocumentoEmissaoDuplicataConsultaBean(
			DocumentoEmissaoDuplicataConsultaBean<DocumentoEmissaoDuplicataFilter, ModeloCampo> documentoEmissaoDuplicataConsultaBean) {
		this.documentoEmissaoDuplicataConsultaBean = documentoEmissaoDuplicataConsultaBean;
	}

	public PedidoEmissaoDuplicataConsultaBean<PedidoEmissaoDuplicataFilter, ModeloCampo> getPedidoEmissaoDuplicataConsultaBean() {
		return pedidoEmissaoDuplicataConsultaBean;
	}

	public void setPedidoEmissaoDuplicataConsultaBean(
			PedidoEmissaoDuplicataConsultaBean<PedidoEmissaoDuplicataFilter, ModeloCampo> pedidoEmissaoDuplicataConsultaBean) {
		this.pedidoEmissaoDuplicataConsultaBean = pedidoEmissaoDuplicataConsultaBean;
	}

	public DialogoImpressaoBean<EmissaoDuplicataFilter> getDialogoImpressaoBean() {
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(
			DialogoImpressaoBean<EmissaoDuplicataFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	public RelatorioFacade<Relatorio, EmissaoDuplicataFilter> getRelatorioFacade() {
		return relatorioFacade;
	}

	public void setRelatorioFacade(
			RelatorioFacade<Relatorio, EmissaoDuplicataFilter> relatorioFacade) {
		this.relatorioFacade = relatorioFacade;
	}

	public Integer getNumeroVias() {
		return numeroVias;
	}

	public void setNumeroVias(Integer numeroVias) {
		this.numeroVias = numeroVias;
	}

	/**
	 * Defaults to 2 on first read and stores it, so later reads see 2 unless a value was set.
	 */
	public Integer getQtdDuplicatasPorPagina() {
		
		if(this.qtdDuplicatasPorPagina == null) {
			this.qtdDuplicatasPorPagina = 2;
		}
		return qtdDuplicatasPorPagina;
	}

	public void setQtdDuplicatasPorPagina(Integer qtdDuplicatasPorPagina) {
		this.qtdDuplicatasPorPagina = qtdDuplicatasPorPagina;
	}
}
