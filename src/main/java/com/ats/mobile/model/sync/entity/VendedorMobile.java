/*
 * Seller as synced to the mobile devices, with the commissions and the largest discount allowed.
 */
package com.ats.mobile.model.sync.entity;

/**
 * Carries a seller to the devices with code, name, active and blocked flags, and percentages for
 * product commission, service commission and the largest discount, beside the id and version set
 * through the parent mobile entity.
 */
public class VendedorMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String nome;
	/**
	 * Primitive flags, so both read false until set.
	 */
	private boolean ativo;
	private boolean bloqueado;
	/**
	 * Double may be null when no product commission is set. The service commission in the next
	 * field is a primitive that reads 0.0 until set.
	 */
	private Double percComissaoProduto;
	private double percComissaoServico;
	private Double percMaxDesconto;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean isBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public Double getPercComissaoProduto() {
		return percComissaoProduto;
	}

	public void setPercComissaoProduto(Double percComissaoProduto) {
		this.percComissaoProduto = percComissaoProduto;
	}

	public double getPercComissaoServico() {
		return percComissaoServico;
	}

	public void setPercComissaoServico(double percComissaoServico) {
		this.percComissaoServico = percComissaoServico;
	}

	public Double getPercMaxDesconto() {
		return percMaxDesconto;
	}

	public void setPercMaxDesconto(Double percMaxDesconto) {
		this.percMaxDesconto = percMaxDesconto;
	}
}
