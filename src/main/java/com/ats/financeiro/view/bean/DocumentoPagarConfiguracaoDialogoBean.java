package com.ats.financeiro.view.bean;

/*
 * Interface comun a DocumentoPagarConfiguracaoDialogoImpl
 * 
 */
public interface DocumentoPagarConfiguracaoDialogoBean extends
		DocumentoConfiguracaoDialogoBean {

}
