/*
 * Answer of the item lookup by reference: the item code, the reference that matched, the
 * description, which kind of reference matched and whether the item is on a promotion.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;

import java.io.Serializable;

/**
 * The no-argument constructor leaves the String and enum fields null and emPromocao false; the
 * five-argument one sets all five in one call.
 */
public class RetornoLookupReferencia implements Serializable {

	private static final long serialVersionUID = -1305577264032937160L;

	private String codigo;
	private String referencia;
	private String descricao;
	/**
	 * The enum constant tells which code matched; its getCampo and getTamanhoMaximo give the
	 * property that code is stored in and its maximum length.
	 */
	private TipoReferenciaItemEstoque tipo;
	/**
	 * Primitive, so it reads false rather than null when never set.
	 */
	private boolean emPromocao;

	public RetornoLookupReferencia() {
	}

	/**
	 * Arguments are stored as passed, with no null or length check, so a referencia longer than
	 * tipo.getTamanhoMaximo() is kept unchanged.
	 */
	public RetornoLookupReferencia(String codigo, String referencia, String descricao, TipoReferenciaItemEstoque tipo, boolean emPromocao) {
		this.codigo = codigo;
		this.referencia = referencia;
		this.descricao = descricao;
		this.tipo = tipo;
		this.emPromocao = emPromocao;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public TipoReferenciaItemEstoque getTipo() {
		return tipo;
	}

	public void setTipo(TipoReferenciaItemEstoque tipo) {
		this.tipo = tipo;
	}

	public boolean isEmPromocao() {
		return emPromocao;
	}

	public void setEmPromocao(boolean emPromocao) {
		this.emPromocao = emPromocao;
	}
}
