/*
 * An item whose approved quantity exceeds the stock, for the warning of the approval list.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.io.Serializable;

public class ItemListagemSolicitacaoMercadoriaAux implements Serializable {

	private static final long serialVersionUID = 896737513212566509L;

	private String codigo;
	private String descricao;
	private Integer solicitacao;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Integer getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(Integer solicitacao) {
		this.solicitacao = solicitacao;
	}

}
