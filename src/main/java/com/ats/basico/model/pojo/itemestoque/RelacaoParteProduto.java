/*
 * Part of a product in its additional data: the part, how many of it and where it is stocked
 * (the location text printed on the picking lists).
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class RelacaoParteProduto extends PersistentImpl {

	private static final long serialVersionUID = 4517346917614819673L;

	private ParteProduto parteProduto;
	private Integer quantidade;
	private String localizacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ParteProduto getParteProduto() {
		return parteProduto;
	}

	public void setParteProduto(ParteProduto parteProduto) {
		this.parteProduto = parteProduto;
	}

	public Integer getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Integer quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Onde a parte fica no estoque, como impresso na separação.
	 */
	@Column(length = 60)
	public String getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(String localizacao) {
		this.localizacao = localizacao;
	}
}
