/*
 * Gathers one order: identifiers, an operacao, three PessoaRelatorio roles, dates, the
 * PedidoItemRelatorio lines, payment forms and the order totals. Every setter stores the reference
 * it is given and every getter returns it unchanged, so lists and dates are shared with the
 * caller. The only computed value is getQuantidadeItens, which is derived from itens on each call.
 * CampoRelatorio marks the header, payment and total getters, while filial, cliente, vendedor, the
 * dates and itens carry none.
 */
package com.ats.venda.model.pojo.auxiliar.editorrelatorio;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.auxiliar.FormaPagamentoPDV;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@TipoCampoRelatorio(nome = "pedido", descricao = "Pedido")
public class PedidoRelatorio {

    /**
     * codigo is an Integer here, while ProdutoRelatorio keeps its codigo as a String.
     */
    private Integer codigo;
    private String pedidoCliente;
    private OperacaoRelatorio operacao;
    private PessoaRelatorio filial;
    private PessoaRelatorio cliente;
    private PessoaRelatorio vendedor;
    /**
     * java.util.Date is mutable and is stored by reference, so changing the caller's Date after
     * setDataPedido or setDataFaturamento also changes this object.
     */
    private Date dataPedido;
    private Date dataFaturamento;
    private List<PedidoItemRelatorio> itens;
    /**
     * FormaPagamentoPDV comes from another package, not from this set of report types, yet its
     * list getter is still marked CampoRelatorio.
     */
    private List<FormaPagamentoPDV> formasPagamento;
    private String observacao;
    private BigDecimal valorTotalItens;
    private BigDecimal valorDesconto;
    private BigDecimal valorAcrescimo;
    private BigDecimal valorTotalFinal;

    @CampoRelatorio(descricao = "Código")
    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    @CampoRelatorio(descricao = "Pedido do Cliente")
    public String getPedidoCliente() {
        return pedidoCliente;
    }

    public void setPedidoCliente(String pedidoCliente) {
        this.pedidoCliente = pedidoCliente;
    }

    @CampoRelatorio(descricao = "Operação")
    public OperacaoRelatorio getOperacao() {
        return operacao;
    }

    public void setOperacao(OperacaoRelatorio operacao) {
        this.operacao = operacao;
    }

    public PessoaRelatorio getFilial() {
        return filial;
    }

    public void setFilial(PessoaRelatorio filial) {
        this.filial = filial;
    }

    public PessoaRelatorio getCliente() {
        return cliente;
    }

    public void setCliente(PessoaRelatorio cliente) {
        this.cliente = cliente;
    }

    public PessoaRelatorio getVendedor() {
        return vendedor;
    }

    public void setVendedor(PessoaRelatorio vendedor) {
        this.vendedor = vendedor;
    }

    public Date getDataPedido() {
        return dataPedido;
    }

    public void setDataPedido(Date dataPedido) {
        this.dataPedido = dataPedido;
    }

    public Date getDataFaturamento() {
        return dataFaturamento;
    }

    public void setDataFaturamento(Date dataFaturamento) {
        this.dataFaturamento = dataFaturamento;
    }

    public List<PedidoItemRelatorio> getItens() {
        return itens;
    }

    public void setItens(List<PedidoItemRelatorio> itens) {
        this.itens = itens;
    }

    @CampoRelatorio(descricao = "Formas de Pagamento")
    public List<FormaPagamentoPDV> getFormasPagamento() {
        return formasPagamento;
    }

    public void setFormasPagamento(List<FormaPagamentoPDV> formasPagamento) {
        this.formasPagamento = formasPagamento;
    }

    @CampoRelatorio(descricao = "Observação")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * No field or setter backs this value. Each call passes the current itens to
     * CollectionUtil.tamanho, so the result follows any later setItens. It carries no
     * CampoRelatorio.
     */
    public Integer getQuantidadeItens() {
        return CollectionUtil.tamanho(this.getItens());
    }

    @CampoRelatorio(descricao = "Total Itens (R$)")
    public BigDecimal getValorTotalItens() {
        return valorTotalItens;
    }

    public void setValorTotalItens(BigDecimal valorTotalItens) {
        this.valorTotalItens = valorTotalItens;
    }

    @CampoRelatorio(descricao = "Desconto R$")
    public BigDecimal getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(BigDecimal valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    @CampoRelatorio(descricao = "Acréscimo R$")
    public BigDecimal getValorAcrescimo() {
        return valorAcrescimo;
    }

    public void setValorAcrescimo(BigDecimal valorAcrescimo) {
        this.valorAcrescimo = valorAcrescimo;
    }

    /**
     * valorTotalFinal is stored as given and is not derived from valorTotalItens, valorDesconto
     * and valorAcrescimo, so the caller must keep the totals consistent.
     */
    @CampoRelatorio(descricao = "Total Final R$")
    public BigDecimal getValorTotalFinal() {
        return valorTotalFinal;
    }

    public void setValorTotalFinal(BigDecimal valorTotalFinal) {
        this.valorTotalFinal = valorTotalFinal;
    }

}
