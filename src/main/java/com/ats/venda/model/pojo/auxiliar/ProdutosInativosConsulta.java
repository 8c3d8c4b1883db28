/*
 * Holds one result row that pairs a Produto and a DoctoPedidoDevolucao with the last sale and
 * movement dates, a cost price, total stock and a day count. All values arrive through setters,
 * and none is computed here.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.Date;

/**
 * Cria objeto auxiliar <b>ProdutosInativosConsulta<b/>.
 *
 */
public class ProdutosInativosConsulta extends PersistentImpl {

    private static final long serialVersionUID = 8452286856573818979L;

    private Produto produto;

    private DoctoPedidoDevolucao docto;

    /**
     * Stays null until setUltimaVenda is called, so date comparisons must handle its absence.
     */
    private Date ultimaVenda;

    private Date ultimoMovimento;

    private Double precoCusto;

    private Double estoqueTotal;

    /**
     * Set independently of ultimaVenda and ultimoMovimento. Nothing recomputes it when those dates
     * change, so the caller must keep them consistent.
     */
    private Integer diasSemMovimentoVenda;

    public Double getEstoqueTotal() {
        return estoqueTotal;
    }

    public void setEstoqueTotal(final Double estoqueTotal) {
        this.estoqueTotal = estoqueTotal;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(final Produto produto) {
        this.produto = produto;
    }

    public DoctoPedidoDevolucao getDocto() {
        return docto;
    }

    public void setDocto(final DoctoPedidoDevolucao docto) {
        this.docto = docto;
    }

    public Date getUltimaVenda() {
        return ultimaVenda;
    }

    /**
     * Stores the same Date reference it receives, so mutating that Date later also changes what
     * getUltimaVenda returns.
     */
    public void setUltimaVenda(final Date date) {
        this.ultimaVenda = date;
    }

    public Date getUltimoMovimento() {
        return ultimoMovimento;
    }

    public void setUltimoMovimento(final Date ultimoMovimento) {
        this.ultimoMovimento = ultimoMovimento;
    }

    public Double getPrecoCusto() {
        return precoCusto;
    }

    public void setPrecoCusto(final Double precoCusto) {
        this.precoCusto = precoCusto;
    }

    public Integer getDiasSemMovimentoVenda() {
        return diasSemMovimentoVenda;
    }

    public void setDiasSemMovimentoVenda(final Integer diasSemMovimentoVenda) {
        this.diasSemMovimentoVenda = diasSemMovimentoVenda;
    }
}
