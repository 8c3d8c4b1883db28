/*
 * Settles one document at a time from a maintenance dialog. The user picks a person and a
 * document, which pre-fills the payment with the open value; for the "Cliente" label, interest and
 * fine are also computed. confirmar validates the fields. It may then stop to ask for a senha
 * alçada before handing off to the superclass save. During that save, processaParaGravacao checks
 * the total discount against the logged user's percentage limit. imprimirReciboUltimoPojo then
 * builds the receipt for the last confirmed operation, either as dot-matrix text blocks or as a
 * file from the print bean. The pojo, idDocAnterior, requerLiberacao and the popup helper are
 * state shared across these steps.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.facade.LiberacaoFacade;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.EnviaLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.DescontoDocumento;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.financeiro.model.pojo.enumeration.ModeloReciboLiquidacao;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.financeiro.service.ReciboLiquidacaoService;
import com.ats.financeiro.view.bean.LiquidacaoDocumentoSimplesBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.math.BigDecimal;
import java.util.Map;

public class LiquidacaoDocumentoSimplesBeanImpl<Pojo extends LiquidacaoDocumentoSimples> 
extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean,Pojo>> 
implements LiquidacaoDocumentoSimplesBean<Pojo>{

	private static final long serialVersionUID = 153903614016963190L;

	/**
	 * Held only through its accessor pair; no method here reads it.
	 */
	private Pojo pojoSessao;
	private Pessoa pessoaSelecionada;
	private String rotuloPessoa;
	/**
	 * Set true by limpar and reset to false at each confirm attempt, so the view can tell a
	 * freshly cleared screen from one left after a save.
	 */
	private boolean limpouTela;
	/**
	 * Becomes true once imprimirReciboUltimoPojo has run; limpar and limpa turn it back off for
	 * the next liquidation.
	 */
	private boolean exibiuConfirmacaoRecibo;
	/**
	 * Read by calculaJurosMulta: while false, any selected document triggers a recalculation; once
	 * true, recalculation only happens when the document changes.
	 */
	private boolean sugeriuValorComJurosMulta;
	/**
	 * Id of the last document for which defaults were filled; the primitive starts at 0, so any
	 * document with a non-zero id counts as new the first time.
	 */
	private long idDocAnterior;
	
	/**
	 * Five text blocks of the dot-matrix receipt, filled together by imprimirReciboUltimoPojo and
	 * cleared together by limpar.
	 */
	private String reciboBobinaMatricialCabecalho;
	private String reciboBobinaMatricialDocsLiquidados;
	private String reciboBobinaMatricialJurosMultaFormaPagamento;
	private String reciboBobinaMatricialDocsAgrupamento;
	private String reciboBobinaMatricialRodape;
	
	private JurosMultasService jurosMultaService;
	private DialogoImpressaoBean<LiquidacaoDocumento> reciboLiquidacaoBean;
	
	private DocumentoBO<Documento> documentoBO;
	private ParametroContas parametroContas;
	private ReciboLiquidacaoService reciboLiquidacaoService;
	
	private AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper;
	
	private LiberacaoBO<Liberacao> liberacaoBO;
	private UsuarioBO<Usuario> usuarioBO;
	private LiberacaoFacade liberacaoFacade;
	
	/**
	 * ENVIAR means confirmar stopped for an authorization and the popup should open;
	 * fechaPopupSenhaAlcada sets it back to NAO after a release is saved.
	 */
	private EnviaLiberacao requerLiberacao;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private ParametroContasReceber parametroContasReceber;
	
	/**
	 * Text shown in the authorization popup, set by confirmar when the entered interest differs
	 * from the calculated one.
	 */
	private String mensagemPoup;

	@Override
	protected void consulta() {
		super.consulta();
	}
	
	@Override
	public String incluir() {
		return super.incluir();
	}
	
	@Override
	public String confirmar() {
		// Resets the cleared-screen flag before validation, so a failed attempt does not look like
		// a cleared screen.
		setLimpouTela(false);

		if(validaDados()){
			// The authorization check only covers receivable documents; other document types go
			// straight to the save.
			if(((LiquidacaoDocumentoSimples) getPojo()).getDocumento() != null 
					&& ((LiquidacaoDocumentoSimples) getPojo()).getDocumento() instanceof DocumentoReceber){
				// The branch only runs when the filial parameter asks for a senha alçada on
				// interest; the Boolean result is unboxed, so the parameter must not return null.
				if(verificaSenhaAlcadaJuros()){
					// Compares the freshly calculated simple interest with the value on the pojo;
					// any difference, even one from a manual edit, blocks the save until a release
					// is given.
					if(! NullUtil.equals(getJurosMultaService().getJurosSimplesLiquidacao(
							((LiquidacaoDocumentoSimples) getPojo()).getDocumento()), 
							((LiquidacaoDocumentoSimples) getPojo()).getValorJuros())){
						setMensagemPoup("Para alterar o valor de juros calculado sobre o valor do documento a ser liquidado, "
								+ "é necessário a liberação através de senha alçada.");
						// Nothing is saved here; isExibirPopupAlcada now turns true, and the save
						// resumes in processaLiberacaoSenhaAlcada when the helper calls
						// efetuaLiberacao.
						setRequerLiberacao(EnviaLiberacao.ENVIAR);
						setRetornarTela(false);
						return null;
					}
				}
			}
		
			// Set before the superclass confirm so the dialog returns to its screen after saving;
			// the selected person is cleared afterwards for the next entry.
			setRetornarTela(true);
			super.confirmar();
			setPessoaSelecionada(null);
		}
		
		return null;
	}
	
	/**
	 * True when an authorization is pending and no helper exists yet or its popup is not visible,
	 * which keeps the popup from being requested twice while it is already open.
	 */
	public boolean isExibirPopupAlcada(){
		
		if( getRequerLiberacao() == EnviaLiberacao.ENVIAR &&
			(senhaAlcadaPopupHelper == null || !senhaAlcadaPopupHelper.isPopUpVisivel()) ){
			return true;
		}
		
		return false;
	}
	
	@Override
	protected void processaParaGravacao() {
		
		// Read before the superclass step runs, so the discount limit is based on the open value
		// as it stood before processing for save.
		Double valorEmAberto = DocumentoUtil.valorEmAberto(
				((LiquidacaoDocumentoSimples) getPojo()).getDocumento());
		
		super.processaParaGravacao();
		
		validaDescontoInformado(valorEmAberto);
	}
	
	/**
	 * Rejects the save when the total discount exceeds the user's limit. The total is the pojo's
	 * discount plus new, non-excluded extra discounts (id 0 or below). The base is open value plus
	 * multa, juros and outros acréscimos, plus the value of existing discounts whose excluded flag
	 * differs from the stored map. Example: open 100.00, multa 2.00, juros 1.00 gives a base of
	 * 103.00; at 10% the user may grant up to 10.30, so a total discount of 10.31 throws.
	 */
	private void validaDescontoInformado(Double valorEmAberto){
		Map<Long, Boolean> descontosDocAntesLiq = 
				getDocumentoBO().mapDescontosDocumento(((LiquidacaoDocumentoSimples) getPojo()).getDocumento());
		
		BigDecimal totalDesconto = new BigDecimal(
				NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getValorDesconto()));
		BigDecimal descontoExcluidoNaLiq = BigDecimalUtil.ZERO;
		
		for (DescontoDocumento desc : NullUtil.collectionNotNull(
				((LiquidacaoDocumentoSimples) getPojo()).getDocumento().getOutrosDescontos())) {
			// The two tests split on id, one for ids at or below zero and one for ids above zero,
			// so a discount is counted in at most one of the two sums.
			if(NullUtil.longNotNull(desc.getId()) <= 0 
					&& ! NullUtil.booleanNotNull(desc.getExcluido())){
				/*
				 * é novo
				 */
				totalDesconto = totalDesconto.add(desc.getValorDesconto());
			} if(NullUtil.longNotNull(desc.getId()) > 0 
					&& NullUtil.booleanNotNull(desc.getExcluido()) 
						!= descontosDocAntesLiq.get(desc.getId())){
				/*
				 * Excluído/desexcluído na liquidação
				 */
				descontoExcluidoNaLiq = descontoExcluidoNaLiq.add(desc.getValorDesconto());
			}
		}
		
		// multa, juros and outros acréscimos are dereferenced without a null guard, so they must
		// be filled by this point; the sum is done in double and then rounded to currency.
		BigDecimal valorAbertoFinal = BigDecimalUtil.currency(
				new BigDecimal(valorEmAberto.doubleValue()
						+ ((LiquidacaoDocumentoSimples) getPojo()).getValorMulta().doubleValue()
						+ ((LiquidacaoDocumentoSimples) getPojo()).getValorJuros().doubleValue()
						+ ((LiquidacaoDocumentoSimples) getPojo()).getOutrosAcrescimos().doubleValue())
					.add(descontoExcluidoNaLiq));
		
		// A user without the "may grant discount" flag gets a zero percentage, so any positive
		// discount fails the check.
		BigDecimal percentualPermitidoDesconto = getUsuarioPodeConcederDesconto()
				? getAcessoService().getUsuario().getPercMaxDescontoLiquidacao()
				: BigDecimalUtil.ZERO;
		
		BigDecimal valorDescontoPermitido = BigDecimalUtil.percent(valorAbertoFinal, percentualPermitidoDesconto);
		
		totalDesconto = BigDecimalUtil.currency(totalDesconto);
		
		// Both sides are in currency form before comparing, so a discount equal to the limit
		// passes and only a strictly greater one fails.
		if(totalDesconto.compareTo(valorDescontoPermitido) > 0){
			throw new ValidationException("Limite de desconto na liquidação ultrapassado para o usuário logado. "
					+ "O usuário logado pode conceder no máximo "
					+ "R$" + BigDecimalUtil.format(valorDescontoPermitido) 
					+ " (" + BigDecimalUtil.format(percentualPermitidoDesconto, 2) + "%) de desconto e "
					+ "foi concedido R$" + BigDecimalUtil.format(totalDesconto, 2) + ".");
		}
	}
	
	/**
	 * Full reset for a new entry: a brand-new pojo, no person, receipt flag off and all dot-matrix
	 * blocks cleared. idDocAnterior is kept, so the same document chosen again gets no fresh
	 * default payment.
	 */
	public String limpar() {
		setPojo((Pojo) new LiquidacaoDocumentoSimples());
		setPessoaSelecionada(null);
		setLimpouTela(true);
		setExibiuConfirmacaoRecibo(false);
		setReciboBobinaMatricialCabecalho(null);
		setReciboBobinaMatricialDocsLiquidados(null);
		setReciboBobinaMatricialJurosMultaFormaPagamento(null);
		setReciboBobinaMatricialDocsAgrupamento(null);
		setReciboBobinaMatricialRodape(null);
		
		return null;
	}
	
	@Override
	protected void limpa() {
		setExibiuConfirmacaoRecibo(false);
		super.limpa();
	}


	/**
	 * Recalcula juros e multa do documento de cliente selecionado, mantendo os valores
	 * informados pelo usuário, e atualiza o valor do pagamento.
	 */
	public void calculaJurosMulta(){
		// Stay zero when the guard fails, in which case nothing on the pojo is changed.
		Double valorCalculadoJuros = 0.0;
		Double valorCalculadoMulta = 0.0;
		
		// Runs only for the "Cliente" label with a document selected, and only when no suggestion
		// has been made yet or the document differs from idDocAnterior; getRotuloPessoa must not
		// be null here.
		if( getRotuloPessoa().equals("Cliente") && 
				( (((LiquidacaoDocumentoSimples) getPojo()).getDocumento() != null && !getSugeriuValorComJurosMulta()) || 
				  (((LiquidacaoDocumentoSimples) getPojo()).getDocumento() != null && 
				  !((LiquidacaoDocumentoSimples) getPojo()).getDocumento().getId().equals(getIdDocAnterior())) 
				) 
			){
			valorCalculadoJuros = getJurosMultaService().getJurosSimplesLiquidacao(
					((LiquidacaoDocumentoSimples) getPojo()).getDocumento());
			valorCalculadoMulta = getJurosMultaService().getMultaLiquidacao(
					((LiquidacaoDocumentoSimples) getPojo()).getDocumento());
			
			boolean documentoAlterado = !((LiquidacaoDocumentoSimples) getPojo()).getDocumento().getId().equals(getIdDocAnterior());
			
			// For the same document, a non-null juros entered by the user stays as it was, since
			// the "equal" branch writes back the same value; a null juros, or any juros after a
			// document change, is replaced by the calculated one. Multa below follows the same rule.
			if(((LiquidacaoDocumentoSimples) getPojo()).getValorJuros() != null && !documentoAlterado) {
				if(NullUtil.doubleNotNull(valorCalculadoJuros) != NullUtil.doubleNotNull(
						((LiquidacaoDocumentoSimples) getPojo()).getValorJuros())){
					((LiquidacaoDocumentoSimples) getPojo()).setValorJuros(
							NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getValorJuros()));
				} else{
					((LiquidacaoDocumentoSimples) getPojo()).setValorJuros(valorCalculadoJuros);
				}
			} else{
				((LiquidacaoDocumentoSimples) getPojo()).setValorJuros(valorCalculadoJuros);
			}
			
			if(((LiquidacaoDocumentoSimples) getPojo()).getValorMulta() != null && !documentoAlterado){
				if(NullUtil.doubleNotNull(valorCalculadoMulta) != NullUtil.doubleNotNull(
						((LiquidacaoDocumentoSimples) getPojo()).getValorMulta())){
					((LiquidacaoDocumentoSimples) getPojo()).setValorMulta(
							NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getValorMulta()));
				}
				else{
					((LiquidacaoDocumentoSimples) getPojo()).setValorMulta(valorCalculadoMulta);
				}
			}
			else{
				((LiquidacaoDocumentoSimples) getPojo()).setValorMulta(valorCalculadoMulta);
			}
			
			((LiquidacaoDocumentoSimples) getPojo()).setValorPagamento(
					DocumentoUtil.valorEmAberto(((LiquidacaoDocumentoSimples) getPojo()).getDocumento()) -
					NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getValorDesconto()) +
					NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getValorJuros()) +
					NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getValorMulta()) +
					NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getOutrosAcrescimos()));
		}
	}
	/**
	 * Per-filial switch that decides both whether confirmar asks for authorization and which
	 * motive the saved release carries.
	 */
	public Boolean verificaSenhaAlcadaJuros(){
		return getParametroContasReceber().getSenhaAlcadaJuros(getAcessoService().getFilial());
	}
	
	/**
	 * Created lazily, with every callback pointing back to this bean; fechaPopupSenhaAlcada nulls
	 * it so the next authorization gets a fresh helper.
	 */
	public AbstractSenhaAlcadaPopupHelper getSenhaAlcadaPopupHelper() {
		if(senhaAlcadaPopupHelper == null){
			senhaAlcadaPopupHelper = new AbstractSenhaAlcadaPopupHelper(){

				@Override
				public UsuarioBO<Usuario> getUsuarioBO() {
					return LiquidacaoDocumentoSimplesBeanImpl.this.getUsuarioBO();
				}

				@Override
				public ParametroPorFilialFatura getParametroPorFilialFatura() {
					return LiquidacaoDocumentoSimplesBeanImpl.this.getParametroPorFilialFatura();
				}
				
				@Override
				public AcessoService<Permissao> getAcessoService() {
					return LiquidacaoDocumentoSimplesBeanImpl.this.getAcessoService();
				}
				
				@Override
				public MessageService getMsgService() {
					return LiquidacaoDocumentoSimplesBeanImpl.this.getMsgService();
				}

				@Override
				public String efetuaLiberacao(Liberacao liberacao) {
					return processaLiberacaoSenhaAlcada(liberacao);
				}
				
			};
		}
		
		return senhaAlcadaPopupHelper;
	}
	
	/**
	 * Finishes a confirm that was blocked for authorization. It skips validaDados and the interest
	 * comparison, since the release stands in for them. The release is saved first, the popup is
	 * closed, and then the superclass confirm runs in insert mode. Any failure is reported through
	 * the message service, and the method returns null both on success and on failure.
	 */
	private String processaLiberacaoSenhaAlcada(Liberacao liberacao) {
		String retorno = null;

		try {
			SenhaAlcada senha = new SenhaAlcada();
			
			// The motive is only set when the filial asks for interest authorization; otherwise
			// the SenhaAlcada goes out with no motive.
			if(verificaSenhaAlcadaJuros()){
				senha.setMotivo(MotivoLiberacao.LIBERACAO_ALTERA_JUROS_LIQUIDACAO);
			}
			
			geraNovaLiberacao( liberacao, senha);

			setModo("inclusao");
			fechaPopupSenhaAlcada();
			setLimpouTela(false);
			setRetornarTela(true);
			retorno = super.confirmar();
			setPessoaSelecionada(null);
			
			// The superclass outcome is dropped, so the popup callback always receives null.
			retorno = null;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}

		return retorno;
	}
	
	/**
	 * Attaches the requested authorization type and persists the release through the facade; the
	 * release is saved with no DadosLiberacao.
	 */
	private void geraNovaLiberacao(Liberacao novaLiberacao, TipoLiberacao tipoLiberacao) {
		DadosLiberacao dados = null;
		
		novaLiberacao.setDadosLiberacao(dados);
		
		novaLiberacao.setLiberacaoSolicitada(tipoLiberacao);
		getLiberacaoFacade().salvaLiberacao(novaLiberacao);
	}
	
	/**
	 * For the "Cliente" label only managers may edit juros and multa; for any other label the
	 * fields are always editable.
	 */
	public boolean getJurosMultaEnabled(){
		if(getRotuloPessoa().equals("Cliente")){
			return NullUtil.booleanNotNull(getAcessoService().getUsuarioGerente());
		}
		
		return true;
	}
	
	public boolean getUsuarioPodeConcederDesconto(){
		return NullUtil.booleanNotNull(getAcessoService()
				.getUsuario().getPodeConcederDescontoLiquidacao());
	}
	
	/**
	 * Gathers all field errors into one list before reporting, so the user sees every problem at
	 * once. Any exception raised while checking is reported through the message service, and the
	 * data is then reported as not validated.
	 */
	private Boolean validaDados() {
		boolean validado = true;
		
		try {
			ListaMensagens msg = new ListaMensagens();
	
			// Valida se pessoa informada
			if(getPessoaSelecionada() == null) {
				msg.adicionarErro("O preenchimento do campo \""+(NullUtil.isEmpty(getRotuloPessoa())? "Pessoa" : getRotuloPessoa())+"\" é obrigatório.");
				validado = false;
			}
	
			// Valida se documento informado
			if(((LiquidacaoDocumentoSimples) getPojo()).getDocumento() == null) {
				msg.adicionarErro("O preenchimento do campo \"Documento\" é obrigatório.");
				validado = false;
			}
	
			// Valida se data de pagamento informada
			if(((LiquidacaoDocumentoSimples) getPojo()).getDataPagamento() == null) {
				msg.adicionarErro("O preenchimento do campo \"Data de pagamento\" é obrigatório.");
				validado = false;
			} else if(((LiquidacaoDocumentoSimples) getPojo()).getDataPagamento().compareTo(
					getAcessoService().getDataAcesso()) > 0){
				msg.adicionarErro("A data de pagamento deve ser igual ou anterior a data de acesso ao sistema.");
				validado = false;
			}else if(isLiquidaApenasDataAtual()){
				// When the filial allows liquidation only on the current date, a past payment date
				// fails. The message depends on whether the user logged in on a date other than
				// today.
				if(((LiquidacaoDocumentoSimples) getPojo()).getDataPagamento().compareTo(DateUtil.getDataAtual()) < 0){
					if(getAcessoService().getDataAcesso().compareTo(DateUtil.getDataAtual()) != 0){
						msg.adicionarErro("O sistema está configurado para não permitir liquidar com data retrotiva." +
								" Para efetuar a liquidação é necessário logar na data atual.");
					}else{
						msg.adicionarErro("O sistema está configurado para não permitir liquidar com data retrotiva." +
								" Para efetuar a liquidação é necessário que a \"Data de pagamento\" seja igual a data atual.");
					}
					validado = false;
				}
			}
	
			// Valida se forma de pagamento informada
			if(((LiquidacaoDocumentoSimples) getPojo()).getFormaLiquidacao().getFormaPagamento() == null) {
				msg.adicionarErro("O preenchimento do campo \"Forma de pagamento\" é obrigatório.");
				validado = false;
			}
	
			// Valida se valor do Pagamento vai a maior que zero.
			if(((LiquidacaoDocumentoSimples) getPojo()).getValorPagamento() == null) {
				msg.adicionarErro("O preenchimento do campo \"Valor pago\" é obrigatório.");
				validado = false;
			} else if(((LiquidacaoDocumentoSimples) getPojo()).getValorPagamento() <= 0d) {
				msg.adicionarErro("O campo \"Valor pago\" deve ser maior que zero.");
				validado = false;
			}
			
			if(((LiquidacaoDocumentoSimples) getPojo()).getDocumento() != null){
				Double totalJurosMultaAcrescimos = 
						NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getValorJuros())
						+ NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getValorMulta())
						+ NullUtil.doubleNotNull(((LiquidacaoDocumentoSimples) getPojo()).getOutrosAcrescimos());
				
				// The payment must be greater than juros plus multa plus acréscimos, nulls as
				// zero. Example: juros 5.00, multa 3.00, acréscimos 2.00 reject a payment of
				// 10.00, while 10.01 passes.
				if(NumberUtil.menorIgual(((LiquidacaoDocumentoSimples) getPojo()).getValorPagamento(), totalJurosMultaAcrescimos)){
					msg.adicionarErro("O valor pago no documento "
							+ ((LiquidacaoDocumentoSimples) getPojo()).getDocumento().getCodigoDocumento() 
							+ " deve ser maior que a soma dos juros, multa e outros acréscimos do mesmo.");
					validado = false;
				}
			}
	
			ValidationUtil.trataMensagens(msg);
		} catch(Exception e) {
			getMsgService().exception(e);
			validado = false;
		}
		
		return validado;
	}
	
	/**
	 * Prints the receipt of the last confirmed operation, not the pojo on screen. The filial's
	 * receipt model picks dot-matrix text blocks or a file from the print bean. In both cases the
	 * confirmation flag is raised.
	 */
	public String imprimirReciboUltimoPojo(){
		if(isReciboBobinaMatricial()){
			reciboBobinaMatricialCabecalho = getReciboLiquidacaoService()
					.getDadosReciboLiquidacaoBobinaMatricialCabecalho(
							((LiquidacaoDocumentoSimples) getUltimaOperacao().getPojo()).getFormaLiquidacao().getLiquidacaoDocumento());
			reciboBobinaMatricialDocsLiquidados = getReciboLiquidacaoService()
					.getDadosReciboLiquidacaoBobinaMatricialDocumentosLiquidados(
							((LiquidacaoDocumentoSimples) getUltimaOperacao().getPojo()).getFormaLiquidacao().getLiquidacaoDocumento());
			reciboBobinaMatricialJurosMultaFormaPagamento = getReciboLiquidacaoService()
					.getDadosReciboLiquidacaoBobinaMatricialJurosMultaFormaPagamento(
							((LiquidacaoDocumentoSimples) getUltimaOperacao().getPojo()).getFormaLiquidacao().getLiquidacaoDocumento());
			reciboBobinaMatricialDocsAgrupamento = getReciboLiquidacaoService()
					.getDadosReciboLiquidacaoBobinaMatricialDocumentosAgrupamento(
							((LiquidacaoDocumentoSimples) getUltimaOperacao().getPojo()).getFormaLiquidacao().getLiquidacaoDocumento());
			// An empty or absent grouping block is passed through stringNotNull and trim;
			// non-empty text is kept as the service returned it.
			reciboBobinaMatricialDocsAgrupamento = NullUtil.isEmpty(reciboBobinaMatricialDocsAgrupamento) ? 
					NullUtil.stringNotNull(reciboBobinaMatricialDocsAgrupamento).trim() : reciboBobinaMatricialDocsAgrupamento;
			reciboBobinaMatricialRodape = getReciboLiquidacaoService()
					.getDadosReciboLiquidacaoBobinaMatricialRodape(
							((LiquidacaoDocumentoSimples) getUltimaOperacao().getPojo()).getFormaLiquidacao().getLiquidacaoDocumento());
		}else{
			getReciboLiquidacaoBean().setFiltro(((LiquidacaoDocumentoSimples)
					getUltimaOperacao().getPojo()).getFormaLiquidacao().getLiquidacaoDocumento());
			// Hands the liquidation to the print bean as its filter and asks for the download
			// without zipping.
			getReciboLiquidacaoBean().baixarZipado(false);
		}
		
		exibiuConfirmacaoRecibo = true;
		
		return null;
	}
	
	public boolean isReciboBobinaMatricial(){
		if(getParametroContas().getModeloReciboLiquid(
				getAcessoService().getFilial()) == ModeloReciboLiquidacao.BOBINA_MATRICIAL){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Fills the payment with the document's open value only when a different document was picked,
	 * then records its id. Re-selecting the same document keeps whatever payment was typed.
	 */
	public void preencheValoresDefault(){
		if(((LiquidacaoDocumentoSimples) getPojo()).getDocumento() != null
				&& !((LiquidacaoDocumentoSimples) getPojo()).getDocumento().getId().equals(getIdDocAnterior())){
			((LiquidacaoDocumentoSimples) getPojo()).setValorPagamento(DocumentoUtil.valorEmAberto(
					((LiquidacaoDocumentoSimples) getPojo()).getDocumento()));
			setIdDocAnterior(((LiquidacaoDocumentoSimples) getPojo()).getDocumento().getId());
		}
	}
	
	/**
	 * Clears the pending request and drops the helper, so isExibirPopupAlcada turns false and a
	 * later request builds a new popup.
	 */
	private void fechaPopupSenhaAlcada() {
		setRequerLiberacao(EnviaLiberacao.NAO);
		setSenhaAlcadaPopupHelper(null);
	}
	
	/**
	 * A null parameter counts as false, so past payment dates are allowed unless the filial turns
	 * this on.
	 */
	public boolean isLiquidaApenasDataAtual(){
		return NullUtil.booleanNotNull(getParametroContas()
				.getLiquidaDataAtual(getAcessoService().getFilial()));
	}
	
	public boolean getSugeriuValorComJurosMulta() {
		return sugeriuValorComJurosMulta;
	}

	public void setSugeriuValorComJurosMulta(boolean sugeriuValorComJurosMulta) {
		this.sugeriuValorComJurosMulta = sugeriuValorComJurosMulta;
	}

	public long getIdDocAnterior() {
		return idDocAnterior;
	}

	public void setIdDocAnterior(long idDocAnterior) {
		this.idDocAnterior = idDocAnterior;
	}

	public String getReciboBobinaMatricialCabecalho() {
		return reciboBobinaMatricialCabecalho;
	}

	public void setReciboBobinaMatricialCabecalho(String reciboBobinaMatricialCabecalho) {
		this.reciboBobinaMatricialCabecalho = reciboBobinaMatricialCabecalho;
	}

	public String getReciboBobinaMatricialDocsLiquidados() {
		return reciboBobinaMatricialDocsLiquidados;
	}

	public void setReciboBobinaMatricialDocsLiquidados(String reciboBobinaMatricialDocsLiquidados) {
		this.reciboBobinaMatricialDocsLiquidados = reciboBobinaMatricialDocsLiquidados;
	}

	public String getReciboBobinaMatricialJurosMultaFormaPagamento() {
		return reciboBobinaMatricialJurosMultaFormaPagamento;
	}

	public void setReciboBobinaMatricialJurosMultaFormaPagamento(String reciboBobinaMatricialJurosMultaFormaPagamento) {
		this.reciboBobinaMatricialJurosMultaFormaPagamento = reciboBobinaMatricialJurosMultaFormaPagamento;
	}

	public String getReciboBobinaMatricialDocsAgrupamento() {
		return reciboBobinaMatricialDocsAgrupamento;
	}

	public void setReciboBobinaMatricialDocsAgrupamento(String reciboBobinaMatricialDocsAgrupamento) {
		this.reciboBobinaMatricialDocsAgrupamento = reciboBobinaMatricialDocsAgrupamento;
	}

	public String getReciboBobinaMatricialRodape() {
		return reciboBobinaMatricialRodape;
	}

	public void setReciboBobinaMatricialRodape(String reciboBobinaMatricialRodape) {
		this.reciboBobinaMatricialRodape = reciboBobinaMatricialRodape;
	}

	public void setPessoaSelecionada(Pessoa pessoaSelecionada) {
		this.pessoaSelecionada = pessoaSelecionada;
	}

	public Pessoa getPessoaSelecionada() {
		return pessoaSelecionada;
	}

	public void setPojoSessao(Pojo pojoSessao) {
		this.pojoSessao = pojoSessao;
	}

	public Pojo getPojoSessao() {
		return pojoSessao;
	}

	public void setRotuloPessoa(String rotuloPessoa) {
		this.rotuloPessoa = rotuloPessoa;
	}

	public String getRotuloPessoa() {
		return rotuloPessoa;
	}

	public void setLimpouTela(boolean limpouTela) {
		this.limpouTela = limpouTela;
	}

	public boolean getLimpouTela() {
		return limpouTela;
	}

	public void setExibiuConfirmacaoRecibo(boolean exibiuConfirmacaoRecibo) {
		this.exibiuConfirmacaoRecibo = exibiuConfirmacaoRecibo;
	}
	
	public boolean getExibiuConfirmacaoRecibo() {
		return exibiuConfirmacaoRecibo;
	}

	public void setJurosMultaService(JurosMultasService jurosMultaService) {
		this.jurosMultaService = jurosMultaService;
	}
	
	/**
	 * The required collaborators below throw ConfigurationException when missing instead of
	 * returning null, so a wiring gap shows up at the first use with a readable message.
	 */
	public JurosMultasService getJurosMultaService() {
		if(jurosMultaService == null){
			//não configurado o Service
			throw new ConfigurationException("O serviço de cálculo de juros e multas não foi configurado corretamente.");
		}
		return jurosMultaService;
	}
	
	public void setReciboLiquidacaoBean(DialogoImpressaoBean<LiquidacaoDocumento> reciboLiquidacaoBean) {
		this.reciboLiquidacaoBean = reciboLiquidacaoBean;
	}
	
	public DialogoImpressaoBean<LiquidacaoDocumento> getReciboLiquidacaoBean() {
		if(reciboLiquidacaoBean == null){
			//não configurado o Bean
			throw new ConfigurationException("O bean de impressão do recibo não foi configurado corretamente.");
		}
		return reciboLiquidacaoBean;
	}
	
	public DocumentoBO<Documento> getDocumentoBO() {
		if(documentoBO == null){
			throw new ConfigurationException("O BO de documento não foi configurado corretamente.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}
	
	public ParametroContas getParametroContas() {
		if(parametroContas == null){
			throw new ConfigurationException("O Parametro de contas não foi injetado corretamente");
		}
		return parametroContas;
	}

	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}
	
	public ReciboLiquidacaoService getReciboLiquidacaoService() {
		if(reciboLiquidacaoService == null) {
			throw new ConfigurationException("BO do recibo da liquidação não configurado.");
		}
		return reciboLiquidacaoService;
	}

	public void setReciboLiquidacaoService(ReciboLiquidacaoService reciboLiquidacaoService) {
		this.reciboLiquidacaoService = reciboLiquidacaoService;
	}

	public void setSenhaAlcadaPopupHelper(
			AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper) {
		this.senhaAlcadaPopupHelper = senhaAlcadaPopupHelper;
	}

	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		if(liberacaoBO == null) {
			throw new ConfigurationException("BO de Liberacao não informado.");
		}
		return liberacaoBO;
	}

	public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}
	
	public UsuarioBO<Usuario> getUsuarioBO() {
		if(usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
	public LiberacaoFacade getLiberacaoFacade() {
		if(liberacaoFacade == null) {
			throw new ConfigurationException("Fachada de liberação não informada.");
		}
		return liberacaoFacade;
	}

	public void setLiberacaoFacade(LiberacaoFacade liberacaoFacade) {
		this.liberacaoFacade = liberacaoFacade;
	}
	
	/**
	 * No guard here; a null value simply fails the ENVIAR comparison in isExibirPopupAlcada.
	 */
	public EnviaLiberacao getRequerLiberacao() {
		return requerLiberacao;
	}

	public void setRequerLiberacao(EnviaLiberacao requerLiberacao) {
		this.requerLiberacao = requerLiberacao;
	}
	
	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if(parametroPorFilialFatura == null){
			throw new ConfigurationException("O parâmetro por filial fatura não foi configurado corretamente");
		}
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}
	
	public ParametroContasReceber getParametroContasReceber() {
		if(parametroContasReceber == null){
			throw new ConfigurationException("O parâmetro de contas a receber não foi configurado corretamente");
		}
		return parametroContasReceber;
	}

	public void setParametroContasReceber(ParametroContasReceber parametroContasReceber) {
		this.parametroContasReceber = parametroContasReceber;
	}
	
	/**
	 * Plain accessor for the popup text, with no configuration check.
	 */
	public String getMensagemPoup() {
		return mensagemPoup;
	}

	public void setMensagemPoup(String mensagemPoup) {
		this.mensagemPoup = mensagemPoup;
	}

}
