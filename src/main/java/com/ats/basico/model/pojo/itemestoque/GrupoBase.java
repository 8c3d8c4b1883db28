/*
 * Common part of groups and subgroups of items: code, official code, name, active flag, the stock
 * coverage in days and the tax profile new products of it get.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.auxiliar.CodigoOficial;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;

/**
 * GrupoBase has no table of its own as a mapped superclass. Its properties become columns in the
 * table of each entity that extends it, so a field added here adds a column to all of them.
 */
@MappedSuperclass
public abstract class GrupoBase extends CadastroBase implements CodigoOficial {

	private static final long serialVersionUID = 1953063552288809558L;

	private String codigo;
	private String codigoOficial;
	/**
	 * Both day counts start at 0, so a group that never sets them is stored with zero rather than
	 * null. The setters still accept null.
	 */
	private Integer diasEstoqueMinimo = 0;
	private Integer diasEstoqueMaximo = 0;
	private ImpostoProduto imposto;

	/**
	 * The code is indexed as a single untokenized term, so full-text searches match only the whole
	 * code. The column takes at most 10 characters and is required.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 10, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	public Integer getDiasEstoqueMinimo() {
		return diasEstoqueMinimo;
	}

	public void setDiasEstoqueMinimo(Integer diasEstoqueMinimo) {
		this.diasEstoqueMinimo = diasEstoqueMinimo;
	}

	public Integer getDiasEstoqueMaximo() {
		return diasEstoqueMaximo;
	}

	public void setDiasEstoqueMaximo(Integer diasEstoqueMaximo) {
		this.diasEstoqueMaximo = diasEstoqueMaximo;
	}

	/**
	 * This is loaded lazily, so reading it outside an open session fails. With NOT_AUDITED, the
	 * group's revisions refer to the current tax profile, not to its state at the time of the
	 * revision.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ImpostoProduto getImposto() {
		return imposto;
	}

	public void setImposto(ImpostoProduto imposto) {
		this.imposto = imposto;
	}
}
