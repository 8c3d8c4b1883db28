/*
 * Service order of a workshop that repairs vehicles: the vehicle, its kind (car or motorcycle), the
 * prism hung on it in the workshop, the driver who brought it, the odometer and its monthly average, and the tire pressures and tire
 * rotation positions recorded on opening.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServicoVeiculo;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class OrdemServicoVeiculo extends OrdemServico {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1021588432553737L;

	private Veiculo veiculo;
	private Prisma prisma;
	private TipoOrdemServicoVeiculo tipoVeiculo;
	private String nomeMotorista;
	/**
	 * Integer wrappers, not int, so a reading left blank is stored as null rather than as zero.
	 */
	private Integer kmAtual;
	private Integer kmMediaMensal;
	/**
	 * Tyre pressures, one column per wheel plus the spare; nothing here bounds them, so negative
	 * or zero values pass through as given.
	 */
	private Integer calibragemPneuDianteiroDireito;
	private Integer calibragemPneuDianteiroEsquerdo;
	private Integer calibragemPneuTraseiroDireito;
	private Integer calibragemPneuTraseiroEsquerdo;
	private Integer calibragemEstepe;
	private String rodizioPneuDianteiroDireito;
	private String rodizioPneuDianteiroEsquerdo;
	/**
	 * Spelled "Trazeiro", unlike "Traseiro" in the pressure fields; the column and property names
	 * follow these spellings, so anything that reads the property by name depends on them.
	 */
	private String rodizioPneuTrazeiroDireito;
	private String rodizioPneuTrazeiroEsquerdo;
	private String rodizioPneuEstepe;

	/**
	 * PERSIST and MERGE cascade, so saving or merging the order also saves a new vehicle or merges
	 * edits to an existing one in the same flush. Removing the order never removes the vehicle.
	 * Being LAZY, the vehicle loads on first access and needs an open session then.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	/**
	 * No cascade: the prism must already be persisted, or Hibernate rejects the order with a
	 * transient-object error when it flushes.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Prisma getPrisma() {
		return prisma;
	}

	public void setPrisma(Prisma prisma) {
		this.prisma = prisma;
	}

	/**
	 * STRING stores the constant's name, so renaming a constant leaves existing rows unreadable,
	 * while reordering constants is harmless.
	 */
	@Enumerated(EnumType.STRING)
	public TipoOrdemServicoVeiculo getTipoVeiculo() {
		return tipoVeiculo;
	}

	public void setTipoVeiculo(TipoOrdemServicoVeiculo tipoVeiculo) {
		this.tipoVeiculo = tipoVeiculo;
	}

	public String getNomeMotorista() {
		return nomeMotorista;
	}

	public void setNomeMotorista(String nomeMotorista) {
		this.nomeMotorista = nomeMotorista;
	}

	public Integer getKmAtual() {
		return kmAtual;
	}

	public void setKmAtual(Integer kmAtual) {
		this.kmAtual = kmAtual;
	}

	public Integer getKmMediaMensal() {
		return kmMediaMensal;
	}

	public void setKmMediaMensal(Integer kmMediaMensal) {
		this.kmMediaMensal = kmMediaMensal;
	}

	public Integer getCalibragemPneuDianteiroDireito() {
		return calibragemPneuDianteiroDireito;
	}

	public void setCalibragemPneuDianteiroDireito(Integer calibragemPneuDianteiroDireito) {
		this.calibragemPneuDianteiroDireito = calibragemPneuDianteiroDireito;
	}

	public Integer getCalibragemPneuDianteiroEsquerdo() {
		return calibragemPneuDianteiroEsquerdo;
	}

	public void setCalibragemPneuDianteiroEsquerdo(Integer calibragemPneuDianteiroEsquerdo) {
		this.calibragemPneuDianteiroEsquerdo = calibragemPneuDianteiroEsquerdo;
	}

	public Integer getCalibragemPneuTraseiroDireito() {
		return calibragemPneuTraseiroDireito;
	}

	public void setCalibragemPneuTraseiroDireito(Integer calibragemPneuTraseiroDireito) {
		this.calibragemPneuTraseiroDireito = calibragemPneuTraseiroDireito;
	}

	public Integer getCalibragemPneuTraseiroEsquerdo() {
		return calibragemPneuTraseiroEsquerdo;
	}

	public void setCalibragemPneuTraseiroEsquerdo(Integer calibragemPneuTraseiroEsquerdo) {
		this.calibragemPneuTraseiroEsquerdo = calibragemPneuTraseiroEsquerdo;
	}

	public Integer getCalibragemEstepe() {
		return calibragemEstepe;
	}

	public void setCalibragemEstepe(Integer calibragemEstepe) {
		this.calibragemEstepe = calibragemEstepe;
	}

	public String getRodizioPneuDianteiroDireito() {
		return rodizioPneuDianteiroDireito;
	}

	public void setRodizioPneuDianteiroDireito(String rodizioPneuDianteiroDireito) {
		this.rodizioPneuDianteiroDireito = rodizioPneuDianteiroDireito;
	}

	public String getRodizioPneuDianteiroEsquerdo() {
		return rodizioPneuDianteiroEsquerdo;
	}

	public void setRodizioPneuDianteiroEsquerdo(String rodizioPneuDianteiroEsquerdo) {
		this.rodizioPneuDianteiroEsquerdo = rodizioPneuDianteiroEsquerdo;
	}

	public String getRodizioPneuTrazeiroDireito() {
		return rodizioPneuTrazeiroDireito;
	}

	public void setRodizioPneuTrazeiroDireito(String rodizioPneuTrazeiroDireito) {
		this.rodizioPneuTrazeiroDireito = rodizioPneuTrazeiroDireito;
	}

	public String getRodizioPneuTrazeiroEsquerdo() {
		return rodizioPneuTrazeiroEsquerdo;
	}

	public void setRodizioPneuTrazeiroEsquerdo(String rodizioPneuTrazeiroEsquerdo) {
		this.rodizioPneuTrazeiroEsquerdo = rodizioPneuTrazeiroEsquerdo;
	}

	public String getRodizioPneuEstepe() {
		return rodizioPneuEstepe;
	}

	public void setRodizioPneuEstepe(String rodizioPneuEstepe) {
		this.rodizioPneuEstepe = rodizioPneuEstepe;
	}

}
