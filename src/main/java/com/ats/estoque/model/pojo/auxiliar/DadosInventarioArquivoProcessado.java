/*
 * What reading a collector file gave: the count lines and parts found and the references that
 * could not be resolved (unknown, matching several items, or repeated keys).
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.ParteProdutoInventario;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * A plain serializable holder whose values are all set from outside.
 */
public class DadosInventarioArquivoProcessado implements Serializable {

	private static final long serialVersionUID = 1098879198148209539L;

	/**
	 * The items and parts are typed as Collection, so neither order nor index access is promised.
	 * The reference lists are Lists.
	 */
	private Collection<ItemInventario> itensInventario;
	private Collection<ParteProdutoInventario> partesProduto;
	/**
	 * Unresolved references are split into three separate lists. Nothing here stops one reference
	 * from appearing in more than one, and each stays null until set.
	 */
	private List<String> referenciasInexistentes;
	/**
	 * The property name, getter and setter keep the spelling referenciasConflistantes. Code that
	 * reaches it by property name must use that exact spelling.
	 */
	private List<String> referenciasConflistantes;
	private List<String> referenciasChavesConflitantes;

	public Collection<ItemInventario> getItensInventario() {
		return itensInventario;
	}

	public void setItensInventario(Collection<ItemInventario> itensInventario) {
		this.itensInventario = itensInventario;
	}

	public Collection<ParteProdutoInventario> getPartesProduto() {
		return partesProduto;
	}

	public void setPartesProduto(Collection<ParteProdutoInventario> partesProduto) {
		this.partesProduto = partesProduto;
	}

	public List<String> getReferenciasInexistentes() {
		return referenciasInexistentes;
	}

	public void setReferenciasInexistentes(List<String> referenciasInexistentes) {
		this.referenciasInexistentes = referenciasInexistentes;
	}

	public List<String> getReferenciasConflistantes() {
		return referenciasConflistantes;
	}

	public void setReferenciasConflistantes(List<String> referenciasConflistantes) {
		this.referenciasConflistantes = referenciasConflistantes;
	}

	public List<String> getReferenciasChavesConflitantes() {
		return referenciasChavesConflitantes;
	}

	public void setReferenciasChavesConflitantes(List<String> referenciasChavesConflitantes) {
		this.referenciasChavesConflitantes = referenciasChavesConflitantes;
	}

}
