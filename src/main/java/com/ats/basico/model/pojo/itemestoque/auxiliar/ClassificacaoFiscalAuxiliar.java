/*
 * Plain non-entity holder pairing a fiscal classification id with its NCM code string; both are
 * wrapper types and stay null until set.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

public class ClassificacaoFiscalAuxiliar {

    private Long idClassificaoFiscal;

    private String codigoNcm;

    public Long getIdClassificaoFiscal() {
        return idClassificaoFiscal;
    }

    public void setIdClassificaoFiscal(Long idClassificaoFiscal) {
        this.idClassificaoFiscal = idClassificaoFiscal;
    }

    public String getCodigoNcm() {
        return codigoNcm;
    }

    public void setCodigoNcm(String codigoNcm) {
        this.codigoNcm = codigoNcm;
    }

}
