/*
 * Criteria of the inactive customers search: filiais, registration period, the period without
 * purchases, seller and route. dados carries the rows to print.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.venda.model.pojo.auxiliar.ClienteInativoAuxiliar;

import java.util.List;

/**
 * There is no constructor, so both periods start null. ControleCaixaFilter, by contrast, has its
 * Periodo from construction.
 */
public class ClienteInativoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 28083548190221289L;

	/**
	 * Named in the singular but holds an array of several filiais; null and empty are distinct
	 * states for whoever reads it.
	 */
	private Filial[] filial;
	private Periodo periodoCadastro;
	/**
	 * Separate from periodoCadastro: that one bounds when the customer was registered, and this
	 * one bounds the span without purchases.
	 */
	private Periodo periodoNaoCompra;
	private Vendedor vendedor;
	private Rota rota;
	/**
	 * Both this and listarBloqueados are SimNaoAmbos values, null until set. They are independent
	 * of each other, so any combination can be stored.
	 */
	private SimNaoAmbos opcaoAtivo;
	private SimNaoAmbos listarBloqueados;
	/**
	 * Wildcard list: elements read as ClienteInativoAuxiliar, but nothing can be added through
	 * this type, so the list is filled before it is set.
	 */
	private List<? extends ClienteInativoAuxiliar> dados;

	public Filial[] getFilial() {
		return filial;
	}

	public void setFilial(Filial[] filial) {
		this.filial = filial;
	}

	public Periodo getPeriodoCadastro() {
		return periodoCadastro;
	}

	public void setPeriodoCadastro(Periodo periodoCadastro) {
		this.periodoCadastro = periodoCadastro;
	}

	public Periodo getPeriodoNaoCompra() {
		return periodoNaoCompra;
	}

	public void setPeriodoNaoCompra(Periodo periodoNaoCompra) {
		this.periodoNaoCompra = periodoNaoCompra;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	public Rota getRota() {
		return rota;
	}

	public void setRota(Rota rota) {
		this.rota = rota;
	}

	public SimNaoAmbos getOpcaoAtivo() {
		return opcaoAtivo;
	}

	public void setOpcaoAtivo(SimNaoAmbos opcaoAtivo) {
		this.opcaoAtivo = opcaoAtivo;
	}

	public SimNaoAmbos getListarBloqueados() {
		return listarBloqueados;
	}

	public void setListarBloqueados(SimNaoAmbos listarBloqueados) {
		this.listarBloqueados = listarBloqueados;
	}

	public List<? extends ClienteInativoAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<? extends ClienteInativoAuxiliar> dados) {
		this.dados = dados;
	}
}
