/*
 * Validates and records a batch settlement of financial documents. valida checks the required
 * fields and the payment date rules. It also checks each payment form and each document movement,
 * the sum of the payment forms against the documents' total, each user's discount limit and the
 * grouping rules. These checks gather errors into one message list, which is handed to
 * ValidationUtil at the end. inclui runs valida, then has the settlement service record the batch,
 * then calls aposInclusao, which renumbers the renegotiation count of the receivable documents
 * that a grouping settlement generates. Collaborators are injected through setters, and their
 * getters throw when a collaborator was never set.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.config.ParametroContas;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoLoteBO;
import com.ats.financeiro.model.dao.LiquidacaoDocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.enumeration.TipoLiquidacao;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.financeiro.service.LiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public class LiquidacaoDocumentoLoteBOImpl<Pojo extends LiquidacaoDocumento> extends GenericBO<Pojo, Long> implements LiquidacaoDocumentoLoteBO<Pojo> {

	private static final long serialVersionUID = 7594515668936459846L;

	private LiquidacaoDocumentoService liquidacaoDocumentoService;
	private MessageService msgService;
	private DocumentoBO<Documento> documentoBO;
	private AcessoService<Permissao> acessoService;
	private ParametroContas parametroContas;

	@SuppressWarnings("unchecked")
	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		// The required-field checks go through ValidationDSL on their own, apart from the msg list
		// that the remaining checks fill.
		new ValidationDSL()
			.falso("É obrigatório informar pelo menos uma forma de pagamento."
					, NullUtil.isEmpty(pojo.getFormasLiquidacao()))
			.falso("É obrigatório informar pelo menos um documento para ser liquidado."
					, faltaInformarDocumentos(pojo))
			.falso("O preenchimento do campo \"Tipo de liquidação\" é obrigatório."
					, (pojo.getTipoLiquidacao() == null))
			.naoNulo("Data de pagamento", pojo.getDataMovimento())
		.valida();

		// The payment date may equal the login (access) date but may not come after it.
		if (pojo.getDataMovimento().compareTo(getAcessoService().getDataAcesso()) > 0) {
			msg.adicionarErro("A data de pagamento deve ser igual ou anterior a data de acesso ao sistema.");
		}

		// When the branch parameter requires same-day settlement, a payment date before today is
		// rejected. The message depends on whether the login date is today: the user is told
		// either to log in today or to set the date to today.
		if (isLiquidaApenasDataAtual()) {
			if (pojo.getDataMovimento().compareTo(DateUtil.getDataAtual()) < 0) {
				if (getAcessoService().getDataAcesso().compareTo(DateUtil.getDataAtual()) != 0) {
					msg.adicionarErro("O sistema está configurado para não permitir liquidar com data retrotiva. Para efetuar a liquidação é necessário logar na data atual.");
				} else {
					msg.adicionarErro("O sistema está configurado para não permitir liquidar com data retrotiva. Para efetuar a liquidação é necessário que a \"Data de pagamento\" seja igual a data atual.");
				}
			}
		}

		// The earliest emission date among the selected documents is the lower bound for the
		// payment date.
		Date firstDate = getFirstDateMoviment(pojo);
		if (pojo.getDataMovimento() != null && pojo.getDataMovimento().before(firstDate)) {
			msg.adicionarErro("A data de pagamento deve ser maior ou igual a data de emissão.");
		}

		// Valida formas de liquidação
		for (FormaLiquidacao forma : pojo.getFormasLiquidacao()) {
			getLiquidacaoDocumentoService().validaSubCaixaAberto(forma.getSubCaixa(), msg);
			getLiquidacaoDocumentoService().validaFormaLiquidacaoLote(forma
					, (forma.getContaBancaria() != null) ? forma.getContaBancaria().getAgenciaBancaria().getBanco().getCodigo() : null
					, (forma.getContaBancaria() != null) ? forma.getContaBancaria().getAgenciaBancaria().getCodigo() : null
					, getTipoLiquidacaoReceberPagar(pojo));
		}

		// Valida documento x liquidação
		for (MovimentoDocumento mov : pojo.getMovimentos()) {
			// Each document is reloaded through DocumentoBO, and the reloaded instance replaces
			// the one in the movement, so the following checks and later steps use it.
			mov.setDocumento(getDocumentoBO().recarrega(mov.getDocumento()));
			// Valida se o documento foi autorizado
			if (mov.getDocumento() instanceof DocumentoPagar) {
				// Only payable documents go through the authorization check.
				getLiquidacaoDocumentoService().validaDocumentoAutorizado((DocumentoPagar) mov.getDocumento(), msg);
			}
			getLiquidacaoDocumentoService().validaMovimentoDocumentoLiquidacaoLote(msg, mov);
		}

		// Valida somatório formas liquidação
		Double totalFormas = 0.00;
		for (FormaLiquidacao forma : NullUtil.collectionNotNull(pojo.getFormasLiquidacao())) {
			totalFormas += NullUtil.doubleNotNull(forma.getValor());
		}

		Pessoa pess = null;
		Double totalDocsSelecionados = 0.00;

		for (MovimentoDocumento movDoc : NullUtil.collectionNotNull(pojo.getMovimentos())) {
			if (movDoc.getDocumento() != null) {
				// pess ends up as the person of the last movement that has a document, and it
				// decides the grouping branch below.
				pess = movDoc.getDocumento().getPessoa();
			}
			totalDocsSelecionados += NullUtil.doubleNotNull(movDoc.getValorMovimento());

			// Verifica se o usuário tem limite para efetuar descontos na liquidação.
			if( NullUtil.booleanNotNull(getAcessoService().getUsuario().getPodeConcederDescontoLiquidacao()) ) {
				// The limit base is the open amount plus interest and fine. For example, an open
				// amount of 1000 with interest 10 and fine 0 gives 1010. If the amount the user's
				// percentage allows on that base is below the movement's discount, one error
				// naming the document code is added for that document.
				BigDecimal totalDesconto = BigDecimalUtil.currency(new BigDecimal(NullUtil.doubleNotNull(movDoc.getValorDesconto()).doubleValue()));
				// Valor em aberto que ainda será liquidado.
				BigDecimal valorAbertoFinal = BigDecimalUtil.currency(new BigDecimal(DocumentoUtil.valorEmAberto(movDoc.getDocumento()).doubleValue()+movDoc.getValorJuros().doubleValue()+movDoc.getValorMulta().doubleValue()));
				// Percentual máximo de desconto que o usuário pode conceder - Campo no cadastro do usuário
				BigDecimal percentualPermitidoDesconto =  getAcessoService().getUsuario().getPercMaxDescontoLiquidacao();
				// Total de desconto que o usuário pode conceder
				BigDecimal valorDescontoPermitido = BigDecimalUtil.percent(valorAbertoFinal, percentualPermitidoDesconto );

				if(totalDesconto.compareTo(valorDescontoPermitido)>0) {
					msg.adicionarErro(
						new StringBuilder("Documento ").append(movDoc.getDocumento().getCodigoDocumento()).append(": Limite de ")
							.append("desconto na liquidação ultrapassado para o usuário logado. O usuário logado pode conceder no máximo R$")
							.append(BigDecimalUtil.format(valorDescontoPermitido)).append(" (")
							.append(BigDecimalUtil.format(percentualPermitidoDesconto,2)).append("%) de desconto e foi concedido R$")
							.append(BigDecimalUtil.format(totalDesconto,2)).append(".").toString()
						);
				}
			}
		}
		// For a grouping settlement whose person is a client, the forms are compared with the
		// settlement's own value. Otherwise they are compared with the sum of the movement values
		// plus the general surcharge. Example: movements of 300 and 200 with a surcharge of 10
		// give 510, compared with a tolerance of 0.005.
		if (pojo.getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO) && !(pess == null) && pess instanceof Cliente){
			if (!NumberUtil.menorIgual(totalFormas, pojo.getValorLiquidacao().doubleValue(), 0.005)){
				msg.adicionarErro("O valor total das formas de pagamento ultrapassa o total dos documentos selecionados.");
			}			
		}else{
			double totalLiquidacao = totalDocsSelecionados+NullUtil.doubleNotNull(pojo.getAcrescimoGeral());
			if (!NumberUtil.menorIgual(totalFormas, totalLiquidacao, 0.005)) {
				msg.adicionarErro("O valor total das formas de pagamento ultrapassa o total dos documentos selecionados.");
			}
		}
		// The grouping rules add their errors to the same list before the list is processed.
		validaLiquidacaoAgrupamento(pojo,msg);

		// All collected errors are handed over at once; true is returned whenever this call
		// returns normally.
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	/**
	 * Starts from the current date, so with no movements, or only with documents issued later,
	 * the result is today. Every movement must carry a document with an emission date.
	 */
	private Date getFirstDateMoviment(Pojo pojo) {
		Date firstDate = DateUtil.getDataAtual();

		for (MovimentoDocumento movimento : pojo.getMovimentos()) {
			if (firstDate.after(movimento.getDocumento().getDataEmissao())) {
				firstDate = movimento.getDocumento().getDataEmissao();
			}
		}

		return firstDate;
	}

	/**
	 * Reads the parameter for the logged-in branch; null counts as false.
	 */
	public boolean isLiquidaApenasDataAtual() {
		return NullUtil.booleanNotNull(getParametroContas().getLiquidaDataAtual(getAcessoService().getFilial()));
	}

	/**
	 * Movements may be absent only for a card anticipation with a positive general surcharge.
	 * Example: ANTECIPA_CARTAO with no movements and a surcharge of 50 returns false, so no error
	 * is raised.
	 */
	private boolean faltaInformarDocumentos(Pojo pojo) {
		if (NullUtil.isEmpty(pojo.getMovimentos())
				&& !(pojo.getTipoLiquidacao() == TipoLiquidacao.ANTECIPA_CARTAO && BigDecimalUtil.isPositive(pojo.getAcrescimoGeral()))) {
			return true;
		}
		return false;
	}

	// Validações específicas para o tipo de liquidação agrupamento.
	private void validaLiquidacaoAgrupamento(Pojo pojo, ListaMensagens msg) {
		// Grouping allows exactly one payment form, and that form must be configured for grouping.
		// Zero forms adds nothing here.
		if (pojo.getTipoLiquidacao() != null && pojo.getTipoLiquidacao().isAgrupamento()) {
			if (NullUtil.collectionNotNull(pojo.getFormasLiquidacao()).size() > 1) {
				msg.adicionarErro("Para o tipo de liquidação agrupamento só é permitido a escolha de uma forma de pagamento configurada para o agrupamento.");
			} else if (NullUtil.collectionNotNull(pojo.getFormasLiquidacao()).size() == 1) {
				if (!(pojo.getFormasLiquidacao().iterator().next().getFormaPagamento().getIntegraAgrupamentoDocto())) {
					msg.adicionarErro("Na liquidação do tipo agrupamento só é permitido uma forma de pagamento configurada para o agrupamento.");
				}
			}
		} else {
			// Outside grouping, any form configured for grouping is an error; the loop stops at
			// the first one so the message appears once.
			for (FormaLiquidacao forma : NullUtil.collectionNotNull(pojo.getFormasLiquidacao())) {
				if (forma.getFormaPagamento().getIntegraAgrupamentoDocto()) {
					msg.adicionarErro("Só é permitido forma de pagamento configurada para agrupamento quando o tipo de liquidação é agrupamento.");
					return;
				}
			}
		}
	}

	/**
	 * The receivable/payable kind comes from the first movement's document alone. It is null when
	 * there are no movements, when the document is missing or when it is of another type. The
	 * result is passed to validaFormaLiquidacaoLote for every form.
	 */
	private TipoDocumentoConsulta getTipoLiquidacaoReceberPagar(Pojo pojo) {
		if(NullUtil.isEmpty(pojo.getMovimentos())) {
			return null;
		}
		Documento documento = pojo.getMovimentos().iterator().next().getDocumento();

		if(documento == null) {
			return null;
		}

		if(documento instanceof DocumentoReceber) {
			return TipoDocumentoConsulta.RECEBER;
		}

		if(documento instanceof DocumentoPagar) {
			return TipoDocumentoConsulta.PAGAR;
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean exclui(Pojo pojo) {
		// Always returns false and does not touch the settlement.
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void inclui(Pojo pojo) {
		// Validation comes first; recording and post-processing run only after it returns.
		valida(pojo);
		getLiquidacaoDocumentoService().gravaLiquidacaoLote(pojo);
		aposInclusao(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void aposInclusao(Pojo pojo){
		// Only grouping settlements get post-processing.
		if(pojo.getTipoLiquidacao().equals(TipoLiquidacao.AGRUPAMENTO)){
			// Pending writes are flushed and the settlement is reloaded so the DAO queries below
			// see what gravaLiquidacaoLote stored.
			flush();
			pojo = recarrega(pojo);

	        // Every generated receivable document gets the highest renegotiation number found for
	        // the grouping plus one. The ids come back as BigInteger and are converted to long
	        // through their text form. Payable or missing documents are skipped.
	        Integer renegociacao = getLiquidacaoDocumentoDAO().defineMaiorNumeroRenegociacaoAgrupamento(pojo);
	        List<BigInteger> documentosGerados = getLiquidacaoDocumentoDAO().buscaDocumentosGeradosAgrupamento(pojo);
	        Documento doc;
	        for(BigInteger idDoc : NullUtil.listNotNull(documentosGerados)){
	        	doc = getDocumentoBO().buscaPeloId(Long.parseLong(idDoc.toString()));
	        	if(doc!=null && (doc instanceof DocumentoReceber)){
	        		doc.setNumeroRenegociacoes(renegociacao + 1);
	        		getDocumentoBO().altera(doc);
	        	}
	        }
		}
		return;
	}

	/**
	 * An unchecked cast that assumes the configured DAO is a LiquidacaoDocumentoDAO.
	 */
	private LiquidacaoDocumentoDAO<Pojo> getLiquidacaoDocumentoDAO(){
		return (LiquidacaoDocumentoDAO<Pojo>) getDao();
	}

	/**
	 * Each dependency getter throws ConfigurationException when its setter was never called, so
	 * missing wiring fails at first use.
	 */
	public LiquidacaoDocumentoService getLiquidacaoDocumentoService() {
		if (liquidacaoDocumentoService == null) {
			throw new ConfigurationException("O serviço de liquidação de documentos não foi configurado corretamente.");
		}
		return liquidacaoDocumentoService;
	}

	public void setLiquidacaoDocumentoService(LiquidacaoDocumentoService liquidacaoDocumentoService) {
		this.liquidacaoDocumentoService = liquidacaoDocumentoService;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado");
		}
		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public DocumentoBO<Documento> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("O BO de documento não foi configurado corretamente.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Documento> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O acesso service não foi configurado corretamente");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroContas getParametroContas() {
		if (parametroContas == null) {
			throw new ConfigurationException("Parametro de Contas não foi configurado corretamente");
		}
		return parametroContas;
	}

	public void setParametroContas(ParametroContas parametroContas) {
		this.parametroContas = parametroContas;
	}


}
