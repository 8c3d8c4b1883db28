/*
 * Print of the load assembly order of a load: the load as listed by the search, and the branch and
 * user printed in the header.
 */
package com.ats.entregapojo.model.pojo.filtro.relatorio;

import com.ats.basico.model.pojo.Filial;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;

public class RelatorioOrdemMontagemFilter implements Serializable {

	private static final long serialVersionUID = 80007078452110831L;

	private MontagemCargaMestre mestre;
	private Filial filial;
	private Usuario usuario;

	public RelatorioOrdemMontagemFilter() {
	}

	public RelatorioOrdemMontagemFilter(MontagemCargaMestre mestre, Filial filial, Usuario usuario) {
		this.mestre = mestre;
		this.filial = filial;
		this.usuario = usuario;
	}

	public MontagemCargaMestre getMestre() {
		return mestre;
	}

	public void setMestre(MontagemCargaMestre mestre) {
		this.mestre = mestre;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
