/*
 * Describes one payment condition of an imported sale. It holds codCondPag, descCondPag,
 * prazoCondPag and desc1Parc as text, qtdeParcelas, diaVencimento and diasCarencia as Integer, a
 * Double valor and a version string. Each accessor stores or returns its field without validation,
 * so zero, negative or null values pass through unchanged.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCondPagJavaImportacaoECF {

    private String codCondPag;
    private String descCondPag;
    /**
     * prazoCondPag and desc1Parc are Strings whose contents this class never parses or checks.
     */
    private String prazoCondPag;
    private Integer qtdeParcelas;
    private Integer diaVencimento;
    private Integer diasCarencia;
    private String desc1Parc;
    private Double valor;
    /**
     * version is an ordinary String field. The class defines no equals or hashCode, so two
     * instances with equal fields are still distinct objects.
     */
    private String version;

    public String getCodCondPag() {
        return codCondPag;
    }

    public void setCodCondPag(String codCondPag) {
        this.codCondPag = codCondPag;
    }

    public String getDescCondPag() {
        return descCondPag;
    }

    public void setDescCondPag(String descCondPag) {
        this.descCondPag = descCondPag;
    }

    public String getPrazoCondPag() {
        return prazoCondPag;
    }

    public void setPrazoCondPag(String prazoCondPag) {
        this.prazoCondPag = prazoCondPag;
    }

    public Integer getQtdeParcelas() {
        return qtdeParcelas;
    }

    public void setQtdeParcelas(Integer qtdeParcelas) {
        this.qtdeParcelas = qtdeParcelas;
    }

    public Integer getDiaVencimento() {
        return diaVencimento;
    }

    public void setDiaVencimento(Integer diaVencimento) {
        this.diaVencimento = diaVencimento;
    }

    public Integer getDiasCarencia() {
        return diasCarencia;
    }

    public void setDiasCarencia(Integer diasCarencia) {
        this.diasCarencia = diasCarencia;
    }

    public String getDesc1Parc() {
        return desc1Parc;
    }

    public void setDesc1Parc(String desc1Parc) {
        this.desc1Parc = desc1Parc;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getValor() {
        return valor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
