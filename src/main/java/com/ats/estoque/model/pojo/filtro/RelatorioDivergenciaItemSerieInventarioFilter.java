/*
 * Report of the serials held by orders that an inventory adjustment would take out.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ItensSeriesDivergentesInventarioAux;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * Each field stays null until its setter is called. There is no equals, so instances compare by
 * identity.
 */
public class RelatorioDivergenciaItemSerieInventarioFilter implements Serializable {

	private static final long serialVersionUID = 613287227328233878L;

	private Filial filial;
	private Usuario usuario;
	/**
	 * The date property keeps this exact spelling, the same as in the inventory adjustment report
	 * filter.
	 */
	private Date dataDigitacaoIventario;
	/**
	 * The rows are typed as a Collection, not a List, so their order is whatever order the
	 * collection passed in iterates in. They are stored by reference.
	 */
	private Collection<ItensSeriesDivergentesInventarioAux> itensRelatorio;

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

	public Date getDataDigitacaoIventario() {
		return dataDigitacaoIventario;
	}

	public void setDataDigitacaoIventario(Date dataDigitacaoIventario) {
		this.dataDigitacaoIventario = dataDigitacaoIventario;
	}

	public Collection<ItensSeriesDivergentesInventarioAux> getItensRelatorio() {
		return itensRelatorio;
	}

	public void setItensRelatorio(Collection<ItensSeriesDivergentesInventarioAux> itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}

}
