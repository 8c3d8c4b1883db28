/*
 * Card administrator or finance company: its kind, the administrator of the return files, the TEF
 * flag, the cash accounts and cost centre of its fees and receipts, and its financing plans.
 */
package com.ats.financeiro.model.pojo;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoTefEcf;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.envers.NotAudited;
import org.hibernate.search.annotations.Indexed;

/**
 * Maps as an IntermediadorFinanceiro subclass and is indexed for Hibernate Search. The mapping
 * annotations sit on the getters, so Hibernate reads and writes through these accessors.
 */
@Indexed
@Entity
public class AdmCartaoFinanceira extends IntermediadorFinanceiro {

	private static final long serialVersionUID = -2470933163559832099L;

	private TipoCartaoFinanceira tipoCartaoFinanceira;
	private AdministradoraCartao administradora;
	private TipoTefEcf bandeira;
	private ContaCaixa contaCaixaDespesa;
	private ContaCaixa contaCaixaReceita;
	private CentroCusto centroCustoDespesa;
	private TipoDocumento tipoDocumento;
	private Collection<PlanoFinanceira> planosFinanceira;

	/**
	 * Stored by ordinal position. Reordering or inserting constants in TipoCartaoFinanceira
	 * changes the meaning of rows already saved.
	 */
	@Enumerated(EnumType.ORDINAL)
	@Column
	public TipoCartaoFinanceira getTipoCartaoFinanceira() {
		return tipoCartaoFinanceira;
	}

	public void setTipoCartaoFinanceira(TipoCartaoFinanceira tipoCartaoFinanceira) {
		this.tipoCartaoFinanceira = tipoCartaoFinanceira;
	}

	/**
	 * Stored by constant name in at most 20 characters. Renaming a constant breaks existing rows,
	 * and longer names do not fit the column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public AdministradoraCartao getAdministradora() {
		return administradora;
	}

	public void setAdministradora(AdministradoraCartao administradora) {
		this.administradora = administradora;
	}

	/**
	 * The TEF flag is kept as a TipoTefEcf constant name, limited to 16 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 16)
	public TipoTefEcf getBandeira() {
		return bandeira;
	}

	public void setBandeira(TipoTefEcf bandeira) {
		this.bandeira = bandeira;
	}

	/**
	 * Loaded lazily. Envers revisions of this entity record only the reference to the ContaCaixa,
	 * not its own history, so ContaCaixa itself need not be audited.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ContaCaixa getContaCaixaDespesa() {
		return contaCaixaDespesa;
	}

	public void setContaCaixaDespesa(ContaCaixa contaCaixaDespesa) {
		this.contaCaixaDespesa = contaCaixaDespesa;
	}

	/**
	 * Same lazy, reference-only audit mapping as the expense account.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ContaCaixa getContaCaixaReceita() {
		return contaCaixaReceita;
	}

	public void setContaCaixaReceita(ContaCaixa contaCaixaReceita) {
		this.contaCaixaReceita = contaCaixaReceita;
	}

	/**
	 * The cost centre is likewise a lazy reference that is not audited on its side.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CentroCusto getCentroCustoDespesa() {
		return centroCustoDespesa;
	}

	public void setCentroCustoDespesa(CentroCusto centroCustoDespesa) {
		this.centroCustoDespesa = centroCustoDespesa;
	}

	/**
	 * Document type of the receivables generated for this administrator.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * PlanoFinanceira.admCartaoFinanceira owns this relation. Adding or removing plans only in
	 * this collection is not persisted, and there is no cascade. Revisions do not record the
	 * plans.
	 */
	@OneToMany(mappedBy = "admCartaoFinanceira", fetch = FetchType.LAZY)
	@NotAudited
	public Collection<PlanoFinanceira> getPlanosFinanceira() {
		return planosFinanceira;
	}

	public void setPlanosFinanceira(Collection<PlanoFinanceira> planosFinanceira) {
		this.planosFinanceira = planosFinanceira;
	}
}
