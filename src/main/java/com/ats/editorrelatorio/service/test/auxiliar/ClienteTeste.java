/*
 * Sample bean of a customer, annotated as report type cliente, used by the report editor's
 * sample data and its tests.
 */
package com.ats.editorrelatorio.service.test.auxiliar;

import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

@TipoCampoRelatorio(nome = "cliente", descricao = "Cliente")
public class ClienteTeste {

    private String nome;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
