/*
 * Payment condition as synced to the mobile devices.
 */
package com.ats.mobile.model.sync.entity;

/**
 * Carries a payment condition to the devices as its numeric code, description and active flag,
 * beside the id and version set through the parent mobile entity.
 */
public class CondicaoPagamentoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private Integer codigo;
	private String descricao;
	/**
	 * Primitive boolean, so it reads false until set and is never null.
	 */
	private boolean ativo;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
}
