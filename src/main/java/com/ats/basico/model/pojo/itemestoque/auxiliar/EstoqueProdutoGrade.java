/*
 * Flat row joining product-wide stock figures with the same figures for one grade of that product.
 * It is keyed by the two ids. All fields are primitives, so anything never set reads as 0, never
 * null, and a missing grade cannot be told apart from a zero one.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

public class EstoqueProdutoGrade {

    /**
     * A gradeId of 0 is the unset default, not a marker the class checks.
     */
    private long produtoId;
    private long gradeId;

    /**
     * Product-level totals: quantity on hand, cost price and average price.
     */
    private double estoqueProduto;
    private double precoCustoProduto;
    private double precoMedioProduto;

    /**
     * Same three figures restricted to the grade named by gradeId.
     */
    private double estoqueGrade;
    private double precoCustoGrade;
    private double precoMedioGrade;

    public long getProdutoId() {
        return produtoId;
    }

    public void setProdutoId(long produtoId) {
        this.produtoId = produtoId;
    }

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public double getEstoqueProduto() {
        return estoqueProduto;
    }

    public void setEstoqueProduto(double estoqueProduto) {
        this.estoqueProduto = estoqueProduto;
    }

    public double getPrecoCustoProduto() {
        return precoCustoProduto;
    }

    public void setPrecoCustoProduto(double precoCustoProduto) {
        this.precoCustoProduto = precoCustoProduto;
    }

    public double getPrecoMedioProduto() {
        return precoMedioProduto;
    }

    public void setPrecoMedioProduto(double precoMedioProduto) {
        this.precoMedioProduto = precoMedioProduto;
    }

    public double getEstoqueGrade() {
        return estoqueGrade;
    }

    public void setEstoqueGrade(double estoqueGrade) {
        this.estoqueGrade = estoqueGrade;
    }

    public double getPrecoCustoGrade() {
        return precoCustoGrade;
    }

    public void setPrecoCustoGrade(double precoCustoGrade) {
        this.precoCustoGrade = precoCustoGrade;
    }

    public double getPrecoMedioGrade() {
        return precoMedioGrade;
    }

    public void setPrecoMedioGrade(double precoMedioGrade) {
        this.precoMedioGrade = precoMedioGrade;
    }

}
