/*
 * A reason registered for the interventions in a service order: the refusal of a quotation, the
 * stoppage of a service or the cancellation of an order, told apart by its kind.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.enumeration.TipoIntervencao;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Audited
@Indexed
@Entity
public class Intervencao extends PersistentImpl {

	private static final long serialVersionUID = 360138791734619546L;

	private String nome;
	private TipoIntervencao tipo;
	private Boolean ativo;

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@Length(max = 100)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Enumerated(EnumType.STRING)
	public TipoIntervencao getTipo() {
		return tipo;
	}

	public void setTipo(TipoIntervencao tipo) {
		this.tipo = tipo;
	}

	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

}
