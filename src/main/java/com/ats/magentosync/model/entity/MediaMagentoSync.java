/*
 * Carries one image: a Long id, a name, raw bytes, a MIME type and a version date, plus a grade
 * name, an int level, a URL and an optional GradeMagentoSync. ProdutoMagentoSync keeps a list of
 * these objects as its photos.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class MediaMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = 8998454195348335567L;

	private Long idFotoResulth;

	private String nome;

	/**
	 * The array is stored and returned as the same reference, so writing into the result of
	 * getData changes this object's bytes.
	 */
	private byte[] data;

	private String mime;

	private Date version;
	
	private String nomeGrade;
	
	/**
	 * Primitive int, so it is 0 rather than null when never set.
	 */
	private int nivel;
	
	private String url;
	
	private GradeMagentoSync grade;

	public MediaMagentoSync() {
		
	}

	/**
	 * The id comes first in the argument list but is assigned last; nomeGrade, nivel, url and
	 * grade are not arguments, so they keep their defaults of null and 0.
	 */
	public MediaMagentoSync(Long  id, String nome, byte[] data, String mime, Date version) {
		super();
		this.nome = nome;
		this.data = data;
		this.mime = mime;
		this.version = version;
		this.idFotoResulth = id;
	}

	public String getNome() {
		return nome;
	}

	public byte[] getData() {
		return data;
	}

	public String getMime() {
		return mime;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}

	public Long getIdFotoResulth() {
		return idFotoResulth;
	}

	public void setIdFotoResulth(Long id) {
		this.idFotoResulth = id;
	}

	public String getNomeGrade() {
		return nomeGrade;
	}

	public void setNomeGrade(String nomeGrade) {
		this.nomeGrade = nomeGrade;
	}

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public GradeMagentoSync getGrade() {
		return grade;
	}

	public void setGrade(GradeMagentoSync grade) {
		this.grade = grade;
	}

}
