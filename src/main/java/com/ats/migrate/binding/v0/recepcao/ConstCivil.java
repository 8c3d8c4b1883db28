/*
 * Holds the construction-work block of the received XML as a JAXB-bound bean, with one field for
 * each child element of ConstCivil. JAXB fills and reads the fields directly when unmarshalling or
 * marshalling. The accessors set and read the address parts, identifiers and tax figures without
 * any validation, and the ListaMaterial entries live in a list that is created on first access. No
 * element is marked required, so any element absent from the input leaves its field null.
 */
package com.ats.migrate.binding.v0.recepcao;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind through the fields rather than the accessors, so logic added to a
 * getter or setter is bypassed during marshalling. propOrder fixes the output order of the
 * elements and must name every bound field by its Java name, so renaming a field means updating
 * this list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "codObra", "art", "obraLog", "obraCompl", "obraNumero", "obraBairro", "obraCEP",
		"obraMun", "obraUF", "obraPais", "obraCEI", "obraMatricula", "obraValRedBC", "obraTipo",
		"obraNumEncapsulamento", "abatimentoMateriais", "listaMaterial" })
@XmlRootElement(name = "ConstCivil")
public class ConstCivil {

	// Without the explicit name, JAXB would use the field name codObra, which does not match the
	// capitalised CodObra element; changing a name changes which XML is accepted and produced.
	@XmlElement(name = "CodObra")
	protected String codObra;
	@XmlElement(name = "Art")
	protected String art;
	@XmlElement(name = "ObraLog")
	protected String obraLog;
	@XmlElement(name = "ObraCompl")
	protected String obraCompl;
	@XmlElement(name = "ObraNumero")
	protected String obraNumero;
	@XmlElement(name = "ObraBairro")
	protected String obraBairro;
	// CEP and municipality are bound as BigInteger, so their text is read as an integer value
	// rather than kept verbatim; IntermServico holds its own CEP as a String instead.
	@XmlElement(name = "ObraCEP")
	protected BigInteger obraCEP;
	@XmlElement(name = "ObraMun")
	protected BigInteger obraMun;
	@XmlElement(name = "ObraUF")
	protected String obraUF;
	@XmlElement(name = "ObraPais")
	protected String obraPais;
	@XmlElement(name = "ObraCEI")
	protected String obraCEI;
	@XmlElement(name = "ObraMatricula")
	protected String obraMatricula;
	// BigDecimal keeps the scale it was read with, so 100.50 is written back as 100.50, not 100.5.
	@XmlElement(name = "ObraValRedBC")
	protected BigDecimal obraValRedBC;
	@XmlElement(name = "ObraTipo")
	protected BigInteger obraTipo;
	@XmlElement(name = "ObraNumEncapsulamento")
	protected BigInteger obraNumEncapsulamento;
	@XmlElement(name = "AbatimentoMateriais")
	protected BigInteger abatimentoMateriais;
	// Repeated ListaMaterial elements all collect into this one list, in document order; since
	// there is no setter, callers fill it through getListaMaterial.
	@XmlElement(name = "ListaMaterial")
	protected List<ListaMaterial> listaMaterial;

	/**
	 * Gets the value of the codObra property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodObra() {
		return codObra;
	}

	/**
	 * Sets the value of the codObra property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCodObra(String value) {
		// Passing null clears the element, so it is left out on the next marshal.
		this.codObra = value;
	}

	/**
	 * Gets the value of the art property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getArt() {
		return art;
	}

	/**
	 * Sets the value of the art property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setArt(String value) {
		this.art = value;
	}

	/**
	 * Gets the value of the obraLog property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObraLog() {
		return obraLog;
	}

	/**
	 * Sets the value of the obraLog property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setObraLog(String value) {
		this.obraLog = value;
	}

	/**
	 * Gets the value of the obraCompl property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObraCompl() {
		return obraCompl;
	}

	/**
	 * Sets the value of the obraCompl property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setObraCompl(String value) {
		this.obraCompl = value;
	}

	/**
	 * Gets the value of the obraNumero property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObraNumero() {
		return obraNumero;
	}

	/**
	 * Sets the value of the obraNumero property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setObraNumero(String value) {
		this.obraNumero = value;
	}

	/**
	 * Gets the value of the obraBairro property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObraBairro() {
		return obraBairro;
	}

	/**
	 * Sets the value of the obraBairro property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setObraBairro(String value) {
		this.obraBairro = value;
	}

	/**
	 * Gets the value of the obraCEP property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getObraCEP() {
		return obraCEP;
	}

	/**
	 * Sets the value of the obraCEP property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setObraCEP(BigInteger value) {
		// Stores the value as given; nothing here checks its sign or digit count.
		this.obraCEP = value;
	}

	/**
	 * Gets the value of the obraMun property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getObraMun() {
		return obraMun;
	}

	/**
	 * Sets the value of the obraMun property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setObraMun(BigInteger value) {
		this.obraMun = value;
	}

	/**
	 * Gets the value of the obraUF property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObraUF() {
		return obraUF;
	}

	/**
	 * Sets the value of the obraUF property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setObraUF(String value) {
		this.obraUF = value;
	}

	/**
	 * Gets the value of the obraPais property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObraPais() {
		return obraPais;
	}

	/**
	 * Sets the value of the obraPais property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setObraPais(String value) {
		this.obraPais = value;
	}

	/**
	 * Gets the value of the obraCEI property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObraCEI() {
		return obraCEI;
	}

	/**
	 * Sets the value of the obraCEI property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setObraCEI(String value) {
		this.obraCEI = value;
	}

	/**
	 * Gets the value of the obraMatricula property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObraMatricula() {
		return obraMatricula;
	}

	/**
	 * Sets the value of the obraMatricula property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setObraMatricula(String value) {
		this.obraMatricula = value;
	}

	/**
	 * Gets the value of the obraValRedBC property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getObraValRedBC() {
		return obraValRedBC;
	}

	/**
	 * Sets the value of the obraValRedBC property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setObraValRedBC(BigDecimal value) {
		this.obraValRedBC = value;
	}

	/**
	 * Gets the value of the obraTipo property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getObraTipo() {
		return obraTipo;
	}

	/**
	 * Sets the value of the obraTipo property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setObraTipo(BigInteger value) {
		this.obraTipo = value;
	}

	/**
	 * Gets the value of the obraNumEncapsulamento property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getObraNumEncapsulamento() {
		return obraNumEncapsulamento;
	}

	/**
	 * Sets the value of the obraNumEncapsulamento property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setObraNumEncapsulamento(BigInteger value) {
		this.obraNumEncapsulamento = value;
	}

	/**
	 * Gets the value of the abatimentoMateriais property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getAbatimentoMateriais() {
		return abatimentoMateriais;
	}

	/**
	 * Sets the value of the abatimentoMateriais property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setAbatimentoMateriais(BigInteger value) {
		// abatimentoMateriais is a plain number; nothing in this class ties it to the contents of
		// listaMaterial.
		this.abatimentoMateriais = value;
	}

	/**
	 * Gets the value of the listaMaterial property.
	 * 
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the listaMaterial property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getListaMaterial().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ListaMaterial }
	 * 
	 * 
	 */
	public List<ListaMaterial> getListaMaterial() {
		// The list is created lazily, so a document without ListaMaterial leaves the field null
		// until first access, yet callers never see null; an empty list marshals to no
		// ListaMaterial elements at all.
		if (listaMaterial == null) {
			listaMaterial = new ArrayList<>();
		}
		return this.listaMaterial;
	}
}
