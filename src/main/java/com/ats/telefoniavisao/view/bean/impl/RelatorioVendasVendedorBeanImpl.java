/*
 * Dialog bean whose only action is exporting the sales-by-seller report. pdf() and word() pass a
 * format name to imprimir, which hands this bean's filter to the injected print-dialog bean. The
 * confirm button is hidden, and confirm and cancel do nothing.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;

public class RelatorioVendasVendedorBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = 2485120458881863237L;
	
	private RelatorioVendasVendedorFilter filtro;
	
	private DialogoImpressaoBean<RelatorioVendasVendedorFilter> dialogoImpressaoBean;

	public void pdf(){
		imprimir("PDF");
	}
	
	public void word(){
		imprimir("WORD");
	}
	
	public void imprimir(String formato){
		try{
			getDialogoImpressaoBean().setFormato(formato);
			// Any value other than "PDF" takes the Word branch, which overrides the raw value set
			// just above; for example, "WORD" ends as "RTF" with FormatoExportacao.WORD.
			if(formato.equals("PDF"))
			{
				getDialogoImpressaoBean().setFormato("PDF");
				getDialogoImpressaoBean().exportar(FormatoExportacao.PDF, filtro);
			}
			else
			{
				getDialogoImpressaoBean().setFormato("RTF");
				getDialogoImpressaoBean().exportar(FormatoExportacao.WORD, filtro);
			}
			
					
		}catch(Exception e){			
			getMsgService().exception(e);
		}
	}
	
	
	public RelatorioVendasVendedorFilter getFiltro() {
		return filtro;
	}
	
	public void setFiltro(RelatorioVendasVendedorFilter filtro) {
		this.filtro = filtro;
	}
	
	@Override
	public Boolean getConfirmarVisible() {
		return false;
	}
	
	@Override
	protected String executaConfirmacao() {
		return null;
	}
	
	@Override
	protected String executaCancelamento() {
		return null;
	}
	
	/**
	 * Throws ConfigurationException when no print bean was injected, and imprimir's catch turns
	 * that into a user message.
	 */
	public DialogoImpressaoBean<RelatorioVendasVendedorFilter> getDialogoImpressaoBean() {
		if(dialogoImpressaoBean == null)
			throw new ConfigurationException("Dialogo Impressao Bean não configurado.");
		return dialogoImpressaoBean;
	}
	
	public void setDialogoImpressaoBean(DialogoImpressaoBean<RelatorioVendasVendedorFilter> dialogoImpressaoBean) {
		this.dialogoImpressaoBean = dialogoImpressaoBean;
	}

}
