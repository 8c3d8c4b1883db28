/*
 * A popup that searches service orders by period, person, seller, mechanic and status, and copies
 * the chosen one onto a ControleExpedicao pojo. filtrar validates the period, stores the BO result
 * in dados and posts an info message when nothing is found. osSelecionada reloads the selected
 * order, fills the pojo's order and date and the displayed number, then hides the popup, and
 * hiding clears dados. The period defaults lazily to PeriodoUtil.mes().
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.view.helper.PopupBuscaOrdemServicoControleExpedicaoHelper;

import java.util.Collection;

public class PopupBuscaOrdemServicoControleExpedicaoHelperImpl extends AbstractPopupHelper implements PopupBuscaOrdemServicoControleExpedicaoHelper {
	
	private ControleExpedicao pojo;
	
	private String numeroOS;
	private Periodo periodoOS;
	private Pessoa pessoaOS;
	private Vendedor vendedorOS;
	private Profissional mecanicoOS;
	private StatusOrdemSevico statusOS;
	
	private OrdemServicoBO<OrdemServico> ordemServicoBO;
	
	private Collection<OrdemServico> dados;
	private OrdemServico osSelecionada;
	private MessageService messageService;
	
	public String filtrar() {
		try {
			// valida has already shown the message, so the catch only stops the query; returning
			// null keeps JSF on the same view.
			valida();
		} catch (IllegalStateException e) {
			return null;
		}
		setDados(getOrdemServicoBO().buscaOrdemServicoControleExpedicao(getPeriodoOS(), getPessoaOS(), getMecanicoOS(), getVendedorOS(), getStatusOS()));
		if(NullUtil.isEmpty(getDados())){
			getMessageService().info("Não há resultados para os filtros informados.");
		}
		return null;
	}

	private void valida() {
		try {
			// Equal dates pass because after is strict; null dates make this line throw, and the
			// same catch reports that too.
			if(getPeriodoOS().getDataInicio().after(getPeriodoOS().getDataFinal())){
				throw new ValidationException("O perido inicial e maior que o periodo final");
			}
		}catch(Exception e) {
			getMessageService().exception(e);
			throw new IllegalStateException(e);
		}
		
	}

	public String osSelecionada() {
		
		// Only a selection with a positive id is reloaded from the BO, and its itens collection is
		// then passed to PersistentUtil.inicializa.
		if (getOsSelecionada() != null && NullUtil.longNotNull(getOsSelecionada().getId()) > 0) {
			setOsSelecionada(getOrdemServicoBO().busca(getOsSelecionada()));
			PersistentUtil.inicializa(getOsSelecionada().getItens());
		}
		// These lines dereference the selected order, so a selection must exist when this action
		// runs.
		getPojo().setOrdemServico(getOsSelecionada());
		getPojo().setData(getOsSelecionada().getDataPedido());
		setNumeroOS(String.valueOf(getOsSelecionada().getCodigoPedido()));
		return ocultar();
	}
	@Override
	public String ocultar(){
		// Dropping the results means the next opening shows no stale rows from an earlier search.
		setDados(null);
		return super.ocultar();
	}
	@Override
	public void limpa() {
		// Only the number and results are cleared; filters and pojo keep their values.
		setNumeroOS(null);
		setDados(null);
	}

	@Override
	public void setPojo(ControleExpedicao controleExpedicao) {
		this.pojo = controleExpedicao;
	}
	
	public ControleExpedicao getPojo() {
		return pojo;
	}

	public void setNumeroOS(String numero) {
		this.numeroOS = numero;
	}


	@Override
	public String getNumeroOS() {
		return numeroOS;
	}


	public Periodo getPeriodoOS() {
		// The default period is created on first read and then kept.
		if(periodoOS == null){
			periodoOS = PeriodoUtil.mes();
		}
		return periodoOS;
	}


	public void setPeriodoOS(Periodo periodoOS) {
		this.periodoOS = periodoOS;
	}


	public Pessoa getPessoaOS() {
		return pessoaOS;
	}

	public void setPessoaOS(Pessoa pessoaOS) {
		this.pessoaOS = pessoaOS;
	}

	public Vendedor getVendedorOS() {
		return vendedorOS;
	}

	public void setVendedorOS(Vendedor vendedorOS) {
		this.vendedorOS = vendedorOS;
	}

	public Profissional getMecanicoOS() {
		return mecanicoOS;
	}

	public void setMecanicoOS(Profissional mecanicoOS) {
		this.mecanicoOS = mecanicoOS;
	}

	public StatusOrdemSevico getStatusOS() {
		return statusOS;
	}

	public void setStatusOS(StatusOrdemSevico statusOS) {
		this.statusOS = statusOS;
	}
	public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
		// Fails fast when the BO was not injected.
		if(ordemServicoBO == null){
			throw new ConfigurationException("BO de Ordem de servico não informado.");
		}
		return ordemServicoBO;
	}


	public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
		this.ordemServicoBO = ordemServicoBO;
	}


	public Collection<OrdemServico> getDados() {
		return dados;
	}


	public void setDados(Collection<OrdemServico> dados) {
		this.dados = dados;
	}


	public OrdemServico getOsSelecionada() {
		return osSelecionada;
	}


	public void setOsSelecionada(OrdemServico osSelecionada) {
		this.osSelecionada = osSelecionada;
	}


	public MessageService getMessageService() {
		return messageService;
	}


	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	
}
