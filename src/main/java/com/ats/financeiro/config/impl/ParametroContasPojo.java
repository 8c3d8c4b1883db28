/*
 * Snapshot of the document settings edited on the configuration screen: the operations of
 * receivables and payables and the cash accounts used when documents are grouped. Accessors only
 * store and return their fields.
 */
package com.ats.financeiro.config.impl;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;

import java.io.Serializable;

public class ParametroContasPojo implements Serializable {

	private static final long serialVersionUID = 656302258414272835L;

	private OperacaoDocumentoReceber operacaoReceber;
	private OperacaoDocumentoPagar operacaoPagar;
	private ContaCaixa contaCxAgrupReceber;
	private ContaCaixa contaCxAgrupPagar;

	public OperacaoDocumentoReceber getOperacaoReceber() {
		return operacaoReceber;
	}

	public void setOperacaoReceber(OperacaoDocumentoReceber operacaoReceber) {
		this.operacaoReceber = operacaoReceber;
	}

	public OperacaoDocumentoPagar getOperacaoPagar() {
		return operacaoPagar;
	}

	public void setOperacaoPagar(OperacaoDocumentoPagar operacaoPagar) {
		this.operacaoPagar = operacaoPagar;
	}

	public ContaCaixa getContaCxAgrupReceber() {
		return contaCxAgrupReceber;
	}

	public void setContaCxAgrupReceber(ContaCaixa contaCxAgrupReceber) {
		this.contaCxAgrupReceber = contaCxAgrupReceber;
	}

	public ContaCaixa getContaCxAgrupPagar() {
		return contaCxAgrupPagar;
	}

	public void setContaCxAgrupPagar(ContaCaixa contaCxAgrupPagar) {
		this.contaCxAgrupPagar = contaCxAgrupPagar;
	}
}
