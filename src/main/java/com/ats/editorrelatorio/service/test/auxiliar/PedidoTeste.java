/*
 * Test bean for an order, annotated as report type pedido, holding a customer, a list of
 * PedidoItemTeste lines and an emission date; unlike PedidoItemTeste, none of its getters carries
 * a field annotation.
 */
package com.ats.editorrelatorio.service.test.auxiliar;

import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

import java.util.Date;
import java.util.List;

@TipoCampoRelatorio(nome = "pedido", descricao = "Pedido")
public class PedidoTeste {

    private ClienteTeste cliente;

    private List<PedidoItemTeste> itens;

    private Date dataEmissao;

    /**
     * @return data emissao
     */
    public Date getDataEmissao() {
        return dataEmissao;
    }

    /**
     * @param dataEmissao
     *            the dataEmissao to set
     */
    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * @return the cliente
     */
    public ClienteTeste getCliente() {
        return cliente;
    }

    /**
     * @param cliente
     *            the cliente to set
     */
    public void setCliente(ClienteTeste cliente) {
        this.cliente = cliente;
    }

    /**
     * @return the itens
     */
    public List<PedidoItemTeste> getItens() {
        return itens;
    }

    /**
     * @param itens
     *            the itens to set
     */
    public void setItens(List<PedidoItemTeste> itens) {
        // The list is stored as given and getItens returns that same reference, so the caller's
        // later changes to it show through; all three fields stay null until set.
        this.itens = itens;
    }
}
