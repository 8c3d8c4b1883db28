/*
 * Card payment plan as synced to the mobile devices; the card administrator goes by id.
 */
package com.ats.mobile.model.sync.entity;

/**
 * Carries a card payment plan to the devices with its code, number of instalments and active flag,
 * beside the id and version set through the parent mobile entity.
 */
public class PlanoFinanceiraMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private Integer numeroParcelas;
	/**
	 * Holds only the administrator's id rather than the object, so the plan is sent without a
	 * nested administrator.
	 */
	private Long admCartaoFinanceira;
	private boolean ativo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	public Long getAdmCartaoFinanceira() {
		return admCartaoFinanceira;
	}

	public void setAdmCartaoFinanceira(Long admCartaoFinanceira) {
		this.admCartaoFinanceira = admCartaoFinanceira;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
}
