/*
 * Report of the count lines that the users typed differently.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.ItensDivergentesDigitacaoAcertoEstoqueAux;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * Carries the branch, user, typing date and the rows typed differently into a report. Each field
 * is a plain slot that is set and read back unchanged, and it is null until set.
 */
public class RelatorioDivergenciasDigitacaoAcertoInventarioFilter implements Serializable {

	private static final long serialVersionUID = 453711102542217751L;

	private Filial filial;
	private Usuario usuario;
	private Date dataDigitacaoIventario;
	/**
	 * Typed as Collection, so a reader cannot count on indexed access. The reference passed in is
	 * the one returned, not a copy.
	 */
	private Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> itensRelatorio;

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

	public Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> getItensRelatorio() {
		return itensRelatorio;
	}

	public void setItensRelatorio(Collection<ItensDivergentesDigitacaoAcertoEstoqueAux> itensRelatorio) {
		this.itensRelatorio = itensRelatorio;
	}

}
