/*
 * Addition of an import declaration for one item of the note: number, manufacturer, the import tax
 * (II) and IOF, the PIS/COFINS base, customs expenses, Siscomex fee and freight.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Mapping annotations sit on the getters, so JPA uses property access: it reads and writes each
 * value through these getters and setters, including the getters below that create an empty tax
 * component when the field is null.
 */
@Entity
public class ItemDeclaracaoImportacao extends PersistentImpl {

	private static final long serialVersionUID = 436053831372720531L;

	/**
	 * Owning side of the link to its declaration, fetched lazily; this row holds the foreign key.
	 */
	private DeclaracaoImportacao declaracaoImportacao;
	/**
	 * Lazy link to the note item whose import data this addition carries; nothing here makes it
	 * unique, so several additions may point at the same item.
	 */
	private ItemNota itemNota;
	/**
	 * Kept as text of at most 3 characters, so a value such as "001" keeps its leading zeros.
	 */
	private String numero;
	private Fabricante fabricante;
	private IiItem ii;
	private IofItem iof;
	private BigDecimal baseCalcPisCofins;
	private BigDecimal despesasAduaneiras;
	private BigDecimal siscomex;
	private BigDecimal frete;

	@ManyToOne(fetch = FetchType.LAZY)
	public DeclaracaoImportacao getDeclaracaoImportacao() {
		return declaracaoImportacao;
	}

	public void setDeclaracaoImportacao(DeclaracaoImportacao declaracaoImportacao) {
		this.declaracaoImportacao = declaracaoImportacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ItemNota getItemNota() {
		return itemNota;
	}

	public void setItemNota(ItemNota itemNota) {
		this.itemNota = itemNota;
	}

	@Column(length = 3)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// Renames the shared component fields to II columns; basePerc and aliquota at
			// precision 5, scale 2 hold up to 999.99, and the amounts at precision 15, scale 2 up
			// to 9999999999999.99.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseIi", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIi", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIi", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorIi", precision = 15, scale = 2))
	})
	public IiItem getIi() {
		// Hibernate sets an embedded component to null when all its columns load as null; this
		// check then hands back an empty one, so callers can fill its fields without a null test.
		if (ii == null) {
			ii = new IiItem();
		}
		return ii;
	}

	public void setIi(IiItem ii) {
		this.ii = ii;
	}

	/**
	 * Never null: an empty instance is created and kept on first access.
	 */
	@Embedded
	@AttributeOverrides({
			// IOF needs its own column names, because with the II names both components would map
			// to the same columns and Hibernate would reject the mapping.
			@AttributeOverride(name = "basePerc", column = @Column(name = "baseIof", precision = 5, scale = 2)),
			@AttributeOverride(name = "baseValor", column = @Column(name = "baseValorIof", precision = 15, scale = 2)),
			@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaIof", precision = 5, scale = 2)),
			@AttributeOverride(name = "valor", column = @Column(name = "valorIof", precision = 15, scale = 2))
	})
	public IofItem getIof() {
		if (iof == null) {
			iof = new IofItem();
		}
		return iof;
	}

	public void setIof(IofItem iof) {
		this.iof = iof;
	}

	/**
	 * Stored with two decimals, like the other amounts below.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getBaseCalcPisCofins() {
		return baseCalcPisCofins;
	}

	public void setBaseCalcPisCofins(BigDecimal baseCalcPisCofins) {
		this.baseCalcPisCofins = baseCalcPisCofins;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getDespesasAduaneiras() {
		return despesasAduaneiras;
	}

	public void setDespesasAduaneiras(BigDecimal despesasAduaneiras) {
		this.despesasAduaneiras = despesasAduaneiras;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getSiscomex() {
		return siscomex;
	}

	public void setSiscomex(BigDecimal siscomex) {
		this.siscomex = siscomex;
	}

	@Column(precision = 15, scale = 2)
	public BigDecimal getFrete() {
		return frete;
	}

	public void setFrete(BigDecimal frete) {
		this.frete = frete;
	}
}
