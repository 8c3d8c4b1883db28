/*
 * A brand or product code that an acquirer uses in its files, with its description.
 */
package com.ats.arquivocartao.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoProdutoBandeira;

import java.io.Serializable;

/**
 * Every field starts null, and no setter checks its argument, so a null or empty code or
 * description is stored as given.
 */
public class ProdutoBandeiraCartao implements Serializable {

    private static final long serialVersionUID = -4712785050620307452L;

    private TipoProdutoBandeira tipo;

    /**
     * Kept as a String, so leading zeros in a code such as "007" survive, where a numeric field
     * would turn it into 7.
     */
    private String codigo;

    private String descricao;

    public TipoProdutoBandeira getTipo( ) {
        return tipo;
    }

    public void setTipo( TipoProdutoBandeira tipo ) {
        this.tipo = tipo;
    }

    public String getCodigo( ) {
        return codigo;
    }

    public void setCodigo( String codigo ) {
        this.codigo = codigo;
    }

    public String getDescricao( ) {
        return descricao;
    }

    public void setDescricao( String descricao ) {
        this.descricao = descricao;
    }

}
