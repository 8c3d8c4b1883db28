/*
 * A service as the carrier's statements name it, tied to a plan of the system or to one of the
 * plans that only stand for a kind of commission. codigoPlanosAuxiliar carries that choice on the
 * screen.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.enumeration.PlanosDeFachadaExtrato;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

/**
 * Audited entity linking a statement description to a Servico, a PlanoTelefonia and a
 * PlanosDeFachadaExtrato value. None of the three is required, so a row may set any mix of them.
 */
@Audited
@Entity
public class ServicoExtratoOperadora extends PersistentImpl {

	private static final long serialVersionUID = 2977587296853951065L;

	private String descricao;
	private Servico servico;
	private PlanoTelefonia planoTelefonia;
	private PlanosDeFachadaExtrato tipoPlanoExtrato;
	private String codigoPlanosAuxiliar;

	@NotNull
	@Length(max = 100)
	@Column(nullable = false, length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne
	public Servico getServico() {
		return servico;
	}

	public void setServico(Servico servico) {
		this.servico = servico;
	}

	/**
	 * Owning side of a plain foreign key to the plan. No cascade is declared, so the plan must
	 * already be saved.
	 */
	@ManyToOne
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	/**
	 * Stored by constant name, so renaming a PlanosDeFachadaExtrato constant makes existing rows
	 * fail to load.
	 */
	@Enumerated(EnumType.STRING)
	public PlanosDeFachadaExtrato getTipoPlanoExtrato() {
		return tipoPlanoExtrato;
	}

	public void setTipoPlanoExtrato(PlanosDeFachadaExtrato tipoPlanoExtrato) {
		this.tipoPlanoExtrato = tipoPlanoExtrato;
	}

	/**
	 * Transient, so the table and Envers ignore it and it starts null on every loaded instance.
	 * Only planoTelefonia and tipoPlanoExtrato survive a save.
	 */
	@Transient
	public String getCodigoPlanosAuxiliar() {
		return codigoPlanosAuxiliar;
	}

	public void setCodigoPlanosAuxiliar(String codigoPlanosAuxiliar) {
		this.codigoPlanosAuxiliar = codigoPlanosAuxiliar;
	}
}
