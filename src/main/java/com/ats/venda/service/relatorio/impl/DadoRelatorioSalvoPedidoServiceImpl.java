/*
 * Builds the variable map for a saved order report. The order is loaded by the id in the print
 * filter and converted into a tree of report-only objects: order, people, addresses, items,
 * products, grades, payment forms and instalments. The tree is exposed under the key "pedido".
 * Each transforma method copies fields from one persistent entity into a fresh report object and
 * hands nested entities to its sibling, returning null for a null source. The order BO is injected
 * by name and must be set before produzVariaveis runs.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.relatorio.service.DadoRelatorioSalvoService;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.Complemento;
import com.ats.venda.model.pojo.ComplementoPedidoItem;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;
import com.ats.venda.model.pojo.auxiliar.FormaPagamentoPDV;
import com.ats.venda.model.pojo.auxiliar.ParcelasReceberPDV;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.EnderecoRelatorio;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.GradeRelatorio;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.OperacaoRelatorio;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.PedidoItemRelatorio;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.PedidoRelatorio;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.PessoaRelatorio;
import com.ats.venda.model.pojo.auxiliar.editorrelatorio.ProdutoRelatorio;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;
import com.ats.venda.util.FaturamentoPedidoUtil;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

public class DadoRelatorioSalvoPedidoServiceImpl implements DadoRelatorioSalvoService<RelatorioSalvoPedido, ImpressaoPDVFilter> {
    
    /**
     * Injected through setPedidoBO and read only via getPedidoBO, which fails when it was never
     * set.
     */
    private PedidoBO<Pedido> pedidoBO;

    @Override
    public Map<String, Object> produzVariaveis(RelatorioSalvoPedido relatorio, ImpressaoPDVFilter filtro) {
        // Loads the full order through the BO; everything below is read from this one entity
        // graph.
        Pedido pedido = getPedidoBO().buscaPeloId(filtro.getIdPedido());
        // The key "pedido" names the root object for templates, and
        // EditorRelatorioPedidoServiceImpl uses the same key for its sample data, so both must
        // stay in step. The Guava map is immutable and rejects null values.
        return ImmutableMap.<String, Object>of("pedido", this.transformaPedido(pedido));
    }

    private PedidoRelatorio transformaPedido(Pedido origem) {
        PedidoRelatorio destino = new PedidoRelatorio();
        destino.setCodigo(origem.getCodigoPedido());
        destino.setPedidoCliente(origem.getPedidoCliente());
        destino.setOperacao(this.transformaOperacao(origem.getOperacao()));
        destino.setDataPedido(origem.getDataPedido());
        // Billing date and observation come from optional related objects, so each stays null when
        // that object is absent instead of throwing.
        destino.setDataFaturamento(origem.getEncerramento() == null ? null : origem.getEncerramento().getDataEncerramento());
        destino.setObservacao(origem.getObservacao() == null ? null : origem.getObservacao().getObservacao());
        // Branch, customer and seller share transformaPessoa, so each becomes null when the order
        // lacks that person.
        destino.setFilial(this.transformaPessoa(origem.getFilial()));
        destino.setCliente(this.transformaPessoa(origem.getPessoa()));
        destino.setVendedor(this.transformaPessoa(origem.getVendedor()));
        destino.setItens(this.transformaItens(origem));
        destino.setFormasPagamento(this.formasPagamento(origem));
        // Monetary totals pass through BigDecimalUtil.currency before reaching the report object.
        destino.setValorTotalItens(BigDecimalUtil.currency(origem.getTotalItens()));
        destino.setValorDesconto(BigDecimalUtil.currency(origem.getDescontoValor()));
        destino.setValorAcrescimo(BigDecimalUtil.currency(origem.getAcrescimo()));
        destino.setValorTotalFinal(BigDecimalUtil.currency(origem.getTotalPedido()));
        return destino;
    }

    private List<FormaPagamentoPDV> formasPagamento(Pedido origem) {
        // Payment forms are read only from the closing record; an order without one yields an
        // empty immutable list.
        if (origem.getEncerramento() == null) {
            return Collections.emptyList();
        } else {
            List<FormaPagamentoPDV> destino = new ArrayList<FormaPagamentoPDV>();
            for (FormaPagamentoPedido forma : NullUtil.iterableNotNull(origem.getEncerramento().getFormasPagamento())) {
                destino.add(this.transformaFormaPagamento(forma));
            }
            return destino;
        }
    }

    /**
     * Copies value and description for every payment form, then fills condicaoPagamento and
     * instalments according to the concrete payment subclass. The four type checks are separate
     * ifs, so each matching branch overwrites condicaoPagamento and the last matching one wins.
     */
    private FormaPagamentoPDV transformaFormaPagamento(FormaPagamentoPedido origem) {
        FormaPagamentoPDV destino = new FormaPagamentoPDV();
        destino.setValor(origem.getValor());
        destino.setDescricao(FaturamentoPedidoUtil.descricaoForma(origem));
        
        if (origem instanceof PagamentoPedidoReceber) {
            PagamentoPedidoReceber pagRec = (PagamentoPedidoReceber) origem;
            // The payment is deproxied so its fields and collections are read from the concrete
            // Pagamento instance.
            Pagamento pagamento = PersistentUtil.deproxy(pagRec.getPagamento(), Pagamento.class);
            
                // With a payment condition, instalments come from the documents linked to the
                // payment's origin records, each document contributing its original value and due
                // date.
                if (pagamento != null && pagamento.getCondicaoPagamento() != null){
                    destino.setCondicaoPagamento(pagamento.getCondicaoPagamento().getDescricao());
                    if(destino.getParcelasReceber() == null){
                         destino.setParcelasReceber(new ArrayList<ParcelasReceberPDV>()); 
                    }
                    Collection<NumDocOrig> origens = pagamento.getDocumentosOrigem();
                    for(NumDocOrig ndo : NullUtil.collectionNotNull(origens)){
                        for (Documento doc : NullUtil.setNotNull(ndo.getDocumentos())) {
                            ParcelasReceberPDV parcelaPdv = new ParcelasReceberPDV();
                            parcelaPdv.setValor(doc.getValorOriginal());
                            parcelaPdv.setDataVencimento(doc.getDataVencimento());
                            destino.getParcelasReceber().add(parcelaPdv);
                        }
                    }
                }else if (pagamento != null){
                    if(destino.getParcelasReceber() == null){
                         destino.setParcelasReceber(new ArrayList<ParcelasReceberPDV>()); 
                    }
                    for(Parcela parcela : pagamento.getParcelas()){
                        ParcelasReceberPDV parcelaPdv = new ParcelasReceberPDV();
                        parcelaPdv.setValor(parcela.getValorParcela());
                        parcelaPdv.setDataVencimento(parcela.getDataVencimento());
                        destino.getParcelasReceber().add(parcelaPdv);
                    }
                }
                // Instalments are sorted by dataVencimento so the report lists them in due-date
                // order; for example, documents due on the 20th and the 5th are printed with the
                // 5th first.
                if (!NullUtil.listNotNull(destino.getParcelasReceber()).isEmpty()) {
                    CollectionUtil.ordenaPor(destino.getParcelasReceber(), "dataVencimento");
                }
            
        }
        
        if(origem instanceof PagamentoPedidoCartao){
            PagamentoPedidoCartao pagCar = (PagamentoPedidoCartao) origem;
            if(pagCar.getFinanciamento() != null && pagCar.getFinanciamento().getPlano() != null){
                // Card payments with a plan show the card administrator's name and the plan code
                // joined by " - ", for instance "Nome - Codigo".
                destino.setCondicaoPagamento(pagCar.getFinanciamento().getPlano().getAdmCartaoFinanceira().getNome() + " - " + 
                        pagCar.getFinanciamento().getPlano().getCodigoPlano());
            }
        }
        
        if(origem instanceof PagamentoPedidoCheque){
            PagamentoPedidoCheque pagChe = (PagamentoPedidoCheque) origem;
            // Cheques show their entry date as "Bom para: " followed by the date formatted by
            // DateUtil.
            if(pagChe.getDataEntrada() != null){
                destino.setCondicaoPagamento("Bom para: " + DateUtil.dataParaString(pagChe.getDataEntrada()));
            }
        }
        
        if(origem instanceof PagamentoPedidoFinanciamento){
            PagamentoPedidoFinanciamento pagFin = (PagamentoPedidoFinanciamento) origem;
            // Financing shows only the plan code, with no administrator name.
            if(pagFin.getFinanciamento() != null && pagFin.getFinanciamento().getPlano() != null){
                destino.setCondicaoPagamento(pagFin.getFinanciamento().getPlano().getCodigoPlano());
            }
        }
        return destino;
    }

    /**
     * Keeps the order's item sequence, converting each item independently.
     */
    private List<PedidoItemRelatorio> transformaItens(Pedido origem) {
        List<PedidoItemRelatorio> destino = new ArrayList<PedidoItemRelatorio>();
        for (PedidoItem pit : NullUtil.iterableNotNull(origem.getItens())) {
            destino.add(this.transformaPedidoItem(pit));
        }
        return destino;
    }

    private PedidoItemRelatorio transformaPedidoItem(PedidoItem origem) {
        PedidoItemRelatorio destino = new PedidoItemRelatorio();
        destino.setProduto(this.transformaProduto(origem.getItem()));
        destino.setGrade(this.transformaGrade(origem.getGrade()));
        destino.setDescricaoAvulsa(this.descricaoAvulsa(origem));
        destino.setUnidade(this.unidade(origem.getUnidade()));
        // Quantity, unit price, percentage and currency each go through their own BigDecimalUtil
        // helper.
        destino.setQuantidade(BigDecimalUtil.quantity(origem.getQuantidade()));
        destino.setValorPreco(BigDecimalUtil.unitaryPrice(origem.getPreco()));
        destino.setPercentualDesconto(BigDecimalUtil.percent(origem.getDescontoPerc()));
        destino.setValorDesconto(BigDecimalUtil.currency(origem.getDescontoSobreTotalItem()));
        destino.setValorTotalItem(BigDecimalUtil.currency(origem.getTotalItem()));
        return destino;
    }

    /**
     * Only the unit's code string reaches the report; a null unit gives null.
     */
    private String unidade(Unidade unidade) {
        return unidade == null ? null : unidade.getUnidade();
    }

    private String descricaoAvulsa(PedidoItem origem) {
        // Deproxied first so the instanceof test sees the concrete complement subclass. A
        // free-text description exists only on ComplementoPedidoItem; any other complement, or
        // none, gives null.
        Complemento complemento = PersistentUtil.deproxy(origem.getComplemento(), Complemento.class);
        return complemento instanceof ComplementoPedidoItem 
                ? ((ComplementoPedidoItem) complemento).getDescricaoAvulsa() 
                : null;
    }


    private GradeRelatorio transformaGrade(RelacionamentoGrade origem) {
        if (origem == null) {
            return null;
        }
        
        GradeRelatorio destino = new GradeRelatorio();
        destino.setDescricao(origem.getDescricao());
        // Maps the entity's descricaoResumida onto the report's descricaoReduzida.
        destino.setDescricaoReduzida(origem.getDescricaoResumida());
        return destino;
    }

    private ProdutoRelatorio transformaProduto(Item origem) {
        if (origem == null) {
            return null;
        }
        
        ProdutoRelatorio destino = new ProdutoRelatorio();
        destino.setCodigo(origem.getCodigo());
        destino.setReferencia(origem.getReferencia());
        destino.setReferenciaFabricante(origem.getReferenciaFabricante());
        destino.setDescricao(origem.getDescricao());
        return destino;
    }

    private PessoaRelatorio transformaPessoa(Pessoa origem) {
        if (origem == null) {
            return null;
        }
        
        PessoaRelatorio destino = new PessoaRelatorio();
        destino.setCodigo(origem.getCodigo());
        destino.setNome(origem.getNome());
        // The tax id depends on the deproxied person type. CPF is filled only for Fisica and CNPJ
        // only for Juridica, so at most one is set and both stay null for any other type.
        TipoPessoa tipoPessoa = PersistentUtil.deproxy(origem.getTipoPessoa(), TipoPessoa.class);
        destino.setCpf(tipoPessoa instanceof Fisica ? ((Fisica) tipoPessoa).getCpf() : null);
        destino.setCnpj(tipoPessoa instanceof Juridica ? ((Juridica) tipoPessoa).getCnpj() : null);
        destino.setEndereco(this.transformaEndereco(origem.getEndereco()));
        return destino;
    }

    private EnderecoRelatorio transformaEndereco(Endereco origem) {
        if (origem == null) {
            return null;
        }
        
        EnderecoRelatorio destino = new EnderecoRelatorio();
        destino.setTipo(origem.getTipo());
        destino.setLogradouro(origem.getLogradouro());
        destino.setNumero(origem.getNumero());
        destino.setBairro(origem.getBairro());
        // City name and UF are copied only when the city is present, and UF also needs its state;
        // otherwise they stay unset.
        Cidade cidade = origem.getCidade();
        if (cidade != null) {
            destino.setCidade(cidade.getNome());
            if (cidade.getEstado() != null) {
                destino.setUf(cidade.getEstado().getUf());
            }
        }
        // The postal code is held as an object, and only its number is copied.
        destino.setCep(origem.getCep() == null ? null : origem.getCep().getNumero());
        return destino;
    }

    /**
     * Only the operation's description reaches the report.
     */
    private OperacaoRelatorio transformaOperacao(OperacaoMovimentacao operacao) {
        if (operacao == null) {
            return null;
        }
        
        OperacaoRelatorio destino = new OperacaoRelatorio();
        destino.setDescricao(operacao.getDescricao());
        return destino;
    }
    
    
    
    /**
     * Throws ConfigurationException instead of returning null, so a missing injection surfaces on
     * the first report request.
     */
    public PedidoBO<Pedido> getPedidoBO() {
        if(pedidoBO == null){
            throw new ConfigurationException("BO de pedido não foi informado.");
        }
        return pedidoBO;
    }

    /**
     * Injected by the bean name "pedidoBO".
     */
    @Resource(name="pedidoBO")
    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    

    
}
