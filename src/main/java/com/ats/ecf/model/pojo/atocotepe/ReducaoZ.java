/*
 * A Z reduction of a fiscal printer, imported from the point of sale: the reduction record, its
 * partial totalizers, the day's cancellations and discounts, and the hash of its fields.
 */
package com.ats.ecf.model.pojo.atocotepe;

import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.validator.NotNull;

@Entity
public class ReducaoZ extends PersistentImpl {

	private static final long serialVersionUID = -6150393830941547302L;

	/**
	 * This printer's id is what ReducaoZDAOImpl.buscaUltimo filters on to find a printer's latest
	 * reduction.
	 */
	private InformacaoImpressoraECF impressora;
	/**
	 * Record E12 is embedded, so its columns live in this entity's table, and its movement day is
	 * the first sort key when the latest reduction is searched.
	 */
	private RegistroE12 registro;
	private List<ReducaoZItem> itens;
	private Double totalCancelamentos;
	private Double totalDescontos;
	private String hashCampos;

	@ManyToOne
	@NotNull
	public InformacaoImpressoraECF getImpressora() {
		return impressora;
	}

	public void setImpressora(InformacaoImpressoraECF impressora) {
		this.impressora = impressora;
	}

	@Embedded
	public RegistroE12 getRegistro() {
		return registro;
	}

	public void setRegistro(RegistroE12 registro) {
		this.registro = registro;
	}

	/**
	 * Because of mappedBy, ReducaoZItem.reducaoZ owns the foreign key: each item must point back
	 * to this reduction, or the link is not stored. Cascade ALL saves, updates and deletes the
	 * items together with the reduction.
	 */
	@OneToMany(mappedBy = "reducaoZ", cascade = CascadeType.ALL)
	public List<ReducaoZItem> getItens() {
		return itens;
	}

	public void setItens(List<ReducaoZItem> itens) {
		this.itens = itens;
	}

	public Double getTotalCancelamentos() {
		return totalCancelamentos;
	}

	public void setTotalCancelamentos(Double totalCancelamentos) {
		this.totalCancelamentos = totalCancelamentos;
	}

	public Double getTotalDescontos() {
		return totalDescontos;
	}

	public void setTotalDescontos(Double totalDescontos) {
		this.totalDescontos = totalDescontos;
	}

	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}
}
