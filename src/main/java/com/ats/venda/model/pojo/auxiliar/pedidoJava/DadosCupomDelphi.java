/*
 * Holds one cupom's data as a mutable bean: header strings for the ECF and the sale, paired code
 * and description strings for each payment total, customer fields, boxed Double amounts, and six
 * lists of child records. Every member is a private field with a plain getter and setter that
 * store or return the reference unchanged, with no validation, conversion or copying. The only
 * derived value is getCupomFinalizado, which turns the finalizado flag string into a boolean.
 * Callers may fill the object through setters in any order, and because the lists start empty,
 * children can be added through the getters without calling a list setter first.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

import java.util.ArrayList;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every scalar field
 * starts as null. Since equals, hashCode and toString are not overridden, two instances holding
 * the same data compare by identity only.
 */
public class DadosCupomDelphi        {

    /**
     * Identifiers such as codDav, coo, ccf and pdv are kept as String, so any text the caller
     * supplies, including leading zeros or an empty value, is stored and returned exactly as
     * given.
     */
    private String codDav;
    private String coo;
    private String ccf;
    private String dataHoraCupom;
    private String filialEcf;
    private String pdv;
    /**
     * Both flags are plain strings with no enforced set of values. Only finalizado is interpreted
     * anywhere in this class, by getCupomFinalizado, while cancelado is passed through untouched.
     */
    private String cancelado;
    private String finalizado;
    private String mfAdicional;
    private String tipoECF;
    private String marcaECF;
    private String modeloECF;
    private String portaECF;
    private String versaoSB;
    private String dataHoraInstalacaoSB;
    private String numeroMaquina;
    private String numeroOrdem;
    private String codigoNacional;
    private String filial;
    /**
     * Stored exactly as received; nothing here encrypts, decrypts or compares it.
     */
    private String serialImpressoraEncriptado;
    /**
     * grandeTotal is text, unlike the Double amounts further down, so a caller that needs it as a
     * number must parse it and handle its format and a null value itself.
     */
    private String grandeTotal;
    /**
     * These Codi/Desc pairs start with a capital letter, so their setters can assign without this,
     * because each parameter name differs from its field only in the case of the first letter. The
     * accessors keep each field's own spelling, for example getCodiTotCartafrete beside
     * getDescTotCartaFrete, so callers must use those exact method names.
     */
    private String CodiTotDinheiro;
    private String DescTotDinheiro;
    private String CodiTotCheque;
    private String DescTotCheque;
    private String CodiTotCartao;
    private String DescTotCartao;
    private String CodiTotReceber;
    private String DescTotReceber;
    private String CodiTotConvenio;
    private String DescTotConvenio;
    private String CodiTotConvenioCred;
    private String DescTotConvenioCred;
    private String CodiTotPreDatado;
    private String DescTotPreDatado;
    private String CodiTotTicket;
    private String DescTotTicket;
    private String CodiTotCredito;
    private String DescTotCredito;
    private String CodiTotFinanceira;
    private String DescTotFinanceira;
    private String CodiTotRecebimento;
    private String DescTotRecebimento;
    private String CodiTotFarmaciaPopular;
    private String DescTotFarmaciaPopular;
    private String CodiTotCartafrete;
    private String DescTotCartaFrete;


    /**
     * Customer data is independent text: setting codigoClie does not fill nome, endereco or
     * cnpjCpf, and none of them is checked for format.
     */
    private String cnpjCpf;
    private String codigoClie;
    private String nome;
    private String endereco;

    /**
     * These are stored as strings, so a date or a yes/no value here is whatever text the caller
     * provided, and no parsing or range check happens in this class.
     */
    private String dataEncerramento;
    private String geraCredito;
    private String faturaTroca;

    /**
     * The amounts are boxed Double fields that start as null, so unboxing one that was never set
     * throws NullPointerException. For example, on a fresh object getVlrDinheiro() +
     * getVlrCartao() fails before any addition, so callers must set or null-check each value
     * first. No relation between totalVenda and the other amounts is kept or checked.
     */
    private Double totalVenda;
    private Double vlrAcrescimo;
    private Double vlrCartao;
    private Double vlrCheque;
    private Double vlrChequePre;
    private Double vlrConvenio;
    private Double vlrCredito;
    private Double vlrDesconto;
    private Double vlrDinheiro;
    private Double vlrFinanceira;
    private Double vlrFinanLiq;
    private Double vlrReceber;
    private Double vlrTicket;
    private Double vlrTroco;
    private String obs;

    private String codVendedor;
    private String codVendedor2;

    /**
     * Holds whatever digest text the caller sets; nothing in this class computes it or checks it
     * against the other fields.
     */
    private String md5;

    /**
     * Each list starts as an empty ArrayList, so a freshly built object reports no children
     * instead of null. A list setter replaces the reference and accepts null, after which the
     * matching getter returns null and callers adding through it would fail.
     */
    private ArrayList<DadosItemJavaImportacaoECF> itens = new ArrayList<>();
    private ArrayList<DadosChequesJavaImportacaoECF> cheques = new ArrayList<>();
    /**
     * A plain code string with no link to the cheque or card lists around it.
     */
    private String codCondPag;
    private ArrayList<DadosConvenioJavaImportacaoECF> convenios = new ArrayList<>();
    private ArrayList<DadosCartaoJavaImportacaoECF> cartoes = new ArrayList<>();
    private ArrayList<DadosCreditoJavaSincronizacaoECF> creditos = new ArrayList<>();
    private ArrayList<DadosParcelaAvulsaJavaImportacaoECF> parcelasAvulsas = new ArrayList<>();
    /**
     * Both are independent strings; setting one never fills the other.
     */
    private String usuario;
    private String operador;


    /**
     * This code and key pair are stored separately; no consistency between them is enforced.
     */
    private String codigoClienteProspeccao;
    private String chaveClienteProspeccao;

    public String getCodDav() {
        return codDav;
    }

    public void setCodDav(String codDav) {
        this.codDav = codDav;
    }

    public String getCoo() {
        return coo;
    }

    public void setCoo(String coo) {
        this.coo = coo;
    }

    public String getCcf() {
        return ccf;
    }

    public void setCcf(String ccf) {
        this.ccf = ccf;
    }

    public String getDataHoraCupom() {
        return dataHoraCupom;
    }

    public void setDataHoraCupom(String dataHoraCupom) {
        this.dataHoraCupom = dataHoraCupom;
    }

    public String getFilialEcf() {
        return filialEcf;
    }

    public void setFilialEcf(String filialEcf) {
        this.filialEcf = filialEcf;
    }

    public String getPdv() {
        return pdv;
    }

    public void setPdv(String pdv) {
        this.pdv = pdv;
    }

    public String getMfAdicional() {
        return mfAdicional;
    }

    public void setMfAdicional(String mfAdicional) {
        this.mfAdicional = mfAdicional;
    }

    public String getTipoECF() {
        return tipoECF;
    }

    public void setTipoECF(String tipoECF) {
        this.tipoECF = tipoECF;
    }

    public String getMarcaECF() {
        return marcaECF;
    }

    public void setMarcaECF(String marcaECF) {
        this.marcaECF = marcaECF;
    }

    public String getModeloECF() {
        return modeloECF;
    }

    public void setModeloECF(String modeloECF) {
        this.modeloECF = modeloECF;
    }

    public String getPortaECF() {
        return portaECF;
    }

    public void setPortaECF(String portaECF) {
        this.portaECF = portaECF;
    }

    public String getVersaoSB() {
        return versaoSB;
    }

    public void setVersaoSB(String versaoSB) {
        this.versaoSB = versaoSB;
    }

    public String getDataHoraInstalacaoSB() {
        return dataHoraInstalacaoSB;
    }

    public void setDataHoraInstalacaoSB(String dataHoraInstalacaoSB) {
        this.dataHoraInstalacaoSB = dataHoraInstalacaoSB;
    }

    public String getNumeroMaquina() {
        return numeroMaquina;
    }

    public void setNumeroMaquina(String numeroMaquina) {
        this.numeroMaquina = numeroMaquina;
    }

    public String getNumeroOrdem() {
        return numeroOrdem;
    }

    public void setNumeroOrdem(String numeroOrdem) {
        this.numeroOrdem = numeroOrdem;
    }

    public String getCodigoNacional() {
        return codigoNacional;
    }

    public void setCodigoNacional(String codigoNacional) {
        this.codigoNacional = codigoNacional;
    }

    public String getFilial() {
        return filial;
    }

    public void setFilial(String filial) {
        this.filial = filial;
    }

    public String getDataEncerramento() {
        return dataEncerramento;
    }

    public void setDataEncerramento(String dataEncerramento) {
        this.dataEncerramento = dataEncerramento;
    }

    public String getGeraCredito() {
        return geraCredito;
    }

    public void setGeraCredito(String geraCredito) {
        this.geraCredito = geraCredito;
    }

    public String getFaturaTroca() {
        return faturaTroca;
    }

    public void setFaturaTroca(String faturaTroca) {
        this.faturaTroca = faturaTroca;
    }

    public String getSerialImpressoraEncriptado() {
        return serialImpressoraEncriptado;
    }

    public void setSerialImpressoraEncriptado(String serialImpressoraEncriptado) {
        this.serialImpressoraEncriptado = serialImpressoraEncriptado;
    }

    public String getGrandeTotal() {
        return grandeTotal;
    }

    public void setGrandeTotal(String grandeTotal) {
        this.grandeTotal = grandeTotal;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public Double getTotalVenda() {
        return totalVenda;
    }

    public void setTotalVenda(Double totalVenda) {
        this.totalVenda = totalVenda;
    }

    public Double getVlrAcrescimo() {
        return vlrAcrescimo;
    }

    public void setVlrAcrescimo(Double vlrAcrescimo) {
        this.vlrAcrescimo = vlrAcrescimo;
    }

    public Double getVlrCartao() {
        return vlrCartao;
    }

    public void setVlrCartao(Double vlrCartao) {
        this.vlrCartao = vlrCartao;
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

    public Double getVlrDesconto() {
        return vlrDesconto;
    }

    public void setVlrDesconto(Double vlrDesconto) {
        this.vlrDesconto = vlrDesconto;
    }

    public Double getVlrDinheiro() {
        return vlrDinheiro;
    }

    public void setVlrDinheiro(Double vlrDinheiro) {
        this.vlrDinheiro = vlrDinheiro;
    }

    public Double getVlrFinanceira() {
        return vlrFinanceira;
    }

    public void setVlrFinanceira(Double vlrFinanceira) {
        this.vlrFinanceira = vlrFinanceira;
    }

    public Double getVlrFinanLiq() {
        return vlrFinanLiq;
    }

    public void setVlrFinanLiq(Double vlrFinanLiq) {
        this.vlrFinanLiq = vlrFinanLiq;
    }

    public Double getVlrReceber() {
        return vlrReceber;
    }

    public void setVlrReceber(Double vlrReceber) {
        this.vlrReceber = vlrReceber;
    }

    public Double getVlrTicket() {
        return vlrTicket;
    }

    public void setVlrTicket(Double vlrTicket) {
        this.vlrTicket = vlrTicket;
    }

    public Double getVlrTroco() {
        return vlrTroco;
    }

    public void setVlrTroco(Double vlrTroco) {
        this.vlrTroco = vlrTroco;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getCodiTotDinheiro() {
        return CodiTotDinheiro;
    }

    public void setCodiTotDinheiro(String codiTotDinheiro) {
        CodiTotDinheiro = codiTotDinheiro;
    }

    public String getDescTotDinheiro() {
        return DescTotDinheiro;
    }

    public void setDescTotDinheiro(String descTotDinheiro) {
        DescTotDinheiro = descTotDinheiro;
    }

    public String getCodiTotCheque() {
        return CodiTotCheque;
    }

    public void setCodiTotCheque(String codiTotCheque) {
        CodiTotCheque = codiTotCheque;
    }

    public String getDescTotCheque() {
        return DescTotCheque;
    }

    public void setDescTotCheque(String descTotCheque) {
        DescTotCheque = descTotCheque;
    }

    public String getCodiTotCartao() {
        return CodiTotCartao;
    }

    public void setCodiTotCartao(String codiTotCartao) {
        CodiTotCartao = codiTotCartao;
    }

    public String getDescTotCartao() {
        return DescTotCartao;
    }

    public void setDescTotCartao(String descTotCartao) {
        DescTotCartao = descTotCartao;
    }

    public String getCodiTotReceber() {
        return CodiTotReceber;
    }

    public void setCodiTotReceber(String codiTotReceber) {
        CodiTotReceber = codiTotReceber;
    }

    public String getDescTotReceber() {
        return DescTotReceber;
    }

    public void setDescTotReceber(String descTotReceber) {
        DescTotReceber = descTotReceber;
    }

    public String getCodiTotConvenio() {
        return CodiTotConvenio;
    }

    public void setCodiTotConvenio(String codiTotConvenio) {
        CodiTotConvenio = codiTotConvenio;
    }

    public String getDescTotConvenio() {
        return DescTotConvenio;
    }

    public void setDescTotConvenio(String descTotConvenio) {
        DescTotConvenio = descTotConvenio;
    }

    public String getCodiTotConvenioCred() {
        return CodiTotConvenioCred;
    }

    public void setCodiTotConvenioCred(String codiTotConvenioCred) {
        CodiTotConvenioCred = codiTotConvenioCred;
    }

    public String getDescTotConvenioCred() {
        return DescTotConvenioCred;
    }

    public void setDescTotConvenioCred(String descTotConvenioCred) {
        DescTotConvenioCred = descTotConvenioCred;
    }

    public String getCodiTotPreDatado() {
        return CodiTotPreDatado;
    }

    public void setCodiTotPreDatado(String codiTotPreDatado) {
        CodiTotPreDatado = codiTotPreDatado;
    }

    public String getDescTotPreDatado() {
        return DescTotPreDatado;
    }

    public void setDescTotPreDatado(String descTotPreDatado) {
        DescTotPreDatado = descTotPreDatado;
    }

    public String getCodiTotTicket() {
        return CodiTotTicket;
    }

    public void setCodiTotTicket(String codiTotTicket) {
        CodiTotTicket = codiTotTicket;
    }

    public String getDescTotTicket() {
        return DescTotTicket;
    }

    public void setDescTotTicket(String descTotTicket) {
        DescTotTicket = descTotTicket;
    }

    public String getCodiTotCredito() {
        return CodiTotCredito;
    }

    public void setCodiTotCredito(String codiTotCredito) {
        CodiTotCredito = codiTotCredito;
    }

    public String getDescTotCredito() {
        return DescTotCredito;
    }

    public void setDescTotCredito(String descTotCredito) {
        DescTotCredito = descTotCredito;
    }

    public String getCodiTotFinanceira() {
        return CodiTotFinanceira;
    }

    public void setCodiTotFinanceira(String codiTotFinanceira) {
        CodiTotFinanceira = codiTotFinanceira;
    }

    public String getDescTotFinanceira() {
        return DescTotFinanceira;
    }

    public void setDescTotFinanceira(String descTotFinanceira) {
        DescTotFinanceira = descTotFinanceira;
    }

    public String getCodiTotRecebimento() {
        return CodiTotRecebimento;
    }

    public void setCodiTotRecebimento(String codiTotRecebimento) {
        CodiTotRecebimento = codiTotRecebimento;
    }

    public String getDescTotRecebimento() {
        return DescTotRecebimento;
    }

    public void setDescTotRecebimento(String descTotRecebimento) {
        DescTotRecebimento = descTotRecebimento;
    }

    public String getCodiTotFarmaciaPopular() {
        return CodiTotFarmaciaPopular;
    }

    public void setCodiTotFarmaciaPopular(String codiTotFarmaciaPopular) {
        CodiTotFarmaciaPopular = codiTotFarmaciaPopular;
    }

    public String getDescTotFarmaciaPopular() {
        return DescTotFarmaciaPopular;
    }

    public void setDescTotFarmaciaPopular(String descTotFarmaciaPopular) {
        DescTotFarmaciaPopular = descTotFarmaciaPopular;
    }

    public String getCodiTotCartafrete() {
        return CodiTotCartafrete;
    }

    public void setCodiTotCartafrete(String codiTotCartafrete) {
        CodiTotCartafrete = codiTotCartafrete;
    }

    public String getDescTotCartaFrete() {
        return DescTotCartaFrete;
    }

    public void setDescTotCartaFrete(String descTotCartaFrete) {
        DescTotCartaFrete = descTotCartaFrete;
    }

    public void setCancelado(String cancelado) {
        this.cancelado = cancelado;
    }

    public String getCancelado() {
        return cancelado;
    }

    /**
     * Gives true only when finalizado is exactly "S". A null value returns false because of the
     * null check before equals, and values such as "s", " S" or "N" also give false, since
     * String.equals matches case and whitespace exactly. getFinalizado still returns the raw
     * string for callers that need the original text.
     */
    public boolean getCupomFinalizado() {
        if(finalizado != null && finalizado.equals("S")) return true;

        return false;
    }

    /**
     * Returns the raw flag, which may be null; use getCupomFinalizado for the yes/no reading.
     */
    public String getFinalizado() {
        return finalizado;
    }

    public void setFinalizado(String finalizado) {
        this.finalizado = finalizado;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here too. Passing null replaces the initial empty list.
     */
    public void setItens(ArrayList<DadosItemJavaImportacaoECF> itens) {
        this.itens = itens;
    }

    /**
     * Returns the live list, so adding or removing through it changes this object's items
     * directly.
     */
    public ArrayList<DadosItemJavaImportacaoECF> getItens() {
        return itens;
    }

    /**
     * codVendedor and codVendedor2 are separate fields; setting one never touches the other.
     */
    public void setCodVendedor(String codVendedor) {
        this.codVendedor = codVendedor;
    }

    public String getCodVendedor() {
        return codVendedor;
    }

    public void setCodCondPag(String codCondPag) {
        this.codCondPag = codCondPag;
    }

    public String getCodCondPag() {
        return codCondPag;
    }

    /**
     * Like getItens, this hands out the internal list, so callers may add cheques directly without
     * calling setCheques.
     */
    public ArrayList<DadosChequesJavaImportacaoECF> getCheques() {
        return cheques;
    }

    /**
     * Keeps the given reference as is, replacing the list that was there, including the initial
     * empty one.
     */
    public void setCheques(ArrayList<DadosChequesJavaImportacaoECF> cheques) {
        this.cheques = cheques;
    }

    public void setCodigoClie(String codigoClie) {
        this.codigoClie = codigoClie;
    }

    public String getCodigoClie() {
        return codigoClie;
    }

    /**
     * Replaces the credit list with the caller's own instance, so both sides then share one list.
     */
    public void setCreditos(ArrayList<DadosCreditoJavaSincronizacaoECF> creditos) {
        this.creditos = creditos;
    }

    /**
     * Returns the shared list; it is empty unless items were added or a different list was set.
     */
    public ArrayList<DadosCreditoJavaSincronizacaoECF> getCreditos() {
        return creditos;
    }

    /**
     * Same reference rule as the other list setters: the caller's list, or null, becomes this
     * object's list.
     */
    public void setParcelasAvulsas(ArrayList<DadosParcelaAvulsaJavaImportacaoECF> parcelasAvulsas) {
        this.parcelasAvulsas = parcelasAvulsas;
    }

    /**
     * Returns the live list of parcelas avulsas.
     */
    public ArrayList<DadosParcelaAvulsaJavaImportacaoECF> getParcelasAvulsas() {
        return parcelasAvulsas;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getOperador() {
        return operador;
    }

    public void setOperador(String operador) {
        this.operador = operador;
    }

    /**
     * Stores the caller's card list by reference, dropping the previous one.
     */
    public void setCartoes(ArrayList<DadosCartaoJavaImportacaoECF> cartoes) {
        this.cartoes = cartoes;
    }

    /**
     * Callers can append cards through this returned list, because it is the object's own
     * instance.
     */
    public ArrayList<DadosCartaoJavaImportacaoECF> getCartoes() {
        return cartoes;
    }

    /**
     * Stores the caller's convenio list by reference; null is accepted without complaint.
     */
    public void setConvenios(ArrayList<DadosConvenioJavaImportacaoECF> convenios) {
        this.convenios = convenios;
    }

    /**
     * Returns the object's own convenio list, empty unless filled or replaced.
     */
    public ArrayList<DadosConvenioJavaImportacaoECF> getConvenios() {
        return convenios;
    }

    public String getCodVendedor2() {
        return codVendedor2;
    }

    public void setCodVendedor2(String codVendedor2) {
        this.codVendedor2 = codVendedor2;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Overwrites any previous value with no format check.
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getChaveClienteProspeccao() {
        return chaveClienteProspeccao;
    }

    public void setChaveClienteProspeccao(String chaveClienteProspeccao) {
        this.chaveClienteProspeccao = chaveClienteProspeccao;
    }

    public String getCodigoClienteProspeccao() {
        return codigoClienteProspeccao;
    }

    public void setCodigoClienteProspeccao(String codigoClienteProspeccao) {
        this.codigoClienteProspeccao = codigoClienteProspeccao;
    }
}
