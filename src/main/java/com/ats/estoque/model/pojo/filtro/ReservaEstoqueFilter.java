/*
 * Search of stock reservations: branch, item and grade, order or request code.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Extends SearchFilterImpl with the branch, item, grade, and order or request code used to look up
 * reservations. Each field is null until its setter runs.
 */
public class ReservaEstoqueFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 356650155135449384L;

	private Filial filial;
	private Item item;
	/**
	 * The grade is a field apart from the item, so a caller can set one without the other.
	 */
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * Both codes are boxed Integer, so null means the code was not given, while zero is a real
	 * value.
	 */
	private Integer codigoPedido;
	private Integer codigoSolicitacao;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

}
