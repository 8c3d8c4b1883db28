/*
 * Criteria of the receivable and payable consultation screens: branches, issue and due periods,
 * document type, bank, portfolio, currency, person, active or inactive people, and situations.
 */
package com.ats.financeiro.model.query.pojo;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

public class DocumentoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 6066278793600523678L;

	/**
	 * The branches are a List here, where the report and remittance filters use arrays.
	 */
	private List<Filial> filiais;
	private Periodo emissao;
	private Periodo vencimento;
	private TipoDocumento tipoDocumento;
	/**
	 * Bank, portfolio and currency are each a single entity, held as the object itself.
	 */
	private Banco banco;
	private Carteira carteira;
	private Moeda moeda;
	private Pessoa pessoa;
	private Boolean ambasAtivoInativo;
	private List<TipoSituacaoDocumento> situacoes;

	public List<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Filial> filiais) {
		this.filiais = filiais;
	}

	/**
	 * Never null: the screens read the dates of the periods after clearing them.
	 */
	public Periodo getEmissao() {
		// The first read stores a new empty Periodo in the field, so later reads and edits go
		// through the same object. Setting null makes the next read create a fresh one.
		if (emissao == null) {
			emissao = new Periodo();
		}
		return emissao;
	}

	public void setEmissao(Periodo emissao) {
		this.emissao = emissao;
	}

	public Periodo getVencimento() {
		// Created lazily in the same way. Until the first read the field stays null, and a filter
		// serialized in that state carries null.
		if (vencimento == null) {
			vencimento = new Periodo();
		}
		return vencimento;
	}

	public void setVencimento(Periodo vencimento) {
		this.vencimento = vencimento;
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

	/**
	 * True, false or null (both) for the person's active flag.
	 */
	public Boolean getAmbasAtivoInativo() {
		return ambasAtivoInativo;
	}

	/**
	 * Accepts null, which stands for both active and inactive people.
	 */
	public void setAmbasAtivoInativo(Boolean ambasAtivoInativo) {
		this.ambasAtivoInativo = ambasAtivoInativo;
	}

	public List<TipoSituacaoDocumento> getSituacoes() {
		return situacoes;
	}

	/**
	 * Stores the caller's list as given, without a copy.
	 */
	public void setSituacoes(List<TipoSituacaoDocumento> situacoes) {
		this.situacoes = situacoes;
	}
}
