/*
 * Criteria of the cash control search: the user and the filial of the openings and the period in
 * which they were opened. The period starts empty, never null, so the screen can fill its dates.
 */
package com.ats.venda.model.pojo.caixa.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

public class ControleCaixaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 678627663210310692L;

	private Usuario usuario;
	private Filial filial;
	private Periodo periodoAbertura;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodoAbertura() {
		return periodoAbertura;
	}

	public void setPeriodoAbertura(Periodo periodoAbertura) {
		this.periodoAbertura = periodoAbertura;
	}

	public ControleCaixaFilter() {
		this.periodoAbertura = new Periodo();
	}
}
