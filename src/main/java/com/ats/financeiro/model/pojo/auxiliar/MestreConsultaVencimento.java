/*
 * One group of the due-date consultation: the grouping key and its description, the totals due
 * and overdue of the group and whether the group is selected on screen.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;

public class MestreConsultaVencimento implements Serializable {

	private static final long serialVersionUID = -3949028632457381568L;

	private Object chave;
	private String descricao;
	private Double totAVencer;
	private Double totVencido;
	private Boolean selecionado;

	public Object getChave() {
		return chave;
	}

	public void setChave(Object chave) {
		this.chave = chave;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getTotAVencer() {
		return totAVencer;
	}

	public void setTotAVencer(Double totAVencer) {
		this.totAVencer = totAVencer;
	}

	public Double getTotVencido() {
		return totVencido;
	}

	public void setTotVencido(Double totVencido) {
		this.totVencido = totVencido;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}
}
