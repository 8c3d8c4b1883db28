/*
 * Entity of a payment through an agreement (convênio): the agreement, the member's name and
 * registration, and the payment of the installments generated for the agreement.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.validator.Length;

/**
 * Links an agreement and the member's data to one Pagamento, which is reached lazily and saved or
 * removed together with this record.
 */
@Entity
public class PagamentoConvenio extends PersistentImpl {

	private static final long serialVersionUID = -4890742708508810014L;

	private ConvenioFinanceiro convenio;
	private String conveniado;
	private String matricula;
	private Pagamento pagamentoGerado;

	/**
	 * Lazy reference, resolved on first access inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public ConvenioFinanceiro getConvenio() {
		return convenio;
	}

	public void setConvenio(ConvenioFinanceiro convenio) {
		this.convenio = convenio;
	}

	/**
	 * Member name, validated and stored up to 60 characters.
	 */
	@Length(max = 60)
	@Column(length = 60)
	public String getConveniado() {
		return conveniado;
	}

	public void setConveniado(String conveniado) {
		this.conveniado = conveniado;
	}

	/**
	 * Registration, up to 30 characters.
	 */
	@Length(max = 30)
	@Column(length = 30)
	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	/**
	 * Cascade ALL on a many-to-one: persisting or deleting this record does the same to the
	 * generated payment and, through that payment's own cascades, to its installments and source
	 * document numbers.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamentoGerado() {
		return pagamentoGerado;
	}

	public void setPagamentoGerado(Pagamento pagamentoGerado) {
		this.pagamentoGerado = pagamentoGerado;
	}
}
