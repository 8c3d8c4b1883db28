/*
 * Collects the options of the ICMS apuration summary report from a dialog and hands them to a
 * print bean for PDF or Word export. montaFiltro builds a new filter: it copies period and branch
 * from the held filtro and the six option flags from the dialog pojo. imprimir validates that
 * filter and passes it to the print bean. The print bean must be a
 * RelatorioResumoApuracaoIcmsImpressaoBeanImpl, because imprimir casts it to that type. getFiltro
 * fills an empty period or branch with defaults before the screen reads them, and every failure
 * during printing is shown through the message service instead of being thrown.
 */
package com.ats.venda.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilter;
import com.ats.venda.model.pojo.filtro.RelatorioResumoApuracaoIcmsFilterAux;

public class RelatorioResumoApuracaoIcmsBeanImpl<Pojo extends RelatorioResumoApuracaoIcmsFilterAux>
		extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {
	private static final long serialVersionUID = 435153072156832403L;

	private RelatorioResumoApuracaoIcmsFilter filtro;
	private DialogoImpressaoBean<RelatorioResumoApuracaoIcmsFilter> dialogoImpressaoBean;
	private MessageService messageService;

	/**
	 * pdf and word are button actions that only choose the format string passed to imprimir.
	 */
	public void pdf() {
		imprimir("PDF");
	}

	public void word() {
		imprimir("WORD");
	}

	public void imprimir(String formato) {
		// The new filter replaces the field, so later getFiltro calls see the values just printed.
		// montaFiltro reads this.filtro directly, so that field must already hold a filter.
		setFiltro(montaFiltro());
		try {
			valida(filtro);
			// The incoming format is stored first and then overwritten below: "PDF" stays "PDF",
			// and any other value, such as "WORD", becomes "RTF".
			getDialogoImpressaoBean().setFormato(formato);			
			((RelatorioResumoApuracaoIcmsImpressaoBeanImpl) getDialogoImpressaoBean()).setRelatorioGerado(false);
			if (formato.equals("PDF")) {
				getDialogoImpressaoBean().setFormato("PDF");				
				getDialogoImpressaoBean().exportar(FormatoExportacao.PDF, filtro);
			} else {
				getDialogoImpressaoBean().setFormato("RTF");				
				getDialogoImpressaoBean().exportar(FormatoExportacao.WORD, filtro);
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * The period is checked before the branch, so when both are empty only the period message is
	 * raised.
	 */
	public void valida(RelatorioResumoApuracaoIcmsFilter filtro) {
		if (filtro.getPeriodo() == null) {
			throw new ValidationException("O filtro \"Período\" não pode ficar vazio.");
		} else if (filtro.getFilial() == null) {
			throw new ValidationException("O filtro \"Filial\" não pode ficar vazio.");
		}					
	}

	/**
	 * Each call builds a new filter and aux object instead of changing this.filtro, so the export
	 * receives an object separate from the bean's field until imprimir assigns it.
	 */
	public RelatorioResumoApuracaoIcmsFilter montaFiltro() {
		RelatorioResumoApuracaoIcmsFilter filtro = new RelatorioResumoApuracaoIcmsFilter();
		filtro.setAux(new RelatorioResumoApuracaoIcmsFilterAux());

		// Set de atributos principais
		filtro.setFilial(this.filtro.getFilial());
		filtro.setPeriodo(this.filtro.getPeriodo());

		// Set de todos as opções no dialog
		filtro.getAux().setDebitoImpostoOutDeb(((RelatorioResumoApuracaoIcmsFilterAux) getPojo()).getDebitoImpostoOutDeb());
		filtro.getAux().setDebitoImpostoEstCre(((RelatorioResumoApuracaoIcmsFilterAux) getPojo()).getDebitoImpostoEstCre());
		filtro.getAux().setCreditoImpostoOutCre(((RelatorioResumoApuracaoIcmsFilterAux) getPojo()).getCreditoImpostoOutCre());
		filtro.getAux().setCreditoImpostoEstDeb(((RelatorioResumoApuracaoIcmsFilterAux) getPojo()).getCreditoImpostoEstDeb());
		filtro.getAux().setApuracaoSaldo(((RelatorioResumoApuracaoIcmsFilterAux) getPojo()).getApuracaoSaldo());
		filtro.getAux().setLancarGuias(((RelatorioResumoApuracaoIcmsFilterAux) getPojo()).getLancarGuias());

		return filtro;
	}

	/**
	 * Always true, so the data fields stay enabled whatever the state of the dialog.
	 */
	public Boolean getDadosEnabled() {
		return true;
	}

	/**
	 * Overrides the inherited authorization check so this report dialog is always allowed.
	 */
	@Override
	public Boolean getAutorizado() {
		return true;
	}

	/**
	 * Defaults are written into the held filter itself, so they persist after the first read. The
	 * period comes from PeriodoUtil.mes() and the branch from the access service. This method
	 * needs filtro to be non-null.
	 */
	public RelatorioResumoApuracaoIcmsFilter getFiltro() {
		if (filtro.getPeriodo() == null) {
			filtro.setPeriodo(PeriodoUtil.mes());
		}
		if (filtro.getFilial() == null) {
			filtro.setFilial(getAcessoService().getFilial());
		}
		return filtro;
	}

	public void setFiltro(RelatorioResumoApuracaoIcmsFilter filtro) {
		this.filtro = filtro;
	}

	/**
	 * Fails fast with ConfigurationException when the print bean was not injected; inside imprimir
	 * that exception reaches the message service.
	 */
	public DialogoImpressaoBean<RelatorioResumoApuracaoIcmsFilter> getDialogoImpressaoBean() {
		if (dialogoImpressaoBean == null) {
			throw new ConfigurationException("Dialogo Impressao Bean não configurado.");
		}
		return dialogoImpressaoBean;
	}

	public void setDialogoImpressaoBean(DialogoImpressaoBean<RelatorioResumoApuracaoIcmsFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

	/**
	 * Same guard as the print bean: a missing injection raises ConfigurationException on first
	 * use.
	 */
	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Message Service não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
}
