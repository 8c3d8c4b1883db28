/*
 * A line of a goods request in the approval list, with the reservation and transfer line made
 * for it once approved.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A serializable bean with every field null until it is set. Equality is by object identity,
 * because equals and hashCode are not overridden.
 */
public class SolicitacaoRemessaDetalhe implements Serializable {

	private static final long serialVersionUID = 1005319944820596006L;

	private Long id;
	private Item item;
	private RelacionamentoGrade grade;
	/**
	 * This and the approved quantity are separate BigDecimals. Nothing here checks that the
	 * approved amount stays within the desired one, and either may be null, so compare them with
	 * compareTo after a null check.
	 */
	private BigDecimal quantidadeDesejada;
	private BigDecimal quantidadeAprovada;
	/**
	 * This is a Boolean wrapper, so null is a third state beside true and false. Unboxing it while
	 * it is null throws NullPointerException.
	 */
	private Boolean reprovado;
	/**
	 * This and the next field keep only the ids of the reservation and the transfer line, not the
	 * entities. Both stay null until something sets them.
	 */
	private Long reservaId;
	private Long transferenciaEstoqueItemId;
	/**
	 * These two screen flags are also Boolean wrappers. A line that never had them set holds null
	 * rather than false.
	 */
	private Boolean selecionado;
	private Boolean dadosEnabled;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public BigDecimal getQuantidadeDesejada() {
		return quantidadeDesejada;
	}

	public void setQuantidadeDesejada(BigDecimal quantidadeDesejada) {
		this.quantidadeDesejada = quantidadeDesejada;
	}

	public BigDecimal getQuantidadeAprovada() {
		return quantidadeAprovada;
	}

	public void setQuantidadeAprovada(BigDecimal quantidadeAprovada) {
		this.quantidadeAprovada = quantidadeAprovada;
	}

	public Boolean getReprovado() {
		return reprovado;
	}

	public void setReprovado(Boolean reprovado) {
		this.reprovado = reprovado;
	}

	public Long getReservaId() {
		return reservaId;
	}

	public void setReservaId(Long reservaId) {
		this.reservaId = reservaId;
	}

	public Long getTransferenciaEstoqueItemId() {
		return transferenciaEstoqueItemId;
	}

	public void setTransferenciaEstoqueItemId(Long transferenciaEstoqueItemId) {
		this.transferenciaEstoqueItemId = transferenciaEstoqueItemId;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Boolean getDadosEnabled() {
		return dadosEnabled;
	}

	public void setDadosEnabled(Boolean dadosEnabled) {
		this.dadosEnabled = dadosEnabled;
	}

}
