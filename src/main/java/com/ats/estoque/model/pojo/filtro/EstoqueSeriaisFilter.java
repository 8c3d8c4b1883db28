/*
 * Search of the serials in stock: branches, product and supplier; dados and tipoVisao go to the
 * printed report.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.GenericTipoVisaoImpressao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

/**
 * The search criteria and the report payload live on the same object, and all of them are null
 * until set.
 */
public class EstoqueSeriaisFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 971571675134387440L;

	/**
	 * This keeps the branches as an array, by reference.
	 */
	private Filial[] filiais;
	private Produto produto;
	/**
	 * The supplier and the product are independent criteria, and either may be null.
	 */
	private Fornecedor fornecedor;
	/**
	 * The wildcard list takes rows of any type, and readers get them back as Object. It is stored
	 * by reference.
	 */
	private List<?> dados;
	/**
	 * This holds the print view type and stays null until chosen.
	 */
	private GenericTipoVisaoImpressao tipoVisao;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public List<?> getDados() {
		return dados;
	}

	public void setDados(List<?> dados) {
		this.dados = dados;
	}

	public GenericTipoVisaoImpressao getTipoVisao() {
		return tipoVisao;
	}

	public void setTipoVisao(GenericTipoVisaoImpressao tipoVisao) {
		this.tipoVisao = tipoVisao;
	}

}
