/*
 * Binds a list of deduction entries, in which ListaDed owns a list of nested Ded beans, one for
 * each repeated Ded element. JAXB fills the list in document order through field access. Each Ded
 * carries its own required and optional child elements, which are stored and returned without
 * checks. Callers add entries through the live list returned by getDed, since there is no setter.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ded" })
@XmlRootElement(name = "ListaDed")
public class ListaDed {

	// required = true only marks at least one Ded as mandatory in a derived schema; an empty list
	// still marshals, producing a ListaDed with no children.
	@XmlElement(name = "Ded", required = true)
	protected List<Ded> ded;

	/**
	 * Gets the value of the ded property.
	 * 
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the ded property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDed().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Ded }
	 * 
	 * 
	 */
	public List<Ded> getDed() {
		// Because the list is created lazily, getDed never returns null. The list it returns is
		// the one JAXB marshals, so additions and removals through it change the output directly.
		if (ded == null) {
			ded = new ArrayList<>();
		}
		return this.ded;
	}

	// The class is static so JAXB can create instances without an enclosing ListaDed; it has no
	// root-element annotation, so it appears only nested inside ListaDed.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "dedSeq", "dedValPer", "dedTipo", "dedCNPJRef", "dedCPFRef", "dednNFRef",
			"dedvlTotRef", "dedPer", "dedValor", "dedQtde", "dedValUnit", "dedDescricao" })
	public static class Ded {

		// DedSeq, DedValPer, DedTipo and DedValor are the required children; the rest may be
		// absent and then stay null.
		@XmlElement(name = "DedSeq", required = true)
		protected BigInteger dedSeq;
		// DedValPer is free text, not a number; whatever string is read is kept unchanged.
		@XmlElement(name = "DedValPer", required = true)
		protected String dedValPer;
		@XmlElement(name = "DedTipo", required = true)
		protected String dedTipo;
		// The CNPJ and CPF references are both optional and independent; nothing here requires one
		// of them or forbids both.
		@XmlElement(name = "DedCNPJRef")
		protected String dedCNPJRef;
		@XmlElement(name = "DedCPFRef")
		protected String dedCPFRef;
		// The element must be spelled DednNFRef exactly, with the lower-case n; DedvlTotRef below
		// follows the same pattern of mixed case.
		@XmlElement(name = "DednNFRef")
		protected BigInteger dednNFRef;
		@XmlElement(name = "DedvlTotRef")
		protected BigDecimal dedvlTotRef;
		@XmlElement(name = "DedPer")
		protected BigDecimal dedPer;
		// The amounts are BigDecimal, so the scale read from the input is kept; 2.50 is written
		// back as 2.50.
		@XmlElement(name = "DedValor", required = true)
		protected BigDecimal dedValor;
		// DedQtde and DedValUnit are stored apart from DedValor; this class never multiplies them
		// or compares the product with DedValor.
		@XmlElement(name = "DedQtde")
		protected BigDecimal dedQtde;
		@XmlElement(name = "DedValUnit")
		protected BigDecimal dedValUnit;
		@XmlElement(name = "DedDescricao")
		protected String dedDescricao;

		/**
		 * Gets the value of the dedSeq property.
		 * 
		 * @return possible object is {@link BigInteger }
		 * 
		 */
		public BigInteger getDedSeq() {
			return dedSeq;
		}

		/**
		 * Sets the value of the dedSeq property.
		 * 
		 * @param value allowed object is {@link BigInteger }
		 * 
		 */
		public void setDedSeq(BigInteger value) {
			// Nothing keeps sequence numbers unique or ordered within the list.
			this.dedSeq = value;
		}

		/**
		 * Gets the value of the dedValPer property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDedValPer() {
			return dedValPer;
		}

		/**
		 * Sets the value of the dedValPer property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setDedValPer(String value) {
			this.dedValPer = value;
		}

		/**
		 * Gets the value of the dedTipo property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDedTipo() {
			return dedTipo;
		}

		/**
		 * Sets the value of the dedTipo property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setDedTipo(String value) {
			// Stored as given; the type text is not matched against any list of codes here.
			this.dedTipo = value;
		}

		/**
		 * Gets the value of the dedCNPJRef property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDedCNPJRef() {
			return dedCNPJRef;
		}

		/**
		 * Sets the value of the dedCNPJRef property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setDedCNPJRef(String value) {
			this.dedCNPJRef = value;
		}

		/**
		 * Gets the value of the dedCPFRef property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDedCPFRef() {
			return dedCPFRef;
		}

		/**
		 * Sets the value of the dedCPFRef property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setDedCPFRef(String value) {
			this.dedCPFRef = value;
		}

		/**
		 * Gets the value of the dednNFRef property.
		 * 
		 * @return possible object is {@link BigInteger }
		 * 
		 */
		public BigInteger getDednNFRef() {
			return dednNFRef;
		}

		/**
		 * Sets the value of the dednNFRef property.
		 * 
		 * @param value allowed object is {@link BigInteger }
		 * 
		 */
		public void setDednNFRef(BigInteger value) {
			this.dednNFRef = value;
		}

		/**
		 * Gets the value of the dedvlTotRef property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getDedvlTotRef() {
			return dedvlTotRef;
		}

		/**
		 * Sets the value of the dedvlTotRef property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setDedvlTotRef(BigDecimal value) {
			this.dedvlTotRef = value;
		}

		/**
		 * Gets the value of the dedPer property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getDedPer() {
			return dedPer;
		}

		/**
		 * Sets the value of the dedPer property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setDedPer(BigDecimal value) {
			this.dedPer = value;
		}

		/**
		 * Gets the value of the dedValor property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getDedValor() {
			return dedValor;
		}

		/**
		 * Sets the value of the dedValor property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setDedValor(BigDecimal value) {
			this.dedValor = value;
		}

		/**
		 * Gets the value of the dedQtde property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getDedQtde() {
			return dedQtde;
		}

		/**
		 * Sets the value of the dedQtde property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setDedQtde(BigDecimal value) {
			this.dedQtde = value;
		}

		/**
		 * Gets the value of the dedValUnit property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getDedValUnit() {
			return dedValUnit;
		}

		/**
		 * Sets the value of the dedValUnit property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setDedValUnit(BigDecimal value) {
			this.dedValUnit = value;
		}

		/**
		 * Gets the value of the dedDescricao property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDedDescricao() {
			return dedDescricao;
		}

		/**
		 * Sets the value of the dedDescricao property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setDedDescricao(String value) {
			// A null description drops the element from the next marshal, since the element is
			// optional.
			this.dedDescricao = value;
		}

	}

}
