/*
 * A telephony contract being changed on screen: the activation, whether its monthly value may be
 * edited, the plans of its operation, and the new status with its date and GED protocol.
 */
package com.ats.venda.model.pojo.telefonia.auxiliar;

import javax.faces.model.SelectItem;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * This is not an entity: nothing here is stored by itself. It is Serializable so a screen bean can
 * keep it between requests.
 */
public class ContratoModificadoPojoAuxiliar implements Serializable {

	private static final long serialVersionUID = 70055747049277630L;

	private AtivacoesServicos ativacao;
	/**
	 * A boxed Boolean, so null is a state of its own, apart from true and false, and any code that
	 * unboxes it must handle null first.
	 */
	private Boolean habilitaValorMensal;
	/**
	 * Options for the plan choice, as JSF SelectItem pairs of value and label. The field is null
	 * until set.
	 */
	private Collection<SelectItem> planosPorOperacao;
	private StatusContrato statusContrato;
	/**
	 * The new status travels with dataAlteracaoStatus and protocoloGed, but this class does not
	 * require the three to be set together.
	 */
	private Date dataAlteracaoStatus;
	private String protocoloGed;

	public AtivacoesServicos getAtivacao() {
		return ativacao;
	}

	public void setAtivacao(AtivacoesServicos ativacao) {
		this.ativacao = ativacao;
	}

	public Boolean getHabilitaValorMensal() {
		return habilitaValorMensal;
	}

	public void setHabilitaValorMensal(Boolean habilitaValorMensal) {
		this.habilitaValorMensal = habilitaValorMensal;
	}

	public Collection<SelectItem> getPlanosPorOperacao() {
		return planosPorOperacao;
	}

	public void setPlanosPorOperacao(Collection<SelectItem> planosPorOperacao) {
		this.planosPorOperacao = planosPorOperacao;
	}

	public StatusContrato getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(StatusContrato statusContrato) {
		this.statusContrato = statusContrato;
	}

	public Date getDataAlteracaoStatus() {
		return dataAlteracaoStatus;
	}

	public void setDataAlteracaoStatus(Date dataAlteracaoStatus) {
		this.dataAlteracaoStatus = dataAlteracaoStatus;
	}

	public String getProtocoloGed() {
		return protocoloGed;
	}

	public void setProtocoloGed(String protocoloGed) {
		this.protocoloGed = protocoloGed;
	}
}
