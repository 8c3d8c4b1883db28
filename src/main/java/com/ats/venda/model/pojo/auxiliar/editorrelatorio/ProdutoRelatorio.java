/*
 * Holds four strings for a product, codigo, referencia, referenciaFabricante and descricao, each
 * read through a getter marked CampoRelatorio with its own label. PedidoItemRelatorio refers to it
 * through its produto field.
 */
package com.ats.venda.model.pojo.auxiliar.editorrelatorio;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

@TipoCampoRelatorio(nome = "produto", descricao = "Produto")
public class ProdutoRelatorio {

    /**
     * codigo is a String, so leading zeros or letters are kept as given. No field is checked for
     * null or empty.
     */
    private String codigo;
    private String referencia;
    private String referenciaFabricante;
    private String descricao;

    @CampoRelatorio(descricao = "Código")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @CampoRelatorio(descricao = "Referência")
    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    @CampoRelatorio(descricao = "Referência Fabricante")
    public String getReferenciaFabricante() {
        return referenciaFabricante;
    }

    public void setReferenciaFabricante(String referenciaFabricante) {
        this.referenciaFabricante = referenciaFabricante;
    }

    @CampoRelatorio(descricao = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

}
