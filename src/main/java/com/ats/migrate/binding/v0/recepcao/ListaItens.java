/*
 * JAXB-bound list of the service items of an RPS; each Item carries sequence, code, description,
 * quantity, prices, discount, deduction, CNAE, ISS base, rate and values, retention and exigibility.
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
 * The root ListaItens holds only a repeated Item element, one per service line, in list order.
 * Field access with propOrder fixes the tag order in both classes, and every new field must be
 * listed there too. Items are added through getItem, as there is no list setter, and a null field
 * in an item leaves its element out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "item" })
@XmlRootElement(name = "ListaItens")
public class ListaItens {

	// The list stays null until getItem is first called; JAXB fills the field directly when
	// reading.
	@XmlElement(name = "Item")
	protected List<ListaItens.Item> item;

	// Creates the list on the first call and returns the live list, so callers add or remove items
	// through it. If nothing calls it, the field stays null and ListaItens is written without any
	// Item child.
	public List<ListaItens.Item> getItem() {
		if (item == null) {
			item = new ArrayList<ListaItens.Item>();
		}
		return item;
	}

	// One service line. Quantities and money are BigDecimal, which keeps the scale given, so 10.50
	// stays 10.50. Codes are BigInteger, Integer or String as each tag is typed, and no value is
	// derived from another.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "itemSeq", "itemCod", "itemDesc", "itemQtde", "itemvUnit", "itemuMed", "itemvDesconto", "itemVlrTotal", "itemvlDed", "itemTributavel", "itemcCnae", "itemTributMunicipio", "itemBaseCalculo", "itemAliquota", "itemIssRetido", "itemvIss", "itemvlrISSRetido", "itemRespRetencao", "itemIteListServico", "itemExigibilidadeISS", "itemcMunIncidencia" })
	public static class Item {

		// Sequence number of the line; nothing here ties it to the position in the list or checks
		// for repeats.
		@XmlElement(name = "ItemSeq")
		protected BigInteger itemSeq;
		@XmlElement(name = "ItemCod")
		protected String itemCod;
		@XmlElement(name = "ItemDesc")
		protected String itemDesc;
		@XmlElement(name = "ItemQtde")
		protected BigDecimal itemQtde;
		@XmlElement(name = "ItemvUnit")
		protected BigDecimal itemvUnit;
		@XmlElement(name = "ItemuMed")
		protected String itemuMed;
		@XmlElement(name = "ItemvDesconto")
		protected BigDecimal itemvDesconto;
		// Stored as set and not computed from itemQtde, itemvUnit or itemvDesconto, so a caller
		// that changes one of those must set this too.
		@XmlElement(name = "ItemVlrTotal")
		protected BigDecimal itemVlrTotal;
		@XmlElement(name = "ItemvlDed")
		protected BigDecimal itemvlDed;
		@XmlElement(name = "ItemTributavel")
		protected String itemTributavel;
		// The CNAE is a BigInteger, so any leading zero is dropped: 0111301 would be written as
		// 111301.
		@XmlElement(name = "ItemcCnae")
		protected BigInteger itemcCnae;
		@XmlElement(name = "ItemTributMunicipio")
		protected String itemTributMunicipio;
		// The ISS base, like itemvIss and itemvlrISSRetido, is taken as given and not derived from
		// the rate.
		@XmlElement(name = "ItemBaseCalculo")
		protected BigDecimal itemBaseCalculo;
		// The rate is a BigDecimal; whether it is a percent or a fraction is not fixed here.
		@XmlElement(name = "ItemAliquota")
		protected BigDecimal itemAliquota;
		// Retention and retention responsibility are Integer codes, not enums, and their allowed
		// values are not checked here.
		@XmlElement(name = "ItemIssRetido")
		protected Integer itemIssRetido;
		@XmlElement(name = "ItemvIss")
		protected BigDecimal itemvIss;
		@XmlElement(name = "ItemvlrISSRetido")
		protected BigDecimal itemvlrISSRetido;
		@XmlElement(name = "ItemRespRetencao")
		protected Integer itemRespRetencao;
		@XmlElement(name = "ItemIteListServico")
		protected String itemIteListServico;
		// The exigibility code is a BigInteger, unlike the Integer codes above.
		@XmlElement(name = "ItemExigibilidadeISS")
		protected BigInteger itemExigibilidadeISS;
		// Numeric municipality code, the same BigInteger type as cMun in EnderPrest.
		@XmlElement(name = "ItemcMunIncidencia")
		protected BigInteger itemcMunIncidencia;

		// Plain accessors; under field access JAXB reads and writes the fields, not these methods.
		public BigInteger getItemSeq() {
			return itemSeq;
		}

		public void setItemSeq(BigInteger value) {
			this.itemSeq = value;
		}

		public String getItemCod() {
			return itemCod;
		}

		public void setItemCod(String value) {
			this.itemCod = value;
		}

		public String getItemDesc() {
			return itemDesc;
		}

		public void setItemDesc(String value) {
			this.itemDesc = value;
		}

		public BigDecimal getItemQtde() {
			return itemQtde;
		}

		public void setItemQtde(BigDecimal value) {
			this.itemQtde = value;
		}

		public BigDecimal getItemvUnit() {
			return itemvUnit;
		}

		public void setItemvUnit(BigDecimal value) {
			this.itemvUnit = value;
		}

		public String getItemuMed() {
			return itemuMed;
		}

		public void setItemuMed(String value) {
			this.itemuMed = value;
		}

		public BigDecimal getItemvDesconto() {
			return itemvDesconto;
		}

		public void setItemvDesconto(BigDecimal value) {
			this.itemvDesconto = value;
		}

		public BigDecimal getItemVlrTotal() {
			return itemVlrTotal;
		}

		public void setItemVlrTotal(BigDecimal value) {
			this.itemVlrTotal = value;
		}

		public BigDecimal getItemvlDed() {
			return itemvlDed;
		}

		public void setItemvlDed(BigDecimal value) {
			this.itemvlDed = value;
		}

		public String getItemTributavel() {
			return itemTributavel;
		}

		public void setItemTributavel(String value) {
			this.itemTributavel = value;
		}

		public BigInteger getItemcCnae() {
			return itemcCnae;
		}

		public void setItemcCnae(BigInteger value) {
			this.itemcCnae = value;
		}

		public String getItemTributMunicipio() {
			return itemTributMunicipio;
		}

		public void setItemTributMunicipio(String value) {
			this.itemTributMunicipio = value;
		}

		public BigDecimal getItemBaseCalculo() {
			return itemBaseCalculo;
		}

		public void setItemBaseCalculo(BigDecimal value) {
			this.itemBaseCalculo = value;
		}

		public BigDecimal getItemAliquota() {
			return itemAliquota;
		}

		public void setItemAliquota(BigDecimal value) {
			this.itemAliquota = value;
		}

		public Integer getItemIssRetido() {
			return itemIssRetido;
		}

		public void setItemIssRetido(Integer value) {
			this.itemIssRetido = value;
		}

		public BigDecimal getItemvIss() {
			return itemvIss;
		}

		public void setItemvIss(BigDecimal value) {
			this.itemvIss = value;
		}

		public BigDecimal getItemvlrISSRetido() {
			return itemvlrISSRetido;
		}

		public void setItemvlrISSRetido(BigDecimal value) {
			this.itemvlrISSRetido = value;
		}

		public Integer getItemRespRetencao() {
			return itemRespRetencao;
		}

		public void setItemRespRetencao(Integer value) {
			this.itemRespRetencao = value;
		}

		public String getItemIteListServico() {
			return itemIteListServico;
		}

		public void setItemIteListServico(String value) {
			this.itemIteListServico = value;
		}

		public BigInteger getItemExigibilidadeISS() {
			return itemExigibilidadeISS;
		}

		public void setItemExigibilidadeISS(BigInteger value) {
			this.itemExigibilidadeISS = value;
		}

		public BigInteger getItemcMunIncidencia() {
			return itemcMunIncidencia;
		}

		public void setItemcMunIncidencia(BigInteger value) {
			this.itemcMunIncidencia = value;
		}

	}

}
