/*
 * Search of inventory counts: branch, user, period and whether processed.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;

/**
 * All four criteria start null. Like the other search filters, it stores the values and does not
 * apply them.
 */
public class DigitacaoInventarioFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 243840312741494176L;

	private Filial filial;
	private Usuario usuario;
	private Periodo periodo;
	/**
	 * This holds the framework's three-way option and is null until set.
	 */
	private SimNaoAmbos opcao;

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

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public SimNaoAmbos getOpcao() {
		return opcao;
	}

	public void setOpcao(SimNaoAmbos opcao) {
		this.opcao = opcao;
	}

}
