/*
 * Filter of the general price maintenance: branches and product classification.
 */
package com.ats.basico.model.pojo.itemestoque.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Carries eight criteria as plain properties, all null until set. The entity-typed ones hold
 * object references, and filiais holds an array of branches. No setter checks its value or relates
 * it to the others.
 */
public class ItemPrecoGeralDialogoManutencaoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -2968038006507250572L;

	private ColecaoProduto colecao;
	private Fabricante fabricante;
	private Familia familia;
	/**
	 * The setter stores the array reference itself, and the getter hands back that same array.
	 * Changes a caller makes to the array after setFiliais therefore show through the filter. Null
	 * and an empty array are both accepted as given, and duplicate branches are not removed.
	 */
	private Filial[] filiais;
	/**
	 * Typed as Pessoa. Nothing here checks which Pessoa is given.
	 */
	private Pessoa fornecedor;
	private Grupo grupo;
	/**
	 * Marca, familia, colecao, fabricante, grupo and subGrupo are independent references. Setting
	 * a subGrupo does not set or check the grupo it might belong to.
	 */
	private Marca marca;
	private SubGrupo subGrupo;

	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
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

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}
}
