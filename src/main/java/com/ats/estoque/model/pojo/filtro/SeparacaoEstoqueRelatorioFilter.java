/*
 * Adds a branch, a user, the chosen dispatch data, a grouping type and a print-filter flag to
 * DespachoMercadoriaFilter, for the stock separation report. It only stores what callers set;
 * there are no defaults or checks.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.enumeration.TipoAgrupamentoSeparacaoEstoque;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;
import java.util.Map;

public class SeparacaoEstoqueRelatorioFilter extends DespachoMercadoriaFilter implements Filter {
	
	private Filial filial;
	private Usuario usuario;
	/**
	 * Keyed by DespachoMercadoriaMestre objects, so each key is found through that class's equals
	 * and hashCode. Each master maps to the list of its selected detail lines.
	 */
	private Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados;
	private TipoAgrupamentoSeparacaoEstoque tipoAgrupamento;
	/**
	 * Boxed Boolean with no default, so it can be true, false or null, and the getter returns null
	 * when it was never set. Callers testing it with a plain if must handle null first.
	 */
	private Boolean imprimeFiltro;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> getDadosSelecionados() {
		return dadosSelecionados;
	}

	public void setDadosSelecionados(Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> dadosSelecionados) {
		this.dadosSelecionados = dadosSelecionados;
	}

	public TipoAgrupamentoSeparacaoEstoque getTipoAgrupamento() {
		return tipoAgrupamento;
	}

	public void setTipoAgrupamento(TipoAgrupamentoSeparacaoEstoque tipoAgrupamento) {
		this.tipoAgrupamento = tipoAgrupamento;
	}

	public Boolean getImprimeFiltro() {
		return imprimeFiltro;
	}

	public void setImprimeFiltro(Boolean imprimeFiltro) {
		this.imprimeFiltro = imprimeFiltro;
	}

}
