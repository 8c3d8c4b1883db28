/*
 * Entity of a card product or flag of an operator as it appears in the return files: the operator,
 * whether it is a product or a flag, its code and its description.
 */
package com.ats.financeiro.model.pojo;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.validator.Length;

/**
 * Lookup record that matches a product or flag code read from an operator's return file to a
 * description. Operator and type are stored as enum names, so renaming an enum constant leaves
 * existing rows unreadable.
 */
@Entity
public class ProdutoBandeiraCartao extends PersistentImpl {

	private static final long serialVersionUID = 4519435383290735862L;

	private TipoOperadoraCartao operadora;
	private TipoProdutoBandeira tipo;
	private String codProdutoBandeira;
	private String codBandeira;
	private String descricaoProdutoBandeira;

	/**
	 * Stored as the constant's name in an 8-character column, so every TipoOperadoraCartao
	 * constant name has to fit in 8 characters.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 8)
	public TipoOperadoraCartao getOperadora() {
		return operadora;
	}

	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	/**
	 * Stored by name in 10 characters, so TipoProdutoBandeira constant names have to fit in 10.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public TipoProdutoBandeira getTipo() {
		return tipo;
	}

	public void setTipo(TipoProdutoBandeira tipo) {
		this.tipo = tipo;
	}

	/**
	 * Code as read from the file, up to 10 characters. It is kept as text, so leading zeros are
	 * preserved.
	 */
	@Length(max = 10)
	@Column(length = 10)
	public String getCodProdutoBandeira() {
		return codProdutoBandeira;
	}

	public void setCodProdutoBandeira(String codProdutoBandeira) {
		this.codProdutoBandeira = codProdutoBandeira;
	}

	/**
	 * A separate flag code, also up to 10 characters.
	 */
	@Length(max = 10)
	@Column(length = 10)
	public String getCodBandeira() {
		return codBandeira;
	}

	public void setCodBandeira(String codBandeira) {
		this.codBandeira = codBandeira;
	}

	/**
	 * Description, up to 60 characters.
	 */
	@Length(max = 60)
	@Column(length = 60)
	public String getDescricaoProdutoBandeira() {
		return descricaoProdutoBandeira;
	}

	public void setDescricaoProdutoBandeira(String descricaoProdutoBandeira) {
		this.descricaoProdutoBandeira = descricaoProdutoBandeira;
	}
}
