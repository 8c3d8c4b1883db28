/*
 * Search of goods requests: code, period, the branches asking and asked, product and user.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Extends SearchFilterImpl with the code, period, both branches, product and user of a goods
 * request search. No field has a default, so getPeriodo returns null until a period is set.
 */
public class SolicitacaoMercadoriaFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 54436621449048499L;

	/**
	 * The code is a String rather than a number, so it is stored exactly as typed, including
	 * blanks and leading zeros.
	 */
	private String codigo;
	private Periodo periodo;
	/**
	 * Origin and destination are separate fields of the same type, so swapping the two setters
	 * swaps the direction of the search.
	 */
	private Filial filialOrigem;
	private Filial filialDestino;
	private Produto produto;
	private Usuario usuario;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Filial getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(Filial filialOrigem) {
		this.filialOrigem = filialOrigem;
	}

	public Filial getFilialDestino() {
		return filialDestino;
	}

	public void setFilialDestino(Filial filialDestino) {
		this.filialDestino = filialDestino;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

}
