/*
 * The plan commissions of one telephony operation, edited together on one screen; the id is that of
 * one of the stored commissions of the operation.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

import java.io.Serializable;
import java.util.Collection;

public class AgrupamentoComisTelefoniaOperPlano implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private OperacaoTelefonia operacao;
	private Collection<ComissaoTelefoniaPlano> itens;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	public Collection<ComissaoTelefoniaPlano> getItens() {
		return itens;
	}

	public void setItens(Collection<ComissaoTelefoniaPlano> itens) {
		this.itens = itens;
	}
}
