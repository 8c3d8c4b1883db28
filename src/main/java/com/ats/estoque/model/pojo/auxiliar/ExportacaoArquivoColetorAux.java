/*
 * A product and grade offered for the collector export, with its references.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;

import java.io.Serializable;

/**
 * Export row pairing a plain code and description with references to manufacturer, group, subgroup
 * and main branch location, plus four reference strings. All fields start null, and the class only
 * holds values.
 */
public class ExportacaoArquivoColetorAux implements Serializable {

	private static final long serialVersionUID = 940094006858413007L;

	private String codigo;
	private String descricao;
	/**
	 * These entity references are written along with this object when it is serialized, so their
	 * classes must also be Serializable, or writing throws NotSerializableException.
	 */
	private Fabricante fabricante;
	private Grupo grupo;
	private SubGrupo subGrupo;
	/**
	 * Only one main location is held, as a single LocalizacaoFilial, not a list.
	 */
	private LocalizacaoFilial localizacaoPrincipal;
	/**
	 * The four references are independent strings. None is derived from another here, and any of
	 * them may be null until set.
	 */
	private String referenciaPrincipal;
	private String referenciaFabricante;
	private String referenciaAntiga;
	private String referenciaGrade;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public LocalizacaoFilial getLocalizacaoPrincipal() {
		return localizacaoPrincipal;
	}

	public void setLocalizacaoPrincipal(LocalizacaoFilial localizacaoPrincipal) {
		this.localizacaoPrincipal = localizacaoPrincipal;
	}

	public String getReferenciaPrincipal() {
		return referenciaPrincipal;
	}

	public void setReferenciaPrincipal(String referenciaPrincipal) {
		this.referenciaPrincipal = referenciaPrincipal;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public String getReferenciaAntiga() {
		return referenciaAntiga;
	}

	public void setReferenciaAntiga(String referenciaAntiga) {
		this.referenciaAntiga = referenciaAntiga;
	}

	public String getReferenciaGrade() {
		return referenciaGrade;
	}

	public void setReferenciaGrade(String referenciaGrade) {
		this.referenciaGrade = referenciaGrade;
	}

}
