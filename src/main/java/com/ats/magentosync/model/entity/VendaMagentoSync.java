/*
 * Holds one sale: the customer's order reference, separate state and status strings, freight and
 * discount amounts, a creation time, the customer, the product lines and free-text notes. It has
 * only the default constructor, so every field stays null until its setter is called, and nothing
 * here validates or derives any value.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;
import java.util.List;

public class VendaMagentoSync extends AbstractEntityMagentoWebService {

    private static final long serialVersionUID = -3096533698316091952L;

    private String pedidoCliente;
    private String state;
    private String status;
    /**
     * Both amounts are nullable Double values in binary floating point, so a sum of them may not
     * match exact decimal money values.
     */
    private Double fretePedidoValor;
    private Double descontoValor;
    /**
     * The getter and setter pass this Date reference through unchanged, so changing the returned
     * object changes this entity.
     */
    private Date createdAt;
    private ClienteMagentoSync cliente;
    /**
     * The list is stored and returned by reference, so adding or removing lines through the getter
     * changes this sale directly. It is null until it is set.
     */
    private List<VendaProdutoMagentoSync> vendaProdutos;
    private String observacoes;

    public String getPedidoCliente() {
        return pedidoCliente;
    }

    public String getStatus() {
        return status;
    }

    public Double getFretePedidoValor() {
        return fretePedidoValor;
    }

    public Double getDescontoValor() {
        return descontoValor;
    }

    public List<VendaProdutoMagentoSync> getVendaProdutos() {
        return vendaProdutos;
    }

    public void setPedidoCliente(String pedidoCliente) {
        this.pedidoCliente = pedidoCliente;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFretePedidoValor(Double fretePedidoValor) {
        this.fretePedidoValor = fretePedidoValor;
    }

    public void setDescontoValor(Double descontoValor) {
        this.descontoValor = descontoValor;
    }

    public void setVendaProdutos(List<VendaProdutoMagentoSync> vendaProdutos) {
        this.vendaProdutos = vendaProdutos;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public ClienteMagentoSync getCliente() {
        return cliente;
    }

    public void setCliente(ClienteMagentoSync cliente) {
        this.cliente = cliente;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }
}
