/*
 * Criteria of the statistics of opened service orders: branches, period and the customer's city;
 * dados carries the rows to print.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;

import java.util.List;

/**
 * Adds branches, a period, a city and the result rows to the state of SearchFilterImpl; all of
 * them start null.
 */
public class EstatisticaAberturaOSFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 899828601259518795L;

	/**
	 * The array is passed in and out by reference and is never copied.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * A single Cidade, not an array, so only one city can be set at a time.
	 */
	private Cidade cidade;
	/**
	 * The wildcard lets a list of any EstatisticaAberturaOSAuxiliar subtype be set; through this
	 * type the rows can be read, but only null can be added.
	 */
	private List<? extends EstatisticaAberturaOSAuxiliar> dados;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}

	public List<? extends EstatisticaAberturaOSAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<? extends EstatisticaAberturaOSAuxiliar> dados) {
		this.dados = dados;
	}

}
