/*
 * Criteria of the search of requisitions and returns of service order items: the period, the kind,
 * the mechanic of the order and the user who registered it; dados carries the rows to print.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Profissional;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;

import java.util.List;

public class ControleExpedicaoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 190093290227488060L;

	private Periodo periodo;
	private TipoRegistroExpedicao tipo;
	private Profissional mecanico;
	private Usuario usuario;
	private List<? extends ControleExpedicao> dados;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public TipoRegistroExpedicao getTipo() {
		return tipo;
	}

	public void setTipo(TipoRegistroExpedicao tipo) {
		this.tipo = tipo;
	}

	public Profissional getMecanico() {
		return mecanico;
	}

	public void setMecanico(Profissional mecanico) {
		this.mecanico = mecanico;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public List<? extends ControleExpedicao> getDados() {
		return dados;
	}

	public void setDados(List<? extends ControleExpedicao> dados) {
		this.dados = dados;
	}

}
