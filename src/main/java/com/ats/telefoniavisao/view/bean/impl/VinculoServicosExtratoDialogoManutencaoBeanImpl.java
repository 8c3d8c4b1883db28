/*
 * Backs a maintenance dialog that lists every operator statement service and lets each one be
 * bound to a telephony plan or to one of the fixed plan types in PlanosDeFachadaExtrato. Injecting
 * the statement facade loads the collection and fills each item's codigoPlanosAuxiliar string from
 * its plan id or fixed type, so one text value can stand for either choice. On confirmation,
 * processaCodigos turns those strings back into a plan or a type, and the whole collection is
 * saved through the facade; cancelling saves nothing. The BO, facade and helper getters throw
 * ConfigurationException when their dependency was never set.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.telefonia.facade.ServicoExtratoOperadoraFacade;
import com.ats.telefonia.model.bo.PlanoExtratoOperadoraBO;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefonia.view.helper.ServicoTelefoniaHelper;
import com.ats.telefoniapojo.enumeration.PlanosDeFachadaExtrato;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;

import java.util.Collection;

public class VinculoServicosExtratoDialogoManutencaoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = 7185647684045199583L;
	
	private ServicoExtratoOperadoraFacade<ServicoExtratoOperadora> servicoExtratoFacade;
	
	private PlanoExtratoOperadoraBO<PlanoExtratoOperadora> planoExtratoBO;
	
	private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;
	
	private ServicoBO<Servico> servicoBO;
	
	private ServicoTelefoniaHelper<DialogoManutencaoBean, Servico> servicoTelefoniaHelper;
	
	/**
	 * Shared between load and save: it is filled by atualizaColecaoServicos, edited in place
	 * through codigoPlanosAuxiliar, and persisted by executaConfirmacao.
	 */
	private Collection<ServicoExtratoOperadora> colecaoServicosExtrato;


	/**
	 * @return the servicoTelefoniaHelper
	 */
	public ServicoTelefoniaHelper<DialogoManutencaoBean, Servico> getServicoTelefoniaHelper() {
		if (servicoTelefoniaHelper == null) {
			throw new ConfigurationException("O helper de serviço de telefonia não foi configurado.");
		}
		return servicoTelefoniaHelper;
	}

	/**
	 * @param servicoTelefoniaHelper the servicoTelefoniaHelper to set
	 */
	public void setServicoTelefoniaHelper(ServicoTelefoniaHelper<DialogoManutencaoBean, Servico> servicoTelefoniaHelper) {
		this.servicoTelefoniaHelper = servicoTelefoniaHelper;
	}
	
	/**
	 * @return the servicoExtratoFacade
	 */
	public ServicoExtratoOperadoraFacade<ServicoExtratoOperadora> getServicoExtratoFacade() {
		if (servicoExtratoFacade == null) {
			throw new ConfigurationException("A fachada de serviço do extrato não foi configurada corretamente.");
		}
		return servicoExtratoFacade;
	}

	/**
	 * @param servicoExtratoFacade the servicoExtratoFacade to set
	 */
	public void setServicoExtratoFacade(ServicoExtratoOperadoraFacade<ServicoExtratoOperadora> servicoExtratoFacade) {
		this.servicoExtratoFacade = servicoExtratoFacade;
		// Loading happens here, so the facade must be set before the dialog is used; a collection
		// that is already present is kept and not reloaded.
		this.atualizaColecaoServicos();
	}
	
	/**
	 * @return the planoExtratoBO
	 */
	public PlanoExtratoOperadoraBO<PlanoExtratoOperadora> getPlanoExtratoBO() {
		if (planoExtratoBO == null) {
			throw new ConfigurationException("O BO de plano do extrato não foi configurado corretamente.");
		}
		return planoExtratoBO;
	}

	/**
	 * @param planoExtratoBO the planoExtratoBO to set
	 */
	public void setPlanoExtratoBO(PlanoExtratoOperadoraBO<PlanoExtratoOperadora> planoExtratoBO) {
		this.planoExtratoBO = planoExtratoBO;
	}

	/**
	 * @return the planoTelefoniaBO
	 */
	public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
		if (planoTelefoniaBO == null) {
			throw new ConfigurationException("O BO de plano não foi configurado corretamente.");
		}
		return planoTelefoniaBO;
	}

	/**
	 * @param planoTelefoniaBO the planoTelefoniaBO to set
	 */
	public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
		this.planoTelefoniaBO = planoTelefoniaBO;
	}
	

	/**
	 * @return the colecaoServicosExtrato
	 */
	public Collection<ServicoExtratoOperadora> getColecaoServicosExtrato() {
		return colecaoServicosExtrato;
	}

	/**
	 * @param colecaoServicosExtrato the colecaoServicosExtrato to set
	 */
	public void setColecaoServicosExtrato(Collection<ServicoExtratoOperadora> colecaoServicosExtrato) {
		this.colecaoServicosExtrato = colecaoServicosExtrato;
	}

	/**
	 * @return the servicoBO
	 */
	public ServicoBO<Servico> getServicoBO() {
		if (servicoBO == null) {
			throw new ConfigurationException("O BO de serviço não foi configurado corretamente.");
		}
		return servicoBO;
	}

	/**
	 * @param servicoBO the servicoBO to set
	 */
	public void setServicoBO(ServicoBO<Servico> servicoBO) {
		this.servicoBO = servicoBO;
	}

	@Override
	protected String executaCancelamento() {
		return RETORNO_CANCELAR;
	}
	
	
	/**
	 * Reverses atualizaColecaoServicos: a code equal to a fixed plan's code sets that type and
	 * clears the plan, and any other non-empty code is read as a PlanoTelefonia id, e.g. "42"
	 * becomes buscaPeloId(42L); the id branch needs planoTelefoniaBO to be set.
	 */
	private void processaCodigos() {
		for (ServicoExtratoOperadora servico : colecaoServicosExtrato) {
			if( !NullUtil.isEmpty( servico.getCodigoPlanosAuxiliar() ) ){
				if( servico.getCodigoPlanosAuxiliar().equals( PlanosDeFachadaExtrato.COMISSAO_ADICIONAL.getCodigoPlanoDeFachada() )  ){
					servico.setTipoPlanoExtrato( PlanosDeFachadaExtrato.COMISSAO_ADICIONAL );
					servico.setPlanoTelefonia( null );
				}else if( servico.getCodigoPlanosAuxiliar().equals( PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA.getCodigoPlanoDeFachada() )  ){
					servico.setTipoPlanoExtrato( PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA );
					servico.setPlanoTelefonia( null );
				}else{
					// A non-numeric code that matches neither fixed plan makes Long.parseLong
					// throw NumberFormatException, which stops executaConfirmacao before the save;
					// tipoPlanoExtrato is not changed in this branch.
					servico.setPlanoTelefonia( getPlanoTelefoniaBO().buscaPeloId( Long.parseLong( servico.getCodigoPlanosAuxiliar() ) ) );
				}
			}else{
				// An empty code clears only the plan; tipoPlanoExtrato keeps whatever value it
				// had.
				servico.setPlanoTelefonia(  null );
			}
		}
	}

	
	/**
	 * Runs only when NullUtil.isEmpty reports the collection empty, so calling it again after a
	 * load neither refetches nor overwrites edits made in the dialog.
	 */
	private void atualizaColecaoServicos() {
		if( NullUtil.isEmpty( this.getColecaoServicosExtrato() ) ){
			setColecaoServicosExtrato( NullUtil.collectionNotNull( getServicoExtratoFacade().buscaTodos( ) ) );
		
			for (ServicoExtratoOperadora servicoExtrato : getColecaoServicosExtrato()) {
				// A linked plan takes precedence over tipoPlanoExtrato; when neither is set,
				// codigoPlanosAuxiliar is left untouched.
				if( servicoExtrato.getPlanoTelefonia() != null ){
					servicoExtrato.setCodigoPlanosAuxiliar( servicoExtrato.getPlanoTelefonia().getId().toString() );
				}else if( servicoExtrato.getTipoPlanoExtrato() != null ){
					if( servicoExtrato.getTipoPlanoExtrato().equals( PlanosDeFachadaExtrato.COMISSAO_ADICIONAL ) ){
						servicoExtrato.setCodigoPlanosAuxiliar( PlanosDeFachadaExtrato.COMISSAO_ADICIONAL.getCodigoPlanoDeFachada()  );
					}else if( servicoExtrato.getTipoPlanoExtrato().equals( PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA ) ){
						servicoExtrato.setCodigoPlanosAuxiliar( PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA.getCodigoPlanoDeFachada()  );
					}
				}
			}
		}
	}

	@Override
	protected String executaConfirmacao() {
		// When nothing is loaded, the facade is not called and no message is shown, but the
		// confirm outcome is still returned.
		if (!NullUtil.isEmpty(colecaoServicosExtrato)) {
			// Must run before the save so that plan links and types reflect the codes edited in
			// the dialog.
			this.processaCodigos();
			getServicoExtratoFacade().alteraColecaoServicosExtrato( colecaoServicosExtrato  );
			getMsgService().info( "Configuração realizada com sucesso." );
		}
		
		return RETORNO_CONFIRMAR;
	}

}
