/*
 * Criteria of the telephony contest screen: the extract type, whether the search goes by import
 * cycle or by period, the cycle key (agent code, fortnight, month, year) and the cycle found for it.
 */
package com.ats.venda.model.pojo.filter.telefonia;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefonia.enumeration.TipoConsultaContestacao;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

/**
 * Implements Filter directly. Only periodo gets a value at construction, so every other criterion
 * starts null.
 */
public class ContestacaoFilter implements Filter {

	private static final long serialVersionUID = 83476792896355182L;

	private TipoContestacao tipo;
	/**
	 * Chooses between the import-cycle criteria and periodo. The setters never clear the unchosen
	 * group, so a reader has to go by this value, not by which fields happen to be filled.
	 */
	private TipoConsultaContestacao tipoConsulta;
	/**
	 * Together with quinzenaCiclo, mesCiclo and anoCiclo, this forms the cycle key. anoCiclo is an
	 * Integer, so null means no year was given.
	 */
	private String codigoAgenteVenda;
	private Quinzena quinzenaCiclo;
	private Meses mesCiclo;
	private Integer anoCiclo;
	private Periodo periodo;
	/**
	 * Holds the cycle found for the key. Setting the key fields neither clears nor looks it up, so
	 * it goes stale if they change afterwards.
	 */
	private CicloImportacao cicloImportacao;

	public TipoContestacao getTipo() {
		return tipo;
	}

	public void setTipo(TipoContestacao tipo) {
		this.tipo = tipo;
	}

	public TipoConsultaContestacao getTipoConsulta() {
		return tipoConsulta;
	}

	public void setTipoConsulta(TipoConsultaContestacao tipoConsulta) {
		this.tipoConsulta = tipoConsulta;
	}

	public String getCodigoAgenteVenda() {
		return codigoAgenteVenda;
	}

	public void setCodigoAgenteVenda(String codigoAgenteVenda) {
		this.codigoAgenteVenda = codigoAgenteVenda;
	}

	public Quinzena getQuinzenaCiclo() {
		return quinzenaCiclo;
	}

	public void setQuinzenaCiclo(Quinzena quinzenaCiclo) {
		this.quinzenaCiclo = quinzenaCiclo;
	}

	public Meses getMesCiclo() {
		return mesCiclo;
	}

	public void setMesCiclo(Meses mesCiclo) {
		this.mesCiclo = mesCiclo;
	}

	public Integer getAnoCiclo() {
		return anoCiclo;
	}

	public void setAnoCiclo(Integer anoCiclo) {
		this.anoCiclo = anoCiclo;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public CicloImportacao getCicloImportacao() {
		return cicloImportacao;
	}

	public void setCicloImportacao(CicloImportacao cicloImportacao) {
		this.cicloImportacao = cicloImportacao;
	}

	/**
	 * Creates an empty Periodo so a screen can bind its dates without a null check; a later
	 * setPeriodo(null) undoes this.
	 */
	public ContestacaoFilter() {
		this.periodo = new Periodo();
	}
}
