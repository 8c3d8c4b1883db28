/*
 * Holds the header of one imported sale as plain values: data and filial as text, up to two
 * sellers, a run of amount fields, observacao, codDav, cooEcf and the product and service counts.
 * Nothing here parses, converts or totals anything; each setter stores its argument and each
 * getter returns it. Because the fields are boxed types, any field left unset reads as null,
 * except through getCooEcf.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCabecalhoJavaImportacaoECF {

    /**
     * data and filial are Strings, not Date or numeric ids, so their format is whatever the filler
     * writes, and nothing here parses them.
     */
    private String data;
    private String filial;
    /**
     * Each seller is a trio of strings: code, name and idVendJava. The fields ending in 2 hold a
     * second seller in the same shape and stay null when unset.
     */
    private String codVendedor;
    private String nomeVendedor;
    private String idVendJava;
    private String codVendedor2;
    private String nomeVendedor2;
    private String idVendJava2;
    /**
     * The amounts are boxed Double, so an unset one reads as null rather than zero, and code that
     * adds them up must handle that. vlrTotal is stored on its own and is never summed from the
     * others here.
     */
    private Double vlrAcre;
    private Double vlrDesc;
    private Double vlrCheque;
    private Double vlrChequePre;
    private Double vlrFinanc;
    private Double vlrDinheiro;
    private Double vlrTroco;
    private Double vlrReceber;
    private Double vlrCartao;
    private Double vlrConvenio;
    private Double vlrCredito;
    private Double vlrDeposito;
    private Double vlrDescontoTroca;
    private Double vlrTotal;
    /**
     * observacao and codDav are free strings with no length or format check here.
     */
    private String observacao;
    private String codDav;
    /**
     * cooEcf is the only Integer field whose accessors use primitive int.
     */
    private Integer cooEcf;
    /**
     * quantProdutos and quantServicos are separate counts set by the caller. Nothing ties them to
     * each other or to any list.
     */
    private Integer quantProdutos;
    private Integer quantServicos;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public String getCodVendedor() {
        return codVendedor;
    }

    public void setCodVendedor(String codVendedor) {
        this.codVendedor = codVendedor;
    }

    public Double getVlrAcre() {
        return vlrAcre;
    }

    public void setVlrAcre(Double vlrAcre) {
        this.vlrAcre = vlrAcre;
    }

    public Double getVlrDesc() {
        return vlrDesc;
    }

    public void setVlrDesc(Double vlrDesc) {
        this.vlrDesc = vlrDesc;
    }

    public Double getVlrCheque() {
        return vlrCheque;
    }

    public void setVlrCheque(Double vlrCheque) {
        this.vlrCheque = vlrCheque;
    }

    public Double getVlrChequePre() {
        return vlrChequePre;
    }

    public void setVlrChequePre(Double vlrChequePre) {
        this.vlrChequePre = vlrChequePre;
    }

    public Double getVlrFinanc() {
        return vlrFinanc;
    }

    public void setVlrFinanc(Double vlrFinanc) {
        this.vlrFinanc = vlrFinanc;
    }

    public Double getVlrDinheiro() {
        return vlrDinheiro;
    }

    public void setVlrDinheiro(Double vlrDinheiro) {
        this.vlrDinheiro = vlrDinheiro;
    }

    public Double getVlrTroco() {
        return vlrTroco;
    }

    public void setVlrTroco(Double vlrTroco) {
        this.vlrTroco = vlrTroco;
    }

    public Double getVlrReceber() {
        return vlrReceber;
    }

    public void setVlrReceber(Double vlrReceber) {
        this.vlrReceber = vlrReceber;
    }

    public Double getVlrCartao() {
        return vlrCartao;
    }

    public void setVlrCartao(Double vlrCartao) {
        this.vlrCartao = vlrCartao;
    }

    public Double getVlrConvenio() {
        return vlrConvenio;
    }

    public void setVlrConvenio(Double vlrConvenio) {
        this.vlrConvenio = vlrConvenio;
    }

    public Double getVlrCredito() {
        return vlrCredito;
    }

    public void setVlrCredito(Double vlrCredito) {
        this.vlrCredito = vlrCredito;
    }

    public Double getVlrTotal() {
        return vlrTotal;
    }

    public void setVlrTotal(Double vlrTotal) {
        this.vlrTotal = vlrTotal;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getCodDav() {
        return codDav;
    }

    public void setCodDav(String codDav) {
        this.codDav = codDav;
    }

    public String getNomeVendedor() {
        return nomeVendedor;
    }

    public void setNomeVendedor(String nomeVendedor) {
        this.nomeVendedor = nomeVendedor;
    }

    public String getIdVendJava() {
        return idVendJava;
    }

    public void setIdVendJava(String idVendJava) {
        this.idVendJava = idVendJava;
    }

    public void setVlrDeposito(Double vlrDeposito) {
        this.vlrDeposito = vlrDeposito;
    }

    public Double getVlrDeposito() {
        return vlrDeposito;
    }

    /**
     * vlrDescontoTroca is kept apart from vlrDesc, so setting one never changes the other.
     */
    public Double getVlrDescontoTroca() {
        return vlrDescontoTroca;
    }

    public void setVlrDescontoTroca(Double vlrDescontoTroca) {
        this.vlrDescontoTroca = vlrDescontoTroca;
    }

    /**
     * Returning the Integer field as int unboxes it, so an unset field reads as the int default
     * of zero until setCooEcf has run.
     */
    public int getCooEcf() {
        return cooEcf == null ? 0 : cooEcf;
    }

    /**
     * The int argument is boxed when stored, so after this call the field is never null.
     */
    public void setCooEcf(int cooEcf) {
        this.cooEcf = cooEcf;
    }

    public String getCodVendedor2() {
        return codVendedor2;
    }

    public void setCodVendedor2(String codVendedor2) {
        this.codVendedor2 = codVendedor2;
    }

    public String getNomeVendedor2() {
        return nomeVendedor2;
    }

    public void setNomeVendedor2(String nomeVendedor2) {
        this.nomeVendedor2 = nomeVendedor2;
    }

    public String getIdVendJava2() {
        return idVendJava2;
    }

    public void setIdVendJava2(String idVendJava2) {
        this.idVendJava2 = idVendJava2;
    }

    public Integer getQuantProdutos() {
        return quantProdutos;
    }

    public void setQuantProdutos(Integer quantProdutos) {
        this.quantProdutos = quantProdutos;
    }

    public Integer getQuantServicos() {
        return quantServicos;
    }

    public void setQuantServicos(Integer quantServicos) {
        this.quantServicos = quantServicos;
    }

}
