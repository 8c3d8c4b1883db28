/*
 * Maps an XML element named Valores to a flat Java object, one field per child element, for use
 * with JAXB marshalling and unmarshalling. JAXB fills and reads the fields directly, while the
 * getters and setters are plain accessors for the rest of the program and hold no logic, checks or
 * defaults. Nearly every field is a BigDecimal, two are Integer and three are String. Any child
 * left out of the XML therefore stays null, and a null field is left out when the object is
 * written back. No field is derived from or checked against another; all are stored as received.
 */
package com.ats.migrate.binding.v0.recepcao;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the annotated fields, not the getter/setter pairs, so renaming an
 * accessor leaves the XML unchanged while renaming a field does not. The propOrder list names Java
 * fields, not XML element names, and fixes the order in which children are written. Adding a
 * mapped field without listing it here, or listing a name with no matching field, makes
 * JAXBContext creation fail. The empty type name makes the type anonymous, and the root element
 * annotation lets an instance stand as a whole document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "valServicos",
    "valDeducoes",
    "valPIS",
    "valBCPIS",
    "valCOFINS",
    "valBCCOFINS",
    "valINSS",
    "valBCINSS",
    "valIR",
    "valBCIRRF",
    "valCSLL",
    "valBCCSLL",
    "respRetencao",
    "tributavel",
    "valISS",
    "issRetido",
    "valISSRetido",
    "valTotal",
    "valBaseCalculo",
    "valOutrasRetencoes",
    "valAliqISS",
    "valAliqPIS",
    "valAliqCOFINS",
    "valAliqIR",
    "valAliqCSLL",
    "valAliqINSS",
    "valLiquido",
    "valDescIncond",
    "valDescCond",
    "valAliqISSoMunic",
    "infValPIS",
    "infValCOFINS",
    "valLiqFatura",
    "valBCISSRetido",
    "nroFatura",
    "cargaTribValor",
    "cargaTribPercentual",
    "cargaTribFonte",
    "justDed"
})
@XmlRootElement(name = "Valores")
public class Valores {

    // Decimal values keep the scale they arrive with. Element text 1500.00 unmarshals to a
    // BigDecimal with unscaled value 150000 and scale 2, and is written back as 1500.00. Because
    // of this, equals against 1500 is false, and compareTo is the way to compare values.
    @XmlElement(name = "ValServicos")
    protected BigDecimal valServicos;
    @XmlElement(name = "ValDeducoes")
    protected BigDecimal valDeducoes;
    @XmlElement(name = "ValPIS")
    protected BigDecimal valPIS;
    @XmlElement(name = "ValBCPIS")
    protected BigDecimal valBCPIS;
    @XmlElement(name = "ValCOFINS")
    protected BigDecimal valCOFINS;
    @XmlElement(name = "ValBCCOFINS")
    protected BigDecimal valBCCOFINS;
    @XmlElement(name = "ValINSS")
    protected BigDecimal valINSS;
    @XmlElement(name = "ValBCINSS")
    protected BigDecimal valBCINSS;
    @XmlElement(name = "ValIR")
    protected BigDecimal valIR;
    @XmlElement(name = "ValBCIRRF")
    protected BigDecimal valBCIRRF;
    @XmlElement(name = "ValCSLL")
    protected BigDecimal valCSLL;
    @XmlElement(name = "ValBCCSLL")
    protected BigDecimal valBCCSLL;
    // Integer rather than int, so a missing RespRetencao element stays null and can be told apart
    // from an explicit 0; unboxing it without a null check throws NullPointerException.
    @XmlElement(name = "RespRetencao")
    protected Integer respRetencao;
    // Tributavel is free text here; no set of allowed values is enforced on read or write.
    @XmlElement(name = "Tributavel")
    protected String tributavel;
    @XmlElement(name = "ValISS")
    protected BigDecimal valISS;
    // The field is issRetido while its accessors are getISSRetido and setISSRetido; with field
    // access only the field name and the propOrder entry must agree.
    @XmlElement(name = "ISSRetido")
    protected Integer issRetido;
    @XmlElement(name = "ValISSRetido")
    protected BigDecimal valISSRetido;
    @XmlElement(name = "ValTotal")
    protected BigDecimal valTotal;
    @XmlElement(name = "ValBaseCalculo")
    protected BigDecimal valBaseCalculo;
    @XmlElement(name = "ValOutrasRetencoes")
    protected BigDecimal valOutrasRetencoes;
    // The ValAliq fields are stored as given; nothing here derives one field from others, so
    // ValAliqISS and ValISS can disagree with no error raised.
    @XmlElement(name = "ValAliqISS")
    protected BigDecimal valAliqISS;
    @XmlElement(name = "ValAliqPIS")
    protected BigDecimal valAliqPIS;
    @XmlElement(name = "ValAliqCOFINS")
    protected BigDecimal valAliqCOFINS;
    @XmlElement(name = "ValAliqIR")
    protected BigDecimal valAliqIR;
    @XmlElement(name = "ValAliqCSLL")
    protected BigDecimal valAliqCSLL;
    @XmlElement(name = "ValAliqINSS")
    protected BigDecimal valAliqINSS;
    // ValLiquido is not computed from ValTotal or any other field; it is only what the XML or a
    // setter supplied.
    @XmlElement(name = "ValLiquido")
    protected BigDecimal valLiquido;
    @XmlElement(name = "ValDescIncond")
    protected BigDecimal valDescIncond;
    @XmlElement(name = "ValDescCond")
    protected BigDecimal valDescCond;
    @XmlElement(name = "ValAliqISSoMunic")
    protected BigDecimal valAliqISSoMunic;
    @XmlElement(name = "InfValPIS")
    protected BigDecimal infValPIS;
    @XmlElement(name = "InfValCOFINS")
    protected BigDecimal infValCOFINS;
    @XmlElement(name = "ValLiqFatura")
    protected BigDecimal valLiqFatura;
    @XmlElement(name = "ValBCISSRetido")
    protected BigDecimal valBCISSRetido;
    // NroFatura is held as a BigDecimal like the other values, so callers reading it must allow
    // for a fractional part and for null when it is absent.
    @XmlElement(name = "NroFatura")
    protected BigDecimal nroFatura;
    @XmlElement(name = "CargaTribValor")
    protected BigDecimal cargaTribValor;
    @XmlElement(name = "CargaTribPercentual")
    protected BigDecimal cargaTribPercentual;
    // CargaTribFonte and JustDed, like Tributavel, are written exactly as given, with no length or
    // content check.
    @XmlElement(name = "CargaTribFonte")
    protected String cargaTribFonte;
    // JustDed is the last entry in propOrder, so it is always written after every numeric element.
    @XmlElement(name = "JustDed")
    protected String justDed;

    // Getters return the stored reference; BigDecimal is immutable, so a caller cannot change this
    // object's value through it, and null means the element was absent or never set.
    public BigDecimal getValServicos() {
        return valServicos;
    }

    // Setters store the value as is, with no range or scale check; passing null removes the
    // element from the next marshalled output.
    public void setValServicos(BigDecimal value) {
        this.valServicos = value;
    }

    public BigDecimal getValDeducoes() {
        return valDeducoes;
    }

    public void setValDeducoes(BigDecimal value) {
        this.valDeducoes = value;
    }

    public BigDecimal getValPIS() {
        return valPIS;
    }

    public void setValPIS(BigDecimal value) {
        this.valPIS = value;
    }

    public BigDecimal getValBCPIS() {
        return valBCPIS;
    }

    public void setValBCPIS(BigDecimal value) {
        this.valBCPIS = value;
    }

    public BigDecimal getValCOFINS() {
        return valCOFINS;
    }

    public void setValCOFINS(BigDecimal value) {
        this.valCOFINS = value;
    }

    public BigDecimal getValBCCOFINS() {
        return valBCCOFINS;
    }

    public void setValBCCOFINS(BigDecimal value) {
        this.valBCCOFINS = value;
    }

    public BigDecimal getValINSS() {
        return valINSS;
    }

    public void setValINSS(BigDecimal value) {
        this.valINSS = value;
    }

    public BigDecimal getValBCINSS() {
        return valBCINSS;
    }

    public void setValBCINSS(BigDecimal value) {
        this.valBCINSS = value;
    }

    public BigDecimal getValIR() {
        return valIR;
    }

    public void setValIR(BigDecimal value) {
        this.valIR = value;
    }

    public BigDecimal getValBCIRRF() {
        return valBCIRRF;
    }

    public void setValBCIRRF(BigDecimal value) {
        this.valBCIRRF = value;
    }

    public BigDecimal getValCSLL() {
        return valCSLL;
    }

    public void setValCSLL(BigDecimal value) {
        this.valCSLL = value;
    }

    public BigDecimal getValBCCSLL() {
        return valBCCSLL;
    }

    public void setValBCCSLL(BigDecimal value) {
        this.valBCCSLL = value;
    }

    public Integer getRespRetencao() {
        return respRetencao;
    }

    public void setRespRetencao(Integer value) {
        this.respRetencao = value;
    }

    public String getTributavel() {
        return tributavel;
    }

    public void setTributavel(String value) {
        this.tributavel = value;
    }

    public BigDecimal getValISS() {
        return valISS;
    }

    public void setValISS(BigDecimal value) {
        this.valISS = value;
    }

    public Integer getISSRetido() {
        return issRetido;
    }

    // Like RespRetencao, ISSRetido takes any Integer; no link to ValISSRetido is kept, so setting
    // one leaves the other unchanged.
    public void setISSRetido(Integer value) {
        this.issRetido = value;
    }

    public BigDecimal getValISSRetido() {
        return valISSRetido;
    }

    public void setValISSRetido(BigDecimal value) {
        this.valISSRetido = value;
    }

    public BigDecimal getValTotal() {
        return valTotal;
    }

    public void setValTotal(BigDecimal value) {
        this.valTotal = value;
    }

    public BigDecimal getValBaseCalculo() {
        return valBaseCalculo;
    }

    public void setValBaseCalculo(BigDecimal value) {
        this.valBaseCalculo = value;
    }

    public BigDecimal getValOutrasRetencoes() {
        return valOutrasRetencoes;
    }

    public void setValOutrasRetencoes(BigDecimal value) {
        this.valOutrasRetencoes = value;
    }

    public BigDecimal getValAliqISS() {
        return valAliqISS;
    }

    public void setValAliqISS(BigDecimal value) {
        this.valAliqISS = value;
    }

    public BigDecimal getValAliqPIS() {
        return valAliqPIS;
    }

    public void setValAliqPIS(BigDecimal value) {
        this.valAliqPIS = value;
    }

    public BigDecimal getValAliqCOFINS() {
        return valAliqCOFINS;
    }

    public void setValAliqCOFINS(BigDecimal value) {
        this.valAliqCOFINS = value;
    }

    public BigDecimal getValAliqIR() {
        return valAliqIR;
    }

    public void setValAliqIR(BigDecimal value) {
        this.valAliqIR = value;
    }

    public BigDecimal getValAliqCSLL() {
        return valAliqCSLL;
    }

    public void setValAliqCSLL(BigDecimal value) {
        this.valAliqCSLL = value;
    }

    public BigDecimal getValAliqINSS() {
        return valAliqINSS;
    }

    public void setValAliqINSS(BigDecimal value) {
        this.valAliqINSS = value;
    }

    public BigDecimal getValLiquido() {
        return valLiquido;
    }

    public void setValLiquido(BigDecimal value) {
        this.valLiquido = value;
    }

    public BigDecimal getValDescIncond() {
        return valDescIncond;
    }

    public void setValDescIncond(BigDecimal value) {
        this.valDescIncond = value;
    }

    public BigDecimal getValDescCond() {
        return valDescCond;
    }

    public void setValDescCond(BigDecimal value) {
        this.valDescCond = value;
    }

    public BigDecimal getValAliqISSoMunic() {
        return valAliqISSoMunic;
    }

    public void setValAliqISSoMunic(BigDecimal value) {
        this.valAliqISSoMunic = value;
    }

    public BigDecimal getInfValPIS() {
        return infValPIS;
    }

    public void setInfValPIS(BigDecimal value) {
        this.infValPIS = value;
    }

    public BigDecimal getInfValCOFINS() {
        return infValCOFINS;
    }

    public void setInfValCOFINS(BigDecimal value) {
        this.infValCOFINS = value;
    }

    public BigDecimal getValLiqFatura() {
        return valLiqFatura;
    }

    public void setValLiqFatura(BigDecimal value) {
        this.valLiqFatura = value;
    }

    public BigDecimal getValBCISSRetido() {
        return valBCISSRetido;
    }

    public void setValBCISSRetido(BigDecimal value) {
        this.valBCISSRetido = value;
    }

    public BigDecimal getNroFatura() {
        return nroFatura;
    }

    public void setNroFatura(BigDecimal value) {
        this.nroFatura = value;
    }

    public BigDecimal getCargaTribValor() {
        return cargaTribValor;
    }

    public void setCargaTribValor(BigDecimal value) {
        this.cargaTribValor = value;
    }

    public BigDecimal getCargaTribPercentual() {
        return cargaTribPercentual;
    }

    public void setCargaTribPercentual(BigDecimal value) {
        this.cargaTribPercentual = value;
    }

    public String getCargaTribFonte() {
        return cargaTribFonte;
    }

    public void setCargaTribFonte(String value) {
        this.cargaTribFonte = value;
    }

    public String getJustDed() {
        return justDed;
    }

    // To add a field, add the field, its annotation and a propOrder entry. If the rest of the
    // program reads it, add a getter and setter like these as well.
    public void setJustDed(String value) {
        this.justDed = value;
    }

}
