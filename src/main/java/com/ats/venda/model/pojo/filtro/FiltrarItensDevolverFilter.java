/*
 * Criteria that narrow the items of an entry note offered for return: the note, item, grade,
 * serial, reference and lists of groups, subgroups, families, brands, makers and classifications.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Filter;

/**
 * Mutable bean with a no-argument constructor and one field per criterion; every field starts as
 * null and changes only through its own setter, which stores the argument with no check and no
 * default.
 */
public class FiltrarItensDevolverFilter implements Filter {

	/**
	 * Version number that Java serialization compares when reading back a stored instance;
	 * changing it makes previously serialized filters of this class unreadable.
	 */
	private static final long serialVersionUID = 1072701798500531544L;

	/**
	 * Boxed Long, so a note that was never chosen stays null rather than zero.
	 */
	private Long idNota;
	private Item item;
	private RelacionamentoGrade grade;
	/**
	 * serie and referencia are kept exactly as given, so empty or blank strings are stored as they
	 * are and nothing trims or upper-cases them.
	 */
	private String serie;
	private String referencia;
	/**
	 * The six array fields from here down are stored and returned by reference: if a caller
	 * changes an array after passing it in, this filter sees the change, and an empty array stays
	 * distinct from null.
	 */
	private Grupo[] grupos;
	private SubGrupo[] subGrupos;
	private Familia[] familias;
	private Marca[] marcas;
	private Fabricante[] fabricantes;
	private ClassificacaoFiscal[] classificacoes;

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public Grupo[] getGrupos() {
		return grupos;
	}

	/**
	 * Takes the caller's array itself; no copy is made and null is accepted, which sets the field
	 * back to its initial state.
	 */
	public void setGrupos(Grupo[] grupos) {
		this.grupos = grupos;
	}

	public SubGrupo[] getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(SubGrupo[] subGrupos) {
		this.subGrupos = subGrupos;
	}

	public Familia[] getFamilias() {
		return familias;
	}

	public void setFamilias(Familia[] familias) {
		this.familias = familias;
	}

	public Marca[] getMarcas() {
		return marcas;
	}

	public void setMarcas(Marca[] marcas) {
		this.marcas = marcas;
	}

	public Fabricante[] getFabricantes() {
		return fabricantes;
	}

	public void setFabricantes(Fabricante[] fabricantes) {
		this.fabricantes = fabricantes;
	}

	public ClassificacaoFiscal[] getClassificacoes() {
		return classificacoes;
	}

	public void setClassificacoes(ClassificacaoFiscal[] classificacoes) {
		this.classificacoes = classificacoes;
	}
}
