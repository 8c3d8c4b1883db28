/*
 * A telephony operation a carrier pays for (activation, portability, services...), with the
 * carrier's official code, its kind, the surcharge added to devices sold with it, whether plans
 * charge a monthly value, and the sale form fields it enables.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited operation entity that owns two collections. One holds its fields (CampoTelefonia), whose
 * save and delete follow this row; the other is a plain many-to-many link to plans. The two texts
 * are required by both the validator and the schema, while the enum, the surcharge and the three
 * flags carry no constraint and may be null.
 */
@Audited
@Entity
public class OperacaoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 7697920077791595041L;

	private String codigoOficial;
	private String descricao;
	private TipoOperacao tipoOperacao;
	private BigDecimal valorAcrescimoAparelho;
	/**
	 * These flags and ativo are Boolean wrappers, so each may be true, false or null. Unboxing a
	 * null into boolean throws NullPointerException, so test with Boolean.TRUE.equals.
	 */
	private Boolean habilitaValorMensalPlanoPre;
	private Boolean habilitaValorMensalPlanoPos;
	private Boolean ativo;
	private List<CampoTelefonia> listaCampoTelefonia;
	private List<PlanoTelefonia> planos;

	@NotNull
	@Length(max = 20)
	@Column(nullable = false, length = 20)
	public String getCodigoOficial() {
		return codigoOficial;
	}

	public void setCodigoOficial(String codigoOficial) {
		this.codigoOficial = codigoOficial;
	}

	@NotNull
	@Length(max = 100)
	@Column(nullable = false, length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Saved by constant name, so renaming a TipoOperacao constant makes existing rows fail to
	 * load.
	 */
	@Enumerated(EnumType.STRING)
	public TipoOperacao getTipoOperacao() {
		return tipoOperacao;
	}

	public void setTipoOperacao(TipoOperacao tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	/**
	 * Money column with two decimal places, so a surcharge of 49.9 is kept as 49.90.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorAcrescimoAparelho() {
		return valorAcrescimoAparelho;
	}

	public void setValorAcrescimoAparelho(BigDecimal valorAcrescimoAparelho) {
		this.valorAcrescimoAparelho = valorAcrescimoAparelho;
	}

	public Boolean getHabilitaValorMensalPlanoPre() {
		return habilitaValorMensalPlanoPre;
	}

	public void setHabilitaValorMensalPlanoPre(Boolean habilitaValorMensalPlanoPre) {
		this.habilitaValorMensalPlanoPre = habilitaValorMensalPlanoPre;
	}

	public Boolean getHabilitaValorMensalPlanoPos() {
		return habilitaValorMensalPlanoPos;
	}

	public void setHabilitaValorMensalPlanoPos(Boolean habilitaValorMensalPlanoPos) {
		this.habilitaValorMensalPlanoPos = habilitaValorMensalPlanoPos;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Cascade ALL saves and deletes the fields together with the operation, and orphanRemoval
	 * deletes a field dropped from this list. Each CampoTelefonia must have operacaoTelefonia set,
	 * since that side writes the key. Replacing the list through the setter on a managed instance
	 * makes Hibernate reject the flush, so change the list in place.
	 */
	@OneToMany(mappedBy = "operacaoTelefonia", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<CampoTelefonia> getListaCampoTelefonia() {
		return listaCampoTelefonia;
	}

	public void setListaCampoTelefonia(List<CampoTelefonia> listaCampoTelefonia) {
		this.listaCampoTelefonia = listaCampoTelefonia;
	}

	/**
	 * This side owns the rows of OperacaoTelefonia_planos. No cascade is declared, so each plan
	 * must already be saved, and removing a plan from the list deletes only its link row.
	 */
	@ManyToMany
	@JoinTable(name = "OperacaoTelefonia_planos")
	public List<PlanoTelefonia> getPlanos() {
		return planos;
	}

	public void setPlanos(List<PlanoTelefonia> planos) {
		this.planos = planos;
	}
}
