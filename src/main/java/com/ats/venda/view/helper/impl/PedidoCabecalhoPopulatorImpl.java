/*
 * Fills the header of an order from a map of raw form values keyed by field name. The operation,
 * the two people and the salesperson are resolved through injected lookup facades, and the date
 * and discounts are converted by inherited helpers. Only the map-to-object direction is supported,
 * since listaCampos always throws. Each lookup must be injected before populaObjeto runs,
 * otherwise its getter throws ConfigurationException.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.service.lookup.impl.AbstractObjectPopulator;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.view.helper.PedidoCabecalhoPopulator;

import java.util.Map;

public class PedidoCabecalhoPopulatorImpl<Pojo extends Pedido> extends AbstractObjectPopulator<Pojo> implements
        PedidoCabecalhoPopulator<Pojo> {
    
    private SimpleLookupFacade<OperacaoSaida> operacaoSaidaLookup;
    private SimpleLookupFacade<Pessoa>        pessoaLookup;
    private SimpleLookupFacade<Vendedor>      vendedorLookup;
    
    
    /**
     * Reads the keys operacaoVenda, dataPedido, pedidoCliente, pessoa, pessoa2, vendedor,
     * descontoValor and descontoPercentual. Most values are cast to String, so an entry of another
     * type throws ClassCastException. Setters run in order, so a failure partway leaves the
     * earlier fields already changed on o.
     */
    @Override
    public void populaObjeto(final Pojo o, final Map<String, ?> campos) {
        
        // The lookup result is cast to OperacaoMovimentacao, the type setOperacao takes.
        o.setOperacao((OperacaoMovimentacao) getOperacaoSaidaLookup().lookupPorChave((String) campos.get("operacaoVenda")));
        o.setDataPedido(paraData(campos.get("dataPedido")));
        o.setPedidoCliente((String) campos.get("pedidoCliente"));
        o.setPessoa(getPessoaLookup().lookupPorChave((String) campos.get("pessoa")));
        // pessoa2 goes through the same person lookup as pessoa.
        o.setPessoa2(getPessoaLookup().lookupPorChave((String) campos.get("pessoa2")));
        o.setVendedor(getVendedorLookup().lookupPorChave((String) campos.get("vendedor")));
        o.setDescontoValor(converteDouble((String) campos.get("descontoValor")));
        // The form key is descontoPercentual, while the setter is setDescontoPerc.
        o.setDescontoPerc(converteDouble((String) campos.get("descontoPercentual")));
    }
    
    
    /**
     * Always throws UnsupportedOperationException, so callers must not use this populator to read
     * fields back out.
     */
    @Override
    public Map<String, Object> listaCampos(Pojo o) {
        
        throw new UnsupportedOperationException("PedidoCabecalhoPopulatorImpl.listaCampos(o) não implementado.");
    }
    
    
    public SimpleLookupFacade<OperacaoSaida> getOperacaoSaidaLookup() {
        
        if (operacaoSaidaLookup == null) {
            throw new ConfigurationException("Lookup de operação de venda não informado.");
        }
        return operacaoSaidaLookup;
    }
    
    
    public void setOperacaoSaidaLookup(SimpleLookupFacade<OperacaoSaida> operacaoSaidaLookup) {
        this.operacaoSaidaLookup = operacaoSaidaLookup;
    }
    
    
    public SimpleLookupFacade<Pessoa> getPessoaLookup() {
        
        if (pessoaLookup == null) {
            throw new ConfigurationException("Lookup de pessoa não informado.");
        }
        return pessoaLookup;
    }
    
    
    public void setPessoaLookup(SimpleLookupFacade<Pessoa> pessoaLookup) {
        this.pessoaLookup = pessoaLookup;
    }
    
    
    public SimpleLookupFacade<Vendedor> getVendedorLookup() {
        
        if (vendedorLookup == null) {
            throw new ConfigurationException("Lookup de vendedor não informado.");
        }
        return vendedorLookup;
    }
    
    
    public void setVendedorLookup(SimpleLookupFacade<Vendedor> vendedorLookup) {
        this.vendedorLookup = vendedorLookup;
    }
    
}
