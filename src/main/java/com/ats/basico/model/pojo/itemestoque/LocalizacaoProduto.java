/*
 * Links one Produto to one LocalizacaoFilial and gives the link a required integer priority. This
 * class is the owning side of Produto.getLocalizacoes, through the produto_id column.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.annotations.Cascade;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.NotNull;

@Entity
public class LocalizacaoProduto extends PersistentImpl {

	private static final long serialVersionUID = -4512009765931374159L;
	
	private Produto produto;
	private LocalizacaoFilial localizacaoFilial;
	private Integer prioridadeBaixaEstoque;
	
	/**
	 * Saving, persisting, merging or refreshing this record is repeated on its LocalizacaoFilial;
	 * removing it is not. Envers stores only the reference, not the history of the filial location.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade= {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@Cascade(org.hibernate.annotations.CascadeType.SAVE_UPDATE)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public LocalizacaoFilial getLocalizacaoFilial() {
		return localizacaoFilial;
	}
	public void setLocalizacaoFilial(LocalizacaoFilial localizacaoFilial) {
		this.localizacaoFilial = localizacaoFilial;
	}
	/**
	 * The column is declared NOT NULL, so a priority must be set before the row is saved.
	 */
	@Column(nullable = false)
	public Integer getPrioridadeBaixaEstoque() {
		return prioridadeBaixaEstoque;
	}
	
	public void setPrioridadeBaixaEstoque(Integer prioridadeBaixaEstoque) {
		this.prioridadeBaixaEstoque = prioridadeBaixaEstoque;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@XmlTransient
	@JoinColumn(name="produto_id")
	@NotNull
	public Produto getProduto() {
		return produto;
	}
	public void setProduto(Produto produto) {
		this.produto = produto;
	}	
	
}
