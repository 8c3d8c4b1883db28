/*
 * Holds the criteria for a due-date query on financial documents. These cover branches, issue and
 * due-date periods or a single typed period, document type, portfolio, bank, currency, person,
 * seller, order, invoice number and several yes/no switches. The three periods and several Boolean
 * switches have getters that replace null with a default, so callers can read them without checks.
 * An AcessoService must be set before getIsSistemaOs is called. It is left out of XStream
 * serialization along with idsDocsVendedor, so a filter rebuilt by XStream needs setAcessoService
 * called again.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ClassificacaoCliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoFornecedor;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoPedidoConsultaVenc;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.util.NullUtil;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.List;

public class ConsultaVencimentoFilter implements Serializable {

    private static final long serialVersionUID = 4099929440753890483L;

    /**
     * Campo de agrupamento da consulta
     */
    private AgrupamentoConsultaVencimento agrupamento;

    /**
     * Filiais associadas do movimento
     */
    private Filial[] filiais;

    /**
     * Contém as datas iniciais e finais do intervalo de pesquisa.
     */
    private Periodo periodoEmissao;

    /**
     * Contém as datas iniciais e finais do intervalo de pesquisa.
     */
    private Periodo periodoVencimento;

    /**
     * Contém as datas iniciais e finais do intervalo de pesquisa para definição de um período (Emissão ou Vencimento) de acordo com o tipo de
     * período informado em tipoPeriodo, se essa informação estiver presente na consulta é utilizada a mesma em vez dos dois períodos acima.
     */
    private Periodo periodo;

    /**
     * Tipo de período a ser utilizado para a busca. Se informado, ao invés de utilizar o intervalo de vencimento e emissão é utilizado este.
     */
    private TipoPeriodo tipoPeriodo;

    /**
     * Tipo do documento a ser pesquisado
     */
    private TipoDocumento tipoDoc;

    /**
     * Carteira filtrada na pesquisa
     */
    private Carteira carteira;

    /**
     * Banco filtrado na pesquisa
     */
    private Banco banco;

    /**
     * Moeda filtrada na pesquisa
     */
    private Moeda moeda;

    /**
     * Pessoa vinculada ao vencimento
     */
    private Pessoa pessoa;

    /**
     * Vendedor vinculado ao pedido de venda/nfs e/ou vinculado ao cliente
     */
    private Pessoa vendedor;

    /**
     * Realiza consulta apenas de Pessoas que estão ativas ou não
     */
    private SimNaoAmbos pessoaAtiva;

    /**
     * Código do pedido da consulta
     */
    private Integer codigoPedido;

    /**
     * Tipo do pedido desejado
     */
    private TipoPedidoConsultaVenc tipoPedido;

    /**
     * Número da NF a ser buscado
     */
    private String numeroNf;

    /**
     * Boxed so it can stay unset; getIsConsultaReceber reads null as false.
     */
    private Boolean isConsultaReceber;

    /**
     * Left out by XStream when the filter is written. getAcessoService throws
     * ConfigurationException while it is null.
     */
    @XStreamOmitField
    private AcessoService<Permissao> acessoService;

    /**
     * Indica se o sistema JOS foi licenciado
     */
    public Boolean isSistemaOs;
    /**
     * apenasLiqAut and apenasLiqNaoAut read as false when null. apenasVencimetnosCartao has no
     * such default, and its getter can return null.
     */
    private Boolean apenasLiqAut;
    private Boolean apenasLiqNaoAut;
    private Boolean apenasVencimetnosCartao;

    /**
     * Tipo do fornecedor do título.
     */
    private TipoFornecedor tipoFornecedor;

    /**
     * Apenas os vencimentos que não foram informadas NSU ou contrato
     */
    private Boolean apenasVencimentosSemCartao;

    /**
     * Classificação do cliente
     */
    private ClassificacaoCliente classificacaoCliente;

    /**
     * Not written by XStream, so it is null in a filter read back through XStream until set again.
     */
    @XStreamOmitField
    private List<Long> idsDocsVendedor;

    public ConsultaVencimentoFilter() {
    }

    /**
     * Computed on every call from the licence of the access service: true when its systems map has
     * the key "JOS", with the boxed result passed through NullUtil.booleanNotNull. It throws
     * ConfigurationException when no AcessoService was set, so set one first.
     */
    public Boolean getIsSistemaOs() {
        return NullUtil.booleanNotNull(this.getAcessoService().getLicencaUso().getSistemas().containsKey("JOS"));
    }

    public AgrupamentoConsultaVencimento getAgrupamento() {
        return this.agrupamento;
    }

    public void setAgrupamento(AgrupamentoConsultaVencimento agrupamento) {
        this.agrupamento = agrupamento;
    }

    public Filial[] getFiliais() {
        return filiais;
    }

    public void setFiliais(Filial[] filiais) {
        this.filiais = filiais;
    }

    /**
     * Each of the three periods gets its own PeriodoUtil.mes() default on first read and keeps it,
     * so reading periodo leaves periodoEmissao and periodoVencimento untouched. A null set later
     * is replaced again at the next read.
     */
    public Periodo getPeriodo() {
        if (this.periodo == null) {
            this.periodo = (PeriodoUtil.mes());
        }

        return periodo;
    }

    public void setPeriodo(Periodo periodo) {
        this.periodo = periodo;
    }

    /**
     * Uses the same lazy default as getPeriodo, stored in periodoEmissao only.
     */
    public Periodo getPeriodoEmissao() {
        if (this.periodoEmissao == null) {
            this.periodoEmissao = (PeriodoUtil.mes());
        }
        return this.periodoEmissao;
    }

    public void setPeriodoEmissao(Periodo periodoEmissao) {
        this.periodoEmissao = periodoEmissao;
    }

    /**
     * Uses the same lazy default, stored in periodoVencimento only.
     */
    public Periodo getPeriodoVencimento() {
        if (this.periodoVencimento == null) {
            this.periodoVencimento = (PeriodoUtil.mes());
        }

        return this.periodoVencimento;
    }

    public void setPeriodoVencimento(Periodo periodoVencimento) {
        this.periodoVencimento = periodoVencimento;
    }

    public TipoDocumento getTipoDoc() {
        return tipoDoc;
    }

    public void setTipoDoc(TipoDocumento tipoDoc) {
        this.tipoDoc = tipoDoc;
    }

    public Carteira getCarteira() {
        return carteira;
    }

    public void setCarteira(Carteira carteira) {
        this.carteira = carteira;
    }

    public Banco getBanco() {
        return banco;
    }

    public void setBanco(Banco banco) {
        this.banco = banco;
    }

    public Moeda getMoeda() {
        return moeda;
    }

    public void setMoeda(Moeda moeda) {
        this.moeda = moeda;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public SimNaoAmbos getPessoaAtiva() {
        return this.pessoaAtiva;
    }

    public void setPessoaAtiva(SimNaoAmbos pessoaAtiva) {
        this.pessoaAtiva = pessoaAtiva;
    }

    public TipoPeriodo getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(TipoPeriodo tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public Integer getCodigoPedido() {
        return this.codigoPedido;
    }

    public void setCodigoPedido(Integer codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    public TipoPedidoConsultaVenc getTipoPedido() {
        return tipoPedido;
    }

    public void setTipoPedido(TipoPedidoConsultaVenc tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public String getNumeroNf() {
        return this.numeroNf;
    }

    public void setNumeroNf(String numeroNf) {
        this.numeroNf = numeroNf;
    }

    /**
     * Never returns null: an unset value reads as false, while an explicitly set true or false is
     * returned as given. The field itself stays null, so the default is not stored.
     */
    public Boolean getIsConsultaReceber() {
        if (this.isConsultaReceber == null) {
            return false;
        }
        return isConsultaReceber;
    }

    public void setIsConsultaReceber(Boolean isConsultaReceber) {
        this.isConsultaReceber = isConsultaReceber;
    }

    /**
     * Fails with ConfigurationException instead of returning null, so every caller, getIsSistemaOs
     * included, gets a configured service or an exception.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O acesso service não foi configurado com sucesso");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * An unset value reads as false, as in getIsConsultaReceber.
     */
    public Boolean getApenasLiqAut() {
        if (apenasLiqAut == null) {
            return false;
        }
        return apenasLiqAut;
    }

    public void setApenasLiqAut(Boolean apenasLiqAut) {
        this.apenasLiqAut = apenasLiqAut;
    }

    /**
     * An unset value reads as false. Nothing here stops both this and apenasLiqAut from being true
     * at once.
     */
    public Boolean getApenasLiqNaoAut() {
        if (apenasLiqNaoAut == null) {
            return false;
        }
        return apenasLiqNaoAut;
    }

    public void setApenasLiqNaoAut(Boolean apenasLiqNaoAut) {
        this.apenasLiqNaoAut = apenasLiqNaoAut;
    }

    /**
     * Returns the field as is, so an unset value comes back as null, unlike apenasLiqAut and
     * apenasLiqNaoAut.
     */
    public Boolean getApenasVencimetnosCartao() {
        return apenasVencimetnosCartao;
    }

    public void setApenasVencimetnosCartao(Boolean apenasVencimetnosCartao) {
        this.apenasVencimetnosCartao = apenasVencimetnosCartao;
    }

    public TipoFornecedor getTipoFornecedor() {
        return tipoFornecedor;
    }

    public void setTipoFornecedor(TipoFornecedor tipoFornecedor) {
        this.tipoFornecedor = tipoFornecedor;
    }

    public Pessoa getVendedor() {
        return vendedor;
    }

    public void setVendedor(Pessoa vendedor) {
        this.vendedor = vendedor;
    }

    /**
     * Stays null unless set, and is not carried through XStream serialization.
     */
    public List<Long> getIdsDocsVendedor() {
        return idsDocsVendedor;
    }

    public void setIdsDocsVendedor(List<Long> idsDocsVendedor) {
        this.idsDocsVendedor = idsDocsVendedor;
    }

    /**
     * Returns null when unset; no default is applied.
     */
    public Boolean getApenasVencimentosSemCartao() {
        return apenasVencimentosSemCartao;
    }

    public void setApenasVencimentosSemCartao(Boolean apenasVencimentosSemCartao) {
        this.apenasVencimentosSemCartao = apenasVencimentosSemCartao;
    }

    public ClassificacaoCliente getClassificacaoCliente() {
        return classificacaoCliente;
    }

    public void setClassificacaoCliente(ClassificacaoCliente classificacaoCliente) {
        this.classificacaoCliente = classificacaoCliente;
    }

}
