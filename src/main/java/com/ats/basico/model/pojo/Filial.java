/*
 * Branch of the company: a Pessoa with its branch code, operator customer code, company, CNAE,
 * special tax regime, telephony regional, distribution-centre and telephony flags, e-mail sending
 * settings and logo.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.RegimeEspecialTributario;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.Imagem;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Filial extends Pessoa {

	private static final long serialVersionUID = -2418694062591347051L;

	private String codigoFilial;
	private String custCode;
	private Empresa empresa;
	private Cnae cnae;
	private RegimeEspecialTributario regimeEspecTribut;
	private RegionalTelefonia regional;
	private Boolean centroDeDistribuicao;
	private Boolean telefonia;
	private ConfigEnvioEmail configEnvioEmail;
	private Imagem logomarca;
	private Usuario usuarioGerenteLoja;

	/**
	 * UN_TOKENIZED: the branch code is indexed as one term, so a search for "001" matches only
	 * "001" and not "01".
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 10)
	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	/**
	 * Optional text of up to 20 characters.
	 */
	@Column(length = 20)
	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	/**
	 * Lazy and NOT_AUDITED. A revision keeps the company id only, so it shows the company's
	 * current state. There is no cascade, so the company must exist beforehand.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Same lazy, id-only audit mapping as the company link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Cnae getCnae() {
		return cnae;
	}

	public void setCnae(Cnae cnae) {
		this.cnae = cnae;
	}

	/**
	 * Stored by constant name in 30 characters. Renaming a constant leaves existing rows that no
	 * longer map.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public RegimeEspecialTributario getRegimeEspecTribut() {
		return regimeEspecTribut;
	}

	public void setRegimeEspecTribut(RegimeEspecialTributario regimeEspecTribut) {
		this.regimeEspecTribut = regimeEspecTribut;
	}

	/**
	 * Stored by constant name in 20 characters, with the same rule on renaming constants.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 20)
	public RegionalTelefonia getRegional() {
		return regional;
	}

	public void setRegional(RegionalTelefonia regional) {
		this.regional = regional;
	}

	/**
	 * Boxed flag: null is neither true nor false, so test it with Boolean.TRUE.equals before
	 * branching.
	 */
	public Boolean getCentroDeDistribuicao() {
		return centroDeDistribuicao;
	}

	public void setCentroDeDistribuicao(Boolean centroDeDistribuicao) {
		this.centroDeDistribuicao = centroDeDistribuicao;
	}

	/**
	 * Boxed like the distribution-centre flag, so null must be handled before unboxing.
	 */
	public Boolean getTelefonia() {
		return telefonia;
	}

	public void setTelefonia(Boolean telefonia) {
		this.telefonia = telefonia;
	}

	/**
	 * Cascade ALL: saving the branch also saves a new configuration, and removing the branch
	 * removes that configuration too.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ConfigEnvioEmail getConfigEnvioEmail() {
		return configEnvioEmail;
	}

	public void setConfigEnvioEmail(ConfigEnvioEmail configEnvioEmail) {
		this.configEnvioEmail = configEnvioEmail;
	}

	/**
	 * Cascade ALL with NOT_AUDITED: the logo image is saved and removed with the branch, but
	 * revisions keep only its id.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Imagem getLogomarca() {
		return logomarca;
	}

	public void setLogomarca(Imagem logomarca) {
		this.logomarca = logomarca;
	}

	/**
	 * The store manager account. No cascade, so it must already exist, and revisions store only
	 * its id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuarioGerenteLoja() {
		return usuarioGerenteLoja;
	}

	public void setUsuarioGerenteLoja(Usuario usuarioGerenteLoja) {
		this.usuarioGerenteLoja = usuarioGerenteLoja;
	}
}
