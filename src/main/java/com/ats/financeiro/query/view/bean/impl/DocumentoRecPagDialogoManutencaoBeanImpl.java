/*
 * Drives the edit dialog for a Documento that is either a DocumentoReceber or a DocumentoPagar,
 * running business checks on inclusion, alteration and deletion before handing off to
 * GenericDialogoManutencaoBean. Alteration and deletion require the current user's operations to
 * contain the document's operation. Receivables are also blocked by bank remittance, boleto or
 * integration state. For an integrated receivable, alterar opens a password popup instead of
 * saving; the popup calls back into processaLiberacaoSenhaAlcada, which records the release
 * through the facade and then performs the alteration. Collaborators arrive through setters, and
 * each getter throws ConfigurationException if its collaborator was never injected.
 */
package com.ats.financeiro.query.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.liberacao.DadosLibDocumentoIntegrado;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.facade.DocumentoReceberFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class DocumentoRecPagDialogoManutencaoBeanImpl<Pojo extends Documento> 
	extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean,Pojo>>
		{

	private static final long serialVersionUID = 7102474638997842267L;
	private UsuarioBO<Usuario> usuarioBO;
	private ParametroContasPagar parametroContasPagar;
	private ParametroContasReceber parametroContasReceber;
	private CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	/**
	 * Created on the first call to getSenhaAlcadaPopupHelper and reused on every later call.
	 */
	private AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper;
	private ParametroPorFilialFatura parametroPorFilialFatura;


	/**
	 * Runs valida first, which posts missing-operation errors and recomputes the net value, and
	 * then runs the generic inclusion.
	 */
	@Override
    public String executarInclusao() {
		this.valida();
		return super.executarInclusao();
    }
	
	/**
	 * Whenever a check fails it returns null without altering, so the dialog stays on the current
	 * view with the error message; only the paths that reach super.alterar() save.
	 */
	public String alterar(){
		// The operation list of the user loaded by the current user id decides permission in both
		// branches.
		Usuario usuario = this.getUsuarioBO().buscaPeloId(this.getAcessoService().getIdUsuario());
		if(this.getPojo() instanceof DocumentoReceber){
			// Receivable checks run in a fixed order. Remittance comes first and always blocks.
			// Boleto comes next and blocks unless the branch parameter allows it. Then come the
			// user's operation and the integration state.
			CobrancaBancaria cob = this.getCobrancaBancariaBO().buscaCobrancaBancaria((DocumentoReceber)this.getPojo());
			if(cob != null && cob.getDataRemessa() != null){
				this.getMsgService().error("Este documento não pode ser alterado pois já foi gerado arquivo de remessa.");
				return null;
			}
			
			if(cob != null && cob.getDataBoleto() != null){
				// The branch parameter goes through NullUtil.booleanNotNull, and alteration
				// continues past a generated boleto only when that call yields true.
				if(!NullUtil.booleanNotNull(this.getParametroContasReceber().getAlterarDocBoleto(this.getAcessoService().getFilial()))){
				this.getMsgService().error("Este documento não pode ser alterado pois já foi gerado boleto.");
				return null;
				}
				
			}
			if(usuario.getOperacoes().contains(((DocumentoReceber)this.getPojo()).getOperacao())){
				// integrated documents require the authority password before changing
				if(this.getDocumentoReceberBO().isDocumentoIntegrado((DocumentoReceber)this.getPojo())){
					ListaMensagens lista = new ListaMensagens();
					lista.adicionarAlerta(this.getDocumentoReceberBO().retornaNumDocIntegrado((DocumentoReceber)this.getPojo())+ ". Para efetuar a alteração será necessário informar a senha alçada!");
					ValidationUtil.trataMensagens(lista);
					// Saving is deferred: the popup's efetuaLiberacao later calls
					// processaLiberacaoSenhaAlcada, which completes the alteration once the
					// release is recorded.
					this.getSenhaAlcadaPopupHelper().exibir();
					return null;
				}else{
					return super.alterar();
				}
				
			}else{
				this.getMsgService().error("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário. ");
				return null;				
			}
			
		}else{
			// Any pojo that is not a DocumentoReceber is cast to DocumentoPagar, so this bean
			// supports only those two Documento subtypes; payables get only the operation check.
			if(usuario.getOperacoes().contains(((DocumentoPagar)this.getPojo()).getOperacao())){
				return super.alterar();	
			}else{
				this.getMsgService().error("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário. ");
				return null;				
			}
		}
		
		
	}
	
	/**
	 * Uses the same permission check as alterar. An integrated receivable is refused outright with
	 * no password path, and no bank charge state is checked.
	 */
	public String excluir(){
		Usuario usuario = this.getUsuarioBO().buscaPeloId(this.getAcessoService().getIdUsuario());
		if(this.getPojo() instanceof DocumentoReceber){
			if(usuario.getOperacoes().contains(((DocumentoReceber)this.getPojo()).getOperacao())){
				if(this.getDocumentoReceberBO().isDocumentoIntegrado((DocumentoReceber)this.getPojo())){
					this.getMsgService().error(this.getDocumentoReceberBO().retornaNumDocIntegrado((DocumentoReceber)this.getPojo()) + ", por este motivo não poderá ser excluído!");
					return null;
				}else{
					return super.excluir();
				}
				
			}else{
				this.getMsgService().error("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário. ");
				return null;
			}
			
			
		}else{
			if(usuario.getOperacoes().contains(((DocumentoPagar)this.getPojo()).getOperacao())){
				return super.excluir();
			}else{
				this.getMsgService().error("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário. ");
				return null;
			}
			
			
		}
		
	}
	/**
	 * Posts a required-field error when the receivable or payable has no operation, then always
	 * recomputes the net value, whether or not an error was posted.
	 */
	public void valida(){
		if(this.getPojo() instanceof DocumentoReceber){
			if(((DocumentoReceber)this.getPojo()).getOperacao() == null){
				this.getMsgService().error("O preenchimento do campo \"Operação\" é obrigatório.");
			}
		}
		if(this.getPojo() instanceof DocumentoPagar){
			if(((DocumentoPagar)this.getPojo()).getOperacao() == null){
				this.getMsgService().error("O preenchimento do campo \"Operação\" é obrigatório.");
			}
		}
		// The net value is original plus surcharge minus discount, with each term passed through
		// NullUtil.doubleNotNull; for example 100 + 5 − 10 gives 95.
		this.getPojo().setValorLiquidoDocumento(NullUtil.doubleNotNull(this.getPojo().getValorOriginal())+NullUtil.doubleNotNull(this.getPojo().getValorAcrescimo()) - NullUtil.doubleNotNull(this.getPojo().getValorDescontoDocto()));
    
	}
	
    /**
     * Liquidated and partially liquidated documents never show the alter action; other states use
     * the generic rule.
     */
    @Override
    public Boolean getAlterarVisible() {
        if (this.getPojo().getSituacaoDocumento() != TipoSituacaoDocumento.LIQUIDADO && this.getPojo().getSituacaoDocumento() != TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) {
            return super.getAlterarVisible();
        }
        return false;
    }

    /**
     * Applies the same situation rule as getAlterarVisible, this time to the delete action.
     */
    @Override
    public Boolean getExcluirVisible() {
        if (this.getPojo().getSituacaoDocumento() != TipoSituacaoDocumento.LIQUIDADO && this.getPojo().getSituacaoDocumento() != TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) {
            return super.getExcluirVisible();
        }
        return false;
    }

    /**
     * This getter also changes state. Opening a liquidated or partially liquidated document in
     * "alteracao" mode switches the mode to "consulta" and posts an error before the generic
     * authorization runs.
     */
    @Override
    public Boolean getAutorizado() {
        if (NullUtil.stringNotNull(this.getModo()).equals("alteracao")) {
            if (this.getPojo().getSituacaoDocumento() == TipoSituacaoDocumento.LIQUIDADO || this.getPojo().getSituacaoDocumento() == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO) {
                this.setModo("consulta");
                this.getMsgService().error("Você não pode alterar um documento parcial ou totalmente liquidado.");
            }
        }
        return super.getAutorizado();
    }
	
	
	/**
	 * Reached only through the popup's efetuaLiberacao, which alterar shows only for receivables;
	 * it casts the pojo to DocumentoReceber and the configured facade to DocumentoReceberFacade.
	 */
	private String processaLiberacaoSenhaAlcada(Liberacao liberacao) {

        try {
            SenhaAlcada senha = new SenhaAlcada();
            senha.setMotivo(MotivoLiberacao.ALTERACAO_DOCUMENTO_INTEGRADO);
            // The release is recorded with reason ALTERACAO_DOCUMENTO_INTEGRADO and the document's
            // current amounts. The popup is hidden and super.alterar() runs only after
            // geraNovaLiberacao returns. The parent is called directly, so this class's checks and
            // popup are not triggered again.
            DadosLiberacao dados = this.carregaDadosLibDocumentoIntegrado(this.getPojo());
            ((DocumentoReceberFacade)this.getFacade()).geraNovaLiberacao((DocumentoReceber)this.getPojo(), liberacao, senha, dados);
            this.getSenhaAlcadaPopupHelper().ocultar();
            return super.alterar();
        } catch (Exception e) {
            // Any failure is reported through the message service and null is returned; if it
            // happens before ocultar, the popup stays visible.
            this.getMsgService().exception(e);
            return null;
        }
    }
	
	/**
	 * Reads the amounts from getPojo() rather than from its argument; its only caller passes
	 * getPojo(), so the two are the same.
	 */
	private DadosLiberacao carregaDadosLibDocumentoIntegrado(Pojo pojo) {
        DadosLibDocumentoIntegrado dados = new DadosLibDocumentoIntegrado();
        dados.setCodigoDocumento(this.getPojo().getCodigoDocumento());
        dados.setValorAcrescimo(this.getPojo().getValorAcrescimo());
        dados.setValorLiquidoDocumento(this.getPojo().getValorLiquidoDocumento());
        dados.setValorDescontoDocto(this.getPojo().getValorDescontoDocto());
        dados.setValorOriginal(this.getPojo().getValorOriginal());
        dados.setValorLiquidoDocumento(this.getPojo().getValorLiquidoDocumento());
        
        return dados;
    }
	
	/**
	 * Builds the popup helper once as an anonymous AbstractSenhaAlcadaPopupHelper whose
	 * collaborators are this bean's own, so it shares the injected BOs, parameters, access service
	 * and message service.
	 */
	public AbstractSenhaAlcadaPopupHelper getSenhaAlcadaPopupHelper() {
		if (this.senhaAlcadaPopupHelper == null) {
			this.senhaAlcadaPopupHelper = new AbstractSenhaAlcadaPopupHelper() {
			    
				public UsuarioBO<Usuario> getUsuarioBO() {
					return DocumentoRecPagDialogoManutencaoBeanImpl.this.getUsuarioBO();
				}

				public ParametroPorFilialFatura getParametroPorFilialFatura() {
					return DocumentoRecPagDialogoManutencaoBeanImpl.this.getParametroPorFilialFatura();
					
				}

				public AcessoService<Permissao>  getAcessoService() {
					return DocumentoRecPagDialogoManutencaoBeanImpl.this.getAcessoService();
				}

				public MessageService getMsgService() {
					return DocumentoRecPagDialogoManutencaoBeanImpl.this.getMsgService();
				}

				// The popup passes the entered release back here, closing the loop that alterar
				// opened.
				public String efetuaLiberacao(Liberacao liberacao) {
					return DocumentoRecPagDialogoManutencaoBeanImpl.this.processaLiberacaoSenhaAlcada(liberacao);
				}
			};
		}
		return this.senhaAlcadaPopupHelper;
	}
	
	
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	/**
	 * Like the other collaborator getters below, it throws ConfigurationException at once instead
	 * of returning a dependency that was never injected.
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		if (this.usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não configurado.");
		}
		return this.usuarioBO;
	}
	
	public ParametroContasPagar getParametroContasPagar() {
        if (this.parametroContasPagar == null) {
                throw new ConfigurationException("O Parametro de contas a pagar não foi injetado corretamente.");
        }
        return this.parametroContasPagar;
	}
	
	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
        this.parametroContasPagar = parametroContasPagar;
	}
	
	public ParametroContasReceber getParametroContasReceber() {
        if (this.parametroContasReceber == null) {
                throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente.");
        }
        return this.parametroContasReceber;
    }


    
    public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
        this.parametroContasReceber = parametroContasReceber;
    }
    
    public CobrancaBancariaBO<CobrancaBancaria> getCobrancaBancariaBO() {
        if (this.cobrancaBancariaBO == null) {
            throw new ConfigurationException("BO de cobrança bancária não informado.");

        }
        return cobrancaBancariaBO;
    }

    public void setCobrancaBancariaBO(CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO) {
        this.cobrancaBancariaBO = cobrancaBancariaBO;
    }
    
    public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
        if (this.documentoReceberBO == null) {
            throw new ConfigurationException("BO de DocumentoReceber não informado.");

        }
        return documentoReceberBO;
    }

    public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
        this.documentoReceberBO = documentoReceberBO;
    }
   
    
	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if (this.parametroPorFilialFatura == null) {
			throw new ConfigurationException("BO de ParametroPorFilialFatura não informado.");
			
		}
		return parametroPorFilialFatura;
	}
	
	
	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}
	
}
