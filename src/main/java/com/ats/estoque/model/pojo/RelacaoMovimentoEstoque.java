/*
 * Ties a stock movement to the document line that caused it (note item, adjustment, transfer,
 * stock start...). Each kind of document has its subclass; the serials moved hang on the relation.
 */
package com.ats.estoque.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

@Inheritance(strategy = InheritanceType.JOINED)
@Entity
public class RelacaoMovimentoEstoque extends PersistentImpl {

	private static final long serialVersionUID = 351961340183021769L;

	private MovimentoEstoque movimentoEstoque;
	private Collection<RelacaoSerial> relacoesSeriais;

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "movimentoestoque_id")
	public MovimentoEstoque getMovimentoEstoque() {
		return movimentoEstoque;
	}

	public void setMovimentoEstoque(MovimentoEstoque movimentoEstoque) {
		this.movimentoEstoque = movimentoEstoque;
	}

	@OneToMany(mappedBy = "relacaoEstoque", cascade = CascadeType.ALL)
	public Collection<RelacaoSerial> getRelacoesSeriais() {
		return relacoesSeriais;
	}

	public void setRelacoesSeriais(Collection<RelacaoSerial> relacoesSeriais) {
		this.relacoesSeriais = relacoesSeriais;
	}

}
