/*
 * JPA entity of a sub cash box: a named division of the cash of one or more filiais, usable only
 * by the users linked to it. Cash movements and daily balances are kept per filial and sub cash
 * box.
 */
package com.ats.caixa.model.pojo.cadastro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.DescricaoPropriedade;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotEmpty;

@Audited
@Indexed
@Entity
public class SubCaixa extends PersistentImpl {

	private static final long serialVersionUID = -6142286316546021377L;

	private String descricao;
	private List<Filial> filiais;
	private List<Usuario> usuarios;

	@NotEmpty
	@Length(max = 60)
	@DescricaoPropriedade("Descrição")
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToMany
	@JoinTable(name = "SubCaixa_Filial")
	public List<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Filial> filiais) {
		this.filiais = filiais;
	}

	@ManyToMany
	@JoinTable(name = "SubCaixa_Usuario")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public List<Usuario> getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(List<Usuario> usuarios) {
		this.usuarios = usuarios;
	}
}
