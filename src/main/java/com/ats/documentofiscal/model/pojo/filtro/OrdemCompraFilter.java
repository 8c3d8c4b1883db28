/*
 * Filter of the search and printing of purchase orders, also carrying the rows found for the printing.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.auxiliar.OrdemCompraAuxiliar;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

import java.util.List;

/**
 * Extends SearchFilterImpl and adds its own criteria, plus the rows found.
 */
public class OrdemCompraFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -148187688774059256L;

	private String codigo;
	private String codigoCotacao;
	private Fornecedor fornecedor;
	/**
	 * getEmissao and getDataEntregaPrevista return null until set; they do not create a blank
	 * Periodo.
	 */
	private Periodo emissao;
	private Periodo dataEntregaPrevista;
	/**
	 * The wildcard lets a list of any OrdemCompraAuxiliar subtype be stored, with its elements
	 * read as OrdemCompraAuxiliar. Nothing except null can be added through it, so the rows are
	 * swapped in whole with setDados.
	 */
	private List<? extends OrdemCompraAuxiliar> dados;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoCotacao() {
		return codigoCotacao;
	}

	public void setCodigoCotacao(String codigoCotacao) {
		this.codigoCotacao = codigoCotacao;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Periodo getEmissao() {
		return emissao;
	}

	public void setEmissao(Periodo emissao) {
		this.emissao = emissao;
	}

	public Periodo getDataEntregaPrevista() {
		return dataEntregaPrevista;
	}

	public void setDataEntregaPrevista(Periodo dataEntregaPrevista) {
		this.dataEntregaPrevista = dataEntregaPrevista;
	}

	public List<? extends OrdemCompraAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<? extends OrdemCompraAuxiliar> dados) {
		this.dados = dados;
	}
}
