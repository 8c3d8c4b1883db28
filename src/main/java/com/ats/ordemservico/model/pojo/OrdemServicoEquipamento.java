/*
 * Service order of a shop that repairs equipment: the customer's equipment under service.
 */
package com.ats.ordemservico.model.pojo;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class OrdemServicoEquipamento extends OrdemServico {

	private static final long serialVersionUID = 81349806907796066L;

	private Equipamento equipamento;

	@ManyToOne(fetch = FetchType.LAZY)
	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

}
