/*
 * An import cycle of the operator's extracts: the kind of extract, the sales agent code and the
 * fortnight, month and year it covers, and the extract imported for it.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;

/**
 * An audited entity; one cycle groups one imported extract with the period and agent it belongs
 * to.
 */
@Audited
@Entity
public class CicloImportacao extends PersistentImpl {

	private static final long serialVersionUID = 228670339585421909L;

	/**
	 * Stored by constant name (EnumType.STRING), so reordering TipoExtrato constants is harmless,
	 * but renaming one leaves stored rows with a name that no longer maps.
	 */
	private TipoExtrato tipoExtrato;
	/**
	 * Free text with no check, kept exactly as set.
	 */
	private String codigoAgenteVenda;
	private Quinzena quinzenaCiclo;
	/**
	 * Like quinzenaCiclo, stored by Meses constant name, not by ordinal.
	 */
	private Meses mesCiclo;
	/**
	 * An Integer, so a cycle can be saved with no year.
	 */
	private Integer anoCiclo;
	private ImportacaoExtrato importacaoExtrato;

	@Enumerated(EnumType.STRING)
	public TipoExtrato getTipoExtrato() {
		return tipoExtrato;
	}

	public void setTipoExtrato(TipoExtrato tipoExtrato) {
		this.tipoExtrato = tipoExtrato;
	}

	public String getCodigoAgenteVenda() {
		return codigoAgenteVenda;
	}

	public void setCodigoAgenteVenda(String codigoAgenteVenda) {
		this.codigoAgenteVenda = codigoAgenteVenda;
	}

	@Enumerated(EnumType.STRING)
	public Quinzena getQuinzenaCiclo() {
		return quinzenaCiclo;
	}

	public void setQuinzenaCiclo(Quinzena quinzenaCiclo) {
		this.quinzenaCiclo = quinzenaCiclo;
	}

	@Enumerated(EnumType.STRING)
	public Meses getMesCiclo() {
		return mesCiclo;
	}

	public void setMesCiclo(Meses mesCiclo) {
		this.mesCiclo = mesCiclo;
	}

	public Integer getAnoCiclo() {
		return anoCiclo;
	}

	public void setAnoCiclo(Integer anoCiclo) {
		this.anoCiclo = anoCiclo;
	}

	/**
	 * This side owns the one-to-one key (ImportacaoExtrato maps it with mappedBy), so only this
	 * reference is persisted. Cascade ALL carries persist, merge and remove to the extract, and
	 * the extract's own cascades reach its lines, so deleting a cycle deletes its extract and
	 * every line in it.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	public ImportacaoExtrato getImportacaoExtrato() {
		return importacaoExtrato;
	}

	public void setImportacaoExtrato(ImportacaoExtrato importacaoExtrato) {
		this.importacaoExtrato = importacaoExtrato;
	}
}
