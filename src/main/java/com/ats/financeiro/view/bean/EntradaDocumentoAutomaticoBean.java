package com.ats.financeiro.view.bean;

import com.ats.framework.view.bean.DialogoBean;

/**
 * Interface comum para Bean do dialogo de entrada de documentos automatico.
 */
public interface EntradaDocumentoAutomaticoBean extends DialogoBean {

}
