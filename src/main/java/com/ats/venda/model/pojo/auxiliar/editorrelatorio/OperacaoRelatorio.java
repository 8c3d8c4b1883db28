/*
 * Holds a single descricao string, read through one getter marked CampoRelatorio.
 */
package com.ats.venda.model.pojo.auxiliar.editorrelatorio;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

@TipoCampoRelatorio(nome = "operacao", descricao = "Operação")
public class OperacaoRelatorio {

    private String descricao;

    @CampoRelatorio(descricao = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    /**
     * The parameter is called nome but is stored into descricao, the only field.
     */
    public void setDescricao(String nome) {
        this.descricao = nome;
    }

}
