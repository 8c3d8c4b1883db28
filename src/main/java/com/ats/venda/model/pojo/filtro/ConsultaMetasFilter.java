/*
 * Criteria of the goals query: the level the goals were set at and, for goals per kind of item,
 * the item category. dados and periodos carry what the report prints.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.venda.model.pojo.MetaGeralItem;
import com.ats.venda.model.pojo.auxiliar.MetasAuxiliar;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;

import java.util.List;
import java.util.Set;

public class ConsultaMetasFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 870004914252493273L;

	private EstabelecerMeta metaPara;
	private MetaGeralItem categoria;
	private List<? extends MetasAuxiliar> dados;
	private Set<String> periodos;

	public EstabelecerMeta getMetaPara() {
		return metaPara;
	}

	public void setMetaPara(EstabelecerMeta metaPara) {
		this.metaPara = metaPara;
	}

	public MetaGeralItem getCategoria() {
		return categoria;
	}

	public void setCategoria(MetaGeralItem categoria) {
		this.categoria = categoria;
	}

	public List<? extends MetasAuxiliar> getDados() {
		return dados;
	}

	public void setDados(List<? extends MetasAuxiliar> dados) {
		this.dados = dados;
	}

	public Set<String> getPeriodos() {
		return periodos;
	}

	public void setPeriodos(Set<String> periodos) {
		this.periodos = periodos;
	}
}
