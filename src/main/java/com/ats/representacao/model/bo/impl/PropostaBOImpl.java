/*
 * Applies proposal rules on top of GenericBO. A new proposal gets its number from GeradorNumerico
 * and its date from AcessoService when those fields are empty. Validation requires number, seller,
 * client, project, external project, status and at least one attachment. Deletion asks the
 * injected StatusPropostaBO whether the current status is final, while the link and lookup queries
 * used by other business objects are delegated to PropostaDAO.
 */
package com.ats.representacao.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.representacao.model.bo.PropostaBO;
import com.ats.representacao.model.bo.StatusPropostaBO;
import com.ats.representacao.model.dao.PropostaDAO;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;
import com.ats.representacao.model.pojo.filtro.SelecaoPropostaFilter;

public class PropostaBOImpl<Pojo extends Proposta> 
	   extends GenericBO<Pojo, Long>
	   implements PropostaBO<Pojo>
{

	private static final long serialVersionUID = -8406062175641751382L;
	
	public StatusPropostaBO<StatusProposta> statusPropostaBO;
	
	/**
	 * Source of the next proposal number. It must be set before a new proposal without a number is
	 * prepared.
	 */
	private GeradorNumerico geradorCodigo;
	
	private AcessoService<Permissao> acessoService; 
	
	/**
	 * PersistentUtil.inicializa is applied only to getAnexos(), and other associations of the
	 * proposal are left as they are.
	 */
	@Override
	public void inicializaParaExibicao(Pojo t) 
	{
		// Inicializa os anexos para exibição
		PersistentUtil.inicializa(t.getAnexos());
	}
	
	/**
	 * Fills defaults for a proposal not yet stored, marked by a null id, before the superclass
	 * prepares it. The number comes from geradorCodigo.proximo() formatted by NumberUtil.strZero
	 * with width 8, and the date comes from acessoService.getDataAcesso(). Each default is applied
	 * only when its own field is null, so a typed-in number or date is kept. The generator
	 * advances only for a new proposal without a number, and existing proposals are never
	 * renumbered.
	 */
	@Override
	protected void preparaGravacao(Pojo pojo)
	{					
		// Definir o número da proposta.
		if (pojo.getId() == null && pojo.getNumeroProposta() == null)
			pojo.setNumeroProposta(NumberUtil.strZero(this.getGeradorCodigo().proximo(), 8));

		// Atribuir a data do servidor se data for nulo
		if (pojo.getId() == null && pojo.getData() == null)
			pojo.setData(this.getAcessoService().getDataAcesso());						
		
		// Chama o método da super classe...
		super.preparaGravacao(pojo);
	}
	
	/**
	 * Validações para gravação da proposta.
	 */
	@Override
	public boolean valida(Pojo pojo) 
	{
		// Validações de campos obrigatórios
		final ValidationDSL validation = new ValidationDSL();
		// Projeto externo uses naoVazio rather than naoNulo, so an empty value also fails. The
		// attachment rule is checked through NullUtil.isEmpty on the whole collection.
		validation
			.naoNulo ("Nº Proposta", pojo.getNumeroProposta())		
			.naoNulo ("Vendedor",    pojo.getVendedor   ())
			.naoNulo ("Cliente",     pojo.getCliente    ())
			.naoNulo ("Projeto",    pojo.getProjeto ())
			.naoVazio("Projeto externo",    pojo.getProjetoExterno ())
			.naoNulo ("Status",      pojo.getStatus     ())
			
			
			.verdadeiro("O preenchimento do campo \"Anexo\" é obrigatório.", 
					   !NullUtil.isEmpty(pojo.getAnexos()))		
			
			.valida ();
		
		// Faz as demais validações de superclasse
		return super.valida(pojo);
	}

	/**
	 * Validações para exclusão de proposta.
	 */
	@Override
	public boolean exclui(Pojo pojo) 
	{
		// O status atual desta proposta a define como finalizada e portanto 
		// não é permitido alterar ou excluir a mesma.
		final ValidationDSL validation = new ValidationDSL();
		// The current status is passed as given to isStatusFinalizar. This check belongs to
		// deletion; valida does not include it.
		validation
			.verdadeiro("O status atual desta proposta a define como finalizada" +
						" e portanto não é permitido altera-la ou excluí-la. ", 
				 		!this.getStatusPropostaBO().isStatusFinalizar(pojo.getStatus()))
			.valida();		

		
		// Faz as demais validações de superclasse	
		return super.exclui(pojo);
	}
	
	/********************************************************************************
	 *
	 * GETTERS AND SETTERS
	 *
	 ********************************************************************************/
	
	public StatusPropostaBO<StatusProposta> getStatusPropostaBO() {
		// Unlike the other getters, this one fails fast with ConfigurationException when the
		// status business object was never injected.
		if (this.statusPropostaBO == null){
			throw new ConfigurationException("O BO de Status de proposta não configurado.");
		}
		return statusPropostaBO;
	}
	
	@Override
	public Boolean isProjetoViculado(Projeto projeto) {
		return this.getPropostaDAO().isProjetoViculado(projeto);
	}
	
	@Override
	public Boolean isStatusPropostaVinculado(StatusProposta status) {
		return this.getPropostaDAO().isStatusPropostaVinculado(status);
	}
	
	@Override
	public Paginator<Pojo> buscaSelecaoProposta(SelecaoPropostaFilter filtro)				{
		// Forwards the filter to the inherited paging search with both numeric arguments set to
		// -1.
		return this.buscaDadosOrdenadosParaPaginacao(filtro, -1, -1);
	}
	
	@Override
 	public Pojo buscaPropostaLancamentoPedido(String numeroProposta) {
		// Returns what the DAO finds for the number, which the interface documents as null when
		// nothing matches.
		return this.getPropostaDAO().buscaPropostaLancamentoPedido(numeroProposta);
	}
	
	public PropostaDAO<Pojo> getPropostaDAO() {
		return (PropostaDAO<Pojo>) getDao();
	}

	public void setStatusPropostaBO(StatusPropostaBO<StatusProposta> statusPropostaBO) {
		this.statusPropostaBO = statusPropostaBO;
	}

	public GeradorNumerico getGeradorCodigo() {
		return geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
