/*
 * Parameters of the telephony data synchronization: the plan used by Claro SIM sales, and the
 * fiscal data (on a transient filter) given to the items the synchronization creates.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.filter.AtualizarDadosTelefoniaFilter;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class SincronizacaoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 7862858164464002668L;

	private PlanoTelefonia planoClaroSim;
	private AtualizarDadosTelefoniaFilter atualizarDadosTelefoniaFilter;

	@ManyToOne
	public PlanoTelefonia getPlanoClaroSim() {
		return planoClaroSim;
	}

	public void setPlanoClaroSim(PlanoTelefonia planoClaroSim) {
		this.planoClaroSim = planoClaroSim;
	}

	@Transient
	public AtualizarDadosTelefoniaFilter getAtualizarDadosTelefoniaFilter() {
		return atualizarDadosTelefoniaFilter;
	}

	public void setAtualizarDadosTelefoniaFilter(AtualizarDadosTelefoniaFilter atualizarDadosTelefoniaFilter) {
		this.atualizarDadosTelefoniaFilter = atualizarDadosTelefoniaFilter;
	}
}
