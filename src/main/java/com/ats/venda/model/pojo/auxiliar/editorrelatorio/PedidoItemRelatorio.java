/*
 * Carries one order line: nested ProdutoRelatorio and GradeRelatorio objects plus text and
 * BigDecimal values. Only descricaoAvulsa and the four money or percent getters carry
 * CampoRelatorio; produto, grade, unidade and quantidade do not. Every setter just stores its
 * argument, so no amount is derived or checked here.
 */
package com.ats.venda.model.pojo.auxiliar.editorrelatorio;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

import java.math.BigDecimal;

@TipoCampoRelatorio(nome = "pedidoItem", descricao = "Item do Pedido")
public class PedidoItemRelatorio {

    /**
     * produto and grade point to objects whose own classes carry TipoCampoRelatorio. Both stay
     * null until set, and each getter returns the same instance it was given.
     */
    private ProdutoRelatorio produto;
    private GradeRelatorio grade;
    private String descricaoAvulsa;
    private String unidade;
    private BigDecimal quantidade;
    private BigDecimal valorPreco;
    private BigDecimal percentualDesconto;
    private BigDecimal valorDesconto;
    /**
     * valorTotalItem is not computed from quantidade, valorPreco or the discounts, so whoever
     * fills the object must keep the four consistent.
     */
    private BigDecimal valorTotalItem;

    public ProdutoRelatorio getProduto() {
        return produto;
    }

    public void setProduto(ProdutoRelatorio produto) {
        this.produto = produto;
    }

    public GradeRelatorio getGrade() {
        return grade;
    }

    public void setGrade(GradeRelatorio grade) {
        this.grade = grade;
    }

    @CampoRelatorio(descricao = "Descrição Avulsa")
    public String getDescricaoAvulsa() {
        return descricaoAvulsa;
    }

    public void setDescricaoAvulsa(String descricaoAvulsa) {
        this.descricaoAvulsa = descricaoAvulsa;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    @CampoRelatorio(descricao = "Preço R$")
    public BigDecimal getValorPreco() {
        return valorPreco;
    }

    public void setValorPreco(BigDecimal valorPreco) {
        this.valorPreco = valorPreco;
    }

    /**
     * percentualDesconto and valorDesconto are separate fields with no link between them, so
     * setting one leaves the other unchanged.
     */
    @CampoRelatorio(descricao = "Desconto %")
    public BigDecimal getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(BigDecimal percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    @CampoRelatorio(descricao = "Desconto R$")
    public BigDecimal getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(BigDecimal valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    @CampoRelatorio(descricao = "Total Item R$")
    public BigDecimal getValorTotalItem() {
        return valorTotalItem;
    }

    public void setValorTotalItem(BigDecimal valorTotalItem) {
        this.valorTotalItem = valorTotalItem;
    }

}
