/*
 * Holds two strings, descricao and descricaoReduzida, each read through a getter marked
 * CampoRelatorio with its own label. Unlike the sibling types, its TipoCampoRelatorio gives only
 * nome and no descricao.
 */
package com.ats.venda.model.pojo.auxiliar.editorrelatorio;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

@TipoCampoRelatorio(nome = "grade")
public class GradeRelatorio {

    private String descricao;
    private String descricaoReduzida;

    @CampoRelatorio(descricao = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @CampoRelatorio(descricao = "Descrição Reduzida")
    public String getDescricaoReduzida() {
        return descricaoReduzida;
    }

    public void setDescricaoReduzida(String descricaoReduzida) {
        this.descricaoReduzida = descricaoReduzida;
    }

}
