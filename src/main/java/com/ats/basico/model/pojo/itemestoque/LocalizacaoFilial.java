/*
 * Location of a product in a branch; one per branch is the principal one.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Ties one product, one branch and one location together. Nothing here stops two rows for the same
 * product and branch, or more than one of them with principal set.
 */
@Audited
@Entity
public class LocalizacaoFilial extends PersistentImpl {

	private static final long serialVersionUID = -3838217652223518569L;

	private Produto produto;
	private Filial filial;
	private Localizacao localizacao;
	private Boolean principal;

	/**
	 * With the NOT_AUDITED target mode a revision stores only the reference, so reading an old
	 * revision shows the product as it is now. Being lazy, it must be read inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Same audit rule as the product and branch: an old revision of this row shows the location's
	 * current code and description.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Localizacao getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(Localizacao localizacao) {
		this.localizacao = localizacao;
	}

	/**
	 * Boolean wrapper, so it may be null; unboxing a null value in a condition throws
	 * NullPointerException.
	 */
	public Boolean getPrincipal() {
		return principal;
	}

	public void setPrincipal(Boolean principal) {
		this.principal = principal;
	}
}
