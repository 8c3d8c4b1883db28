/*
 * Criteria of the summary of receivables by due date: branches, due period, customer, bank,
 * portfolio and document type.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * Implements Filter directly, like the cheque filter, rather than extending SearchFilterImpl.
 */
public class ConsultaSinteticaVencRecFilter implements Filter {

	private static final long serialVersionUID = -6158269773602313279L;

	private Filial[] filiais;
	/**
	 * Only a due period is offered; there is no issue period in this summary.
	 */
	private Periodo periodoVencimento;
	/**
	 * Named cliente but typed Pessoa, the same type other filters use for any person.
	 */
	private Pessoa cliente;
	/**
	 * Bank, portfolio and document type are each a single value, unlike the branch array, so only
	 * one of each can be chosen.
	 */
	private Banco banco;
	private Carteira carteira;
	private TipoDocumento tipoDoc;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodoVencimento() {
		return periodoVencimento;
	}

	public void setPeriodoVencimento(Periodo periodoVencimento) {
		this.periodoVencimento = periodoVencimento;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public Carteira getCarteira() {
		return carteira;
	}

	public void setCarteira(Carteira carteira) {
		this.carteira = carteira;
	}

	public TipoDocumento getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(TipoDocumento tipoDoc) {
		this.tipoDoc = tipoDoc;
	}
}
