/*
 * Criteria of the consultation of warranty service orders: branches, the opening and the closing
 * periods, the customer, the seller and the kind of order; dados carries the rows to print.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;

import java.util.List;

/**
 * Adds branches, two periods, the customer, the seller, the order kind and the result rows to
 * SearchFilterImpl; every criterion starts null.
 */
public class GarantiaOSFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 1028012161120382768L;

	/**
	 * Despite the singular name this is an array of branches, kept by reference and reached
	 * through getFilial and setFilial rather than getFiliais.
	 */
	private Filial[] filial;
	/**
	 * aberturaOS and finalizacaoOS are separate Periodo fields, so either, both or neither may be
	 * set; nothing here ties one to the other.
	 */
	private Periodo aberturaOS;
	private Periodo finalizacaoOS;
	private Pessoa pessoaOS;
	private Vendedor vendedor;
	/**
	 * Holds one of the eight TipoOrdemServico constants, or null.
	 */
	private TipoOrdemServico tipoOS;
	/**
	 * A wildcard list: its rows can be read as OrdemServico, but only null can be added through
	 * this type.
	 */
	private List<? extends OrdemServico> dados;

	public Filial[] getFilial() {
		return filial;
	}

	public void setFilial(Filial[] filial) {
		this.filial = filial;
	}

	public Periodo getAberturaOS() {
		return aberturaOS;
	}

	public void setAberturaOS(Periodo aberturaOS) {
		this.aberturaOS = aberturaOS;
	}

	public Periodo getFinalizacaoOS() {
		return finalizacaoOS;
	}

	public void setFinalizacaoOS(Periodo finalizacaoOS) {
		this.finalizacaoOS = finalizacaoOS;
	}

	public Pessoa getPessoaOS() {
		return pessoaOS;
	}

	public void setPessoaOS(Pessoa pessoaOS) {
		this.pessoaOS = pessoaOS;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public TipoOrdemServico getTipoOS() {
		return tipoOS;
	}

	public void setTipoOS(TipoOrdemServico tipoOS) {
		this.tipoOS = tipoOS;
	}

	public List<? extends OrdemServico> getDados() {
		return dados;
	}

	public void setDados(List<? extends OrdemServico> dados) {
		this.dados = dados;
	}

}
