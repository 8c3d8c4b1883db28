/*
 * Code a supplier uses for a product.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class RelacionamentoFornecedor extends PersistentImpl {

	private static final long serialVersionUID = -3351184544656297593L;

	private Produto produto;
	private Fornecedor fornecedor;
	private String codigoItem;

	/**
	 * The column is mapped with insertable and updatable false, so Hibernate never writes
	 * produto_id from this property: setProduto changes only the object in memory, and the
	 * column's value comes from another mapping of it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "produto_id", insertable = false, updatable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	/**
	 * NOT_AUDITED target, so an old revision shows the supplier as it is now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * Up to 40 characters and nullable; nothing here keeps a supplier's code unique across
	 * products.
	 */
	@Column(length = 40)
	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}
}
