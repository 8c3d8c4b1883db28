/*
 * JPA entity of the chart of cash accounts. contaCaixa is the account code kept as digits only;
 * the configured mask (ParametroContaCaixa) splits it into levels for display, so "1010001" shows
 * as "1.01.0001" under the mask "9.99.9999", and the account of the level above is its main
 * account. debitoCredito is "D" or "C"; only effective (efetivo) accounts take movements, and
 * inactive ones are no longer offered.
 */
package com.ats.caixa.model.pojo.cadastro;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;
import org.hibernate.validator.Pattern;

@Indexed
@Entity
public class ContaCaixa extends PersistentImpl {

	private static final long serialVersionUID = 1904838107416346325L;

	/** Value of debitoCredito for debit accounts. */
	public static final String DEBCRED_DEBITO = "D";

	/** Value of debitoCredito for credit accounts. */
	public static final String DEBCRED_CREDITO = "C";

	private String contaCaixa;
	private String descricao;
	private String debitoCredito;
	private Boolean efetivo;
	private Boolean ativo;

	@NotEmpty
	@Length(max = 20)
	@DescricaoPropriedade("Conta caixa")
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 20, unique = true, nullable = false)
	public String getContaCaixa() {
		return contaCaixa;
	}

	public void setContaCaixa(String contaCaixa) {
		this.contaCaixa = contaCaixa;
	}

	@NotEmpty
	@Length(max = 60)
	@DescricaoPropriedade("Descrição")
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@NotNull
	@Pattern(regex = "[CD]", message = "deve ser C (crédito) ou D (débito)")
	@DescricaoPropriedade("Débito/Crédito")
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 1, nullable = false)
	public String getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(String debitoCredito) {
		this.debitoCredito = debitoCredito;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getEfetivo() {
		return efetivo;
	}

	public void setEfetivo(Boolean efetivo) {
		this.efetivo = efetivo;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
