/*
 * Pairs an idUsuario with an idFilial. Both are boxed Long, so either can be null.
 * ArrayDadosCaixaAberto carries arrays of these.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadoCaixaAberto {

    private Long idUsuario;
    private Long idFilial;

    public Long getIdUsuario() {
        return this.idUsuario;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

}
