/*
 * Holds one row of a sales-by-order query as a mutable bean: filial identifiers, totals and dates,
 * pessoa and vendedor data, transportadora, per-kind payment amounts, flags and several
 * collections. Each field is filled by a setter and read back by its getter. Only getColFormasPag
 * and getPossuiTroca do more than return their field: they replace null with an empty list or
 * false and store that default. All other wrapper fields start null and may stay null, and
 * devolucao starts false, so readers must handle null. Collections and Dates are kept by
 * reference, so later changes made through the caller's reference show through here.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar.DadoVendedor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.faces.model.SelectItem;

public class ConsultaVendasFocoPedido extends PersistentImpl {
    
    private static final long serialVersionUID = -8743101482524167985L;
    
    /**
     * filialId, codigoFilial and nomeFilial describe the same filial but are set one by one;
     * nothing here checks that the id, code and name agree.
     */
    private Long filialId;
    
    private String codigoFilial;
    
    private String nomeFilial;
    
    /**
     * Nullable Double with no default. A row never given a total returns null, so totals built
     * over many rows must skip or zero-fill it before unboxing.
     */
    private Double totalVenda;
    
    private Date dataVenda;

    private Integer numeroPDV;
    
    /**
     * Items as DadoItem, the type nested in ConsultaFaturamentoPedidoAuxiliar. Unlike colFormasPag
     * it has no lazy default and stays null until setPedidoItem is called.
     */
    private Collection<DadoItem> pedidoItem;
    
    private String codigoPessoa;
    
    private String nomePessoa;
    
    /**
     * codigoVendedor and nomeVendedor hold a single vendedor, while vendedoresAdicionais holds any
     * further ones as DadoVendedor. The two are set independently, and nothing prevents the same
     * vendedor from appearing in both.
     */
    private String codigoVendedor;
    
    private String nomeVendedor;
    
    private Collection<DadoVendedor> vendedoresAdicionais;
    
    /**
     * Raw Integer code with no enum or range check here, so any value, including null, is
     * accepted.
     */
    private Integer tipoPedido;
    
    private String descricaoTabelaPreco;
    
    /**
     * descontoPedido, descontoPerc and descontoOperadora are three separate nullable Doubles; no
     * method derives one from another or applies them to totalVenda.
     */
    private Double descontoPedido;
    
    private String numeroNota;
    
    /**
     * numeroECF is an Integer while numeroNota is a String, so a note number can keep leading
     * zeros that numeroECF cannot.
     */
    private Integer numeroECF;
    
    private Double frete;
    
    private String codigoTransportadora;
    
    private String nomeTransportadora;
    
    /**
     * The amounts from valorCheque through valorTroca, plus valorCartao and valorDeposito declared
     * further down, are independent nullable Doubles. Nothing here sums them or checks them
     * against totalVenda, so a caller reconciling a row must decide how to treat null.
     */
    private Double valorCheque;
    
    private Double valorConvenio;
    
    private Double valorDinheiro;
    
    private Double valorReceber;
    
    private Double valorCreditoAp;
    
    private Double valorCreditoGe;
    
    private Double valorTroca;
    
    private Double valorCartao;
    
    private Double valorDeposito;
    
    /**
     * Primitive boolean, so it reads false when never set and can never be null, unlike the
     * Boolean flags sintetico, pessoaJuridica and possuiTroca. Its getter is named isDevolucao,
     * following the JavaBeans rule for primitive boolean.
     */
    private boolean devolucao;
    
    private Integer qtdPedido;
    
    /**
     * Set separately from devolucao; nothing ties a non-null date to devolucao being true.
     */
    private Date dataDevDocOrigem;
    
    private String observacao;

    private String cpfCnpj;

    private Double descontoOperadora;
    
    /**
     * A RelatorioFaturamentoTotalTelefonia held by reference; this bean neither builds it nor
     * updates it from its own totals.
     */
    private RelatorioFaturamentoTotalTelefonia totalizadorVendas;
    
    private Double descontoPerc;
    
    private Collection<MovimentoCaixa> listaMovimentacao; 
    
    private String formaPagamento;

    /**
     * sintetico and pessoaJuridica have no null default. Using getSintetico() or
     * getPessoaJuridica() directly in an if statement while unset throws NullPointerException on
     * unboxing.
     */
    private Boolean sintetico;
    
    private Boolean pessoaJuridica;
    
    /**
     * JSF SelectItem entries, created on first read by getColFormasPag.
     */
    private Collection<SelectItem> colFormasPag;
    
    private Boolean possuiTroca;
    
    /**
     * totalVendaCupom is kept beside totalVenda with no rule linking the two, and tipoCupom is
     * stored as given, possibly null.
     */
    private Double totalVendaCupom;
    
    private TipoCupom tipoCupom;

    private Date maiorDataHora;
    
    private String nomeUsuario;
    
    public Double getValorCheque() {
        return valorCheque;
    }
    public void setValorCheque(final Double valorCheque) {
        this.valorCheque = valorCheque;
    }
    public Double getValorConvenio() {
        return valorConvenio;
    }
    public void setValorConvenio(final Double valorConvenio) {
        this.valorConvenio = valorConvenio;
    }
    public Double getValorDinheiro() {
        return valorDinheiro;
    }
    public void setValorDinheiro(final Double valorDinheiro) {
        this.valorDinheiro = valorDinheiro;
    }
    
    public Double getValorReceber() {
        return valorReceber;
    }
    public void setValorReceber(final Double valorReceber) {
        this.valorReceber = valorReceber;
    }
    public Double getValorCreditoAp() {
        return valorCreditoAp;
    }
    public void setValorCreditoAp(final Double valorCreditoAp) {
        this.valorCreditoAp = valorCreditoAp;
    }
    public Double getValorCreditoGe() {
        return valorCreditoGe;
    }
    public void setValorCreditoGe(final Double valorCreditoGe) {
        this.valorCreditoGe = valorCreditoGe;
    }
    public Double getValorTroca() {
        return valorTroca;
    }
    public void setValorTroca(final Double valorTroca) {
        this.valorTroca = valorTroca;
    }
    public String getDescricaoTabelaPreco() {
        return descricaoTabelaPreco;
    }
    public void setDescricaoTabelaPreco(final String descricaoTabelaPreco) {
        this.descricaoTabelaPreco = descricaoTabelaPreco;
    }
    public Long getFilialId() {
        return filialId;
    }
    public void setFilialId(final Long filialId) {
        this.filialId = filialId;
    }
    public String getCodigoFilial() {
        return codigoFilial;
    }
    public void setCodigoFilial(final String codigoFilial) {
        this.codigoFilial = codigoFilial;
    }
    public String getNomeFilial() {
        return nomeFilial;
    }
    public void setNomeFilial(final String nomeFilial) {
        this.nomeFilial = nomeFilial;
    }
    public void setTotalVenda(final Double totalVenda) {
        this.totalVenda = totalVenda;
    }
    public Double getTotalVenda() {
        return totalVenda;
    }
    public void setDataVenda(final Date dataVenda) {
        this.dataVenda = dataVenda;
    }
    public Date getDataVenda() {
        return dataVenda;
    }
    public void setNumeroPDV(final Integer numeroPDV) {
        this.numeroPDV = numeroPDV;
    }
    public Integer getNumeroPDV() {
        return numeroPDV;
    }
    public String getCodigoVendedor() {
        return codigoVendedor;
    }
    public void setCodigoVendedor(final String codigoVendedor) {
        this.codigoVendedor = codigoVendedor;
    }
    public String getNomeVendedor() {
        return nomeVendedor;
    }
    public void setNomeVendedor(final String nomeVendedor) {
        this.nomeVendedor = nomeVendedor;
    }
    public Collection<DadoVendedor> getVendedoresAdicionais() {
        return vendedoresAdicionais;
    }
    public void setVendedoresAdicionais(final Collection<DadoVendedor> vendedoresAdicionais) {
        this.vendedoresAdicionais = vendedoresAdicionais;
    }
    public void setTipoPedido(final Integer tipoPedido) {
        this.tipoPedido = tipoPedido;
    }
    public Integer getTipoPedido() {
        return tipoPedido;
    }
    public void setPedidoItem(final Collection<DadoItem> pedidoItem) {
        this.pedidoItem = pedidoItem;
    }
    public Collection<DadoItem> getPedidoItem() {
        return pedidoItem;
    }
    public String getCodigoPessoa() {
        return codigoPessoa;
    }
    public void setCodigoPessoa(final String codigoPessoa) {
        this.codigoPessoa = codigoPessoa;
    }
    public String getNomePessoa() {
        return nomePessoa;
    }
    public void setNomePessoa(final String nomePessoa) {
        this.nomePessoa = nomePessoa;
    }
    public void setDescontoPedido(final Double descontoPedido) {
        this.descontoPedido = descontoPedido;
    }
    public Double getDescontoPedido() {
        return descontoPedido;
    }
    public void setFrete(final Double frete) {
        this.frete = frete;
    }
    public Double getFrete() {
        return frete;
    }
    public String getCodigoTransportadora() {
        return codigoTransportadora;
    }
    public void setCodigoTransportadora(final String codigoTransportadora) {
        this.codigoTransportadora = codigoTransportadora;
    }
    public String getNomeTransportadora() {
        return nomeTransportadora;
    }
    public void setNomeTransportadora(final String nomeTransportadora) {
        this.nomeTransportadora = nomeTransportadora;
    }
    public void setNumeroNota(final String numeroNota) {
        this.numeroNota = numeroNota;
    }
    public String getNumeroNota() {
        return numeroNota;
    }
    public void setNumeroECF(final Integer numeroECF) {
        this.numeroECF = numeroECF;
    }
    public Integer getNumeroECF() {
        return numeroECF;
    }
    public void setDevolucao(final boolean devolucao) {
        this.devolucao = devolucao;
    }
    public boolean isDevolucao() {
        return devolucao;
    }
    public void setDataDevDocOrigem(final Date dataDevDocOrigem) {
        this.dataDevDocOrigem = dataDevDocOrigem;
    }
    public Date getDataDevDocOrigem() {
        return dataDevDocOrigem;
    }
    public void setQtdPedido(final Integer qtdPedido) {
        this.qtdPedido = qtdPedido;
    }
    public Integer getQtdPedido() {
        return qtdPedido;
    }
    public Double getValorCartao() {
        return valorCartao;
    }
    public void setValorCartao(final Double valorCartao) {
        this.valorCartao = valorCartao;
    }
    public Double getValorDeposito() {
        return valorDeposito;
    }
    public void setValorDeposito(final Double valorDeposito) {
        this.valorDeposito = valorDeposito;
    }
    
    public String getObservacao() {
        return observacao;
    }
    public void setObservacao(final String observacao) {
        this.observacao = observacao;
    }
    public String getCpfCnpj() {
        return cpfCnpj;
    }
    public void setCpfCnpj(final String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }
    public Double getDescontoOperadora() {
        return descontoOperadora;
    }
    public void setDescontoOperadora(final Double descontoOperadora) {
        this.descontoOperadora = descontoOperadora;
    }
    public RelatorioFaturamentoTotalTelefonia getTotalizadorVendas() {
        return totalizadorVendas;
    }
    public void setTotalizadorVendas(final RelatorioFaturamentoTotalTelefonia totalizadorVendas) {
        this.totalizadorVendas = totalizadorVendas;
    }
    public Double getDescontoPerc() {
        return descontoPerc;
    }
    public void setDescontoPerc(final Double descontoPerc) {
        this.descontoPerc = descontoPerc;
    }
    
    public String getFormaPagamento() {
        return formaPagamento;
    }
    public void setFormaPagamento(final String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }
    public Boolean getSintetico() {
        return sintetico;
    }
    public void setSintetico(final Boolean sintetico) {
        this.sintetico = sintetico;
    }
    public Boolean getPessoaJuridica() {
        return pessoaJuridica;
    }
    public void setPessoaJuridica(final Boolean pessoaJuridica) {
        this.pessoaJuridica = pessoaJuridica;
    }
    public Collection<SelectItem> getColFormasPag() {
        // Creates and stores an empty ArrayList on the first read while the field is null. Every
        // later call returns that same instance, so callers can add options without calling a
        // setter. After setColFormasPag(null), the next read starts a fresh empty list.
        if (colFormasPag == null ) {
            colFormasPag = new ArrayList<>();
        }
        return colFormasPag;
    }
    public void setColFormasPag(final Collection<SelectItem> colFormasPag) {
        this.colFormasPag = colFormasPag;
    }
    public Boolean getPossuiTroca() {
        // A null flag becomes false and is stored, so this getter never returns null. A new object
        // reads false, after setPossuiTroca(null) it reads false again, and after
        // setPossuiTroca(true) it reads true.
        if (possuiTroca == null) {
            possuiTroca = false;
        }
        return possuiTroca;
    }
    public void setPossuiTroca(final Boolean possuiTroca) {
        this.possuiTroca = possuiTroca;
    }
    
    public Double getTotalVendaComFrete() {
        return getTotalVenda();
    }
    public Double getTotalVendaCupom() {
        return totalVendaCupom;
    }
    public void setTotalVendaCupom(final Double totalVendaCupom) {
        this.totalVendaCupom = totalVendaCupom;
    }
    public TipoCupom getTipoCupom() {
        return tipoCupom;
    }
    
    public void setTipoCupom(final TipoCupom tipoCupom) {
        this.tipoCupom = tipoCupom;
    }
    public Date getMaiorDataHora() {
        return maiorDataHora;
    }
    public void setMaiorDataHora(final Date maiorDataHora) {
        this.maiorDataHora = maiorDataHora;
    }
    public String getNomeUsuario() {
        return nomeUsuario;
    }
    public void setNomeUsuario(final String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }
}
