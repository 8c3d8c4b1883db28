/*
 * Groups the details shown for one due-date query entry: the financial Documento, product data,
 * the seller as a Pessoa, and a separate String-to-String ChaveValor for the seller document. It
 * only stores and returns these references, and all four are null until set.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.ChaveValor;

import java.io.Serializable;

public class DetalheConsultaVencimento implements Serializable {

    /**
     * A fixed serialization id, so serialized instances keep deserializing as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 3690911385133261665L;
    private Documento documento;
    private DadosProdutoConsultaVencimento dadosProduto;
    private Pessoa vendedor;
    private ChaveValor<String, String> vendedorDocumento;

    public Documento getDocumento() {
        return documento;
    }

    public void setDocumento(Documento documento) {
        this.documento = documento;
    }

    public DadosProdutoConsultaVencimento getDadosProduto() {
        return dadosProduto;
    }

    public void setDadosProduto(DadosProdutoConsultaVencimento dadosProduto) {
        this.dadosProduto = dadosProduto;
    }

    public Pessoa getVendedor() {
        return vendedor;
    }

    public void setVendedor(Pessoa vendedorOS) {
        this.vendedor = vendedorOS;
    }

    public ChaveValor<String, String> getVendedorDocumento() {
        return vendedorDocumento;
    }

    public void setVendedorDocumento(ChaveValor<String, String> vendedorDocumento) {
        this.vendedorDocumento = vendedorDocumento;
    }

}
