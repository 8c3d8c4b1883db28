/*
 * Fiscal classification entity holding a product's NCM and NBS codes, its revenue-nature code and
 * description, the IPI rate and amount, PIS and COFINS references, and an ECF sync flag. Envers
 * audits it and Hibernate Search indexes the codes and the IPI rate. The two IPI getters return
 * values reworked by BigDecimalUtil rather than the raw fields.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.DCTFPisCofins;
import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Entity
@Indexed
public class ClassificacaoFiscal extends PersistentImpl {

	private static final long serialVersionUID = -2234061017958780853L;

	private Integer codigo;

	private String codigoNcm;

	private String codigoNbs;

	private String codNatReceita;

	private String descNatReceita;

	private BigDecimal aliquotaIPI;

	private BigDecimal valorIPI;

	private Boolean monofasico;

	private DCTFPisCofins dctfPis;

	private DCTFPisCofins dctfCofins;

	private Boolean sincronizadoECF;

	/**
	 * Indexed as one untokenized term, so a search must match the whole code, not part of it.
	 */
	@Column
	@Field(index = Index.UN_TOKENIZED)
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	/**
	 * Required at the database level and capped at 20 characters; it is indexed through
	 * StringFieldBridge like the other text codes.
	 */
	@Column(length = 20, nullable = false)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getCodigoNcm() {
		return codigoNcm;
	}

	public void setCodigoNcm(String codigoNcm) {
		this.codigoNcm = codigoNcm;
	}

	/**
	 * Returns the stored rate passed through BigDecimalUtil.percent rather than the raw field, so
	 * the value read back may differ from the one set. The column holds up to five digits, two of
	 * them decimals.
	 */
	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(precision = 5, scale = 2)
	public BigDecimal getAliquotaIPI() {
		return BigDecimalUtil.percent(aliquotaIPI);
	}

	public void setAliquotaIPI(BigDecimal aliquotaIPI) {
		this.aliquotaIPI = aliquotaIPI;
	}

	/**
	 * Read through BigDecimalUtil.currency; the column allows 15 digits, two of them decimals.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorIPI() {
		return BigDecimalUtil.currency(valorIPI);
	}

	public void setValorIPI(BigDecimal valorIPI) {
		this.valorIPI = valorIPI;
	}

	@Column(length = 20, nullable = false)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getCodigoNbs() {
		return codigoNbs;
	}

	public void setCodigoNbs(String codigoNbs) {
		this.codigoNbs = codigoNbs;
	}

	/**
	 * A required code of at most 3 characters, whose text is kept in descNatReceita, which allows
	 * up to 255 characters.
	 */
	@Column(length = 3, nullable = false)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getCodNatReceita() {
		return codNatReceita;
	}

	public void setCodNatReceita(String codNatReceita) {
		this.codNatReceita = codNatReceita;
	}

	@Column(length = 255)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getDescNatReceita() {
		return descNatReceita;
	}

	public void setDescNatReceita(String descNatReceita) {
		this.descNatReceita = descNatReceita;
	}

	/**
	 * This property has no annotation, so JPA maps it as a plain basic column with default
	 * settings and Hibernate Search leaves it out of the index.
	 */
	public Boolean getMonofasico() {
		return monofasico;
	}

	public void setMonofasico(Boolean monofasico) {
		this.monofasico = monofasico;
	}

	/**
	 * PIS and COFINS each have their own one-to-one link to a DCTFPisCofins row, so the two can
	 * point at different records.
	 */
	@OneToOne
	public DCTFPisCofins getDctfPis() {
		return dctfPis;
	}

	public void setDctfPis(DCTFPisCofins dctfPis) {
		this.dctfPis = dctfPis;
	}

	@OneToOne
	public DCTFPisCofins getDctfCofins() {
		return dctfCofins;
	}

	public void setDctfCofins(DCTFPisCofins dctfCofins) {
		this.dctfCofins = dctfCofins;
	}

	@Column
	public Boolean getSincronizadoECF() {
		return sincronizadoECF;
	}

	public void setSincronizadoECF(Boolean sincronizadoECF) {
		this.sincronizadoECF = sincronizadoECF;
	}

}
