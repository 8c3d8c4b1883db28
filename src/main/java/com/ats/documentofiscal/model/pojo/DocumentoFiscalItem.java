/*
 * Fiscal document whose items move goods or services under an operation: the operation type Op
 * (incoming or outgoing movement) is fixed by the subclass, and so is the operation column of its
 * table, which refers to that type (a lazy operation is a proxy of it).
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.financeiro.model.pojo.OperacaoMovimentacao;

import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class DocumentoFiscalItem<Op extends OperacaoMovimentacao> extends DocumentoFiscal {

	private static final long serialVersionUID = -109406308838947661L;

	private Op operacao;

	@ManyToOne(fetch = FetchType.LAZY)
	public Op getOperacao() {
		return operacao;
	}

	public void setOperacao(Op operacao) {
		this.operacao = operacao;
	}
}
