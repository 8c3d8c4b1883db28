/*
 * Serializable bean that holds the "nfse" settings as plain fields under the names used by
 * ParametroNFSe, plus proximoNumeroNFSe. It has no Filial of its own and no defaults: every field
 * starts as null, and the accessors only read or assign it.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNatOpMigrate;
import com.ats.basico.model.pojo.enumeration.TipoTributacaoIssqn;

import java.io.Serializable;

public class ParametroNFSeAux implements Serializable {

	/**
	 * Changing this ID makes previously serialized instances unreadable, because Java
	 * serialization compares it when reading.
	 */
	private static final long serialVersionUID = 1L;

	private Boolean utilizaNFSe;
	
	private TipoTributacaoIssqn tipoTributacaoIssqn;
	
	private String serieNFSe;
	
	/**
	 * ParametroNFSe declares no accessor for this field, so it is the one value here with no
	 * counterpart setting.
	 */
	private Integer proximoNumeroNFSe;
	
	/**
	 * The field reuses the AmbienteNFe enum that ParametroNFe uses for getAmbienteNFe, under the
	 * name ambienteNFSe.
	 */
	private AmbienteNFe ambienteNFSe;
	
	/**
	 * The Double wrapper keeps null apart from zero, matching the interface getter, which declares
	 * no default.
	 */
	private Double valorMinimoIrrf;
	
	private Double valorMinimoPisCofinsCsll;
	
	private Boolean utilizarDescricaoEstendida;
	
	private String chaveAcessoMigrate;
	
	private TipoNatOpMigrate natOpMigrate;

	public Boolean getUtilizaNFSe() {
		return utilizaNFSe;
	}

	public void setUtilizaNFSe(Boolean utilizaNFSe) {
		this.utilizaNFSe = utilizaNFSe;
	}

	public TipoTributacaoIssqn getTipoTributacaoIssqn() {
		return tipoTributacaoIssqn;
	}

	public void setTipoTributacaoIssqn(TipoTributacaoIssqn tipoTributacaoIssqn) {
		this.tipoTributacaoIssqn = tipoTributacaoIssqn;
	}

	public String getSerieNFSe() {
		return serieNFSe;
	}

	public void setSerieNFSe(String serieNFSe) {
		this.serieNFSe = serieNFSe;
	}

	public Integer getProximoNumeroNFSe() {
		return proximoNumeroNFSe;
	}

	public void setProximoNumeroNFSe(Integer proximoNumeroNFSe) {
		this.proximoNumeroNFSe = proximoNumeroNFSe;
	}

	public AmbienteNFe getAmbienteNFSe() {
		return ambienteNFSe;
	}

	public void setAmbienteNFSe(AmbienteNFe ambienteNFSe) {
		this.ambienteNFSe = ambienteNFSe;
	}

	public Double getValorMinimoIrrf() {
		return valorMinimoIrrf;
	}

	public void setValorMinimoIrrf(Double valorMinimoIrrf) {
		this.valorMinimoIrrf = valorMinimoIrrf;
	}

	public Double getValorMinimoPisCofinsCsll() {
		return valorMinimoPisCofinsCsll;
	}

	public void setValorMinimoPisCofinsCsll(Double valorMinimoPisCofinsCsll) {
		this.valorMinimoPisCofinsCsll = valorMinimoPisCofinsCsll;
	}

	public Boolean getUtilizarDescricaoEstendida() {
		return utilizarDescricaoEstendida;
	}

	public void setUtilizarDescricaoEstendida(Boolean utilizarDescricaoEstendida) {
		this.utilizarDescricaoEstendida = utilizarDescricaoEstendida;
	}

	public String getChaveAcessoMigrate() {
		return chaveAcessoMigrate;
	}

	public void setChaveAcessoMigrate(String chaveAcessoMigrate) {
		this.chaveAcessoMigrate = chaveAcessoMigrate;
	}

	public TipoNatOpMigrate getNatOpMigrate() {
		return natOpMigrate;
	}

	public void setNatOpMigrate(TipoNatOpMigrate natOpMigrate) {
		this.natOpMigrate = natOpMigrate;
	}

	
}
