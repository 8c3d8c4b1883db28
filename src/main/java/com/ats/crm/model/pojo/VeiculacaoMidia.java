/*
 * JPA entity for one media placement: the medium, the period it runs, where and what is
 * advertised, the product focus, and the cost split between the media value and the subsidised
 * part. Mapping and Hibernate Validator annotations sit on the getters. VeiculacaoMidiaBOImpl adds
 * the rule that the subsidised value must not exceed the media value.
 */
package com.ats.crm.model.pojo;

import com.ats.crm.model.pojo.enumeration.ProdutoFoco;
import com.ats.crm.model.pojo.enumeration.TipoMidia;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.PeriodoValido;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Lob;

import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
public class VeiculacaoMidia extends PersistentImpl {

	private static final long serialVersionUID = -5428498127519022095L;
	
	private TipoMidia tipoMidia;
	
	private Periodo periodoVeiculacao;
	
	private String localAnuncio;
	
	private String descricaoAnuncio;
	
	private ProdutoFoco produtoFoco;
	
	private Double valorMidia;
	
	private Double valorSubsidiado;
	
	/**
	 * Stored as the enum ordinal, so reordering or inserting TipoMidia constants changes the
	 * meaning of rows already saved.
	 */
	@Enumerated(EnumType.ORDINAL)
	public TipoMidia getTipoMidia() {
		return tipoMidia;
	}

	public void setTipoMidia(TipoMidia tipoMidia) {
		this.tipoMidia = tipoMidia;
	}

	/**
	 * Periodo's fields are embedded as columns of this table and checked by the PeriodoValido
	 * constraint.
	 */
	@Embedded
	@PeriodoValido
	public Periodo getPeriodoVeiculacao() {
		return periodoVeiculacao;
	}

	public void setPeriodoVeiculacao(Periodo periodoVeiculacao) {
		this.periodoVeiculacao = periodoVeiculacao;
	}

	/**
	 * Required both by the validator and by the column, and limited to 50 characters.
	 */
	@NotEmpty
	@Column(length=50,nullable=false)
	public String getLocalAnuncio() {
		return localAnuncio;
	}

	public void setLocalAnuncio(String localAnuncio) {
		this.localAnuncio = localAnuncio;
	}

	/**
	 * Mapped as a large object whose loading is requested lazily.
	 */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	public String getDescricaoAnuncio() {
		return descricaoAnuncio;
	}

	public void setDescricaoAnuncio(String descricaoAnuncio) {
		this.descricaoAnuncio = descricaoAnuncio;
	}

	/**
	 * Also stored by ordinal, so the order of the ProdutoFoco constants must stay fixed.
	 */
	@Enumerated(EnumType.ORDINAL)
	public ProdutoFoco getProdutoFoco() {
		return produtoFoco;
	}

	public void setProdutoFoco(ProdutoFoco produtoFoco) {
		this.produtoFoco = produtoFoco;
	}

	/**
	 * Required. VeiculacaoMidiaBOImpl unboxes this value in a comparison, so a null would throw
	 * there.
	 */
	@NotNull
	@Column(nullable = false, precision = 2)
	public Double getValorMidia() {
		return valorMidia;
	}

	public void setValorMidia(Double valorMidia) {
		this.valorMidia = valorMidia;
	}

	/**
	 * Required as well, and must not exceed valorMidia under VeiculacaoMidiaBOImpl's rule.
	 */
	@NotNull
	@Column(nullable = false, precision = 2)
	public Double getValorSubsidiado() {
		return valorSubsidiado;
	}

	public void setValorSubsidiado(Double valorSubsidiado) {
		this.valorSubsidiado = valorSubsidiado;
	}

}
