/*
 * Answers a remote lookup for an operation: given its id as text, loads it through the injected BO
 * and returns two of its settings joined by a hyphen.
 */
package com.ats.financeiro.view.dwr;

import com.ats.financeiro.model.bo.OperacaoDocumentoBO;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.util.NullUtil;

public class OperacaoDocumentoDWR<Pojo extends OperacaoDocumento> {

	/**
	 * Injected through the setter; buscaOperacaoDocumento reads it through the getter, so it must
	 * be set before use.
	 */
	private OperacaoDocumentoBO<OperacaoDocumento> operacaoDocumentoBO;

	/**
	 * Empty or null input returns null; otherwise the text is parsed with Long.parseLong, so
	 * non-numeric text throws NumberFormatException before the BO is called.
	 */
	public String buscaOperacaoDocumento(String codigo) {
		if (!NullUtil.isEmpty(codigo)) {
			OperacaoDocumento operacaoDocumento = new OperacaoDocumento();
			operacaoDocumento = getOperacaoDocumentoBO().buscaPeloId(Long.parseLong(codigo));
			// The result is informarCentroCusto, "-", then informarContaCaixa: values printing as
			// A and B give "A-B".
			return operacaoDocumento.getInformarCentroCusto()
						.toString()
					+
					"-"
					+
					operacaoDocumento.getInformarContaCaixa()
						.toString();
		} else {
			return null;
		}
	}

	public void setOperacaoDocumentoBO(OperacaoDocumentoBO<OperacaoDocumento> operacaoDocumentoBO) {
		this.operacaoDocumentoBO = operacaoDocumentoBO;
	}

	/**
	 * @return the operacaoDocumentoBO
	 */
	public OperacaoDocumentoBO<OperacaoDocumento> getOperacaoDocumentoBO() {
		return operacaoDocumentoBO;
	}
}
