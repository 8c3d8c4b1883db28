/*
 * Tax profile of a service: the entry of the list of services, its PIS and COFINS, and the IRRF
 * and CSLL rates withheld on it.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.ListaServico;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class ImpostoServico extends PersistentImpl {

	private static final long serialVersionUID = -1572880244090137418L;

	private ListaServico listaServico;
	/**
	 * The IRRF and CSLL rates are nullable Doubles. A profile that never sets them stores null,
	 * not zero, so calculations must handle a missing rate.
	 */
	private Double aliquotaIrrf;
	private Double aliquotaCsll;
	private PisProduto pis;
	private CofinsProduto cofins;

	/**
	 * Loaded lazily. Because of NOT_AUDITED, revisions keep only the service-list id and show the
	 * entry as it is now.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ListaServico getListaServico() {
		return listaServico;
	}

	public void setListaServico(ListaServico listaServico) {
		this.listaServico = listaServico;
	}

	public Double getAliquotaIrrf() {
		return aliquotaIrrf;
	}

	public void setAliquotaIrrf(Double aliquotaIrrf) {
		this.aliquotaIrrf = aliquotaIrrf;
	}

	public Double getAliquotaCsll() {
		return aliquotaCsll;
	}

	public void setAliquotaCsll(Double aliquotaCsll) {
		this.aliquotaCsll = aliquotaCsll;
	}

	/**
	 * The same column names as in ImpostoProduto are used. There is no clash, because this entity
	 * has its own table and embeds PisProduto and CofinsProduto only once each.
	 */
	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "cst", column = @Column(name = "cstPis")),
	@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaPis")),
	@AttributeOverride(name = "usaST", column = @Column(name = "usaSTPis"))
	})
	public PisProduto getPis() {
		return pis;
	}

	public void setPis(PisProduto pis) {
		this.pis = pis;
	}

	@Embedded
	@AttributeOverrides({
	@AttributeOverride(name = "cst", column = @Column(name = "cstCofins")),
	@AttributeOverride(name = "aliquota", column = @Column(name = "aliquotaCofins")),
	@AttributeOverride(name = "usaST", column = @Column(name = "usaSTCofins"))
	})
	public CofinsProduto getCofins() {
		return cofins;
	}

	public void setCofins(CofinsProduto cofins) {
		this.cofins = cofins;
	}
}
