/*
 * Sales of one cash operator: the user and the items of the documents credited to them.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.PedidoItem;

import java.io.Serializable;
import java.util.Set;

/**
 * No total is derived here. TotalComFrete is set by the caller and is not recomputed from itens.
 */
public class RelatorioFaturamentoOperador implements Serializable {

	private static final long serialVersionUID = 821223582758535128L;

	private Usuario operador;
	/**
	 * A Set, so items equal under PedidoItem's own equals are held once. The setter stores the
	 * caller's set itself.
	 */
	private Set<PedidoItem> itens;
	private Double totalComFrete;

	public Usuario getOperador() {
		return operador;
	}

	public void setOperador(Usuario operador) {
		this.operador = operador;
	}

	public Set<PedidoItem> getItens() {
		return itens;
	}

	public void setItens(Set<PedidoItem> itens) {
		this.itens = itens;
	}

	public Double getTotalComFrete() {
		return totalComFrete;
	}

	public void setTotalComFrete(Double totalComFrete) {
		this.totalComFrete = totalComFrete;
	}
}
