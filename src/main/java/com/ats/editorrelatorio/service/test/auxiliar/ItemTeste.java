/*
 * Sample bean of a product, annotated as report type produto, used by the report editor's sample
 * data and its tests.
 */
package com.ats.editorrelatorio.service.test.auxiliar;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

@TipoCampoRelatorio(nome = "produto", descricao = "Produto")
public class ItemTeste {

    private String codigo;

    private String nome;

    @CampoRelatorio(descricao = "Código")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
