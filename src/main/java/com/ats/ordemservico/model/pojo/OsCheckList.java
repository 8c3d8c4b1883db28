/*
 * The reception checklist of one service order: each checklist item with the situation found and a
 * remark.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

/**
 * Links one service order to one checklist item and the situation found for it. Each link is a
 * separate audited row.
 */
@Audited
@Entity
public class OsCheckList extends PersistentImpl {

	private static final long serialVersionUID = 624130282539476324L;

	private OrdemServico os;
	private CheckList checkList;
	private StatusCheckList situacao;
	private String observacao;

	/**
	 * LAZY with no cascade, so the order, the item and the situation must each exist before this
	 * row is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public OrdemServico getOs() {
		return os;
	}

	public void setOs(OrdemServico os) {
		this.os = os;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CheckList getCheckList() {
		return checkList;
	}

	public void setCheckList(CheckList checkList) {
		this.checkList = checkList;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public StatusCheckList getSituacao() {
		return situacao;
	}

	public void setSituacao(StatusCheckList situacao) {
		this.situacao = situacao;
	}

	/**
	 * Longer remarks exceed the 255-character column and are rejected by the database on insert.
	 */
	@Column(length = 255)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
