/*
 * One item (det) of an imported NF-e with what was resolved for it: the product and unit registered,
 * the fiscal codes and IPI framing used on entry, the grades and serials typed, and the XML tax groups
 * seen through the read-only interfaces.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

import br.inf.portalfiscal.nfe.TNFe;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cest;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * A plain holder with no logic. Every field starts null, and each setter stores the given
 * reference as it is. Nothing here checks that the product, unit or fiscal codes agree with the
 * det they sit beside. Changing serialVersionUID makes instances serialized under the old value
 * unreadable.
 */
public class ItemNotaImportada implements Serializable {

	private static final long serialVersionUID = -369479098356367412L;

	/**
	 * det is the item as parsed from the XML. The tax views and the resolved codes are separate
	 * fields, so setting det does not refresh any of them.
	 */
	private TNFe.InfNFe.Det det;
	private Item produto;
	private Unidade unidade;
	private CFOP cfop;
	private CST cst;
	/**
	 * csosn and csosnDoXml are distinct fields of the same type, so the code read from the XML and
	 * the code set on the item can differ. Neither setter touches the other field.
	 */
	private CSOSN csosn;
	private CSOSN csosnDoXml;
	private Cest cest;
	private EnquadramentoIPI enquadramentoIPI;
	/**
	 * The four tax views are set one by one and may be null until set. Replacing det leaves them
	 * pointing at whatever they were given before.
	 */
	private IcmsItemNotaImportada icms;
	private IpiItemNotaImportada ipi;
	private PisItemNotaImportada pis;
	private CofinsItemNotaImportada cofins;
	private List<ItemNotaImportadaGrade> gradesNf;
	/**
	 * Because seriais is a Set, a serial equal to one already present, by SerialAuxiliar's equals,
	 * is kept only once.
	 */
	private Set<SerialAuxiliar> seriais;

	public TNFe.InfNFe.Det getDet() {
		return det;
	}

	public void setDet(TNFe.InfNFe.Det det) {
		this.det = det;
	}

	public Item getProduto() {
		return produto;
	}

	public void setProduto(Item produto) {
		this.produto = produto;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public CFOP getCfop() {
		return cfop;
	}

	public void setCfop(CFOP cfop) {
		this.cfop = cfop;
	}

	public CST getCst() {
		return cst;
	}

	public void setCst(CST cst) {
		this.cst = cst;
	}

	public CSOSN getCsosn() {
		return csosn;
	}

	public void setCsosn(CSOSN csosn) {
		this.csosn = csosn;
	}

	public CSOSN getCsosnDoXml() {
		return csosnDoXml;
	}

	public void setCsosnDoXml(CSOSN csosnDoXml) {
		this.csosnDoXml = csosnDoXml;
	}

	public Cest getCest() {
		return cest;
	}

	public void setCest(Cest cest) {
		this.cest = cest;
	}

	public EnquadramentoIPI getEnquadramentoIPI() {
		return enquadramentoIPI;
	}

	public void setEnquadramentoIPI(EnquadramentoIPI enquadramentoIPI) {
		this.enquadramentoIPI = enquadramentoIPI;
	}

	public IcmsItemNotaImportada getIcms() {
		return icms;
	}

	public void setIcms(IcmsItemNotaImportada icms) {
		this.icms = icms;
	}

	public IpiItemNotaImportada getIpi() {
		return ipi;
	}

	public void setIpi(IpiItemNotaImportada ipi) {
		this.ipi = ipi;
	}

	public PisItemNotaImportada getPis() {
		return pis;
	}

	public void setPis(PisItemNotaImportada pis) {
		this.pis = pis;
	}

	public CofinsItemNotaImportada getCofins() {
		return cofins;
	}

	public void setCofins(CofinsItemNotaImportada cofins) {
		this.cofins = cofins;
	}

	/**
	 * The getter returns the stored list itself, so a caller that adds or removes grades changes
	 * this item. The same holds for getSeriais.
	 */
	public List<ItemNotaImportadaGrade> getGradesNf() {
		return gradesNf;
	}

	public void setGradesNf(List<ItemNotaImportadaGrade> gradesNf) {
		this.gradesNf = gradesNf;
	}

	public Set<SerialAuxiliar> getSeriais() {
		return seriais;
	}

	public void setSeriais(Set<SerialAuxiliar> seriais) {
		this.seriais = seriais;
	}
}
