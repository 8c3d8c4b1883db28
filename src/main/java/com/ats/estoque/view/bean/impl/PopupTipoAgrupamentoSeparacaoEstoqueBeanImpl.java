/*
 * Shows a popup for choosing how the stock separation report is grouped, then hands the completed
 * filter to a print dialog. exibir stores the caller's filter and opens the popup through the
 * helper. imprimir later writes the chosen grouping type and the print-filters flag into that same
 * filter object, then passes it to the print dialog as a PDF. exibir must run first: otherwise
 * getFiltro() is null, and the resulting exception is reported through the message service. Each
 * collaborator getter throws ConfigurationException when its dependency was never injected.
 */
package com.ats.estoque.view.bean.impl;

import com.ats.estoque.model.pojo.enumeration.TipoAgrupamentoSeparacaoEstoque;
import com.ats.estoque.model.pojo.filtro.SeparacaoEstoqueRelatorioFilter;
import com.ats.estoque.view.bean.PopupTipoAgrupamentoSeparacaoEstoqueBean;
import com.ats.estoque.view.helper.PopupTipoAgrupamentoSeparacaoEstoqueHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public class PopupTipoAgrupamentoSeparacaoEstoqueBeanImpl implements PopupTipoAgrupamentoSeparacaoEstoqueBean {
	private PopupTipoAgrupamentoSeparacaoEstoqueHelper popupTipoAgrupamentoHelper;
	private DialogoImpressaoBean<SeparacaoEstoqueRelatorioFilter> dialogoImpressaoBean;
	private MessageService msgService;

	private SeparacaoEstoqueRelatorioFilter filtro;


	@Override
	public void exibir(SeparacaoEstoqueRelatorioFilter filtro) {
		// The filter is kept by reference, so imprimir fills in this same object the caller
		// passed.
		setFiltro(filtro);
		getPopupTipoAgrupamentoHelper().exibir();
	}
	
	/**
	 * Método para exibir o diálogo de impressão do relatório de separação de estoque por tipo de agrupamento
	 */
	public void imprimir() {

		// Apanha o tipo de agrupamento selecionado
		TipoAgrupamentoSeparacaoEstoque tipo = getPopupTipoAgrupamentoHelper().getTipoAgrupamento();
		
		// The grouping type is read before the try block, so a missing helper propagates its
		// ConfigurationException. Any failure inside the block, including the validation below, is
		// shown to the user instead.
		try {
			
			// Valida o tipo de agrupamento
			if (tipo == null){
				// Raised instead of printing with no grouping. The catch turns it into a user
				// message.
				throw new ValidationException("Selecione o tipo de agrupamento para realizar a impressão.");
			}
			
			// Seta o tipo de agrupamento no filtro
			getFiltro().setTipoAgrupamento(tipo);
			
			// Seta o parâmetro para exibir filtros
			getFiltro().setImprimeFiltro(NullUtil.booleanNotNull(getPopupTipoAgrupamentoHelper().getImprimeFiltros()));

			// Seta o filtro no diálogo de impressão
			getDialogoImpressaoBean().setFiltro(getFiltro());
			// Format and download are set only after the filter, so the dialog works on the
			// completed filter. The call passes false to baixarZipado.
			getDialogoImpressaoBean().setFormato("PDF");
			getDialogoImpressaoBean().baixarZipado(false);
			
		} catch (Exception exce) {
			// If the message service itself is not injected, this throws ConfigurationException
			// and the original error is lost.
			getMsgService().exception(exce);
		}
	}

	/**
	 * Fails with ConfigurationException rather than returning null, so missing wiring shows up at
	 * the first use.
	 */
	public PopupTipoAgrupamentoSeparacaoEstoqueHelper getPopupTipoAgrupamentoHelper() {
		if(popupTipoAgrupamentoHelper == null) {
			throw new ConfigurationException("Helper do popup de tipo de agrupamento não configurado.");
		}
		
		return popupTipoAgrupamentoHelper;
	}

	public void setPopupTipoAgrupamentoHelper(PopupTipoAgrupamentoSeparacaoEstoqueHelper popupTipoAgrupamentoHelper) {
		this.popupTipoAgrupamentoHelper = popupTipoAgrupamentoHelper;
	}

	public DialogoImpressaoBean<SeparacaoEstoqueRelatorioFilter> getDialogoImpressaoBean() {
		if(dialogoImpressaoBean == null) {
			throw new ConfigurationException("Bean do relatório de separação de estoque não configurado.");
		}
		
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(DialogoImpressaoBean<SeparacaoEstoqueRelatorioFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	public MessageService getMsgService() {
		if(msgService == null) {
			throw new ConfigurationException("MessageService não configurado.");
		}
		
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	/**
	 * Null until exibir has been called.
	 */
	public SeparacaoEstoqueRelatorioFilter getFiltro() {
		return filtro;
	}

	public void setFiltro(SeparacaoEstoqueRelatorioFilter filtro) {
		this.filtro = filtro;
	}
}
