/*
 * What the cancellation of a payment has to undo in the back office: whether the payment generated
 * cash, receivables or bank movements.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * The type parameter Pojo is unbounded, so serializing an instance succeeds only when the held
 * pojo is null or itself serializable; otherwise NotSerializableException is thrown.
 */
public class InformacaoIntegracaoRetaguarda<Pojo> implements Serializable {

	private static final long serialVersionUID = -6106372630818740393L;

	private Pojo pojo;
	private Boolean gerouCaixa;
	private Boolean gerouReceber;
	private Boolean gerouBanco;

	/**
	 * Leaves the pojo and all three flags null, so readers must null-check the flags before
	 * unboxing them.
	 */
	public InformacaoIntegracaoRetaguarda() {
	}

	/**
	 * Stores the four arguments as given, in this order: pojo, cash, receivables, bank; no
	 * argument is checked.
	 */
	public InformacaoIntegracaoRetaguarda(Pojo pojo, Boolean gerouCaixa, Boolean gerouReceber, Boolean gerouBanco) {
		this.pojo = pojo;
		this.gerouCaixa = gerouCaixa;
		this.gerouReceber = gerouReceber;
		this.gerouBanco = gerouBanco;
	}

	public Pojo getPojo() {
		return pojo;
	}

	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}

	public Boolean getGerouCaixa() {
		return gerouCaixa;
	}

	public void setGerouCaixa(Boolean gerouCaixa) {
		this.gerouCaixa = gerouCaixa;
	}

	public Boolean getGerouReceber() {
		return gerouReceber;
	}

	public void setGerouReceber(Boolean gerouReceber) {
		this.gerouReceber = gerouReceber;
	}

	public Boolean getGerouBanco() {
		return gerouBanco;
	}

	public void setGerouBanco(Boolean gerouBanco) {
		this.gerouBanco = gerouBanco;
	}
}
