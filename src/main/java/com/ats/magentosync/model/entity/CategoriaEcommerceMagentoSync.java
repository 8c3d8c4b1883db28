/*
 * Carries one e-commerce category record: its own Long id, the string codes of the section,
 * family, group and subgroup it draws on, an optional parent category id with a parent type, and a
 * version date, an active flag and an ordering number. Instances are built either empty and filled
 * setter by setter, or through the full constructor. Every field is a wrapper type, so any of them
 * may be null and none is checked.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class CategoriaEcommerceMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -45093744521154231L;

	private Long idCategoriaEcommerceResulth;

	/**
	 * The four hierarchy codes are Strings while the category ids are Long, so they cannot be
	 * compared to each other directly.
	 */
	private String idSecaoResulth;

	private String idFamiliaResulth;

	private String idGrupoResulth;

	private String idSubGrupoResulth;

	/**
	 * Same Long type as idCategoriaEcommerceResulth; null leaves the category with no parent id.
	 */
	private Long idCategoriaEcommercePaiResulth;

	/**
	 * Not among the constructor arguments, so it stays null unless setTipoCategoriaEcommercePai is
	 * called.
	 */
	private String tipoCategoriaEcommercePai;

	private Date version;

	/**
	 * Boolean wrapper: null means unset, and unboxing it to boolean would throw
	 * NullPointerException.
	 */
	private Boolean ativo;

	private Integer ordem;

	public CategoriaEcommerceMagentoSync() {

	}

	/**
	 * The four hierarchy codes are consecutive String arguments, so swapping two of them still
	 * compiles and stores the wrong codes.
	 */
	public CategoriaEcommerceMagentoSync(Long idCategoriaEcommerceResulth, String idSecaoResulth,
			String idFamiliaResulth, String idGrupoResulth, String idSubGrupoResulth,
			Long idCategoriaEcommercePaiResulth, Date version, Boolean ativo, Integer ordem) {
		super();
		this.idCategoriaEcommerceResulth = idCategoriaEcommerceResulth;
		this.idSecaoResulth = idSecaoResulth;
		this.idFamiliaResulth = idFamiliaResulth;
		this.idGrupoResulth = idGrupoResulth;
		this.idSubGrupoResulth = idSubGrupoResulth;
		this.idCategoriaEcommercePaiResulth = idCategoriaEcommercePaiResulth;
		this.version = version;
		this.ativo = ativo;
		this.ordem = ordem;
	}

	public Long getIdCategoriaEcommerceResulth() {
		return idCategoriaEcommerceResulth;
	}

	public void setIdCategoriaEcommerceResulth(Long idCategoriaEcommerceResulth) {
		this.idCategoriaEcommerceResulth = idCategoriaEcommerceResulth;
	}

	public String getIdSecaoResulth() {
		return idSecaoResulth;
	}

	public void setIdSecaoResulth(String idSecaoResulth) {
		this.idSecaoResulth = idSecaoResulth;
	}

	public String getIdFamiliaResulth() {
		return idFamiliaResulth;
	}

	public void setIdFamiliaResulth(String idFamiliaResulth) {
		this.idFamiliaResulth = idFamiliaResulth;
	}

	public String getIdGrupoResulth() {
		return idGrupoResulth;
	}

	public void setIdGrupoResulth(String idGrupoResulth) {
		this.idGrupoResulth = idGrupoResulth;
	}

	public String getIdSubGrupoResulth() {
		return idSubGrupoResulth;
	}

	public void setIdSubGrupoResulth(String idSubGrupoResulth) {
		this.idSubGrupoResulth = idSubGrupoResulth;
	}

	public Long getIdCategoriaEcommercePaiResulth() {
		return idCategoriaEcommercePaiResulth;
	}

	public void setIdCategoriaEcommercePaiResulth(Long idCategoriaEcommercePaiResulth) {
		this.idCategoriaEcommercePaiResulth = idCategoriaEcommercePaiResulth;
	}

	public String getTipoCategoriaEcommercePai() {
		return tipoCategoriaEcommercePai;
	}

	public void setTipoCategoriaEcommercePai(String tipoCategoriaEcommercePai) {
		this.tipoCategoriaEcommercePai = tipoCategoriaEcommercePai;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Integer getOrdem() {
		return ordem;
	}

	public void setOrdem(Integer ordem) {
		this.ordem = ordem;
	}

}
