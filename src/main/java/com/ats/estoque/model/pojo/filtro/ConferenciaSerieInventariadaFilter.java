/*
 * Report of the check of counted serials.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.SerialConferidoInventario;

import java.io.Serializable;
import java.util.List;

/**
 * This is not a search filter subclass, only a serializable pair of a branch and its checked rows,
 * both null until set.
 */
public class ConferenciaSerieInventariadaFilter implements Serializable {

	private static final long serialVersionUID = 263029511793801195L;

	private Filial filialConferida;
	/**
	 * This keeps the list of checked serials by reference, and it may be null or empty.
	 */
	private List<SerialConferidoInventario> dados;

	public Filial getFilialConferida() {
		return filialConferida;
	}

	public void setFilialConferida(Filial filialConferida) {
		this.filialConferida = filialConferida;
	}

	public List<SerialConferidoInventario> getDados() {
		return dados;
	}

	public void setDados(List<SerialConferidoInventario> dados) {
		this.dados = dados;
	}

}
