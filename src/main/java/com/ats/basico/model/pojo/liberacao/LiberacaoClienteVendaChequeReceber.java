/*
 * Release to sell to a customer who is blocked for cheque or credit sales.
 */
package com.ats.basico.model.pojo.liberacao;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class LiberacaoClienteVendaChequeReceber extends DadosLiberacao {

	private static final long serialVersionUID = 1707983237793329672L;

	private Date dataHoraSolicitacao;

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraSolicitacao() {
		return dataHoraSolicitacao;
	}

	public void setDataHoraSolicitacao(Date dataHoraSolicitacao) {
		this.dataHoraSolicitacao = dataHoraSolicitacao;
	}
}
