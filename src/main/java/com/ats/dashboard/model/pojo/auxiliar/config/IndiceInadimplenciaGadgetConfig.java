/*
 * Settings bean for the inadimplência index gadget: the filiais considered, the number of
 * retroactive days, target and desired percentages, and two flags. All fields are object wrappers
 * or arrays, so an unset value reads as null. It is Serializable with a fixed serialVersionUID, so
 * serialized forms stay compatible while the fields are unchanged.
 */
package com.ats.dashboard.model.pojo.auxiliar.config;

import com.ats.basico.model.pojo.Filial;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Entity;

/**
 * Configuração do gadget índice de inadimplência.
 */
@Entity
public class IndiceInadimplenciaGadgetConfig implements Serializable {

    /** Serial. */
     private static final long serialVersionUID = 6173983561457957951L;

    /** Filiais consideradas. */
    private Filial[] filiais;

    /** Dias retroativos utilizados para calcular o índice. */
    private Integer diasRetroativos;

    /** Meta do índice de inadimplência. */
    private BigDecimal metaPercentual;

    /** Desejável do índice de inadimplência. */
    private BigDecimal desejavelPercentual;

    /** Flag que indica se deve disparar mensagem ao estourar a meta. */
    private Boolean alertarSms;

    /** Flag que indica se o índice estourou a meta. */
    private Boolean estourou;

    /**
     * @return Returns filiais.
     */
    public Filial[] getFiliais() {
        return filiais;
    }

    /**
     * @param filiais Set filiais.
     */
    public void setFiliais(Filial[] filiais) {
        // Stores the caller's array itself, so later changes to that array change this config.
        this.filiais = filiais;
    }

    /**
     * @return Returns diasRetroativos.
     */
    public Integer getDiasRetroativos() {
        return diasRetroativos;
    }

    /**
     * @param diasRetroativos Set diasRetroativos.
     */
    public void setDiasRetroativos(Integer diasRetroativos) {
        // No check is made that the day count is positive, and null is accepted.
        this.diasRetroativos = diasRetroativos;
    }

    /**
     * @return Returns metaPercentual.
     */
    public BigDecimal getMetaPercentual() {
        return metaPercentual;
    }

    /**
     * @param meta Set metaPercentual.
     */
    public void setMetaPercentual(BigDecimal meta) {
        // The parameter is named meta but fills metaPercentual. BigDecimal keeps the percentage
        // exact, and no scale or range check is applied here.
        this.metaPercentual = meta;
    }

    /**
     * @return Returns desejavelPercentual.
     */
    public BigDecimal getDesejavelPercentual() {
        return desejavelPercentual;
    }

    /**
     * @param desejavelPercentual Set desejavelPercentual.
     */
    public void setDesejavelPercentual(BigDecimal desejavelPercentual) {
        this.desejavelPercentual = desejavelPercentual;
    }

    /**
     * @return Returns alertarSms.
     */
    public Boolean getAlertarSms() {
        return alertarSms;
    }

    /**
     * @param alertarSms Set alertarSms.
     */
    public void setAlertarSms(Boolean alertarSms) {
        this.alertarSms = alertarSms;
    }

    /**
     * @return Returns estourou.
     */
    public Boolean getEstourou() {
        return estourou;
    }

    /**
     * @param estourou Set estourou.
     */
    public void setEstourou(Boolean estourou) {
        // Plain setter: estourou is only stored here, and nothing in this class compares an index
        // with metaPercentual.
        this.estourou = estourou;
    }
}
