/*
 * How a release is obtained, and for which reason: a supervisor's password (SenhaAlcada) or a
 * remote approval through links sent to the approvers (LiberacaoRemota).
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.enumeration.MotivoLiberacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public abstract class TipoLiberacao extends PersistentImpl {

	private static final long serialVersionUID = 2040614595945839988L;

	private MotivoLiberacao motivo;

	@Enumerated(EnumType.STRING)
	@Column(length = 60)
	public MotivoLiberacao getMotivo() {
		return motivo;
	}

	public void setMotivo(MotivoLiberacao motivo) {
		this.motivo = motivo;
	}
}
