/*
 * Criteria of the search of item applicabilities: the brand and model (and year) a part fits, and the
 * part itself or its maker, family, group and subgroup.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.Modelo;

/**
 * Extends SearchFilterImpl and adds only plain fields, each starting null; nothing here checks
 * that the model belongs to the chosen brand or that the subgroup sits under the chosen group.
 */
public class AplicabilidadeFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 477124813950144616L;

	private Marca marca;
	private Modelo modelo;
	/**
	 * A single year, held as an Integer so it can stay null, while the applicability rows
	 * (ModeloAplicado) carry a range from anoInicial to anoFinal.
	 */
	private Integer ano;
	/**
	 * The item, its fabricante, familia, grupo and subGrupo are separate fields with no link kept
	 * between them, so setting one leaves the others as they were.
	 */
	private Item item;
	private Fabricante fabricante;
	private Familia familia;
	private Grupo grupo;
	private SubGrupo subGrupo;

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

}
