/*
 * Carries one flat row of a price list: product code, descricao, unidade and preco, plus grupo,
 * subgrupo, tabela, local and fornecedor identifiers with their names, and two reference strings.
 * Every field is filled by a setter and returned unchanged by its getter; nothing is derived or
 * validated. DadosListaPrecoAgrupadaAux holds instances of this class both as its mestre entry and
 * as values in its map.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Cria objeto auxiliar <b>DadosListaPrecosAux<b/>.
 *
 */

public class DadosListaPrecosAux extends PersistentImpl {
    private static final long serialVersionUID = 3721111410619948324L;
    
    private String codProduto;

    private String descricao;

    private String unidade;

    /**
     * Nullable Double: a row with no price reads null, not 0, so callers formatting or summing it
     * must check for null first.
     */
    private Double preco;

    /**
     * Code and name pairs such as codGru with nomeGru and codSubgrupo with nomeSub are set
     * independently; nothing keeps a code in step with its name.
     */
    private String codGru;

    private String nomeGru;

    private String codSubgrupo;

    private String nomeSub;

    /**
     * Nullable Double like preco, so fractional quantities fit and an unset estoque reads null.
     */
    private Double estoque;

    /**
     * tabelaId and tabelaPreco sit side by side with no link enforced; the Long id and the
     * tabelaPreco string are separate values.
     */
    private Long tabelaId;

    private String tabelaPreco;

    private String codigoLoc;

    private String descricaoLoc;

    /**
     * fornecedorId is a Long while fornecedorNome is free text; either one may be set without the
     * other.
     */
    private Long fornecedorId;

    private String fornecedorNome;
    
    /**
     * referencia and referenciaFabri are two independent nullable strings.
     */
    private String referencia;
    
    private String referenciaFabri;

    public String getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(final String codProduto) {
        this.codProduto = codProduto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(final String unidade) {
        this.unidade = unidade;
    }

    public Double getPreco() {
        return preco;
    }

    public void setPreco(final Double preco) {
        this.preco = preco;
    }

    public String getCodGru() {
        return codGru;
    }

    public void setCodGru(final String codGru) {
        this.codGru = codGru;
    }

    public String getNomeGru() {
        return nomeGru;
    }

    public void setNomeGru(final String nomeGru) {
        this.nomeGru = nomeGru;
    }

    public String getCodSubgrupo() {
        return codSubgrupo;
    }

    public void setCodSubgrupo(final String codSubgrupo) {
        this.codSubgrupo = codSubgrupo;
    }

    public String getNomeSub() {
        return nomeSub;
    }

    public void setNomeSub(final String nomeSub) {
        this.nomeSub = nomeSub;
    }

    public Double getEstoque() {
        return estoque;
    }

    public void setEstoque(final Double estoque) {
        this.estoque = estoque;
    }

    public Long getTabelaId() {
        return tabelaId;
    }

    public void setTabelaId(final Long tabelaId) {
        this.tabelaId = tabelaId;
    }

    public String getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(final String tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public String getCodigoLoc() {
        return codigoLoc;
    }

    public void setCodigoLoc(final String codigoLoc) {
        this.codigoLoc = codigoLoc;
    }

    public String getDescricaoLoc() {
        return descricaoLoc;
    }

    public void setDescricaoLoc(final String descricaoLoc) {
        this.descricaoLoc = descricaoLoc;
    }

    public Long getFornecedorId() {
        return fornecedorId;
    }

    public void setFornecedorId(final Long fornecedorId) {
        this.fornecedorId = fornecedorId;
    }

    public String getFornecedorNome() {
        return fornecedorNome;
    }

    public void setFornecedorNome(final String fornecedorNome) {
        this.fornecedorNome = fornecedorNome;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(final String referencia) {
        this.referencia = referencia;
    }

    public String getReferenciaFabri() {
        return referenciaFabri;
    }

    public void setReferenciaFabri(final String referenciaFabri) {
        this.referenciaFabri = referenciaFabri;
    }
}
