/*
 * Criteria of the receivable and payable movement screens: branches, which date the period applies
 * to and the period, document type, bank, portfolio, currency and person.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Criteria only. Each getter returns the stored reference, and no field constrains another.
 */
public class MovimentoDocPagarReceberFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -6309799194377529260L;

	/**
	 * The array is stored by reference, so changes made to it after the call are seen by this
	 * filter.
	 */
	private Filial[] filiais;
	/**
	 * Chooses which date periodo applies to. It is set separately, so periodo may hold dates while
	 * this is null.
	 */
	private TipoPeriodo tipoPeriodo;
	private Periodo periodo;
	private TipoDocumento tipoDocumento;
	/**
	 * Independent of carteira; a portfolio can be set with no bank, and nothing here checks that
	 * they match.
	 */
	private Banco banco;
	private Carteira carteira;
	/**
	 * Null leaves the currency unset. No default is supplied.
	 */
	private Moeda moeda;
	private Pessoa pessoa;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public TipoPeriodo getTipoPeriodo() {
		return tipoPeriodo;
	}

	public void setTipoPeriodo(TipoPeriodo tipoPeriodo) {
		this.tipoPeriodo = tipoPeriodo;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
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

	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
}
