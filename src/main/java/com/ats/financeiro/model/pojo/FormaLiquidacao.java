/*
 * Entity of one form of payment used in a liquidation: the form and its value, and whatever the
 * form produced or consumed: cheques, bank account and bank document, cash account and sub-cash,
 * financing, a new payment (for grouping), credits used, and the bank and cash movements generated.
 */
package com.ats.financeiro.model.pojo;

import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.validator.Length;

/**
 * Many forms can point to one LiquidacaoDocumento. The financing, payment, credits and generated
 * movements are cascaded from each form, while the liquidation, cheques, accounts and sub-cash are
 * only referenced and must already exist.
 */
@Entity
public class FormaLiquidacao extends PersistentImpl {

	private static final long serialVersionUID = -7210149551227715932L;

	/**
	 * Owning side of the link to the liquidation: the foreign key sits in this table, and nothing
	 * here cascades to the liquidation.
	 */
	private LiquidacaoDocumento liquidacaoDocumento;
	private FormaPagamento formaPagamento;
	/**
	 * Nullable Double, like the amounts of Documento.
	 */
	private Double valor;
	private Collection<Cheque> cheques;
	private ContaBancaria contaBancaria;
	private String documentoBancario;
	private ContaCaixa contaCaixaPagamento;
	private SubCaixa subCaixa;
	private Financiamento financiamento;
	private Pagamento pagamento;
	private Collection<LiquidacaoCredito> liquidacoesCredito;
	private MovimentoBancario movimentoBancarioGerado;
	private MovimentoCaixa movimentoCaixaGerado;

	@ManyToOne(fetch = FetchType.LAZY)
	public LiquidacaoDocumento getLiquidacaoDocumento() {
		return liquidacaoDocumento;
	}

	public void setLiquidacaoDocumento(LiquidacaoDocumento liquidacaoDocumento) {
		this.liquidacaoDocumento = liquidacaoDocumento;
	}

	/**
	 * Lazy and optional; the form of payment must already be saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(FormaPagamento formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	@Column
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	/**
	 * Join table formaLiquidacao_cheque. With no cascade, each cheque must be saved on its own,
	 * and one cheque may be linked to several forms.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "formaLiquidacao_cheque", joinColumns = @JoinColumn(name = "formaLiquidacao_id"), inverseJoinColumns = @JoinColumn(name = "cheque_id"))
	public Collection<Cheque> getCheques() {
		return cheques;
	}

	public void setCheques(Collection<Cheque> cheques) {
		this.cheques = cheques;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	/**
	 * Optional, up to 30 characters.
	 */
	@Length(max = 30)
	@Column(length = 30)
	public String getDocumentoBancario() {
		return documentoBancario;
	}

	public void setDocumentoBancario(String documentoBancario) {
		this.documentoBancario = documentoBancario;
	}

	/**
	 * Lazy references to the cash account and the sub-cash; neither is cascaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ContaCaixa getContaCaixaPagamento() {
		return contaCaixaPagamento;
	}

	public void setContaCaixaPagamento(ContaCaixa contaCaixaPagamento) {
		this.contaCaixaPagamento = contaCaixaPagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public SubCaixa getSubCaixa() {
		return subCaixa;
	}

	public void setSubCaixa(SubCaixa subCaixa) {
		this.subCaixa = subCaixa;
	}

	/**
	 * Cascade ALL: saving or deleting this form does the same to its financing, which in turn
	 * cascades to the payment that the financing generated.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Financiamento getFinanciamento() {
		return financiamento;
	}

	public void setFinanciamento(Financiamento financiamento) {
		this.financiamento = financiamento;
	}

	/**
	 * Cascade ALL like the financing, so a payment set here is saved and deleted with the form.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	/**
	 * Unidirectional: this side writes formaLiquidacao_id into LiquidacaoCredito's table and
	 * cascades every operation. Removing an item from the collection does not delete its row.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "formaLiquidacao_id")
	public Collection<LiquidacaoCredito> getLiquidacoesCredito() {
		return liquidacoesCredito;
	}

	public void setLiquidacoesCredito(Collection<LiquidacaoCredito> liquidacoesCredito) {
		this.liquidacoesCredito = liquidacoesCredito;
	}

	/**
	 * Cascade ALL: the generated bank movement is saved with this form and deleted when the form
	 * is deleted.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public MovimentoBancario getMovimentoBancarioGerado() {
		return movimentoBancarioGerado;
	}

	public void setMovimentoBancarioGerado(MovimentoBancario movimentoBancarioGerado) {
		this.movimentoBancarioGerado = movimentoBancarioGerado;
	}

	/**
	 * Same cascade for the generated cash movement.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public MovimentoCaixa getMovimentoCaixaGerado() {
		return movimentoCaixaGerado;
	}

	public void setMovimentoCaixaGerado(MovimentoCaixa movimentoCaixaGerado) {
		this.movimentoCaixaGerado = movimentoCaixaGerado;
	}
}
