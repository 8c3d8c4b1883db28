/*
 * Criteria of the price list report: filial, product attributes, supplier (and whether secondary
 * suppliers count), blocked products, stock sign, grouping and ordering.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.venda.model.pojo.filtro.enumeration.AgrupamentoListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.ListaEstoqueListaPreco;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoListaPreco;

/**
 * Mutable bean whose twelve fields all start null; each setter stores what it receives with no
 * validation, and no setter reads or changes another field.
 */
public class ListaPrecoRelatorioFilter implements Filter {

	/**
	 * Version number that Java serialization checks when reading back a stored instance; changing
	 * it rejects instances serialized before the change.
	 */
	private static final long serialVersionUID = 785080399746812634L;

	/**
	 * A single Filial, not an array as in several other filters of this package, so this report
	 * holds at most one filial.
	 */
	private Filial filial;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Fornecedor fornecedor;
	/**
	 * Boxed Boolean, so besides true and false it can be null when the setter was never called;
	 * code that unboxes it must handle that case or it throws NullPointerException.
	 */
	private Boolean utilizaFornecedorSecundario;
	private Localizacao localizacao;
	/**
	 * Typed as the SimNaoDefault enum rather than a Boolean, so it holds one of that enum's
	 * constants, or null until set.
	 */
	private SimNaoDefault listarBloqueados;
	/**
	 * listaEstoque, agrupamento and ordenacao each hold a constant of their own enum from the
	 * filtro enumeration package and start null.
	 */
	private ListaEstoqueListaPreco listaEstoque;
	private AgrupamentoListaPreco agrupamento;
	private OrdenacaoListaPreco ordenacao;
	/**
	 * Named tipo but typed TabelaPreco; its accessors keep the name, so getTipo and setTipo read
	 * and write the price table object.
	 */
	private TabelaPreco tipo;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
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

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Boolean getUtilizaFornecedorSecundario() {
		return utilizaFornecedorSecundario;
	}

	public void setUtilizaFornecedorSecundario(Boolean utilizaFornecedorSecundario) {
		this.utilizaFornecedorSecundario = utilizaFornecedorSecundario;
	}

	public Localizacao getLocalizacao() {
		return localizacao;
	}

	public void setLocalizacao(Localizacao localizacao) {
		this.localizacao = localizacao;
	}

	public SimNaoDefault getListarBloqueados() {
		return listarBloqueados;
	}

	public void setListarBloqueados(SimNaoDefault listarBloqueados) {
		this.listarBloqueados = listarBloqueados;
	}

	public ListaEstoqueListaPreco getListaEstoque() {
		return listaEstoque;
	}

	public void setListaEstoque(ListaEstoqueListaPreco listaEstoque) {
		this.listaEstoque = listaEstoque;
	}

	public AgrupamentoListaPreco getAgrupamento() {
		return agrupamento;
	}

	public void setAgrupamento(AgrupamentoListaPreco agrupamento) {
		this.agrupamento = agrupamento;
	}

	public OrdenacaoListaPreco getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(OrdenacaoListaPreco ordenacao) {
		this.ordenacao = ordenacao;
	}

	public TabelaPreco getTipo() {
		return tipo;
	}

	public void setTipo(TabelaPreco tipo) {
		this.tipo = tipo;
	}
}
