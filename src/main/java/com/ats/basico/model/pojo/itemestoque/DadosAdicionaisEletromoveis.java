/*
 * Furniture data of a product: the parts it is shipped in.
 */
package com.ats.basico.model.pojo.itemestoque;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;

/**
 * Joined subclass of DadosAdicionais, audited like its parent. It adds the list of parts a product
 * is made of.
 */
@Audited
@Entity
public class DadosAdicionaisEletromoveis extends DadosAdicionais {

	private static final long serialVersionUID = -709382263521774915L;

	private List<RelacaoParteProduto> relacoesPartesProdutos;

	/**
	 * The dadosAdicionais_id join column sits in the RelacaoParteProduto table. Cascade ALL saves
	 * and deletes the parts along with this record, and orphanRemoval deletes any part taken out
	 * of the list. Hibernate expects the same collection to be modified in place rather than
	 * replaced through the setter.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "dadosAdicionais_id")
	public List<RelacaoParteProduto> getRelacoesPartesProdutos() {
		return relacoesPartesProdutos;
	}

	public void setRelacoesPartesProdutos(List<RelacaoParteProduto> relacoesPartesProdutos) {
		this.relacoesPartesProdutos = relacoesPartesProdutos;
	}
}
