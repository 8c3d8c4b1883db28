/*
 * Users of a branch who answer its remote release requests.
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
public class ParamPorFilialUsuLibRemota extends PersistentImpl {

	private static final long serialVersionUID = -2779165117128099855L;

	private Filial filial;
	private Set<Usuario> usuariosLiberacao;

	/**
	 * Lazy and NOT_AUDITED. Revisions store only the branch id, and the branch must be persisted
	 * first.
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
	 * Many-to-many through the join table "parampfilusulibremota_usuario". As a Set it holds each
	 * user at most once. Changing the set rewrites the join rows on flush, and revisions keep only
	 * the user ids.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "parampfilusulibremota_usuario")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Set<Usuario> getUsuariosLiberacao() {
		return usuariosLiberacao;
	}

	public void setUsuariosLiberacao(Set<Usuario> usuariosLiberacao) {
		this.usuariosLiberacao = usuariosLiberacao;
	}
}
