/*
 * A row of the printed stock movement query.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.util.TipoMovEstoque;

import java.io.Serializable;
import java.util.Date;

/**
 * A plain serializable holder, not an entity. Every value is set from outside and nothing is
 * computed here.
 */
public class ConsultaMovEstoqueAux implements Serializable {

	private static final long serialVersionUID = 1066964612616408230L;

	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private Pessoa pessoa;
	private String docMovEstoque;
	private Date dataMovimento;
	/**
	 * The movement type is held twice, as an Integer and as TipoMovEstoque. Setting one leaves the
	 * other unchanged, so both must be filled for code that reads either.
	 */
	private Integer tipoMovEstoque;
	private TipoMovEstoque tipoMovimentacaoEstoque;
	private Double quantidade;
	/**
	 * The previous and resulting stock are stored as given. Nothing here checks that estoque
	 * equals estoqueAnterior plus or minus quantidade.
	 */
	private Double estoqueAnterior;
	private Double estoque;
	/**
	 * The three prices are independent Double wrappers. Any of them may be null, and arithmetic on
	 * a null one throws NullPointerException.
	 */
	private Double precoCusto;
	private Double precoMedio;
	private Double precoMedioAnterior;
	/**
	 * This is a second Pessoa, separate from pessoa, so a transfer row can name both.
	 */
	private Pessoa origemDestinoTransferencia;
	private String localizacaoEstoque;
	/**
	 * A reference, not a copy. Rows given the same instance all see any change made to it.
	 */
	private ConsultaMovEstoqueAuxTotal total;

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

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getDocMovEstoque() {
		return docMovEstoque;
	}

	public void setDocMovEstoque(String docMovEstoque) {
		this.docMovEstoque = docMovEstoque;
	}

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Integer getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(Integer tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	public TipoMovEstoque getTipoMovimentacaoEstoque() {
		return tipoMovimentacaoEstoque;
	}

	public void setTipoMovimentacaoEstoque(TipoMovEstoque tipoMovimentacaoEstoque) {
		this.tipoMovimentacaoEstoque = tipoMovimentacaoEstoque;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getEstoqueAnterior() {
		return estoqueAnterior;
	}

	public void setEstoqueAnterior(Double estoqueAnterior) {
		this.estoqueAnterior = estoqueAnterior;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public Double getPrecoMedioAnterior() {
		return precoMedioAnterior;
	}

	public void setPrecoMedioAnterior(Double precoMedioAnterior) {
		this.precoMedioAnterior = precoMedioAnterior;
	}

	public Pessoa getOrigemDestinoTransferencia() {
		return origemDestinoTransferencia;
	}

	public void setOrigemDestinoTransferencia(Pessoa origemDestinoTransferencia) {
		this.origemDestinoTransferencia = origemDestinoTransferencia;
	}

	public String getLocalizacaoEstoque() {
		return localizacaoEstoque;
	}

	public void setLocalizacaoEstoque(String localizacaoEstoque) {
		this.localizacaoEstoque = localizacaoEstoque;
	}

	public ConsultaMovEstoqueAuxTotal getTotal() {
		return total;
	}

	public void setTotal(ConsultaMovEstoqueAuxTotal total) {
		this.total = total;
	}

}
