/*
 * ICMS rule for an origin and destination state pair, holding the rate, base, MVA, ST type, tax
 * message, ECF fields and FCP rates. Each row belongs to an ImpostoProduto through a lazy
 * back-reference. Envers audits the rule but not the states or messages it references. Most
 * percentage getters return values passed through BigDecimalUtil.percent, while the ECF rate is
 * returned as stored.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoST;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.Descricao;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class IcmsGeral extends PersistentImpl {

	private static final long serialVersionUID = -5395335877164051555L;

	private ImpostoProduto impostoProduto;

	private Estado origem;

	private Estado destino;

	private BigDecimal aliquota;

	private BigDecimal base;

	private BigDecimal mva;

	private MensagemTributaria mensagemTributaria;

	private TipoST tipoST;

	// CAMPOS ECF
	private BigDecimal aliqIcmsEcf;

	private SituacaoTributaria situacaoTributariaECF;

	private BigDecimal aliquotaFcp;

	private BigDecimal aliquotaFcpST;

	/**
	 * Left out of JAXB XML output, so a serialized rule does not repeat its parent ImpostoProduto.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	public ImpostoProduto getImpostoProduto() {
		return impostoProduto;
	}

	public void setImpostoProduto(ImpostoProduto impostoProduto) {
		this.impostoProduto = impostoProduto;
	}

	/**
	 * Required by the validator and fetched eagerly with the row; destino is set up the same way,
	 * so every rule must name both states.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	public Estado getOrigem() {
		return origem;
	}

	public void setOrigem(Estado origem) {
		this.origem = origem;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@NotNull
	@ManyToOne(fetch = FetchType.EAGER)
	public Estado getDestino() {
		return destino;
	}

	public void setDestino(Estado destino) {
		this.destino = destino;
	}

	/**
	 * Required by both the validator and the column; the getter returns BigDecimalUtil.percent of
	 * the field, not the field itself.
	 */
	@NotNull
	@Descricao("Alíquota ICMS")
	@Column(precision = 5, scale = 2, nullable = false)
	public BigDecimal getAliquota() {
		return BigDecimalUtil.percent(aliquota);
	}

	public void setAliquota(BigDecimal aliquota) {
		this.aliquota = aliquota;
	}

	/**
	 * A stored null is read back as BigDecimalUtil.ZERO instead of being passed to percent, unlike
	 * aliquota.
	 */
	@NotNull
	@Descricao("Base ICMS")
	@Column(precision = 5, scale = 2, nullable = false)
	public BigDecimal getBase() {
		return base == null ? BigDecimalUtil.ZERO : BigDecimalUtil.percent(base);
	}

	public void setBase(BigDecimal base) {
		this.base = base;
	}

	/**
	 * Optional: a null value stays null, and only a value that was set goes through percent, so a
	 * rule with no MVA reads back null.
	 */
	@Descricao("MVA")
	@Column(precision = 5, scale = 2, nullable = true)
	public BigDecimal getMva() {
		return mva == null ? null : BigDecimalUtil.percent(mva);
	}

	public void setMva(BigDecimal mva) {
		this.mva = mva;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@Descricao("Mensagem Tributária")
	@ManyToOne(fetch = FetchType.LAZY)
	public MensagemTributaria getMensagemTributaria() {
		return mensagemTributaria;
	}

	public void setMensagemTributaria(MensagemTributaria mensagemTributaria) {
		this.mensagemTributaria = mensagemTributaria;
	}

	/**
	 * Saved by constant name in a 12-character column, so TipoST names must stay within 12
	 * characters, and renaming a constant breaks stored rows.
	 */
	@NotNull
	@Descricao("Tipo ST")
	@Enumerated(EnumType.STRING)
	@Column(length = 12, nullable = false)
	public TipoST getTipoST() {
		return tipoST;
	}

	public void setTipoST(TipoST tipoST) {
		this.tipoST = tipoST;
	}

	/**
	 * Returned exactly as stored, without the percent step that the other rates go through.
	 */
	@Descricao("Alíquota ICMS ECF")
	@Column(precision = 5, scale = 2)
	public BigDecimal getAliqIcmsEcf() {
		return aliqIcmsEcf;
	}

	public void setAliqIcmsEcf(BigDecimal aliqIcmsEcf) {
		this.aliqIcmsEcf = aliqIcmsEcf;
	}

	/**
	 * Saved by constant name in a 50-character column; unlike tipoST, it is optional.
	 */
	@Descricao("Situação Tributária ECF")
	@Enumerated(EnumType.STRING)
	@Column(length = 50)
	public SituacaoTributaria getSituacaoTributariaECF() {
		return situacaoTributariaECF;
	}

	public void setSituacaoTributariaECF(SituacaoTributaria situacaoTributariaECF) {
		this.situacaoTributariaECF = situacaoTributariaECF;
	}

	/**
	 * Required like the ICMS rate and read through percent; aliquotaFcpST below follows the same
	 * rules.
	 */
	@NotNull
	@Descricao("Alíquota FCP")
	@Column(precision = 5, scale = 2, nullable = false)
	public BigDecimal getAliquotaFcp() {
		return BigDecimalUtil.percent(aliquotaFcp);
	}

	public void setAliquotaFcp(BigDecimal aliquotaFcp) {
		this.aliquotaFcp = aliquotaFcp;
	}

	@NotNull
	@Descricao("Alíquota FCP ST")
	@Column(precision = 5, scale = 2, nullable = false)
	public BigDecimal getAliquotaFcpST() {
		return BigDecimalUtil.percent(aliquotaFcpST);
	}

	public void setAliquotaFcpST(BigDecimal aliquotaFcpST) {
		this.aliquotaFcpST = aliquotaFcpST;
	}

}
