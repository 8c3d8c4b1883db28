/*
 * Criteria of the inactive products query: filiais, product attributes, active and blocked
 * situation, registration period, the period without movement and whether only sales movements
 * and only products in stock count. dados carries the rows to print.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.venda.model.pojo.auxiliar.ProdutosInativosConsulta;

import java.util.List;

/**
 * Extends SearchFilterImpl and adds fourteen fields; all start null except the two Periodo fields,
 * which the constructor fills.
 */
public class ProdutosInativosFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 480750785943892093L;

	/**
	 * Array stored and returned by reference, so later changes to the caller's array show through
	 * this filter.
	 */
	private Filial[] filiais;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Marca marca;
	private Fabricante fabricante;
	private Fornecedor fornecedor;
	/**
	 * ativo and bloqueado use the SimNaoAmbos enum rather than Boolean; each is null until its
	 * setter is called.
	 */
	private SimNaoAmbos ativo;
	private SimNaoAmbos bloqueado;
	/**
	 * cadastrado and naoMovimentado are two separate Periodo objects, so changing the dates of one
	 * does not change the other.
	 */
	private Periodo cadastrado;
	private Periodo naoMovimentado;
	/**
	 * Boxed Booleans, so each is null on a new instance and must be checked before unboxing.
	 */
	private Boolean apenasMovimentosVendas;
	private Boolean apenasProdutosComEstoque;
	/**
	 * The wildcard lets setDados take a List of any subtype of ProdutosInativosConsulta; elements
	 * read through getDados are seen as ProdutosInativosConsulta, and the compiler allows adding
	 * only null through that type.
	 */
	private List<? extends ProdutosInativosConsulta> dados;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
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

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public SimNaoAmbos getAtivo() {
		return ativo;
	}

	public void setAtivo(SimNaoAmbos ativo) {
		this.ativo = ativo;
	}

	public SimNaoAmbos getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(SimNaoAmbos bloqueado) {
		this.bloqueado = bloqueado;
	}

	public Periodo getCadastrado() {
		return cadastrado;
	}

	public void setCadastrado(Periodo cadastrado) {
		// Replaces the Periodo made by the constructor; passing null makes getCadastrado return
		// null from then on.
		this.cadastrado = cadastrado;
	}

	public Periodo getNaoMovimentado() {
		return naoMovimentado;
	}

	public void setNaoMovimentado(Periodo naoMovimentado) {
		this.naoMovimentado = naoMovimentado;
	}

	public Boolean getApenasMovimentosVendas() {
		return apenasMovimentosVendas;
	}

	public void setApenasMovimentosVendas(Boolean apenasMovimentosVendas) {
		this.apenasMovimentosVendas = apenasMovimentosVendas;
	}

	public Boolean getApenasProdutosComEstoque() {
		return apenasProdutosComEstoque;
	}

	public void setApenasProdutosComEstoque(Boolean apenasProdutosComEstoque) {
		this.apenasProdutosComEstoque = apenasProdutosComEstoque;
	}

	public List<? extends ProdutosInativosConsulta> getDados() {
		return dados;
	}

	public void setDados(List<? extends ProdutosInativosConsulta> dados) {
		this.dados = dados;
	}

	/**
	 * Creating both Periodo objects up front means a new filter returns non-null periods from
	 * getCadastrado and getNaoMovimentado, so callers can set their dates without building the
	 * objects first.
	 */
	public ProdutosInativosFilter() {
		this.cadastrado = new Periodo();
		this.naoMovimentado = new Periodo();
	}
}
