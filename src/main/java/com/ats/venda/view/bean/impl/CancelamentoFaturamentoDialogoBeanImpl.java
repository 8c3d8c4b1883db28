/*
 * Drives a dialog that cancels the billing of a sales order, a service order (OS) or a fiscal
 * note. The user types either an order code or a note number and series, and filtrar runs
 * executaConfirmacaoFiltragem. That method validates the input, loads the related orders and notes
 * into the pedido, pedidos and notas fields, builds the payment-integration rows, decides whether
 * the OS fields are shown and warns about titles that have boletos. Confirmation goes either
 * through the password popup or straight to executaConfirmacaoCancelamento. That method either
 * forwards to the note-cancel page with request attributes or calls the facade's
 * cancelaFaturamento and then clears the fields. All steps share the bean's fields, so filtering
 * must run before confirmation, and limpaDados returns the dialog to its empty search state.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoIntegracaoRetaguarda;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.cobrancaeletronica.facade.CobrancaBancariaFacade;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.entrega.model.facade.PedidoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.service.validation.annotations.MiniTabela.TitulosExcluidosAux;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusCancelamentoOrdemServico;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.PedidoDevolucaoEstoqueBO;
import com.ats.venda.model.bo.telefonia.ContestacaoBO;
import com.ats.venda.model.dao.telefonia.ContestacaoDAO;
import com.ats.venda.model.facade.CancelamentoFaturamentoFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.service.faturamento.RentabilidadeService;
import com.ats.venda.service.validation.CancelamentoNFeValidation;
import com.ats.venda.util.PedidoUtil;
import com.ats.venda.view.bean.CancelamentoFaturamentoDialogoBean;
import com.ats.venda.view.helper.CancelaPdvPopUpHelper;
import com.ats.venda.view.helper.impl.CancelaPdvPopUpHelperImpl;
import com.ats.venda.view.helper.impl.FormaPagamentoIntegracaoWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.springframework.aop.framework.Advised;

/**
 * Keeps the search inputs and the loaded documents in fields between requests; the protected
 * executaConfirmacao and executaCancelamento hooks and the public filtrar and cancelar actions all
 * read and write this same state.
 */
public class CancelamentoFaturamentoDialogoBeanImpl extends AbstractDialogoBean implements CancelamentoFaturamentoDialogoBean {

	private static final long serialVersionUID = -9187141742898684284L;

	private static final Logger logger = Logger.getLogger( CancelamentoFaturamentoDialogoBeanImpl.class );

	private static final String MENSAGEM_VALIDACAO_STATUS_OS = "O preenchimento do campo status da OS é obrigatório para realizar o cancelamento da ordem de serviço.";
	private static final String MENSAGEM_VALIDACAO_MOTIVO_RECUSA = "O preenchimento do campo motivo da recusa e obrigatório para cancelar uma ordem de serviço com status recusada.";
	private CancelamentoFaturamentoFacade cancelamentoFaturamentoFacade;
	/**
	 * Order code, note number and note series as typed; the first two are parsed with
	 * Integer.parseInt or Long.parseLong during filtering, so non-numeric text raises
	 * NumberFormatException there.
	 */
	private String numeroVenda;
	private String numeroNota;
	private String serieNota;
	/**
	 * First order of the loaded note/order relation; together with notas it decides pesquisou(),
	 * and so whether the dialog is in search or confirm mode.
	 */
	private DoctoPedidoDevolucao pedido;
	private Collection< FormaPagamentoIntegracaoWrapper > informacoesIntegracao;
	private CancelamentoNFeValidation cancelamentoNFeValidation;
	private CreditoBO< Credito > creditoBO;

	/**
	 * Copies of the relation returned by the facade; pedidos is never null after a search because
	 * it is wrapped with collectionNotNull, while notas is copied directly.
	 */
	private Collection< DoctoPedidoDevolucao > pedidos;
	private Collection< DocumentoFiscal > notas;

	private String motivoCancelamento;
	/**
	 * Nullable flag; its getter maps null to false, so a cleared dialog never asks the facade to
	 * cancel the order unless something sets it.
	 */
	private Boolean deveCancelarPedido;
	private Boolean excluirNotaManualFisicamente;
	/**
	 * Set during a note search from the first linked order that was imported by the ECF; its
	 * getter lazily turns null into false.
	 */
	private Boolean naoCancelaFaturamentoPedido;
	private StatusCancelamentoOrdemServico statusCancelamentoOrdemServico;
	private Intervencao motivoRecusa;
	private Boolean filtroOrdemServicoEnabled;
	private TipoPedidoCancelaFaturamento tipoPedidoCancelado;
	private CobrancaBancariaFacade< CobrancaBancaria > cobrancaBancariaFacade;
	private PagamentoBO< Pagamento > pagamentoBO;
	private PedidoEntregaFacade< PedidoEntrega > pedidoEntregaFacade;
	private ContestacaoBO contestacaoBO;
	/**
	 * Cached result of the contestation lookup; isExisteContestacaoItem overwrites it on every
	 * call while an order is loaded.
	 */
	private Boolean existeContestacaoItem;
	/**
	 * Codes collected from the facade for the order, or for every order of a sales note; each note
	 * search starts from a new empty list.
	 */
	private List< Integer > solicitacoesMovimentadas;
	private RentabilidadeService rentabilidadeService;
	private PedidoDevolucaoEstoqueBO< PedidoDevolucaoEstoque > pedidoDevolucaoEstoqueBO;
	private UsuarioBO< Usuario > usuarioBO;
	private PedidoBO< Pedido > pedidoBO;
	private CancelaPdvPopUpHelper cancelaPdvPopUpHelper;

	/**
	 * Runs on each request and resets the dialog when the note-cancel flow reports it cancelled a
	 * note, or when a reset was asked for.
	 */
	public void executandoRequisicao() {
		
		logger.info("Entrando em executandoRequisicao()");
		
		if( NullUtil.booleanNotNull( (Boolean)ViewUtil.getRequestMap().get( "cancelamentoFaturamento.cancelouNota" ) ) ){
			logger.info("Retornou do cancelamento de nota.");
			limpaDados();
		}else{
			// Map.put stores true and returns the value held before, so this branch clears the
			// data only when the request already carried resetarDialogo as true.
			if( NullUtil.booleanNotNull( (Boolean)ViewUtil.getRequestMap().put( "resetarDialogo", true ) ) ){
				logger.info("Pediu para resetar a tela.");
				limpaDados();
			}
		}
	}
	
	@Override
	public String getNumeroVenda() {
		return numeroVenda;
	}

	@Override
	public void setNumeroVenda( final String numeroVenda ) {
		this.numeroVenda = numeroVenda;
	}

	@Override
	public String getNumeroNota() {
		return numeroNota;
	}

	@Override
	public void setNumeroNota( final String numeroNota ) {
		this.numeroNota = numeroNota;
	}

	@Override
	public String getSerieNota() {
		return serieNota;
	}

	@Override
	public void setSerieNota( final String serieNota ) {
		this.serieNota = serieNota;
	}

	@Override
	public Collection< FormaPagamentoIntegracaoWrapper > getInformacoesIntegracao() {
		return informacoesIntegracao;
	}

	public void setInformacoesIntegracao( final Collection< FormaPagamentoIntegracaoWrapper > informacoesIntegracao ) {
		this.informacoesIntegracao = informacoesIntegracao;
	}

	/**
	 * Wraps each integration record the facade finds for the loaded order and numbers the wrappers
	 * 1, 2, 3… in iteration order, so three records get ids 1 to 3. It returns null when no order
	 * is loaded, and also after reporting any exception through the message service.
	 */
	protected Collection< FormaPagamentoIntegracaoWrapper > montaInformacoesIntegracao() {

		if( getPedido() == null ){
			return null;
		}

		try{

			final Collection< InformacaoIntegracaoRetaguarda< FormaPagamentoPedido > > infos = getCancelamentoFaturamentoFacade().buscaIntegracao( getPedido() );
			long id = 1;
			final Collection< FormaPagamentoIntegracaoWrapper > retorno = new ArrayList< FormaPagamentoIntegracaoWrapper >();

			for( final InformacaoIntegracaoRetaguarda< FormaPagamentoPedido > info : infos ){
				final FormaPagamentoIntegracaoWrapper wrapper = new FormaPagamentoIntegracaoWrapper( info.getPojo(), info );
				wrapper.setId( id );
				retorno.add( wrapper );
				id++;
			}

			return retorno;

		}catch ( final Exception e ) {
			getMsgService().exception( e );
		}

		return null;

	}

	/**
	 * Search fields are editable only while nothing is loaded; once an order or an entry note is
	 * loaded they lock until limpaDados runs.
	 */
	public boolean getFiltrosEnabled() {
		return !pesquisou();
	}

	/**
	 * Filter action, refused when confirmation is disabled; any error is reported through the
	 * message service and the page stays as it is.
	 */
	public String filtrar() {

		logger.info("Entrando em filtrar()");

		if( !getConfirmarEnabled() ){
			alertaComandoDesabilitado( "filtrar" );
			return null;
		}

		try{

			final String retorno = executaConfirmacaoFiltragem();

			// executaConfirmacaoFiltragem returns null on every path, including after it reports
			// errors, so this check ends the action without setting retornarTela.
			if( retorno == null ){
				return null;
			}

			setRetornarTela( true );

			return retorno;

		}catch ( final Throwable e ) {
			getMsgService().exception( e );
		}

		return null;

	}

	/**
	 * Closing the dialog only clears the loaded search and stays on the same page.
	 */
	protected String executaCancelamento() {
		limpaDados();
		return null;
	}

	/**
	 * Resets inputs and loaded documents, which makes pesquisou() false because pedido and notas
	 * become null. It does not touch excluirNotaManualFisicamente, naoCancelaFaturamentoPedido,
	 * statusCancelamentoOrdemServico or solicitacoesMovimentadas, which keep their last values.
	 */
	private void limpaDados() {
		setPedido( null );
		setPedidos( null );
		setNotas( null );
		setNumeroVenda( null );
		setNumeroNota( null );
		setSerieNota( null );
		setMotivoCancelamento( null );
		setInformacoesIntegracao( null );
		setDeveCancelarPedido( null );
		setFiltroOrdemServicoEnabled( null );
		setMotivoRecusa( null );
		setTipoPedidoCancelado( null );
	}

	/**
	 * When the order BO's cancel-password parameter is on, only the popup is shown; the popup
	 * helper's own executaConfirmacao later calls executaConfirmacaoCancelamento directly, so this
	 * check does not run again.
	 */
	protected String executaConfirmacao() {
		return getPedidoBO().isVerificaParamCancPdv() ? executaSenhaCancelamento() : executaConfirmacaoCancelamento();
	}
	private String executaSenhaCancelamento() {
		
		getCancelaPdvPopUpHelper().exibir();
		
		return null;
		
	}
	/**
	 * Validates the search input, loads the order or note and everything tied to it into the
	 * bean's fields, and always returns null. Empty or zero values count as not informed: order
	 * "0" with an empty note is rejected, order "12" with an empty note searches by order, and
	 * both filled is rejected. The parsing and the first validations run outside the try, so their
	 * exceptions reach filtrar's catch.
	 */
	private String executaConfirmacaoFiltragem() {

		final boolean vendaInformada = !NullUtil.isEmpty( getNumeroVenda() ) && Integer.parseInt( getNumeroVenda() ) > 0;
		final boolean notaInformada = NullUtil.isEmpty( getNumeroNota() ) ? false : Integer.parseInt( NullUtil.stringNotNull( getNumeroNota() ) ) > 0;

		new ValidationDSL() //
			.verdadeiro( "Para realizar o cancelamento é necessário informar o código do pedido ou o número da nota fiscal desejada.", vendaInformada || notaInformada ) //
			.falso( "Favor informar apenas um documento para pesquisa: código do pedido ou o número da nota fiscal.", vendaInformada && notaInformada ) //
			.valida();

		// With OS-system access, an order search also needs the order type, because the facade
		// lookup and the message wording depend on it.
		if( vendaInformada && getTipoPedidoAtivo() && getTipoPedidoCancelado() == null ){
			throw new ValidationException( MessageUtil.mensagemCampoVazio( "Tipo de pedido" ) );
		}

		try{

			RelacaoNotaPedido relacao;

			// Drops the previous order first, so a search that fails below does not leave the old
			// order on screen.
			setPedido( null );

			if( vendaInformada ){

				// Looked up by code, type and current branch; the cupom fiscal is fetched right
				// away because both the ECF-sync check and later steps use it.
				final DoctoPedidoDevolucao pedido = getCancelamentoFaturamentoFacade().buscaPedido( Integer.parseInt( getNumeroVenda() ), getTipoPedidoCancelado(), getFilialCorrente() );
				CupomFiscal cf = cupomFiscal( pedido );
				// Java evaluates each valida() call before the arguments of the next check, and
				// that is what keeps the checks that dereference pedido from running when the null
				// test fails. The order of the checks is: found, not a DAV or cupom, billed, same
				// branch, ECF-imported orders need a synced COO or a cancelled cupom, no stock
				// returns, and not used as a payment.
				new ValidationDSL() //
				 	.falso( MessageFormat.format( "O código {0} não foi encontrado.", isTipoCancelamentoOs() ? "da OS informada" : "do pedido informado"), pedido == null ) //
			 		.valida() //
			 		.falso( "O pedido informado não pode ser cancelado, por ser um DAV.", PedidoUtil.isDAV( pedido ) ) //
			 		.falso( "O cancelamento de cupons fiscais não é suportado nesta tela. Cancele-o no sistema de ECF.", pedido instanceof CupomFiscal ) //
			 		.valida() //
			 		.verdadeiro( MessageFormat.format( "{0}", isTipoCancelamentoOs() ? "A OS informada não foi faturada." :"O pedido informado não foi faturado."), pedido.getFaturado() ) //
			 		.valida() //
			 		.falso( MessageFormat.format( "{0} pois pertence à filial {1}", isTipoCancelamentoOs() ? "A OS informada nao pode ser cancelada" : "O pedido informado não pode ser cancelado", pedido.getFilial().getNome() ), !pedido.getFilial().getId().equals( getFilialCorrente().getId() ) ) //
			 		.valida() //
			 		.falso( "Este pedido foi importado para o ECF, mas o cupom fiscal referente a este pedido ainda não foi sincronizado para o sistema web. Não será possível cancelar o faturamento.", NullUtil.booleanNotNull( ((Pedido)pedido).getImportadoPeloEcf() ) && ((Pedido)pedido).getCooECFImportado() == null && ( PersistentUtil.isNull( cf ) || isCupomNaoCancelado( cf ) ) ) //
			 		.valida() //
			 		.verdadeiro( "Não é permitido o cancelamento deste pedido pois o mesmo já foi devolvido de forma parcial ou total.", NullUtil.isEmpty( getPedidoDevolucaoEstoqueBO().buscaPedidosDevolucaoPorCodPedidoDevolvido( pedido.getCodigoPedido() ) ) ) //
			 		.valida() //
			 		.falso( "Não é permitido o cancelamento deste pedido pois o mesmo já foi utilizado como forma de pagamento.", NullUtil.booleanNotNull( getPedidoBO().verificaPedidoUsadoComoFormaPagamento( pedido ) ) ) //
			 		.valida();
				// Rejects orders whose linked cupom fiscal is still active.
				validaExistenciaCupomFiscal( pedido );

				// Runs the four delivery checks; the first one that fails throws.
				validaDadosPedidoEntrega( CollectionUtil.listOf( pedido ) );
				
				relacao = getCancelamentoFaturamentoFacade().buscaRelacaoNotaPedido( pedido );
				setSolicitacoesMovimentadas( getCancelamentoFaturamentoFacade().listaCodigosSolicitacoesMovimentadas( pedido ) );
			}else{

				// A numeric series is trimmed and left-padded to three digits, so "1" becomes
				// "001"; a non-numeric or empty series is passed on as typed.
				if( NumberUtils.isDigits( getSerieNota() ) ) {
					setSerieNota( StringUtil.padLeft( StringUtil.aplicarTrim( getSerieNota() ), 3, '0' ) );
				}
				// The note number is parsed as a long and formatted by strZero with width 9 before
				// the lookup.
				final DocumentoFiscal nota = getCancelamentoFaturamentoFacade().buscaNotaParaCancelar( NumberUtil.strZero( Long.parseLong( getNumeroNota() ), 9 ), getSerieNota() );

				final ListaMensagens msg = new ListaMensagens();

				if( nota == null ){
					msg.adicionarErro( "O número da nota fiscal informado não foi encontrado." );
				}
				// Handles the not-found error before any of the later dereferences of nota.
				ValidationUtil.trataMensagens( msg );
				
				// NFC-e notes are rejected here no matter whether they are incoming or outgoing.
				if(nota.getNotaFiscalEletronica() != null && nota.getNotaFiscalEletronica().getTipoNotaEletronica() == TipoNotaEletronica.NFC_E) {
					msg.adicionarErro( "O cancelamento de NFC-e não é suportado nesta tela. Cancele-a no sistema de ECF.");
					ValidationUtil.trataMensagens( msg );
				}

				if( nota instanceof DocumentoSaida ){
					final DocumentoSaida notaSaida = (DocumentoSaida)nota;

					if( NullUtil.booleanNotNull( notaSaida.isCancelada() ) ){
						msg.adicionarErro( "O número da nota fiscal informado refere-se a uma nota cancelada." );
					}
					
					// Starts a fresh list and adds the codes of every order on the sales note, so
					// codes from an earlier search do not pile up.
					setSolicitacoesMovimentadas( new ArrayList<>() );
					for(DoctoPedidoDevolucao pedido : notaSaida.getPedidos()) {
						getSolicitacoesMovimentadas().addAll( getCancelamentoFaturamentoFacade().listaCodigosSolicitacoesMovimentadas( pedido ) );
					}

					// Only the first ECF-imported order sets the flag; the loop stops there.
					for ( DoctoPedidoDevolucao pedido : notaSaida.getPedidos() ) {
						if( pedido instanceof Pedido && NullUtil.booleanNotNull( ((Pedido)pedido).getImportadoPeloEcf() ) ) {
							setNaoCancelaFaturamentoPedido( ((Pedido)pedido).getImportadoPeloEcf() );
							break;
						}
					}

				}else if( nota instanceof DocumentoEntrada  ){

					// Among incoming notes, only the company's own entries are supported. The
					// messages are handled before the cast below, so that cast is reached only for
					// DocumentoProprioEntrada.
					if( !(nota instanceof DocumentoProprioEntrada) ){
						msg.adicionarErro( "Esta rotina não suporta o cancelamento deste tipo de nota." );
					}

					ValidationUtil.trataMensagens( msg );

					if( !NullUtil.booleanNotNull( ((DocumentoProprioEntrada)nota).getFaturado() ) ){
						msg.adicionarErro( "A nota selecionada não pode ser cancelada, pois não está faturada." );
					}

				}

				// Applies to both note kinds. All errors added so far are handled together in the
				// next call, so a cancelled note from another branch reports both problems at
				// once.
				if( !nota.getFilial().getId().equals( getFilialCorrente().getId() ) ){
					msg.adicionarErro( "A nota informada não pode ser cancelada, pois pertence à filial " + nota.getFilial().getNome() + "." );
				}

				if( nota.getNotaFiscalEletronica()!=null && StatusInternoNFe.DENEGADA.equals( nota.getNotaFiscalEletronica().getStatusInterno() ) ){
					msg.adicionarErro( "A nota selecionada não pode ser cancelada, pois foi denegada." );
				}

				ValidationUtil.trataMensagens( msg );

				relacao = getCancelamentoFaturamentoFacade().buscaRelacaoNotaPedido( nota );

			}
			
			// Copies the relation into new lists so later additions, such as incomplete notes
			// during cancellation, do not change the facade's collections.
			setNotas( new ArrayList< DocumentoFiscal >( relacao.getNotas() ) );
			setPedidos( new ArrayList< DoctoPedidoDevolucao >( NullUtil.collectionNotNull( relacao.getPedidos() ) ) );

			// The first order in the relation's iteration order becomes the current order for
			// integration info, OS checks and cancellation.
			if( !NullUtil.isEmpty( relacao.getPedidos() ) ){
				setPedido( relacao.getPedidos().iterator().next() );
			}

			// Must run after pedido is set, because it returns null when no order is loaded.
			setInformacoesIntegracao( montaInformacoesIntegracao() );

			verificaFiltroOrdemServico( getPedido(), getPedidos() );
			
			
			//validação para títulos com boleto.
			if(!getPedidos().isEmpty())
				validaBoletosPedidos(new ArrayList<DoctoPedidoDevolucao>(getPedidos()));
			if(!getNotas().isEmpty())
				validaBoletosNota(new ArrayList<DocumentoFiscal>(getNotas()));

			
		}catch( final Exception e ){
			getMsgService().exception( e );
		}

		return null;
	}

	/**
	 * Gathers, over every order with an encerramento, the receivable titles that have a bank
	 * billing, and shows them all in one detailed message.
	 */
	private void validaBoletosPedidos(List<DoctoPedidoDevolucao> colecaoPedidos){
		List<TitulosExcluidosAux> relacaoTituloExcluido = new ArrayList<TitulosExcluidosAux>();
		for(DoctoPedidoDevolucao pedido: colecaoPedidos){
			
			Encerramento enc = pedido.getEncerramento();
			if(enc != null){
				enc.getFormasPagamento().iterator();
				relacaoTituloExcluido.addAll(processaEncerramento(enc));
			}
		}
		if(! relacaoTituloExcluido.isEmpty()){

				getMsgService().lista( new ListaMensagensDetalhada( "Foram emitidos boletos para um ou mais títulos a receber deste(s) pedido(s)/nota(s) conforme tabela abaixo. Os títulos serão excluídos permanentemente e para os boletos cuja remessa já foi gerada, a baixa deverá ser realizada manualmente junto ao banco.", relacaoTituloExcluido ) );
		}
	}

	/**
	 * Same as the order version but for outgoing notes; incoming notes are skipped.
	 */
	private void validaBoletosNota(List<DocumentoFiscal> colecaoDocFiscal){
		List<TitulosExcluidosAux> relacaoTituloExcluido = new ArrayList<TitulosExcluidosAux>();
		for(DocumentoFiscal doc: colecaoDocFiscal){

			if(doc instanceof DocumentoSaida){
				DocumentoSaida docSaida = (DocumentoSaida) doc;
				Encerramento enc = docSaida.getEncerramento();
				
				enc.getFormasPagamento().iterator();
				relacaoTituloExcluido.addAll(processaEncerramento(enc));
			}
		}
		if(! relacaoTituloExcluido.isEmpty()){

				getMsgService().lista( new ListaMensagensDetalhada( "Foram emitidos boletos para um ou mais títulos a receber deste(s) pedido(s)/nota(s) conforme tabela abaixo. Os títulos serão excluídos permanentemente e para os boletos cuja remessa já foi gerada, a baixa deverá ser realizada manualmente junto ao banco.", relacaoTituloExcluido ) );
		}
	}

	
	
	/**
	 * Walks receivable payments to their source documents and builds one row per document that has
	 * a bank billing. Each row holds the document code, billing date, due date, net value,
	 * nossoNumero and remessa date. Payments are reloaded by id through the payment BO, and
	 * documents without a billing add no row, so the result may be empty.
	 */
	private List<TitulosExcluidosAux> processaEncerramento(Encerramento enc){

		List<TitulosExcluidosAux> relacaoTituloExcluido = new ArrayList<TitulosExcluidosAux>();
		
		for(FormaPagamentoPedido formaPagamento : enc.getFormasPagamento()){
			
			if(formaPagamento instanceof PagamentoPedidoReceber){
				if(((PagamentoPedidoReceber)formaPagamento).getPagamento() != null){
					Pagamento pag = getPagamentoBO().buscaPeloId(((PagamentoPedidoReceber)formaPagamento).getPagamento().getId());
					pag.getDocumentosOrigem().iterator();
		
					if(!NullUtil.isEmpty(pag.getDocumentosOrigem())){
					for(NumDocOrig ndoc : pag.getDocumentosOrigem()){
						ndoc.getDocumentos().iterator();
						for(Documento doc : ndoc.getDocumentos()){
							// Every source document is cast to DocumentoReceber before the lookup.
							CobrancaBancaria cobranca = getCobrancaBancariaFacade().buscaCobrancaBancaria((DocumentoReceber)doc);

							if(cobranca != null ){
								TitulosExcluidosAux titulo = new TitulosExcluidosAux();
								titulo.setCodigoDocReceber(cobranca.getDocumento().getCodigoDocumento());
								titulo.setDataEmissao(cobranca.getDataBoleto());
								titulo.setDataVencimento(cobranca.getDocumento().getDataVencimento());
								titulo.setValor(cobranca.getDocumento().getValorLiquidoDocumento());
								titulo.setNossoNumero(cobranca.getDocumento().getNossoNumero());
								titulo.setDataRemessa(cobranca.getDataRemessa());
								relacaoTituloExcluido.add(titulo);
							}
						}
					}
				}
			}
			}
		}
		return relacaoTituloExcluido;
	}


	/**
	 * Verifica se deve exibir o filtro da OS
	 * 
	 * @param pedido
	 * @param pedidos
	 */
	private void verificaFiltroOrdemServico( final DoctoPedidoDevolucao pedido, final Collection< DoctoPedidoDevolucao > pedidos ) {

		if( !NullUtil.isEmpty( pedidos ) ){
			for( final DoctoPedidoDevolucao ped : NullUtil.collectionNotNull( pedidos ) ){
				// The cupom check always looks at getPedido(), not at the order of the current
				// loop iteration.
				if( isOrdemServico( ped ) && !isCupomPedido( getPedido() ) ){
					setFiltroOrdemServicoEnabled( true );
					return;
				}
			}
		}else{

			setFiltroOrdemServicoEnabled( isOrdemServico( pedido ) && !isCupomPedido( getPedido() ) );

		}

	}

	/**
	 * True only with OS-system access and ORDEM_SERVICO chosen as the type; it picks OS or order
	 * wording in the search messages.
	 */
	public boolean isTipoCancelamentoOs() {

		if( getTipoPedidoAtivo() && getTipoPedidoCancelado() != null && getTipoPedidoCancelado().equals( TipoPedidoCancelaFaturamento.ORDEM_SERVICO ) ){
			return true;
		}
		return false;

	}
	/**
	 * Verifica se é ordem de servico
	 * 
	 * @param pedido
	 * @return
	 */
	private Boolean isOrdemServico( final DoctoPedidoDevolucao pedido ) {
		// instanceof is already false for null, so null orders count as not OS.
		if( pedido != null && pedido instanceof OrdemServico ){
			return true;
		}
		return false;
	}

	/**
	 * Carries out the cancellation in one of two ways. If the facade says the order or notes need
	 * the note-cancel flow, it validates the justification, cash, credit, branch, OS and NFe
	 * status, puts the data into the request and returns "nfe.cancelar". Otherwise it validates
	 * the order, removes contestations, adds incomplete notes when needed, calls
	 * cancelaFaturamento and clears the dialog. On any exception it reloads the search so the
	 * screen shows the current data.
	 */
	private String executaConfirmacaoCancelamento(){
		
		// Kept so that, after a failure, the order and its code can be restored for the repeated
		// search, and so the rentabilidade cleanup still knows the order.
		DoctoPedidoDevolucao pedidoAtual = null;
		
		if(NullUtil.nenhumNulo(getPedido())){
			pedidoAtual = getPedido();
		}
		
		boolean pedidoNota = false;

		try{
			// && binds tighter than ||, so the redirect happens when an order exists and the
			// facade says so for it, or when notes exist and the facade says so for them.
			if( getPedido() != null && getCancelamentoFaturamentoFacade().deveRedirecionarParaCancelamentoNota( getPedido() ) || !naoPossuiNotas() && getCancelamentoFaturamentoFacade().deveRedirecionarParaCancelamentoNota( getNotas() ) ){

				logger.info( "Este pedido possui notas. Será feito um redirecionamento para a tela auxiliar de cancelamento de notas." );

				// The cast relies on notas holding the ArrayList set by
				// executaConfirmacaoFiltragem.
				final List< DocumentoFiscal> docsFiscais = (List< DocumentoFiscal >) getNotas();

				pedidoNota = true;
				
				setSerieNota( docsFiscais.get( 0 ).getSerie().toString() );

				final ListaMensagens msg = new ListaMensagens();

				if( getMotivoVisible() && NullUtil.isEmpty( getMotivoCancelamento() ) ){
					msg.adicionarErro( "O preenchimento do campo \"Justificativa\" é obrigatório." );
				}

				// Length is checked only when a justification was typed: 14 characters fails, 15
				// and 100 pass, and 101 fails.
				if( !NullUtil.isEmpty( getMotivoCancelamento() ) && ( getMotivoCancelamento().length() < 15 || getMotivoCancelamento().length() > 100 ) ){
					msg.adicionarErro( "O campo \"Justificativa\" deve possuir no mínimo 15 e no máximo 100 caracteres." );
				}
				// An active cupom on the order forces the order itself to be kept, and only the
				// note side is cancelled.
				if( isPedidoValido( pedido ) ){
					CupomFiscal cf = cupomFiscal( pedido );

					if( isCupomNaoCancelado( cf ) ){
						setDeveCancelarPedido( false );
					}
				}

				// The kind of the first note decides the branch; when it is outgoing, every note
				// is cast to DocumentoSaida for the cash-period check.
				if( NullUtil.collectionNotNull( docsFiscais ).iterator().next() instanceof DocumentoSaida ){

					List< DocumentoSaida > docsSaida = new ArrayList< DocumentoSaida >();

					for(DocumentoFiscal docFiscal : docsFiscais){
						docsSaida.add( (DocumentoSaida) docFiscal );
					}

					if( !getCancelamentoNFeValidation().validaCancelamentoNotaCaixaGerado( docsSaida ) ){
						msg.adicionarErro( "Não é possível cancelar a nota, pois existe caixa gerado e o período de lançamentos do caixa se encontra fechado." );
					}
				}

				// The credit lookup key is the order code for outgoing notes and the first note's
				// number for incoming ones, checked against each note's person and branch.
				String codigo = "";

				if( NullUtil.collectionNotNull( docsFiscais ).iterator().next() instanceof DocumentoSaida ){
					
					codigo = getPedido().getCodigoPedido().toString();
					
				}else{
					
					codigo = NullUtil.collectionNotNull( docsFiscais ).iterator().next().getNumero();
				}
				
				if( validaSeExisteCreditoUtilizadoNota( codigo, docsFiscais ) ){
					msg.adicionarErro( "Não é possível cancelar a nota, pois o crédito gerado nesta nota já foi aproveitado em outra operação." );
				}

				if( (getPedido() != null && !getPedido().getFilial().getId().equals( getFilialCorrente().getId() )) || !NullUtil.collectionNotNull( docsFiscais ).iterator().next().getFilial().getId().equals( getFilialCorrente().getId() ) ){
					msg.adicionarErro( "Não é possível cancelar o faturamento da nota, pois a nota pertence a filial " + getPedido().getFilial().getNome() + "." );
				}

				if( statusOrdemServicoInvalido() ){
					msg.adicionarErro( "O preenchimento do campo status da OS é obrigatório para realizar o cancelamento da ordem de serviço." );
				}

				if( validaMotivoRecusa() ){
					msg.adicionarErro( "O preenchimento do campo motivo da recusa e obrigatório para cancelar uma ordem de serviço com status recusada." );
				}

				// A note still in CRIADA is allowed; any other status must report itself as
				// cancellable, and each blocked note adds its own message.
				for( final DocumentoFiscal doc : docsFiscais ){
					final NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();

					if( nfe != null && nfe.getStatusInterno() != null && nfe.getStatusInterno() != StatusInternoNFe.CRIADA && !nfe.getStatusInterno().isCancelavel() ){
						msg.adicionarErro( MessageFormat.format( "A NF \"{0}\" está com o status \"{1}\"; não é possível cancelar notas que estejam com este status.", doc.getNumero(), EnumUtil.descreve( nfe.getStatusInterno() ) ) );
					}
				}

				// All errors collected above are raised together before any request attribute is
				// written.
				ValidationUtil.trataMensagens( msg );

				// OS data is forwarded only when the order will really be cancelled; a missing
				// refusal reason is sent as "0".
				if( isOrdemServico( getPedido() ) && !isCupomPedido( getPedido() ) && getDeveCancelarPedido() ){
					setRequestAttribute( "statusCancelamentoOrdemServico", NullUtil.stringNotNull( getStatusCancelamentoOrdemServico().name() ) );
					setRequestAttribute( "idMotivoRecusa", getMotivoRecusa() == null ? "0" : getMotivoRecusa().getId().toString() );
				}

				// These attributes are what the "nfe.cancelar" page receives; idPedido is 0 when
				// no order is loaded.
				setRequestAttribute( "idPedido", getPedido() != null ? getPedido().getId().longValue() : 0L );
				setRequestAttribute( "justificativa", getMotivoCancelamento() );
				setRequestAttribute( "deveCancelarPedido", getDeveCancelarPedido() );

				// Incoming notes also send the first note's id and a flag so the target page
				// treats them as entries.
				if( NullUtil.collectionNotNull( docsFiscais ).iterator().next() instanceof DocumentoEntrada ){
					setRequestAttribute( "idNotaSaida", docsFiscais.iterator().next().getId() );
					setRequestAttribute( "isNfEntrada", true );
				}

				return "nfe.cancelar";

			}else{

				// Same credit, branch and OS checks as the note path, but raised as one group, and
				// only when an order is loaded.
				if( getPedido() != null ){
					new ValidationDSL()
						.falso( "Não é possível cancelar o faturamento do pedido, pois o crédito gerado neste pedido, já foi aproveitado em outra operação.", validaSeExisteCreditoUtilizadoPedido( getPedido().getCodigoPedido().toString(), getPedido().getPessoa(), getPedido().getFilial() ) ) //
						.falso( "O pedido informado não pode ser cancelado, pois pertence à filial " + getPedido().getFilial().getNome() + ".", !getPedido().getFilial().getId().equals( getFilialCorrente().getId() ) ) //
						.falso( "O preenchimento do campo status da OS é obrigatório para realizar o cancelamento da ordem de serviço.", statusOrdemServicoInvalido() ) //
						.falso( "O preenchimento do campo motivo da recusa e obrigatório para cancelar uma ordem de serviço com status recusada.", validaMotivoRecusa() ) //
						.valida();
				}

				// Contestation items of the order are deleted before billing is cancelled; the
				// check queries the database each time.
				if(isExisteContestacaoItem()){

					excluiContestacaoItem( getPedido().getCodigoPedido() );
				}

				if( !isOrdemServico( getPedido() ) ){
					
					final List< DoctoPedidoDevolucao > pedidos = new ArrayList< DoctoPedidoDevolucao >();

					if(NullUtil.nenhumNulo(getPedido())){
						pedidos.add( getPedido() );
					}

					// notaEntradaSemNfe stops the search for incomplete notes when an incoming
					// note lacks a usable NFe; nfeIncompleta is never set in this method, so it
					// never blocks anything.
					boolean notaEntradaSemNfe = false;
					boolean nfeIncompleta= false;
					for( final DocumentoFiscal doc : getNotas() ){
						if( doc instanceof DocumentoProprioEntrada ){
							// Any company-owned entry note switches the messages and the failure
							// recovery to the note variant.
							pedidoNota = true;
							final NotaFiscalEletronica nfe = doc.getNotaFiscalEletronica();

							if( nfe == null && !NullUtil.booleanNotNull( ((DocumentoProprioEntrada)doc).getCancelada() ) ){
								notaEntradaSemNfe = true;
							}

							// Manual entry notes are put into CRIADA so the test below can treat
							// them like NFe that were created but not sent.
							if(nfe != null && ((DocumentoProprioEntrada)doc).getNotaManual()){
								nfe.setStatusInterno(StatusInternoNFe.CRIADA);
							}

							// A CRIADA NFe that is not cancelled and whose transmission failed
							// counts the same as having no NFe.
							if(!NullUtil.booleanNotNull( ((DocumentoProprioEntrada)doc).getCancelada() )&&nfe != null && nfe.getStatusInterno().equals(StatusInternoNFe.CRIADA)&&NullUtil.booleanNotNull(nfe.getFalhaComunicacao())){
								notaEntradaSemNfe = true;								
							}
						}
					}

					// Incomplete notes of the order are added to notas so the facade cancels them
					// too; when there were no notes before, the order itself is marked for
					// cancellation.
					if( !notaEntradaSemNfe && !nfeIncompleta && getCancelamentoFaturamentoFacade().deveRedirecionarParaCancelamentoNotaIncompl( pedidos ) ){
						final RelacaoNotaPedido relacao = getCancelamentoFaturamentoFacade().buscaRelacaoNotaIncomplPedido( pedidos );

						if( relacao!= null && !NullUtil.collectionNotNull( relacao.getNotas() ).isEmpty() ){

							final Collection< DocumentoFiscal > notasIncompletas = new ArrayList< DocumentoFiscal >();

							for( final DocumentoFiscal nota : relacao.getNotas() ){

								notasIncompletas.add( nota );
							}

							if( NullUtil.isEmpty( getNotas() ) ){
								setDeveCancelarPedido( true );
							}

							notas.addAll( notasIncompletas );
							
						}
					}
					
					// Non-OS cancellation; excluirNotaManualFisicamente defaults to false through
					// its getter.
					getCancelamentoFaturamentoFacade().cancelaFaturamento( getPedido(), getNotas(), getDeveCancelarPedido(), getExcluirNotaManualFisicamente() );

				}else{

					// OS cancellation also passes the chosen OS status and refusal reason.
					getCancelamentoFaturamentoFacade().cancelaFaturamento( getPedido(), getNotas(), getDeveCancelarPedido(), getStatusCancelamentoOrdemServico(), getMotivoRecusa(), getExcluirNotaManualFisicamente() );

				}

				//reverte o registro da rentabilidade
				if(pedidoAtual != null && pedidoAtual.getRentabilidadeVenda() != null ) getRentabilidadeService().deletaRentabilidadeItemPedido((Pedido) getPedido());
	
				// Message priority is manual note, then any note, then order; it reads notas
				// before limpaDados clears them.
				if(getPossuiNotaManual()){
					getMsgService().info( "O faturamento da nota manual foi cancelado com sucesso." );
				}else if(pedidoNota){
					getMsgService().info( "O faturamento da nota foi cancelado com sucesso." );
				}else{
					getMsgService().info( "O faturamento do pedido foi cancelado com sucesso." );
				}

				limpaDados();
				setInformacoesIntegracao( null );
			}

		}catch( final Exception e ){
			// Recovery repeats the search so the screen matches the database again. The note path
			// takes number and series from the first note, and the order path restores the
			// captured order and its code.
			getMsgService().exception( e );

			if( pedidoNota ){
				setNumeroNota( NullUtil.collectionNotNull( getNotas() ).iterator().next().getNumero() );
				setSerieNota( NullUtil.collectionNotNull( getNotas() ).iterator().next().getSerie() );
				
				executaConfirmacaoFiltragem();
			}else{
				setPedido( pedidoAtual );
				setNumeroVenda( pedidoAtual.getCodigoPedido().toString() );

				executaConfirmacaoFiltragem();
			}

		}

		return null;

	}

	/**
	 * Reaches the DAO through GenericBO: the injected ContestacaoBO is the GenericBO behind its
	 * transaction proxy.
	 */
	private ContestacaoDAO getContestacaoDAO(){
		Object bo = getContestacaoBO();
		try{
			if( bo instanceof Advised ){
				bo = ( (Advised) bo ).getTargetSource().getTarget();
			}
		}catch ( final Exception e ) {
			throw new ConfigurationException( "BO de contestação não acessível.", e );
		}
		return (ContestacaoDAO) ( (GenericBO)bo ).getDao();
	}

	/**
	 * True when the DAO returns at least one contestation item for the order code.
	 */
	private boolean verificaExistenciaContestacaoItem( final Integer codigoPedido ){
		final List< ContestacaoItem > contestacaoItem = getContestacaoDAO().buscaContestacaoItem( codigoPedido );

		if( contestacaoItem.isEmpty() ){
			return false;
		}
		return true;
	}

	private void excluiContestacaoItem( final Integer codigoPedido ){
		getContestacaoDAO().excluiContestacaoItem( codigoPedido );
	}

	private boolean naoPossuiNotas() {
		return NullUtil.isEmpty( getNotas() );
	}

	/**
	 * Branch of the logged-in access; every branch comparison in this dialog uses it.
	 */
	private Filial getFilialCorrente() {
		return ( getAcessoService() ).getFilial();
	}

	/**
	 * True when any note's person and branch have used a credit tied to the code. An empty code or
	 * empty list gives false, and the loop checks every note without stopping early.
	 */
	private boolean validaSeExisteCreditoUtilizadoNota( final String codigo, final List< DocumentoFiscal > docFiscal ){

		boolean retorno = false;
		if(codigo != null && !codigo.equals("") && docFiscal != null && docFiscal.size() > 0 ){
			for( final DocumentoFiscal dF : docFiscal ){
				if( getCreditoBO().validaSeExisteCreditoUtilizado( codigo, dF.getPessoa(), dF.getFilial() )){
					retorno = true;
				}
			}
			return retorno;
		}else{
			return retorno;
		}
	}

	/**
	 * Single-order form of the credit check; a missing code, person or branch gives false without
	 * a query.
	 */
	private boolean validaSeExisteCreditoUtilizadoPedido( final String codigo, final Pessoa pessoa, final Filial filial ){

		boolean retorno = false;
		if(codigo != null && !codigo.equals("") && pessoa != null && filial != null){
			if( getCreditoBO().validaSeExisteCreditoUtilizado( codigo, pessoa, filial )){
				retorno = true;
			}
			return retorno;
		}else{
			return retorno;
		}
	}

	/**
	 * True, meaning invalid, when an OS without an active cupom is being cancelled and no OS
	 * status was chosen. This applies only when the order will be cancelled or there are no notes.
	 * For example, an OS with no notes and no status is invalid.
	 */
	private boolean statusOrdemServicoInvalido() {
		final boolean cancelandoOS = isOrdemServico( getPedido() ) && !isCupomPedido( getPedido() );
		final boolean requerStatusCancelamento = NullUtil.booleanNotNull( getDeveCancelarPedido() ) || naoPossuiNotas();
		if( cancelandoOS && requerStatusCancelamento && getStatusCancelamentoOrdemServico() == null ){
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the input is invalid: an OS with status RECUSADA and no refusal reason.
	 */
	private Boolean validaMotivoRecusa() {
		if( isOrdemServico( getPedido() ) && ( isStatusCancelamento() && getMotivoRecusa() == null ) ){
			return true;
		}
		return false;
	}

	/**
	 * Verifica a validação do cupom fiscal sincronizado pelo ECF, se cancelado ou não
	 */
	private void validaExistenciaCupomFiscal( DoctoPedidoDevolucao pedido ) {

		if( isPedidoValido( pedido ) ){

			CupomFiscal cf = cupomFiscal( pedido );

			if( isCupomNaoCancelado( cf ) ){

				StringBuilder msg = new StringBuilder();
				boolean isOs = isOrdemServico( pedido );

				msg.append( isOs ? "A OS informada " : "O pedido informado " ) //
					.append( "não pode ser " ) //
					.append( isOs ? "cancelada " : "cancelado " ) //
					.append( "pois " ) //
					.append( isOs ? "a mesma " : "o mesmo " ) //
					.append( MessageFormat.format( "possui o cupom fiscal nº {0} de ccf nº {1} que não se encontra cancelado no sistema.", cf.getCoo(), cf.getCcf() ) );

				throw new ValidationException( msg.toString() );

			}

		}

	}

	/**
	 * A null list is treated as empty; for each order, the four checks run in this order and the
	 * first failure throws ValidationException.
	 */
	private void validaDadosPedidoEntrega( List< DoctoPedidoDevolucao > pedidos ) {

		pedidos = NullUtil.listNotNull( pedidos );

		for( DoctoPedidoDevolucao pedido : pedidos ){
			validaExistenciaDeItensRetirados( pedido );
			validaExistenciaDeMontagemDeCarga( pedido );
			validaExistenciaDeItensEntregue( pedido );
			validaExistenciaDeItensNaoEntregueComFechamento( pedido );
		}

	}

	/**
	 * Blocks when the delivery record has items the customer already picked up; orders without a
	 * delivery record pass.
	 */
	private void validaExistenciaDeItensRetirados( DoctoPedidoDevolucao pedido ) {

		if( isPedidoValido( pedido ) ){

			PedidoEntrega pedidoEntrega = getPedidoEntrega( pedido );

			if( isPedidoEntregaValido( pedidoEntrega ) ){

				boolean contem = NullUtil.booleanNotNull( getPedidoEntregaFacade().contemItensRetirados( pedidoEntrega ) );

				if( contem ){

					throw new ValidationException( "Não será possível cancelar o faturamento do pedido, pois o mesmo possui itens retirados pelo cliente." );

				}

			}

		}

	}

	/**
	 * Blocks when any item is in a load assembly; each check fetches the delivery record again.
	 */
	private void validaExistenciaDeMontagemDeCarga( DoctoPedidoDevolucao pedido ) {

		if( isPedidoValido( pedido ) ){

			PedidoEntrega pedidoEntrega = getPedidoEntrega( pedido );

			if( isPedidoEntregaValido( pedidoEntrega ) ){

				boolean contem = NullUtil.booleanNotNull( getPedidoEntregaFacade().contemItensEmMontagem( pedidoEntrega ) );

				if( contem ){
					throw new ValidationException( "Não será possível cancelar o faturamento do pedido, pois o mesmo possui itens que se encontram em uma montagem de carga." );
				}

			}

		}

	}

	/**
	 * Blocks when items are in assemblies already released for delivery.
	 */
	private void validaExistenciaDeItensEntregue( DoctoPedidoDevolucao pedido ) {

		if( isPedidoValido( pedido ) ){

			PedidoEntrega pedidoEntrega = getPedidoEntrega( pedido );

			if( isPedidoEntregaValido( pedidoEntrega ) ){

				boolean contem = NullUtil.booleanNotNull( getPedidoEntregaFacade().contemItemEntregue( pedidoEntrega ) );

				if( contem ){

					throw new ValidationException( "Não será possível cancelar o faturamento do pedido, pois o mesmo possui iten(s) contido(s) em montagens de carga já liberadas para entrega ao cliente." );

				}

			}

		}

	}

	/**
	 * Valida a entrega de itens não entregues
	 * 
	 * @param pedido
	 */
	private void validaExistenciaDeItensNaoEntregueComFechamento( DoctoPedidoDevolucao pedido ) {

		if( isPedidoValido( pedido ) ){
			PedidoEntrega pedidoEntrega = getPedidoEntrega( pedido );
			if( isPedidoEntregaValido( pedidoEntrega ) ){
				boolean contem = NullUtil.booleanNotNull( getPedidoEntregaFacade().contemItemNaoEntregueComFechamento( pedidoEntrega ) );

				if( contem ){
					throw new ValidationException( "Não será possível cancelar o faturamento do pedido, pois o mesmo possui iten(s) contido(s) em montagens de carga com fechamento de entrega com status de \"não entregue\". Caso deseje cancelar a venda, recomendamos que efetue a devolução da venda." );
				}

			}

		}

	}

	/**
	 * Recupera o pedido de entrega através do pedido informado
	 */
	private PedidoEntrega getPedidoEntrega( DoctoPedidoDevolucao pedido ) {
		// Called only after isPedidoValido, so pedido.getId() is not called on a null order.
		return getPedidoEntregaFacade().buscaPedidoEntregaPeloPedido( pedido.getId() );
	}

	/**
	 * Verifica se o pedido de entrega é válido
	 */
	private boolean isPedidoEntregaValido( PedidoEntrega pedidoEntrega ) {
		return !PersistentUtil.isNull( pedidoEntrega );
	}

	/**
	 * Verifica se o pedido é válido
	 */
	private Boolean isPedidoValido( DoctoPedidoDevolucao pedido ) {
		return !PersistentUtil.isNull( pedido );
	}

	/**
	 * Verifica se tem cupom fiscal importado de acordo com o filtro do cancelamento e verifica se ele pode ser cancelado
	 */
	private Boolean isCupomPedido( final DoctoPedidoDevolucao pedido ) {

		if( isPedidoValido( pedido ) ){

			CupomFiscal cf = cupomFiscal( pedido );
			if( isCupomNaoCancelado( cf ) ){
				return true;
			}

		}

		return false;

	}

	/**
	 * Recupera o cupom fiscal através do pedido idenficiado
	 */
	private CupomFiscal cupomFiscal( DoctoPedidoDevolucao pedido ) {
		return getCancelamentoFaturamentoFacade().buscaCupomFiscalVinculaAoPedido( pedido );
	}

	/**
	 * Verifica se o cupom não foi cancelado
	 */
	private Boolean isCupomNaoCancelado( CupomFiscal cf ) {

		// A null cancelled flag counts as not cancelled, so such a cupom is treated as active.
		if( !PersistentUtil.isNull( cf ) && !NullUtil.booleanNotNull( cf.getCancelado() ) ){
			return true;
		}

		return false;

	}

	/**
	 * Asks the facade on each render, based on the notes loaded now.
	 */
	public Boolean getMotivoVisible() {
		return getCancelamentoFaturamentoFacade().deveRequisitarMotivo( getNotas() );
	}

	/**
	 * Complement of getConfirmarVisible: the filter button shows before a search and the confirm
	 * button after it.
	 */
	public Boolean getFiltrarVisible() {

		if( super.getConfirmarVisible() && !pesquisou() ){
			return true;
		}
		return false;

	}

	public Boolean getTipoPedidoCancelamentoVisible() {
		return getTipoPedidoAtivo();
	}

	/**
	 * True when the current access may use the OS system; it drives the order-type field and the
	 * OS wording.
	 */
	public Boolean getTipoPedidoAtivo() {

		return NullUtil.booleanNotNull( ( getAcessoService() ).permiteAcesso( TipoSistema.JAVA_OS ) );

	}

	@Override
	public Boolean getConfirmarVisible() {

		if( super.getConfirmarVisible() && pesquisou() ){
			return true;
		}
		return false;

	}

	/**
	 * The first press clears a loaded search; a press with nothing loaded returns the "menuPrin"
	 * outcome.
	 */
	public String cancelar() {

		if( pesquisou() ){
			limpaDados();
			return null;
		}

		return "menuPrin";

	}

	/**
	 * @return pedido
	 */
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	/**
	 * @param pedido
	 *            pedido para setar
	 */
	public void setPedido( final DoctoPedidoDevolucao pedido ) {
		this.pedido = pedido;
	}

	@Override
	public Collection< DoctoPedidoDevolucao > getPedidos() {
		return pedidos;
	}

	@Override
	public void setPedidos( final Collection< DoctoPedidoDevolucao > pedidos ) {
		this.pedidos = pedidos;
	}

	@Override
	public Collection< DocumentoFiscal > getNotas() {
		return notas;
	}

	@Override
	public void setNotas( final Collection< DocumentoFiscal > notas ) {
		this.notas = notas;
	}

	/**
	 * @return motivoCancelamento
	 */
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	/**
	 * @param motivoCancelamento
	 *            motivoCancelamento para setar
	 */
	public void setMotivoCancelamento( final String motivoCancelamento ) {
		this.motivoCancelamento = motivoCancelamento;
	}

	/**
	 * @return deveCancelarPedido
	 */
	public Boolean getDeveCancelarPedido() {
		// Maps null to false; callers such as executaConfirmacaoCancelamento unbox this value
		// directly.
		return NullUtil.booleanNotNull( deveCancelarPedido );
	}

	/**
	 * @param cancelarPedido
	 *            cancelarPedido para setar
	 */
	public void setDeveCancelarPedido( final Boolean cancelarPedido ) {
		this.deveCancelarPedido = cancelarPedido;
	}

	/**
	 * @return excluirNotaManualFisicamente
	 */
	public Boolean getExcluirNotaManualFisicamente() {
		
		// Lazily stores false so the facade never receives null for this option.
		if( excluirNotaManualFisicamente == null ){
			excluirNotaManualFisicamente = false;
		}
		
		return excluirNotaManualFisicamente;
	}

	/**
	 * @param excluirNotaManualFisicamente
	 *           excluirNotaManualFisicamente para setar
	 */
	public void setExcluirNotaManualFisicamente( final Boolean excluirNotaManualFisicamente ) {
		this.excluirNotaManualFisicamente = excluirNotaManualFisicamente;
	}

	/**
	 * @return naoCancelaFaturamentoPedido
	 */
	public boolean isNaoCancelaFaturamentoPedido() {

		if( naoCancelaFaturamentoPedido == null ){
			setNaoCancelaFaturamentoPedido( false );
		}

		return NullUtil.booleanNotNull( naoCancelaFaturamentoPedido );
	}

	/**
	 * @param naoCancelaFaturamentoPedido
	 *            naoCancelaFaturamentoPedido para setar
	 */
	public void setNaoCancelaFaturamentoPedido( final Boolean naoCancelaFaturamentoPedido ) {
		this.naoCancelaFaturamentoPedido = naoCancelaFaturamentoPedido;
	}

	/**
	 * Informa se o usuário já efetuou uma pesquisa
	 * 
	 * @return
	 */
	protected boolean pesquisou() {

		// A search counts as done when an order is loaded, or when the notes are incoming, since
		// those can be loaded without an order.
		if( getPedido() == null && !getCancelamentoNotaEntrada() ){
			return false;
		}

		return true;

	}

	public boolean getCancelamentoNotaEntrada() {

		if( !naoPossuiNotas() ){
			// Only the first note's type is checked.
			return getNotas().iterator().next() instanceof DocumentoEntrada;
		}

		return false;

	}

	/**
	 * Seta o atributo no request
	 * 
	 * @param attr
	 * @param valor
	 */
	private void setRequestAttribute( final String attr, final Object valor ) {
		( (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest() ).setAttribute( attr, valor );
	}

	private Boolean isStatusCancelamento() {

		// RECUSADA is the only status that requires a refusal reason.
		if( getStatusCancelamentoOrdemServico() != null && getStatusCancelamentoOrdemServico().equals( StatusCancelamentoOrdemServico.RECUSADA ) ){
			return true;
		}
		return false;
	}

	/**
	 * Indica que possui nota manual
	 */
	public boolean getPossuiNotaManual() {

		// True when any outgoing or company-owned entry note is flagged manual; other note kinds
		// are ignored.
		for( final DocumentoFiscal doc : NullUtil.collectionNotNull( getNotas() ) ){
			if( doc instanceof DocumentoSaida && NullUtil.booleanNotNull( ((DocumentoSaida)doc).getNotaManual() ) ){
				return true;

			}else if( (doc instanceof DocumentoProprioEntrada) && NullUtil.booleanNotNull( ((DocumentoProprioEntrada)doc).getNotaManual() ) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * Lazily builds a popup helper that borrows this bean's user BO. Its executaConfirmacao calls
	 * executaConfirmacaoCancelamento directly, so confirming in the popup does not show the popup
	 * again. Its retornaMensagem shows the invalid-password warning.
	 */
	public CancelaPdvPopUpHelper getCancelaPdvPopUpHelper() {

		if( cancelaPdvPopUpHelper == null ) {
			this.cancelaPdvPopUpHelper = new CancelaPdvPopUpHelperImpl() {
				
				@Override
				public void retornaMensagem() {
					CancelamentoFaturamentoDialogoBeanImpl.this.getMsgService().warn( "Senha inválida" );				
				}
				
				@Override
				public boolean isUtilizaAjaxRetorno() {
					return false;
				}
				
				@Override
				public UsuarioBO< Usuario > getUsuarioBO() {
					return CancelamentoFaturamentoDialogoBeanImpl.this.getUsuarioBO();
				}
				
				@Override
				public String executaConfirmacao() {
					return CancelamentoFaturamentoDialogoBeanImpl.this.executaConfirmacaoCancelamento();
				}
			};
		}
		
		return cancelaPdvPopUpHelper;
	}

	/**
	 * Each dependency getter throws ConfigurationException when the collaborator was not injected,
	 * so a missing setter call fails at first use with a clear message.
	 */
	public CancelamentoFaturamentoFacade getCancelamentoFaturamentoFacade() {
		if( cancelamentoFaturamentoFacade == null ){
			throw new ConfigurationException( "Fachada de cancelamento de faturamento não informada." );
		}
		return cancelamentoFaturamentoFacade;
	}

	public void setCancelamentoFaturamentoFacade( final CancelamentoFaturamentoFacade cancelamentoFaturamentoFacade ) {
		this.cancelamentoFaturamentoFacade = cancelamentoFaturamentoFacade;
	}

	public CancelamentoNFeValidation getCancelamentoNFeValidation() {
		if( cancelamentoNFeValidation == null ){
			throw new ConfigurationException( "Validação nota não configurado." );
		}
		return cancelamentoNFeValidation;
	}

	public void setCancelamentoNFeValidation( final CancelamentoNFeValidation cancelamentoNFeValidation ) {
		this.cancelamentoNFeValidation = cancelamentoNFeValidation;
	}

	public CreditoBO< Credito > getCreditoBO() {
		if( creditoBO == null ){
			throw new ConfigurationException( "BO de crédito não configurado." );
		}
		return creditoBO;
	}

	public void setCreditoBO( final CreditoBO< Credito > creditoBO ) {
		this.creditoBO = creditoBO;
	}

	public Boolean getFiltroOrdemServicoEnabled() {
		return filtroOrdemServicoEnabled;
	}

	public void setFiltroOrdemServicoEnabled( final Boolean filtroOrdemServicoEnabled ) {
		this.filtroOrdemServicoEnabled = filtroOrdemServicoEnabled;
	}

	public StatusCancelamentoOrdemServico getStatusCancelamentoOrdemServico() {
		return statusCancelamentoOrdemServico;
	}

	public void setStatusCancelamentoOrdemServico( final StatusCancelamentoOrdemServico statusCancelamentoOrdemServico ) {
		this.statusCancelamentoOrdemServico = statusCancelamentoOrdemServico;
	}

	public Intervencao getMotivoRecusa() {
		return motivoRecusa;
	}

	public void setMotivoRecusa( final Intervencao motivoRecusa ) {
		this.motivoRecusa = motivoRecusa;
	}

	/**
	 * The refusal reason field is enabled only while the OS fields are on and RECUSADA is chosen.
	 */
	public Boolean getMotivoRecusaEnabled() {
		if( NullUtil.booleanNotNull( getFiltroOrdemServicoEnabled() ) && isStatusCancelamento() ){
			return true;
		}
		return false;
	}

	public TipoPedidoCancelaFaturamento getTipoPedidoCancelado() {
		return tipoPedidoCancelado;
	}

	public void setTipoPedidoCancelado( final TipoPedidoCancelaFaturamento tipoPedidoCancelado ) {
		this.tipoPedidoCancelado = tipoPedidoCancelado;
	}

	public CobrancaBancariaFacade< CobrancaBancaria > getCobrancaBancariaFacade() {
		if( cobrancaBancariaFacade == null ){
			throw new ConfigurationException( "Controle bancaria facade não informado." );
		}
		return cobrancaBancariaFacade;
	}

	public void setCobrancaBancariaFacade( CobrancaBancariaFacade< CobrancaBancaria > cobrancaBancariaFacade ) {
		this.cobrancaBancariaFacade = cobrancaBancariaFacade;
	}
	public PagamentoBO<Pagamento> getPagamentoBO() {
		if( pagamentoBO == null ){
			throw new ConfigurationException( "Pagamento BO não configurado.");
		}
		return pagamentoBO;
	}

	public void setPagamentoBO( PagamentoBO<Pagamento> pagamentoBO ) {
		this.pagamentoBO = pagamentoBO;
	}

	public PedidoEntregaFacade< PedidoEntrega > getPedidoEntregaFacade() {

		if( pedidoEntregaFacade == null ){
			throw new ConfigurationException( "Fachada do pedido de entrega não foi configurado corretamente." );
		}

		return pedidoEntregaFacade;
	}

	public void setPedidoEntregaFacade( PedidoEntregaFacade< PedidoEntrega > pedidoEntregaFacade ) {
		this.pedidoEntregaFacade = pedidoEntregaFacade;
	}


	public ContestacaoBO getContestacaoBO(){
		if( contestacaoBO == null ){
			throw new ConfigurationException( "BO não configurado" );
		}
		return contestacaoBO;
	}

	public void setContestacaoBO( final ContestacaoBO contestacaoBO ){
		this.contestacaoBO = contestacaoBO;
	}

	/**
	 * With an order loaded it queries again and caches the answer; without one it returns the last
	 * cached value, or false if none.
	 */
	public boolean isExisteContestacaoItem(){
		if( getPedido() != null ){
			existeContestacaoItem = verificaExistenciaContestacaoItem( getPedido().getCodigoPedido() );
		}
		return NullUtil.booleanNotNull( existeContestacaoItem );
	}

	public void setExisteContestacaoItem( final Boolean existeContestacaoItem ){
		this.existeContestacaoItem = existeContestacaoItem;
	}

	public List< Integer > getSolicitacoesMovimentadas(){
		return solicitacoesMovimentadas;
	}

	public void setSolicitacoesMovimentadas( final List< Integer > solicitacoesMovimentadas ){
		this.solicitacoesMovimentadas = solicitacoesMovimentadas;
	}

	public RentabilidadeService getRentabilidadeService(){
		if( rentabilidadeService == null ){
			throw new ConfigurationException( "Rentabilidade Service não configurada." );
		}
		return rentabilidadeService;
	}

	public void setRentabilidadeService( RentabilidadeService rentabilidadeService ){
		this.rentabilidadeService = rentabilidadeService;
	}

	public PedidoDevolucaoEstoqueBO< PedidoDevolucaoEstoque > getPedidoDevolucaoEstoqueBO(){
		if( pedidoDevolucaoEstoqueBO == null ){
			throw new ConfigurationException( "BO de devolução ao estoque não configurado" );
		}
		return pedidoDevolucaoEstoqueBO;
	}

	public void setPedidoDevolucaoEstoqueBO( PedidoDevolucaoEstoqueBO< PedidoDevolucaoEstoque > pedidoDevolucaoEstoqueBO ){
		this.pedidoDevolucaoEstoqueBO = pedidoDevolucaoEstoqueBO;
	}

	public PedidoBO< Pedido > getPedidoBO() {
		if( pedidoBO == null ){
			throw new ConfigurationException( "BO de pedido não configurado" );
		}
		return pedidoBO;
	}

	/**
	 * Injected by resource name; getPedidoBO throws if that injection did not happen.
	 */
	@Resource( name = "pedidoBO" )
	public void setPedidoBO( final PedidoBO< Pedido > pedidoBO ) {
		this.pedidoBO = pedidoBO;
	}
	
	public UsuarioBO< Usuario > getUsuarioBO() {
		if( usuarioBO == null ){
			throw new ConfigurationException( "BO de usuário não configurado." );
		}
		return usuarioBO;
	}

	@Resource( name = "usuarioBO" )
	public void setUsuarioBO( final UsuarioBO< Usuario > usuarioBO ) {
		this.usuarioBO = usuarioBO;
	}

}
