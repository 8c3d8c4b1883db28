/*
 * Product line of the stock counting sheet.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

/**
 * Only fields and accessors, no logic; every field starts null until a setter fills it.
 */
public class DadosPlanilhaContagemAuxiliar implements Serializable {

	private static final long serialVersionUID = 931782070000271883L;

	/**
	 * Wrapper Long, null until set.
	 */
	private Long id;
	private String codigo;
	private String descricao;
	/**
	 * Text of the grade; nothing here ties it to usaGrade, so it may be set or null whatever that
	 * flag holds.
	 */
	private String descricaoGrade;
	private String localizacaoPrincipal;
	private String referencia;
	private String referenciaFabricante;
	/**
	 * The unit is held as text, not as a UnidadeItem object.
	 */
	private String unidade;
	/**
	 * Boolean wrapper: null, false and true are three states; unboxing null throws
	 * NullPointerException.
	 */
	private Boolean usaGrade;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public String getLocalizacaoPrincipal() {
		return localizacaoPrincipal;
	}

	public void setLocalizacaoPrincipal(String localizacaoPrincipal) {
		this.localizacaoPrincipal = localizacaoPrincipal;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	/**
	 * Returns the wrapper, which may be null.
	 */
	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}
}
