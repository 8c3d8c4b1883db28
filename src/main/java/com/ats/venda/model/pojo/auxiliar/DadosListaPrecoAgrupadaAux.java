/*
 * Groups one mestre DadosListaPrecosAux with a map of further DadosListaPrecosAux keyed by Long.
 * Both are plain references set by the caller, and porTabela stays null until setPorTabela is
 * called.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.util.Map;

/**
 * Cria objeto auxiliar <b>DadosListaPrecoAgrupadaAux<b/>.
 *
 */
public class DadosListaPrecoAgrupadaAux {
    private DadosListaPrecosAux mestre;
    private Map<Long, DadosListaPrecosAux> porTabela;
    
    public DadosListaPrecosAux getMestre() {
        return mestre;
    }
    public void setMestre(final DadosListaPrecosAux mestre) {
        this.mestre = mestre;
    }
    public Map<Long, DadosListaPrecosAux> getPorTabela() {
        return porTabela;
    }
    public void setPorTabela(final Map<Long, DadosListaPrecosAux> porTabela) {
        this.porTabela = porTabela;
    }
}
