/*
 * An acquirer known by the card file service, with the brand and product codes it uses.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;

import java.io.Serializable;
import java.util.List;

public class OperadoraCartao implements Serializable {

    private static final long serialVersionUID = 2230106484924391460L;

    private TipoOperadoraCartao operadora;

    private List<ProdutoBandeiraCartao> tabelas;

    public TipoOperadoraCartao getOperadora( ) {
        return operadora;
    }

    public void setOperadora( TipoOperadoraCartao operadora ) {
        this.operadora = operadora;
    }

    public List<ProdutoBandeiraCartao> getTabelas( ) {
        return tabelas;
    }

    public void setTabelas( List<ProdutoBandeiraCartao> tabelas ) {
        this.tabelas = tabelas;
    }

}
