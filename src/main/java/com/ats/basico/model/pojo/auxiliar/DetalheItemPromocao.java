/*
 * Classification of a product used to pick the promotions it is in: main supplier, manufacturer,
 * brand, group, subgroup, family and collection.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;

import java.io.Serializable;

/**
 * Seven independent references, each null until set; the class neither requires any of them nor
 * checks that they agree with one another, and getters return the held objects without copying.
 */
public class DetalheItemPromocao implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1063009734421887262L;

	/**
	 * Serializing this object also writes every non-null reference it holds, so each referenced
	 * object must itself be serializable or the write fails with NotSerializableException.
	 */
	private Fornecedor fornecedor;
	private Fabricante fabricante;
	private Marca marca;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private ColecaoProduto colecao;

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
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

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}
}
