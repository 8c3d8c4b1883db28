/*
 * Furniture and appliance store settings of a branch: blind checking of loads and the users who
 * may issue the note of a pickup dispatch, whether dispatches and goods receptions are blind checked,
 * and whether the blind checks of dispatches, goods receptions and loads show the differences found.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class ParametroPorFilialVerticalEletromoveis extends PersistentImpl {

	private static final long serialVersionUID = -1882852561276728178L;

	private Filial filial;
	private Boolean usaConferenciaCegaMontagemCarga;
	private Set<Usuario> usuariosEmissaoNotaExpedicaoRetirada;
	private Boolean usaConferenciaCegaDespacho;
	private Boolean usaConferenciaCegaRecepcaoMercadoria;
	private Boolean exibeDivergenciaConferenciaCega;
	private Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	private Boolean exibeDivergenciaConferenciaCegaMontagemCarga;

	/**
	 * Lazy and NOT_AUDITED. Revisions keep only the branch id, and the branch must already be
	 * persisted.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Boxed flag for blind checking when loads are assembled. Null means not set, so compare with
	 * Boolean.TRUE.equals.
	 */
	public Boolean getUsaConferenciaCegaMontagemCarga() {
		return usaConferenciaCegaMontagemCarga;
	}

	public void setUsaConferenciaCegaMontagemCarga(Boolean usaConferenciaCegaMontagemCarga) {
		this.usaConferenciaCegaMontagemCarga = usaConferenciaCegaMontagemCarga;
	}

	/**
	 * Many-to-many through the join table "parampfilvertelet_usuario". As a Set it holds each user
	 * at most once. Lazy, so read it inside the session, and revisions record only user ids.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "parampfilvertelet_usuario")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Set<Usuario> getUsuariosEmissaoNotaExpedicaoRetirada() {
		return usuariosEmissaoNotaExpedicaoRetirada;
	}

	public void setUsuariosEmissaoNotaExpedicaoRetirada(Set<Usuario> usuariosEmissaoNotaExpedicaoRetirada) {
		this.usuariosEmissaoNotaExpedicaoRetirada = usuariosEmissaoNotaExpedicaoRetirada;
	}

	/**
	 * The shown-differences flag with no suffix. It is boxed, so a null value must be handled
	 * separately from false.
	 */
	public Boolean getExibeDivergenciaConferenciaCega() {
		return exibeDivergenciaConferenciaCega;
	}

	public void setExibeDivergenciaConferenciaCega(Boolean exibeDivergenciaConferenciaCega) {
		this.exibeDivergenciaConferenciaCega = exibeDivergenciaConferenciaCega;
	}

	/**
	 * Shown-differences flag for goods reception, with the same null handling.
	 */
	public Boolean getExibeDivergenciaConferenciaCegaRecepcaoMercadoria() {
		return exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	}

	public void setExibeDivergenciaConferenciaCegaRecepcaoMercadoria(Boolean exibeDivergenciaConferenciaCegaRecepcaoMercadoria) {
		this.exibeDivergenciaConferenciaCegaRecepcaoMercadoria = exibeDivergenciaConferenciaCegaRecepcaoMercadoria;
	}

	/**
	 * Shown-differences flag for load assembly, with the same null handling.
	 */
	public Boolean getExibeDivergenciaConferenciaCegaMontagemCarga() {
		return exibeDivergenciaConferenciaCegaMontagemCarga;
	}

	public void setExibeDivergenciaConferenciaCegaMontagemCarga(Boolean exibeDivergenciaConferenciaCegaMontagemCarga) {
		this.exibeDivergenciaConferenciaCegaMontagemCarga = exibeDivergenciaConferenciaCegaMontagemCarga;
	}

	/**
	 * Boxed flag for blind checking dispatches. Null is neither true nor false.
	 */
	public Boolean getUsaConferenciaCegaDespacho() {
		return usaConferenciaCegaDespacho;
	}

	public void setUsaConferenciaCegaDespacho(Boolean usaConferenciaCegaDespacho) {
		this.usaConferenciaCegaDespacho = usaConferenciaCegaDespacho;
	}

	/**
	 * Boxed flag for blind checking goods receptions. Null is neither true nor false.
	 */
	public Boolean getUsaConferenciaCegaRecepcaoMercadoria() {
		return usaConferenciaCegaRecepcaoMercadoria;
	}

	public void setUsaConferenciaCegaRecepcaoMercadoria(Boolean usaConferenciaCegaRecepcaoMercadoria) {
		this.usaConferenciaCegaRecepcaoMercadoria = usaConferenciaCegaRecepcaoMercadoria;
	}
}
